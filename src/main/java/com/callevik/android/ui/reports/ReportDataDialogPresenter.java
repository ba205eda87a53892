package com.callevik.android.ui.reports;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.api.ApiClient;
import app.api.ReportApi;
import app.navigation.MasterPreferences;
import di.AppComponent;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Response;
import schedulers.SchedulerProvider;

/**
 * Loads the reports of a navigation node: first the copies stored on the device, then the
 * server's, which replace them in the store. Reports with a chart configuration are shown as
 * charts, the others as tables.
 */
public class ReportDataDialogPresenter<V extends ReportDataView> extends BasePresenter<V> {

    public NavigationNode navigationNode;
    private UUID nodeId;
    private ArrayList<NavigationNode> navigationNodes = new ArrayList<>();
    private ArrayList<ReportData> reportData = new ArrayList<>();

    public ReportDataDialogPresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    public void setNodeId(UUID nodeId) {
        this.nodeId = nodeId;
    }

    public void setNavigationNode(NavigationNode navigationNode) {
        this.navigationNode = navigationNode;
    }

    public void setNavigationNodes(ArrayList<NavigationNode> navigationNodes) {
        this.navigationNodes = navigationNodes != null ? navigationNodes : new ArrayList<>();
    }

    public ArrayList<NavigationNode> getNavigationNodes() {
        return navigationNodes;
    }

    public void setReportData(ArrayList<ReportData> reportData) {
        this.reportData = reportData != null ? reportData : new ArrayList<>();
    }

    public void setObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public void setSession(MasterPreferences session) {
        this.session = session;
    }

    /**
     * Shows the stored reports (when asked) and then fetches the node's reports with its applied
     * filter values.
     */
    public void loadReportData(UUID nodeId, boolean showStoredFirst) {
        this.nodeId = nodeId;
        if (showStoredFirst && !reportData.isEmpty()) {
            show(reportData);
        }
        if (navigationNode == null || navigationNode.getCompanyId() == null) {
            return;
        }
        if (getView() != null) {
            getView().showProgress();
            if (navigationNode.getReportConfig() != null && navigationNode.getReportConfig().getFilters() != null) {
                getView().showRemoteFilters(navigationNode);
            }
        }
        HashMap<String, String> query = new HashMap<>();
        if (navigationNode.getAppliedFilterValues() != null) {
            for (Map.Entry<String, ?> entry : navigationNode.getAppliedFilterValues().entrySet()) {
                if (entry.getValue() != null) {
                    query.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        UUID companyId = navigationNode.getCompanyId();
        getCompositeDisposable().add(Single.fromCallable(() -> fetch(companyId, nodeId, query))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(list -> {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideProgress();
                    reportData = list;
                    show(list);
                    getView().onDataUpdated(System.currentTimeMillis());
                    getView().trackReportLoaded();
                }, error -> {
                    if (getView() != null) {
                        getView().hideProgress();
                        getView().showReportLoadError(error.getMessage());
                    }
                }));
    }

    private ArrayList<ReportData> fetch(UUID companyId, UUID nodeId, HashMap<String, String> query) throws Exception {
        ReportApi api = ApiClient.getInstance().createService(ReportApi.class);
        Response<SPResult> response = api.getReportData(companyId, nodeId, query).execute();
        ArrayList<ReportData> list = new ArrayList<>();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IllegalStateException(response.message());
        }
        Object body = response.body().getResponse();
        if (body instanceof List) {
            for (Object item : (List) body) {
                ReportData data = objectMapper.convertValue(item, ReportData.class);
                data.setNodeId(nodeId);
                list.add(data);
                try {
                    AppComponent.Companion.getInstance().getReportDataDao().getDao().createOrUpdate(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    private void show(ArrayList<ReportData> reports) {
        if (getView() == null) {
            return;
        }
        ArrayList<ReportData> tables = new ArrayList<>();
        ArrayList<ReportData> charts = new ArrayList<>();
        for (ReportData data : reports) {
            if (data.getChartConfig() != null) {
                charts.add(data);
            } else {
                tables.add(data);
            }
        }
        if (reports.isEmpty()) {
            getView().hideReportTable();
        } else {
            getView().showReportTable();
            getView().showReports(navigationNode, reports, charts);
            getView().updateFilterAndSortCounts(navigationNode, tables.isEmpty() ? reports.get(0) : tables.get(0));
        }
        if (reports.size() <= 1) {
            getView().hideSelectContainer();
        }
    }
}
