package com.callevik.android.ui.alerts;

import android.util.Pair;

import androidx.recyclerview.widget.DiffUtil;

import app.api.ApiClient;
import app.api.CompanyApi;
import app.api.SocialCallback;
import app.util.AppUtils;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import validation.ValidationUtils;

import schedulers.SchedulerProvider;

import io.reactivex.Observable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Presenter for the alert list. Pages come from the local database first; when those run out,
 * loadOlderAlerts pulls more from the server. isIdle and isLastPage guard loadAlerts, and
 * canLoadMore and reachedEnd guard loadOlderAlerts.
 */
public class NotificationPresenter<V extends NotificationView> extends BasePresenter<V> {

    private CompanyApi alertApi;
    /**
     * canLoadMore is false while a server fetch runs. reachedEnd is set once the server returns
     * fewer than 20 alerts. isLastPage is set once the database returns fewer than 20. isIdle is
     * false while loadAlerts runs.
     */
    private boolean reachedEnd = false, canLoadMore = true, isLastPage = false, isIdle = true;

    public NotificationPresenter(ToastPresenterView presenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(presenterView, schedulerProvider, compositeDisposable);
    }

    /**
     * A row that fails to save is logged and skipped, so the remaining alerts are still stored.
     */
    private void saveAlerts(ArrayList<ModelAlert> alerts) {
        for (ModelAlert alert : alerts) {
            try {
                repository.getAlertDao().getDao().createOrUpdate(alert);
            } catch (SQLException exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Blocking call that passes no callback; it is only called from the io scheduler in
     * setAlertRead.
     */
    private Boolean updateAlertStatus(HashMap<String, Object> params) {
        return ApiClient.executeSyncWithCallback(alertApi.updateAlerts(params), null);
    }

    /**
     * Linear search by id that returns the position, or -1 when absent (including an empty list).
     * index is incremented before the compare, so the first element is 0.
     */
    private Integer indexOfAlert(UUID alertId, ArrayList<ModelAlert> alerts) {
        int index = -1;
        for (ModelAlert alert : alerts) {
            index++;
            if (ValidationUtils.objectsEqual(alert.getAlertId(), alertId)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Blocking. With more than one row on screen it asks for 20 alerts older than the
     * second-to-last row's id; otherwise it asks for the newest 20.
     */
    private Boolean fetchAlertsFromServer() {
        canLoadMore = false;
        return ApiClient.executeSyncWithCallback(
                getView().getAlerts().size() > 1
                        ? alertApi.getAlertsById(((ModelAlert) ValidationUtils.secondLast(getView().getAlerts())).getAlertId(), 20)
                        : alertApi.getAlerts(20), new SocialCallback() {
                    @Override
                    public void onSuccess(SPResult response) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete(final SPResult response) {
                        ArrayList<ModelAlert> alerts = objectMapper.convertValue(response.getResponse(), objectMapper.getTypeFactory().constructCollectionType(List.class, ModelAlert.class));
                        saveAlerts(alerts);
                        // An empty or short page (under 20) means the server has nothing older.
                        // Nothing here clears reachedEnd again.
                        if (ValidationUtils.isEmpty(alerts)
                                || alerts.size() < 20) {
                            reachedEnd = true;
                        }
                    }
                });

    }

    /**
     * Only runs when no server fetch is in progress and the server is not exhausted. When offline
     * it shows an error and re-enables loading so a later call can retry.
     */
    private synchronized void loadOlderAlerts() {
        if (ValidationUtils.isTrue(canLoadMore)
                && ValidationUtils.isFalse(reachedEnd)) {
            if (!AppUtils.isNetworkConnected()) {
                getView().showError();
                canLoadMore = true;
                return;
            }
            getView().showLoading();
            getCompositeDisposable().add(Observable.just(1)
                    .flatMap(new Function<Integer, Observable<Pair<Boolean, DiffUtil.DiffResult>>>() {
                        @Override
                        public Observable<Pair<Boolean, DiffUtil.DiffResult>> apply(Integer i) {
                            final ArrayList<ModelAlert> alerts = new ArrayList<>();
                            // Holds the server call's result, and that result decides whether the
                            // diff is applied.
                            Boolean fetched = fetchAlertsFromServer();
                            if (getView().getAlerts().size() > 1) {
                                ModelAlert alert = (ModelAlert) ValidationUtils.secondLast(getView().getAlerts());
                                // Keeps every row except the last, then appends up to 20 stored
                                // alerts older than the second-to-last row. For example, 21 rows
                                // keep 20 and end with up to 40.
                                alerts.addAll(getView().getAlerts().subList(0, getView().getAlerts().size() - 1));
                                if (ValidationUtils.isNotNull(alert.getCreatedOn())) {
                                    alerts.addAll(repository.getAlertDao().getAlertsBefore(alert.getCreatedOn(), 20L));
                                }
                            } else {
                                alerts.addAll(repository.getAlertDao().getLatestAlerts(20L));
                            }
                            // The diff is computed against the current list before setAlerts
                            // replaces it; swapping the two would diff the new list with itself.
                            AlertDiffUtil alertDiffUtil = new AlertDiffUtil(getView().getAlerts(), alerts);
                            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(alertDiffUtil);
                            getView().setAlerts(alerts);
                            return Observable.just(new Pair<>(fetched, diffResult));
                        }
                    })
                    .subscribeOn(getScheduler().io()).observeOn(getScheduler().ui())
                    .subscribe(new Consumer<Pair<Boolean, DiffUtil.DiffResult>>() {
                        @Override
                        public void accept(Pair<Boolean, DiffUtil.DiffResult> listNotifyCallbackPair) {
                            if (ValidationUtils.isTrue(listNotifyCallbackPair.first)) {
                                getView().applyDiffIfVisible(listNotifyCallbackPair.second);
                            }
                            canLoadMore = true;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }));
        }
    }

    /**
     * Must run before any load or status change, since alertApi is otherwise null.
     */
    public void initService() {
        alertApi = ApiClient.getInstance().createService(CompanyApi.class);
    }

    /**
     * The status goes to the server first. The stored row and the view's list change only if the
     * server accepts and the alert is on screen; otherwise success is reported without changing
     * the stored row.
     */
    public void setAlertRead(final UUID alertId, final boolean read) {
        getCompositeDisposable().add(Observable.just(alertId)
                .flatMap(new Function<UUID, Observable<Pair<Boolean, Integer>>>() {
                    @Override
                    public Observable<Pair<Boolean, Integer>> apply(UUID alertId) throws SQLException {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("alertId", alertId);
                        if (read) {
                            params.put("status", "READ");
                        } else {
                            params.put("status", "UNREAD");
                        }
                        if (ValidationUtils.isTrue(updateAlertStatus(params))) {
                            ModelAlert alert = repository.getAlertDao().getAlertById(alertId);
                            int position = indexOfAlert(alert.getAlertId(), getView().getAlerts());
                            if (ValidationUtils.intEquals(position, -1)) {
                                return Observable.just(new Pair<>(true, position));
                            }
                            if (read) {
                                alert.setStatus("READ");
                            } else {
                                alert.setStatus("UNREAD");
                            }
                            repository.getAlertDao().getDao().createOrUpdate(alert);
                            getView().getAlerts().set(position, alert);
                            return Observable.just(new Pair<>(true, position));
                        } else {
                            // Failure carries a null position; the subscriber checks first before
                            // reading second.
                            return Observable.just(new Pair<>(false, null));
                        }
                    }
                })
                .subscribeOn(getScheduler().io()).observeOn(getScheduler().ui())
                .subscribe(new Consumer<Pair<Boolean, Integer>>() {
                    @Override
                    public void accept(Pair<Boolean, Integer> data) {
                        // Success only refreshes a row that is on screen. Success with -1 does
                        // nothing, and failure shows an error.
                        if (ValidationUtils.isTrue(data.first) && ValidationUtils.intNotEquals(data.second, -1)) {
                            getView().notifyItemChanged(data.second);
                        } else if (ValidationUtils.isFalse(data.first)) {
                            getView().showError();
                        }
                    }
                }));
    }

    /**
     * isIdle stops overlapping runs. Once the database is exhausted, further calls go straight to
     * the server path.
     */
    public synchronized void loadAlerts() {
        if (ValidationUtils.isTrue(isIdle)
                && ValidationUtils.isFalse(isLastPage)) {
            isIdle = false;
            getCompositeDisposable().add(Observable.just(1)
                    .flatMap(new Function<Integer, Observable<Pair<Boolean, DiffUtil.DiffResult>>>() {
                        @Override
                        public Observable<Pair<Boolean, DiffUtil.DiffResult>> apply(Integer input) {
                            final ArrayList<ModelAlert> alerts = new ArrayList<>();
                            ArrayList<ModelAlert> fetchedAlerts = new ArrayList<>();
                            // An empty view loads the latest 20. Otherwise it appends up to 20
                            // alerts older than the last row; if that row has no createdOn nothing
                            // is fetched, which counts as the last page.
                            if (ValidationUtils.isEmpty(getView().getAlerts())) {
                                fetchedAlerts = (ArrayList<ModelAlert>) repository.getAlertDao().getLatestAlerts(20L);
                                alerts.addAll(fetchedAlerts);
                            } else {
                                ModelAlert alert = (ModelAlert) ValidationUtils.last(getView().getAlerts());
                                alerts.addAll(getView().getAlerts());
                                if (ValidationUtils.isNotNull(alert.getCreatedOn())) {
                                    fetchedAlerts = (ArrayList<ModelAlert>) repository.getAlertDao().getAlertsBefore(alert.getCreatedOn(), 20L);
                                }
                                alerts.addAll(fetchedAlerts);
                            }
                            // Fewer than 20 means the local store is exhausted. For example, 7
                            // returned sets isLastPage.
                            isLastPage = fetchedAlerts.size() < 20;
                            AlertDiffUtil alertDiffUtil = new AlertDiffUtil(getView().getAlerts(), alerts);
                            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(alertDiffUtil);
                            getView().setAlerts(alerts);
                            return Observable.just(new Pair<>(isLastPage, diffResult));
                        }
                    })
                    .subscribeOn(getScheduler().io()).observeOn(getScheduler().ui())
                    .subscribe(new Consumer<Pair<Boolean, DiffUtil.DiffResult>>() {
                        @Override
                        public void accept(Pair<Boolean, DiffUtil.DiffResult> data) {
                            // After the local store runs out, continue straight into a server
                            // fetch.
                            if (ValidationUtils.isTrue(data.first)) {
                                getView().applyDiff(data.second);
                                loadOlderAlerts();
                            } else {
                                getView().applyDiff(data.second);
                            }
                            isIdle = true;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }));
        } else if (ValidationUtils.isTrue(isIdle)
                && ValidationUtils.isTrue(isLastPage)) {
            loadOlderAlerts();
        }
    }

    /**
     * Prepends stored alerts newer than the first row and reports how many were added. No limit is
     * passed here, and an empty view reports its latest 20 as new.
     */
    public synchronized void loadNewerAlerts() {
        getCompositeDisposable().add(Observable.just(1)
                .flatMap(new Function<Integer, Observable<Pair<DiffUtil.DiffResult, Integer>>>() {
                    @Override
                    public Observable<Pair<DiffUtil.DiffResult, Integer>> apply(Integer i) {
                        final ArrayList<ModelAlert> alerts = new ArrayList<>();
                        ArrayList<ModelAlert> fetchedAlerts = new ArrayList<>();
                        if (ValidationUtils.isEmpty(getView().getAlerts())) {
                            fetchedAlerts = (ArrayList<ModelAlert>) repository.getAlertDao().getLatestAlerts(20L);
                            alerts.addAll(fetchedAlerts);
                        } else {
                            // Index 0 is the newest row, because older pages are appended and
                            // newer ones are prepended.
                            ModelAlert alert = getView().getAlerts().get(0);
                            if (ValidationUtils.isNotNull(alert.getCreatedOn())) {
                                fetchedAlerts = (ArrayList<ModelAlert>) repository.getAlertDao().getAlertsAfter(alert.getCreatedOn());
                            }
                            alerts.addAll(fetchedAlerts);
                            alerts.addAll(getView().getAlerts());
                        }
                        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new AlertDiffUtil(getView().getAlerts(), alerts));
                        getView().setAlerts(alerts);
                        return Observable.just(new Pair<>(diffResult, fetchedAlerts.size()));
                    }
                })
                .subscribeOn(getScheduler().io()).observeOn(getScheduler().ui())
                .subscribe(new Consumer<Pair<DiffUtil.DiffResult, Integer>>() {
                    @Override
                    public void accept(Pair<DiffUtil.DiffResult, Integer> callbackIntegerPair) {
                        getView().applyDiff(callbackIntegerPair.first);
                        getView().showNewAlertCount(callbackIntegerPair.second);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));

    }
}
