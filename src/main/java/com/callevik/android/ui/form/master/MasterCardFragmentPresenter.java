/*
 * Presents master-data rows and report rows as cards in a MasterCardView, taking them from the
 * local repository, a remote master-data search or a report endpoint. Each public method first
 * refreshes the view, then loads rows on a background path and calls showMasterCards with the rows
 * or with an empty list. Each path ends by dismissing the progress indicator, usually via
 * postToView. All Rx pipelines are added to the shared CompositeDisposable from BasePresenter, so
 * the base class's disposal cancels pending work. The report path also writes the node, its config
 * and its rows back to the local DAOs before showing them.
 */
package com.callevik.android.ui.form.master;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.MasterDataRequestDto;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportConfig;
import com.callevik.android.models.ReportData;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.utils.ReportDataUtils;
import com.callevik.policeERP.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import app.api.ApiClient;
import app.api.FormApi;
import app.api.ReportApi;
import app.api.ResultListener;
import validation.ValidationUtils;
import app.util.AppUtils;
import app.util.ChatTextUtils;
import app.util.CollectionUtils;
import app.util.ViewUtilities;
import app.formui.FormFragment;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.CompositeDisposable;
import util.log.Logger;
import mastercard.MasterCardView;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import schedulers.SchedulerProvider;
import rx.tasks.RxTaskRunner;

public class MasterCardFragmentPresenter<V extends MasterCardView> extends BasePresenter<V> {

    public MasterCardFragmentPresenter(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(toastPresenterView, schedulerProvider, compositeDisposable);
    }

    /**
     * Shows only the cached rows of the view's current master whose row id is in rowIds. Kept rows
     * follow the order the DAO returns, not the order of rowIds. Any failure in the lookup shows
     * an empty card list instead of an error.
     */
    public void fetchSelectedRows(List<UUID> rowIds) {
        getCompositeDisposable().add(Observable.just(getView().getSchemaProperty())
                .flatMap(modelSchemaProperty -> {
                    // The DAO result is cast to ArrayList, and a null result is replaced by an
                    // empty list so the filter loop below can run safely.
                    ArrayList<MasterDataPojo> masterDataPojos = (ArrayList<MasterDataPojo>) repository.getMasterDataDao().findByMasterId(modelSchemaProperty.getMasterId());
                    if (masterDataPojos == null) {
                        masterDataPojos = new ArrayList<>();
                    }
                    ArrayList<MasterDataPojo> selectedRows = new ArrayList<>();
                    if (ValidationUtils.hasItems(masterDataPojos)) {
                        for (MasterDataPojo row : masterDataPojos) {
                            // This is a linear contains on a List, so the cost grows with rows
                            // times ids; for example, 200 cached rows and 3 ids means up to 600
                            // comparisons.
                            if (rowIds.contains(row.getRowId())) {
                                selectedRows.add(row);

                            }
                        }
                    }
                    return Observable.just(selectedRows);

                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe((Consumer<ArrayList>) masterDataPojos -> {
                    getView().showMasterCards(masterDataPojos, true);
                    AppUtils.dismissProgressOnUiThread();
                }, throwable -> {
                    getView().showMasterCards(new ArrayList<>(), true);
                    AppUtils.dismissProgressOnUiThread();
                }));
    }




    /**
     * Reads master rows from the local database using the property's master id and filter
     * expression, then shows them as cards.
     */
    public void loadOfflineMasterResults(ModelSchemaProperty modelSchemaProperty) {
        getView().refreshCards();
        getCompositeDisposable().add(Observable.just(modelSchemaProperty)
                .flatMap(new Function<ModelSchemaProperty, ObservableSource<ArrayList>>() {
                    @Override
                    public ObservableSource<ArrayList> apply(ModelSchemaProperty modelSchemaProperty) {
                        if (ValidationUtils.isNotNull(getView().getMasterItems()) && getView().getMasterItems().size() > 0) {
                            ((MasterDataPojo) getView().getMasterItems().get(getView().getMasterItems().size() - 1)).getUpdatedOn();
                        } else {
                            System.currentTimeMillis();
                        }
                        Logger.debugWithTag("MASTER_ISSUE", "fetchMasterResultsOfflineFromDbAndShowOnUI called");
                        // The search is given the property's filter expression, so offline results
                        // follow the same filter configured on the field.
                        ArrayList<MasterDataPojo> masterDataPojos = (ArrayList<MasterDataPojo>) repository.getMasterDataDao().searchMasterData(modelSchemaProperty.getMasterId(), modelSchemaProperty.getFilterStringExpression());
                        // A null DAO result becomes an empty list, so the subscriber always
                        // receives a list.
                        masterDataPojos = masterDataPojos == null ? new ArrayList<>() : masterDataPojos;
                        return Observable.just(masterDataPojos);
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe((Consumer<ArrayList>) masterDataPojos -> {
                    getView().showMasterCards(masterDataPojos, true);
                    // A result that is exactly FormFragment.masterDataPageSize rows long calls
                    // this method again with the same property. A shorter result or an empty one
                    // ends the chain and dismisses the progress; for example, with a page size of
                    // 20, a result of 20 rows reloads and a result of 7 stops.
                    if (ValidationUtils.hasItems(masterDataPojos) && masterDataPojos.size() == FormFragment.masterDataPageSize) {
                        loadOfflineMasterResults(modelSchemaProperty);
                    } else {
                        getView().postToView(AppUtils::dismissProgressOnUiThread);
                    }
                }, throwable -> {
                    // On error the stack trace is printed and an empty card list is shown, so the
                    // screen never keeps stale cards after refreshCards.
                    throwable.printStackTrace();
                    getView().showMasterCards(new ArrayList<>(), true);
                    getView().postToView(AppUtils::dismissProgressOnUiThread);
                }));
    }



    /**
     * Builds a MasterDataRequestDto for the first 50 matches of searchQuery on the property's
     * column and sends it through FormApi. The listener's onComplete turns the response into
     * MasterDataPojo cards.
     */
    public void searchMasterData(ModelSchemaProperty modelSchemaProperty, UUID companyId, UUID userId, UUID masterDataId, String searchQuery) {
        getView().refreshCards();
        MasterDataRequestDto masterDataRequestDto = new MasterDataRequestDto();
        masterDataRequestDto.setApplyOptionFilter(false);
        masterDataRequestDto.setFrom(0);
        // The paging window is fixed at from 0 and size 50, so this call never requests results
        // past the first 50.
        masterDataRequestDto.setSize(50);
        masterDataRequestDto.setKey(modelSchemaProperty.getColumnKey());
        masterDataRequestDto.setFormFieldKey(modelSchemaProperty.getFieldCompositeKey());
        // The search configuration and comparator are copied only when present, leaving the DTO's
        // own defaults in place otherwise.
        if (ValidationUtils.isNotNull(modelSchemaProperty.getSearchQueryConfiguration())) {
            masterDataRequestDto.setSearchQueryConfiguration(modelSchemaProperty.getSearchQueryConfiguration());
        }
        if (ValidationUtils.isNotNull(modelSchemaProperty.getComparatorType())) {
            masterDataRequestDto.setComparatorType(modelSchemaProperty.getComparatorType());
        }
        // The server expects a list of values, so the single query string is wrapped in a
        // one-element list.
        ArrayList<String> value = new ArrayList<>();
        value.add(searchQuery);
        masterDataRequestDto.setValue(value);
        retrofit2.Call<SPResult> observable = ApiClient.getInstance().createService(FormApi.class).searchMastersData(masterDataRequestDto, companyId, userId, masterDataId);
        ApiClient.enqueueWithListenerNoMessage(observable, new ResultListener() {
            @Override
            public void onSuccess(SPResult result) {
                ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.some_error_occurred_please_try_again));
                getView().postToView(AppUtils::dismissProgressOnUiThread);
            }

            @Override
            public void onComplete(SPResult result) {

                // A null response and a response that is not a non-empty ArrayList take the same
                // path: both show an empty card list and stop the progress.
                if(result.getResponse() == null) {
                    getView().showMasterCards(new ArrayList<>(), true);
                    getView().postToView(AppUtils::dismissProgressOnUiThread);
                    return;
                }
                if(!(result.getResponse() instanceof ArrayList) || ((ArrayList) result.getResponse()).size() == 0) {
                    getView().showMasterCards(new ArrayList<>(), true);
                    getView().postToView(AppUtils::dismissProgressOnUiThread);
                    return;
                }

                try {
                    // The raw response list is converted off the listener in an RxTaskRunner task
                    // whose disposable joins the presenter's CompositeDisposable. onResult shows
                    // the cards, and onError reports the error through the view.
                    getCompositeDisposable().add(new RxTaskRunner<Object, ArrayList>().executeFunction(new RxTaskRunner.Task<Object, ArrayList>(result.getResponse()) {
                        @Override
                        public ArrayList compute(Object response) {
                            ArrayList<Object> fieldPojos = (ArrayList<Object>) response;

                            ArrayList<MasterDataPojo> masterFieldPojos = new ArrayList<>();
                            // Each raw element, typically a map parsed from JSON, is mapped with
                            // the shared ObjectMapper's convertValue into a MasterDataPojo. The
                            // output keeps the server order.
                            for (int i = 0; i < fieldPojos.size(); i++) {
                                masterFieldPojos.add(ApplicationFile.getInstance().getObjectMapper().convertValue(fieldPojos.get(i), MasterDataPojo.class));
                            }
                            return masterFieldPojos;
                        }

                        @Override
                        public void onResult(ArrayList result) {
                            super.onResult(result);
                            getView().showMasterCards(result, true);
                            getView().postToView(AppUtils::dismissProgressOnUiThread);
                        }

                        @Override
                        public void onError(Throwable error) {
                            getView().showError(new Exception(error));
                            getView().postToView(AppUtils::dismissProgressOnUiThread);
                        }
                    }));
                } catch (Exception e) {
                    getView().showError(e);
                    e.printStackTrace();
                    getView().postToView(AppUtils::dismissProgressOnUiThread);

                }
            }
        });
    }

    /**
     * Fetches a report for navigationNode and caches its config on the node. It replaces the
     * node's stored ReportData rows with the new ones, then flattens every report row into a
     * MasterDataPojo whose data map is keyed by column key.
     */
    public void loadReportData(NavigationNode navigationNode, Map filterValues) {
        getView().refreshCards();
        ReportApi reportApi = ApiClient.getInstance().createService(ReportApi.class);
        HashMap<String, String> params = new HashMap<>();
        try {
            // Filters already applied on the node take precedence over filterValues; the chosen
            // map is written as JSON, Base64-encoded and sent as the "filter" parameter.
            if (ValidationUtils.hasEntries(navigationNode.getAppliedFilterValues())) {
                params.put("filter", ChatTextUtils.encodeBase64(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(navigationNode.getAppliedFilterValues())));
            } else if(ValidationUtils.hasEntries(filterValues)) {
                params.put("filter", ChatTextUtils.encodeBase64(ApplicationFile.getInstance().getObjectMapper().writeValueAsString(filterValues)));
            }
            // The device time zone id, such as "Europe/Paris", goes with every request. If JSON
            // serialization throws first, the catch skips this line and the request is sent
            // without "tz".
            params.put("tz", TimeZone.getDefault().getID());
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        ApiClient.enqueueWithListenerNoMessage(reportApi.getReportData(navigationNode.getCompanyId(), navigationNode.getNodeId(), params), new ResultListener() {
            @Override
            public void onSuccess(SPResult result) {
            }

            @Override
            public void onComplete(SPResult result) {
                if(result.getResponse() == null) {
                    ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.no_report_data_available));
                    getView().postToView(AppUtils::dismissProgressOnUiThread);
                    return;
                }

                // The response is expected to be a map with a "reportConfig" map and a
                // "reportData" list. Without a config the method stops without showing cards or a
                // toast.
                HashMap<String, Object> hashMap = (HashMap<String, Object>) result.getResponse();
                HashMap<String, Object> reportConfigHashMap = (HashMap<String, Object>) hashMap.get("reportConfig");

                if (reportConfigHashMap == null) {
                    getView().postToView(AppUtils::dismissProgressOnUiThread);
                    return;
                }

                ReportConfig reportConfig = ApplicationFile.getInstance().getObjectMapper().convertValue(reportConfigHashMap, ReportConfig.class);
                // The config is stored on the node and saved even when no report data follows, so
                // later reads of the node have the latest layout.
                navigationNode.setReportConfig(reportConfig);
                try {
                    repository.getNavigationNodeDao().getDao().createOrUpdate(navigationNode);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                ArrayList<Object> reportDatas = (ArrayList<Object>)hashMap.get("reportData");
                if(CollectionUtils.isNotEmpty(reportDatas)) {
                    // The sync timestamp is set, and the node saved again, only when the server
                    // returned at least one report.
                    navigationNode.setLastSyncTimeStamp(System.currentTimeMillis());
                    try {
                        repository.getNavigationNodeDao().getDao().createOrUpdate(navigationNode);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    ArrayList<ReportData> reportDataList = objectMapper.convertValue(reportDatas, ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class, ReportData.class));
                    Integer index = 0;
                    ArrayList<ReportData> listOfReports = new ArrayList<>();
                    // Old reports of this node are deleted before the new ones are saved, so the
                    // cache holds only this response's reports.
                    ReportDataUtils.deleteReportsForNode(navigationNode.getNodeId());
                    for(ReportData reportData : reportDataList) {
                        if(ValidationUtils.isNotNull(reportData)) {
                            reportData.setReportConfig(reportConfig);
                            reportData.setNodeId(navigationNode.getNodeId());
                            // The report id is the node id text with a running index appended. For
                            // node id "…c7" the first two non-null reports get "…c70" and "…c71";
                            // null entries are skipped and do not advance the index.
                            reportData.setReportId(navigationNode.getNodeId().toString() + index);
                                try {
                                    repository.getReportDataDao().getDao().createOrUpdate(reportData);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }

                            index++;
                            listOfReports.add(reportData);
                        }
                    }
                    HashMap<Integer, String> keyList = new HashMap<>();
                    ArrayList<MasterDataPojo> masterDataPojos = new ArrayList<>();
                    for(ReportData data : listOfReports) {
                        for(int i = 0; i < data.getColumns().size(); i++) {
                            // keyList maps each column position to its column key. Row cells are
                            // matched to keys by position.
                            keyList.put(i, ((ColumnData) data.getColumns().get(i)).getKey());
                        }

                        for(ArrayList<Object> row : data.getRows()) {
                            MasterDataPojo masterDataPojo = new MasterDataPojo();
                            masterDataPojo.data = new HashMap<>();
                            // Cell i goes into data under the key of column i. For example,
                            // columns [name, age] and row ["Ann", 31] give data {name: "Ann", age:
                            // 31}.
                            for (int i =0; i < row.size(); i++) {
                                masterDataPojo.data.put(keyList.get(i), row.get(i));
                            }
                            masterDataPojos.add(masterDataPojo);
                        }
                    }
                    getView().showMasterCards(masterDataPojos, true);
                    getView().postToView(AppUtils::dismissProgressOnUiThread);
                } else {
                    ViewUtilities.showLongToast(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.no_report_data_available));
                    getView().postToView(AppUtils::dismissProgressOnUiThread);
                }
            }
        });
    }
}
