/*
 * Shows the reports of one navigation node inside a dialog. newInstance packs the node and any
 * form answers into arguments and adds the fragment. onAttach insists that the host implements the
 * listener interface, and onCreate copies the sanitized answers into the node's applied filter
 * values. onCreateDialog inflates the layout and binds the views, then onCreateView runs initView,
 * which reads the stored reports and child nodes, hands them to the presenter and starts loading.
 * The presenter reports back through the ReportDataView callbacks here: progress, the report list,
 * filter and sort badge counts, and the remote filter tokens.
 */
package com.callevik.android.ui.reports.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.layoutManagers.ReportsLayoutManager;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.FilterInfo;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.ReportOperation;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.reports.ReportDataAdapter;
import com.callevik.android.ui.reports.ReportDataDialogPresenter;
import com.callevik.android.ui.reports.ReportDataView;
import com.callevik.policeERP.R;
import trackerevents.AnalyticsEvent;
import app.formfields.MediaMapSanitizer;
import app.util.CollectionUtils;
import app.util.DateUtils2;
import validation.ValidationUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ReportDataDialog extends HiltInjectedFragment implements  ReportDataView {

    @BindView(R.id.reportContainerRecyclerView)
    RecyclerView reportContainerRecyclerView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.bottomLayoutContainer)
    LinearLayout bottomLayoutContainer;

    @BindView(R.id.layoutLastSync)
    LinearLayout layoutLastSync;

    @BindView(R.id.selectContainer)
    RelativeLayout selectContainer;

    @BindView(R.id.reportContainer)
    RelativeLayout reportContainer;

    @BindView(R.id.selectReportsImageView)
    ImageView selectReportsImageView;

    @BindView(R.id.filterImageView)
    ImageView filterImageView;

    @BindView(R.id.sortImageView)
    ImageView sortImageView;

    @BindView(R.id.filterContainer)
    RelativeLayout filterContainer;

    @BindView(R.id.sortContainer)
    RelativeLayout sortContainer;

    @BindView(R.id.forwardContainer)
    RelativeLayout forwardContainer;

    @BindView(R.id.forwardImageView)
    ImageView forwardImageView;

    @BindView(R.id.remoteFilterTextView)
    TextView remoteFilterTextView;

    @BindView(R.id.layoutViewForRemoteParameterMapping)
    LinearLayout layoutViewForRemoteParameterMapping;

    @BindView(R.id.remoteApiParamContainer)
    LinearLayout remoteApiParamContainer;

    @BindView(R.id.filterCountTextView)
    TextView filterCountTextView;

    @BindView(R.id.sortCountTextView)
    TextView sortCountTextView;

    @BindView(R.id.remoteFilterCountTextView)
    TextView remoteFilterCountTextView;

    @BindView(R.id.horizonalScrollViewInnerLayout)
    LinearLayout horizonalScrollViewInnerLayout;

    @BindView(R.id.horizonatalScollViewForLocalParameters)
    HorizontalScrollView horizonatalScollViewForLocalParameters;

    @BindView(R.id.filterButton)
    FloatingActionButton floatingActionButton;

    @BindView(R.id.filterCountLayout)
    LinearLayout filterCountLayout;

    @BindView(R.id.sortCountLayout)
    LinearLayout sortCountLayout;

    @BindView(R.id.button_close_dialog)
    Button closeButton;

    private View rootView;
    /**
     * Set only in onAttach, from the host context. A host that does not implement the interface
     * never gets this far.
     */
    private ReportDataFragmentListener listener;
    private UUID navigationNodeId;
    private ArrayList<ColumnData> columns;
    /**
     * Public and read directly, through presenter.navigationNode, by showReports and
     * showRemoteFilters. It must therefore be assigned before any of those callbacks run.
     */
    public ReportDataDialogPresenter<ReportDataView> presenter;
    private NavigationNode navigationNode;
    /**
     * The raw answers map from the arguments, kept as it was passed in. Only a sanitized copy is
     * put on the node.
     */
    private HashMap formAnswers;

  /**
   * dismissAllowingStateLoss lets the close button work even after the host has saved its state,
   * where plain dismiss would throw.
   */
  private void onCloseButtonClick(View view){
      dismissAllowingStateLoss();
  }
    @Override
    public void onDataUpdated(long l) {
    }

    /**
     * Uses the bound views, so it must run after onCreateDialog has bound them. The presenter
     * setters come before loadReportData because the load works from the node, reports, mapper and
     * session given here.
     */
    private void initView(){


        final LinearLayoutManager layoutManager = new ReportsLayoutManager(getContext(), false);
        layoutManager.setInitialPrefetchItemCount(10);
        // A pool size of 0 for view type 0 means the pool keeps no spare row views of that type,
        // which matches the report rows opting out of recycling.
        reportContainerRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        reportContainerRecyclerView.setLayoutManager(layoutManager);

        remoteApiParamContainer.setVisibility(View.GONE);

        setSortClickListener();
        setFilterClickListener();
        columns = new ArrayList<>();
        navigationNodeId = navigationNode.getNodeId();

        // The reports already stored for this node are read synchronously on the calling thread,
        // so the presenter starts from local data.
        List<ReportData> reportData = di.AppComponent.Companion.getInstance().getReportDataDao().getReportsByNodeId(navigationNodeId);


        //load data
        presenter.setNodeId(navigationNodeId);
        presenter.setNavigationNode(navigationNode);
        // The cast requires findVisibleChildren to return an ArrayList; any other List type throws
        // ClassCastException here.
        ArrayList<NavigationNode> nodes = (ArrayList<NavigationNode>) di.AppComponent.Companion.getInstance().getNavigationNodeDao().findVisibleChildren(navigationNodeId);
        presenter.setNavigationNodes(nodes);
        // The ArrayList cast happens only for a non-empty result. In every other case the
        // presenter gets a new empty ArrayList instead.
        if (ValidationUtils.isNotEmpty(reportData)) {
            presenter.setReportData((ArrayList<ReportData>) reportData);
        } else {
            presenter.setReportData(new ArrayList<>());
        }
        presenter.setObjectMapper(ApplicationFile.getInstance().getObjectMapper());
        presenter.setSession(ApplicationFile.getInstance().getSession());
        // Called last, once the node id, node, children, reports, mapper and session are all in
        // place on the presenter.
        presenter.loadReportData(navigationNodeId, true);

        // The indeterminate spinner drawable is tinted with toolbarTextColor using MULTIPLY, which
        // blends the colour with the drawable's own pixels.
        progressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(getContext(),
                                R.color.toolbarTextColor),
                        PorterDuff.Mode.MULTIPLY);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeButton.setOnClickListener(this::onCloseButtonClick);
    }
    private void setSortClickListener(){
        sortContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * A null answers map is replaced by an empty HashMap, so onCreate always finds a map under
     * KEY_FORM_ANSWER. The fragment is added without a container view and is therefore shown only
     * as a dialog. Because the transaction is committed with state loss allowed, it can be lost if
     * the activity has already saved its state, although the instance is still returned.
     */
    public static ReportDataDialog newInstance(BaseActivity activity, NavigationNode navigationNode, HashMap answers) {
            ReportDataDialog dialog = new ReportDataDialog();
            Bundle args = new Bundle();
            args.putSerializable("KEY_NAVIGATION_NODE", navigationNode);
            if (answers == null)
                args.putSerializable("KEY_FORM_ANSWER", new HashMap());
            else
                args.putSerializable("KEY_FORM_ANSWER", answers);
            dialog.setArguments(args);

            // Create a new transaction, add the fragment
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        transaction.add(dialog, "ReportDataFragment");
            // Commit the transaction
        transaction.commitAllowingStateLoss();
            return dialog;
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showReports(NavigationNode navigationNode, ArrayList<ReportData> reportData, ArrayList<ReportData> chartReports) {
        // Does nothing for an empty report list, so the recycler keeps whatever adapter it had
        // before.
        if (CollectionUtils.isNotEmpty(reportData)) {
            ReportDataAdapter reportDataAdapter = new ReportDataAdapter((AppCompatActivity) getActivity(), di.AppComponent.Companion.getInstance(), presenter.navigationNode, reportData, chartReports,reportContainerRecyclerView );
            if (presenter.navigationNode.getReportConfig() != null && presenter.navigationNode.getReportConfig().isScrollable()) {
                // Replaces the layout manager set in initView, which was built with false, with
                // one built with true before the adapter is attached.
                reportContainerRecyclerView.setLayoutManager(new ReportsLayoutManager((AppCompatActivity) getActivity(), true));
            } else {
                reportContainerRecyclerView.setLayoutManager(new ReportsLayoutManager((AppCompatActivity) getActivity(), true));
            }
            reportContainerRecyclerView.setAdapter(reportDataAdapter);
        }
    }

    /**
     * Posts a REPORT_LOAD_SUCCESSFULLY analytics event carrying the logged-in user's properties.
     */
    @Override
    public void trackReportLoaded() {
        EventProperty.Builder builder = new EventProperty.Builder();
        // Any exception while reading the user id is swallowed, including toString on a null id.
        // The event is then still posted with name and email but no id.
        try {
            builder.setId(sessionStore.getLoggedInUserId().toString());
        } catch (Exception e) {
        }
        builder.setName(sessionStore.getLoggedInUserName())
                .setEmail(sessionStore.getLoggedInUserEmail());
        HashMap<String, Object> properties = builder.getProperties();
        ApplicationFile.getInstance().getAnalyticsTracker().post(new AnalyticsEvent(Event.REPORT_LOAD_SUCCESSFULLY, properties));
    }

    @Override
    public void hideReportTable() {
        reportContainerRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideSelectContainer() {
        selectContainer.setVisibility(View.GONE);
    }

    void setFilterClickListener(){
        filterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void showReportLoadError(String message) {

    }



    @Override
    public void showReportTable() { reportContainerRecyclerView.setVisibility(View.VISIBLE); }

    @Override
    public void updateFilterAndSortCounts(NavigationNode navigationNode, ReportData reportData) {
        // The bottom bar and all four count views are made visible first and then hidden case by
        // case. A repeated call with counts therefore shows them again.
        bottomLayoutContainer.setVisibility(View.VISIBLE);
        filterCountLayout.setVisibility(View.VISIBLE);
        filterCountTextView.setVisibility(View.VISIBLE);
        sortCountLayout.setVisibility(View.VISIBLE);
        sortCountTextView.setVisibility(View.VISIBLE);
            // The bottom bar is kept only when the node has a report config that is not
            // scrollable. A missing config or a scrollable one hides the whole bar.
            if (navigationNode.getReportConfig() != null && !navigationNode.getReportConfig().isScrollable()) {
                // With no rows the bar is hidden and the method returns early. The count views
                // inside it stay visible but cannot be seen.
                if(reportData == null || reportData.getRows() == null || reportData.getRows().size() <= 0) {
                    bottomLayoutContainer.setVisibility(View.GONE);
                    return;
                }
                // The counts come from the operations of the stored copy of the report, looked up
                // by reportId, and not from the object passed in.
                ReportData storedReportData = di.AppComponent.Companion.getInstance().getReportDataDao().getReport(reportData.getReportId());
                if (CollectionUtils.isNotEmpty(storedReportData.getReportOperations())) {
                    int filtersCount = 0;
                    int sortCount = 0;
                    // Matching is exact and case-sensitive. For example, the types FILTER, FILTER,
                    // SORT_ASC and SORT_DSC give a filter count of 2 and a sort count of 2. Any
                    // other type is not counted.
                    for (ReportOperation reportOperation : storedReportData.getReportOperations()) {
                        if (reportOperation.getOperationType().equals("FILTER")) {
                            filtersCount = filtersCount + 1;
                        } else if (reportOperation.getOperationType().equals("SORT_ASC") || reportOperation.getOperationType().equals("SORT_DSC")) {
                            sortCount = sortCount + 1;
                        }
                    }
                    // A zero count hides its badge layout rather than showing 0.
                    if (filtersCount > 0) {
                        filterCountTextView.setText(filtersCount + "");
                    } else {
                        filterCountLayout.setVisibility(View.GONE);
                    }

                    if (sortCount > 0) {
                        sortCountTextView.setText(sortCount + "");
                    } else {
                        sortCountLayout.setVisibility(View.GONE);
                    }
                } else {
                    filterCountLayout.setVisibility(View.GONE);
                    sortCountLayout.setVisibility(View.GONE);
                }
            } else {
                bottomLayoutContainer.setVisibility(View.GONE);
            }
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ReportDataFragmentListener fails at once with a
        // RuntimeException, instead of failing later when the listener is used.
        if (context instanceof ReportDataFragmentListener) {
            listener = (ReportDataFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ReportDataFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always supplies both keys, so formAnswers is null only when the fragment was
        // given other arguments. The sanitized answers replace the node's applied filter values.
        if (getArguments() != null) {
            navigationNode = (NavigationNode) getArguments().getSerializable("KEY_NAVIGATION_NODE");
            formAnswers = (HashMap) getArguments().getSerializable("KEY_FORM_ANSWER");
            if(formAnswers != null)
                navigationNode.setAppliedFilterValues(MediaMapSanitizer.sanitize(formAnswers));
        }
    }

    /**
     * Nothing is inflated here: the content view was already built in onCreateDialog. This method
     * only triggers initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Rebuilds the filter token row from scratch on every call. Old tokens lose their click
     * listener and tag before removal, and then one token per filter key is inflated in the
     * config's order. Only date, string_list and duration filters are added; a token of any other
     * kind is built but never placed in the row.
     */
    @Override
    public void showRemoteFilters(NavigationNode nodeMeta) {
        remoteApiParamContainer.setVisibility(View.VISIBLE);
        // Clearing listeners and tags first means removed tokens keep no reference to this dialog
        // through their click handlers.
        for (int index = 0; index < layoutViewForRemoteParameterMapping.getChildCount(); index++) {
            layoutViewForRemoteParameterMapping.getChildAt(index).setOnClickListener(null);
            layoutViewForRemoteParameterMapping.getChildAt(index).setTag(null);
        }
        layoutViewForRemoteParameterMapping.removeAllViews();
        if (nodeMeta.getReportConfig() != null && nodeMeta.getReportConfig().getFilters() != null) {

            for (String fieldKey : (nodeMeta.getReportConfig().getFilters().getOrder())) {
                FilterInfo filterInfo = nodeMeta.getReportConfig().getFilters().getFilterInfoForFilterKey(fieldKey);
                LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.report_filter_token, null);
                // The filter key stored as the tag identifies which filter a token stands for.
                linearLayout.setTag(fieldKey);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                TextView textview = linearLayout.findViewById(R.id.filterTitle);
                ImageView crossImageView = linearLayout.findViewById(R.id.removeImageView);
                textview.setText(filterInfo.getTitle());
                // An applied date value is shown through its toString. Otherwise a default date is
                // computed from now using the filter's time delta and displayed as dd MMM yyyy.
                if (filterInfo.getDescription().equals("date")) {
                    if (nodeMeta.getAppliedFilterValues().get(fieldKey) != null) {
                        crossImageView.setVisibility(View.VISIBLE);
                        textview.setText(nodeMeta.getAppliedFilterValues().get(fieldKey).toString());
                    } else {
                        Date date = DateUtils2.addDays(new Date(), filterInfo.getTimeDelta());
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                        String dateAsString = dateFormat.format(date);
                        // With a format set, the default date is also stored under the filter key
                        // in the node's applied values, formatted with the filter's own pattern,
                        // and the node is saved. The stored text can therefore differ from the
                        // label; for example, a pattern of yyyy-MM-dd stores 2-digit months while
                        // the label shows the month name.
                        if(filterInfo.getFormat() != null){
                            SimpleDateFormat filterDateFormat = new SimpleDateFormat(filterInfo.getFormat());
                            String filterDateText = filterDateFormat.format(date);
                            boolean dateAdded = false;
                            if(filterDateText != null){
                                nodeMeta.getAppliedFilterValues().put(fieldKey,filterDateText);
                                dateAdded = true;
                            }
                            if(dateAdded){
                                try {
                                    di.AppComponent.Companion.getInstance().getNavigationNodeDao().getDao().createOrUpdate(nodeMeta);

                                } catch (SQLException throwables) {
                                    throwables.printStackTrace();
                                }
                            }
                        }
                        crossImageView.setVisibility(View.VISIBLE);
                        textview.setText(dateAsString);

                    }
                    layoutViewForRemoteParameterMapping.addView(linearLayout);

                } else if (filterInfo.getDescription().equals("string_list")) {
                    // Array filters show the first value plus a count of the rest. For example,
                    // the values A, B and C give "A +2", with "A" set in normal style and " +2" in
                    // italic.
                    if (filterInfo.getType().equals("array")) {
                        ArrayList<String> values = (ArrayList<String>) nodeMeta.getAppliedFilterValues().get(fieldKey);
                        if (ValidationUtils.isNotEmpty(values)) {
                            crossImageView.setVisibility(View.VISIBLE);
                            String suffix = "";
                            String value = values.get(0);
                            if (values.size() > 1) {
                                suffix = " +" + (values.size() - 1);
                            }
                            SpannableString spannable = new SpannableString(value + suffix);
                            // The normal span covers 0 to value.length() and the italic span
                            // covers the suffix after it. With a single value the suffix is empty,
                            // so the italic span is zero-length.
                            spannable.setSpan(new StyleSpan(Typeface.NORMAL), 0, value.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            spannable.setSpan(new StyleSpan(Typeface.ITALIC), value.length(), value.length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            textview.setText(spannable, TextView.BufferType.SPANNABLE);

                        }
                    } else {
                        if (nodeMeta.getAppliedFilterValues().get(fieldKey) != null) {
                            crossImageView.setVisibility(View.VISIBLE);
                            String value = (String) nodeMeta.getAppliedFilterValues().get(fieldKey);
                            textview.setText(value);
                        }
                    }
                    // A string_list token is added only when a value is applied, unlike date and
                    // duration tokens, which are always added.
                    if (nodeMeta.getAppliedFilterValues().get(fieldKey) != null)
                        layoutViewForRemoteParameterMapping.addView(linearLayout);


                } else if (filterInfo.getDescription().equals("duration")) {
                    if (nodeMeta.getAppliedFilterValues().get(fieldKey) != null) {
                        // The applied value is a map with "from" and "to" epoch milliseconds. Both
                        // are formatted as dd MMM yyyy and joined with "-".
                        HashMap<String, Long> dates = (HashMap<String, Long>) presenter.navigationNode.getAppliedFilterValues().get(fieldKey);
                        Long fromMillis = dates.get("from");
                        Long toMillis = dates.get("to");

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                        String fromText = dateFormat.format(new Date(fromMillis));
                        String toText = dateFormat.format(new Date(toMillis));
                        crossImageView.setVisibility(View.VISIBLE);
                        dates.put("from", new Date(fromMillis).getTime());
                        dates.put("to", new Date(toMillis).getTime());
                        textview.setText(fromText + "-" + toText);

                    } else {
                        // With nothing applied, "from" and "to" are each derived from now using
                        // the time delta of the nested FilterInfo stored under that property name.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                        Date fromDate = DateUtils2.addDays(new Date(), ((FilterInfo) filterInfo.getProperties().get("from")).getTimeDelta());
                        String fromText = dateFormat.format(fromDate);

                        Date toDate = DateUtils2.addDays(new Date(), ((FilterInfo) filterInfo.getProperties().get("to")).getTimeDelta());
                        String toText = dateFormat.format(toDate);

                        // The computed range is stored as epoch milliseconds on the presenter's
                        // node, and a missing applied map is created first. On the next call the
                        // token then takes the applied branch above and shows the same range.
                        if (presenter.navigationNode != null) {
                            HashMap<String, Long> durationMap = new HashMap<>();
                            durationMap.put("from", fromDate.getTime());
                            durationMap.put("to", toDate.getTime());
                            if (presenter.navigationNode.getAppliedFilterValues() == null) {
                                presenter.navigationNode.setAppliedFilterValues(new HashMap());
                                presenter.navigationNode.getAppliedFilterValues().put(fieldKey, durationMap);
                            } else {
                                presenter.navigationNode.getAppliedFilterValues().put(fieldKey, durationMap);
                            }
                        }
                        textview.setText(fromText + "-" + toText);

                    }
                    layoutViewForRemoteParameterMapping.addView(linearLayout);
                }
                crossImageView.setVisibility(View.GONE);
            }
        }else {
            // Without a report config or filters, the remote filter area stays hidden.
            remoteApiParamContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            LayoutInflater inflater = getActivity().getLayoutInflater();

            View contentView = inflater.inflate(R.layout.fragment_report_data, null);
            builder.setView(contentView);

            alertDialog = builder.create();
            ButterKnife.bind(this, contentView);
            alertDialog.setCanceledOnTouchOutside(true);

            return alertDialog;
        } else if (alertDialog != null) {
            return alertDialog;
        }

        // With neither an activity nor an earlier dialog, the fragment dismisses itself and
        // returns a bare themed AppCompatDialog so the framework still receives a Dialog.
        dismiss();
        return new AppCompatDialog(getContext(), getTheme());
    }

    /**
     * Holds the dialog built in onCreateDialog so it can be returned again when no activity is
     * available.
     */
    private AlertDialog alertDialog;
    /**
     * Declares no methods. It is used only by onAttach to check the host's type.
     */
    public interface ReportDataFragmentListener {

    }

}
