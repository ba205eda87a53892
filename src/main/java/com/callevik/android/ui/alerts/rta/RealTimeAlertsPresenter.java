package com.callevik.android.ui.alerts.rta;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.HashMap;
import java.util.UUID;

import app.api.ApiClient;
import app.api.CompanyApi;
import app.api.ResultCallback;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * Acknowledges a real-time alert: marks it read on the server and in the stored alerts.
 */
public class RealTimeAlertsPresenter<V> extends BasePresenter<V> {

    public RealTimeAlertsPresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    /** Marks the alert read, then runs onDone (on the main thread). */
    public void acknowledge(final UUID alertId, final Runnable onDone) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("alertId", alertId);
        params.put("status", "READ");
        ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(CompanyApi.class).updateAlerts(params), null, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                try {
                    ModelAlert alert = repository.getAlertDao().getAlertById(alertId);
                    if (alert != null) {
                        alert.setStatus("READ");
                        repository.getAlertDao().getDao().createOrUpdate(alert);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onDone.run();
            }
        });
    }
}
