package com.callevik.android.ui.alerts;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.ModelAlert;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import app.holders.AlertRecord;
import app.util.AppUtils;
import app.util.ViewUtilities;

import validation.ValidationUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Alert list that loads more alerts near the bottom, shows a date tooltip while scrolling, and
 * marks an alert read or unread when tapped.
 */
public class NotificationFragment extends HiltFragmentBase implements
        NotificationView, ConnectivityReceiver.ConnectivityListener {

    @BindView(R.id.rv_notification_fragment)
    EmptyRecyclerView mNotificationRecycleView;
    private ArrayList<ModelAlert> alerts;
    private ConnectivityReceiver networkReceiver;
    private CustomLinearLayoutManager layoutManager;
    private NotificationAdapter alertAdapter;
    @BindView(R.id.date_text_view_ghost_tool_tip)
    TextView dateTextViewGhostToolTip;
    @BindView(R.id.no_alerts_layout)
    LinearLayout noAlertsEmptyLayout;
    @BindView(R.id.no_alerts)
    TextView noAlertsTexView;

    public NotificationPresenter<NotificationView> presenter;

    private View.OnClickListener itemClickListener = null;

    /**
     * A new receiver is created and registered on the host activity each time this runs. onDestroy
     * unregisters the one held in the field.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new ConnectivityReceiver();
        networkReceiver.addListener(this);
        if (ValidationUtils.isNotNull(getActivity())) {
            getActivity()
                    .registerReceiver(
                            networkReceiver,
                            new IntentFilter(
                                    "android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    private void updateGhostToolTip(int firstVisibleItemIndex, int lastVisibleItemIndex) {
        // Shows the tooltip only when the first position is known and more than one item is
        // visible.
        if (firstVisibleItemIndex != RecyclerView.NO_POSITION && firstVisibleItemIndex != lastVisibleItemIndex) {
            dateTextViewGhostToolTip.setVisibility(View.VISIBLE);

            ModelAlert alert = getAlerts().get(firstVisibleItemIndex);

            String originalDateString = formatRelativeTime(alert);

            // An empty string, meaning no alert or no date, hides the tooltip.
            if (ValidationUtils.isNullOrEmpty(originalDateString)) {
                dateTextViewGhostToolTip.setVisibility(View.GONE);
            } else {
                dateTextViewGhostToolTip.setText(originalDateString);
            }
        }
    }

    private String formatRelativeTime(ModelAlert alert) {
        if (ValidationUtils.isNotNull(alert) && ValidationUtils.isNotNull(alert.getCreatedOn())) {
            // Resolution is one day, so times within a day are not split into hours or minutes.
            return (String) DateUtils.getRelativeTimeSpanString(alert.getCreatedOn(),
                    System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS);
        }
        return "";
    }

    private void loadMoreIfNeeded(int lastVisibleItemIndex) {
        // Check whether The Number of Items Left is Lesser than
        // Threshhold Default Value
        if (getAlerts().size() - lastVisibleItemIndex < 10) {
            requestMoreAlerts();
        }
    }
    private void handleEvent(Object event) {
        if (event instanceof AlertRecord) {
            onEventMainThread((AlertRecord) event);
        }
    }

    private void createItemClickListener(){
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Climbs six parents from the tapped view to reach the row root. This depends on
                // how deeply the item layout is nested.
                View parentView = (View) view.getParent().getParent().getParent().getParent().getParent().getParent();
                int pos = mNotificationRecycleView.getChildAdapterPosition(parentView);
                if (pos != RecyclerView.NO_POSITION && AppUtils.isNetworkConnected()) {
                    boolean markRead;
                    ModelAlert alert = getAlerts().get(pos);

                    // UNREAD sends mark = true. READ or any other status sends false.
                    if (ValidationUtils.areEqual(alert.getStatus(), "UNREAD")) {
                        markRead = true;
                    } else {
                        if (ValidationUtils.areEqual(alert.getStatus(), "READ")) {
                            markRead = false;
                        } else {
                            markRead = false;
                        }
                    }
                    // The row shows QUEUED until the presenter's reply updates it.
                    alert.setStatus("QUEUED");
                    getAlerts().set(pos, alert);
                    alertAdapter.notifyItemChanged(pos);

                    presenter.setAlertRead(getAlerts().get(pos).getAlertId(), markRead);

                } else
                showError();
            }
        };
    }
    private void setupRecyclerView(){
        alertAdapter = new NotificationAdapter(getActivity(), getAlerts(), objectMapper, itemClickListener);
        mNotificationRecycleView.setAdapter(alertAdapter);
        layoutManager = new CustomLinearLayoutManager(ViewUtilities.unwrapBaseContext(mNotificationRecycleView.getContext()));
        mNotificationRecycleView.setLayoutManager(layoutManager);

        // At setup the list is always the new empty one, so the empty layout starts visible.
        if (getAlerts() != null && getAlerts().size() != 0) {
            noAlertsEmptyLayout.setVisibility(View.GONE);
        } else {
            noAlertsEmptyLayout.setVisibility(View.VISIBLE);
        }
    }
    private void setupScrollListener(){
        mNotificationRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Hides the tooltip 1300 ms after scrolling stops.
                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dateTextViewGhostToolTip.setVisibility(View.GONE);
                        }
                    }, 1300);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemIndex = layoutManager.findLastVisibleItemPosition();

                updateGhostToolTip(firstVisibleItemIndex, lastVisibleItemIndex);
                loadMoreIfNeeded(lastVisibleItemIndex);
            }
        });
    }

    @Override
    public ArrayList<ModelAlert> getAlerts() {
        return alerts;
    }

    @Override
    public void showNewAlertCount(int position) {
        alertAdapter.notifyItemChanged(position);
    }

    @Override
    public void onConnected() {
        Handler handler = new Handler();
        // Two seconds after reconnecting, loads alerts only if the list is still empty.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ValidationUtils.isEmpty(getAlerts())){
                    requestMoreAlerts();
                }
            }
        }, 2000);
    }

    @Override
    public void showError() {
        showShortToast(R.string.no_internet_connection);
    }

    @Override
    public void onDisconnected() {
        String TAG = "";
        Log.d(TAG, "");

    }

    @Override
    public void notifyItemChanged(int position) {
        alertAdapter.notifyItemChanged(position);
        ((ActivityAssociatedUserAndGroupList)getActivity()).updateAlertsBadge();
    }

    @Override
    public void showLoading() {
        // Appends a blank alert as a loading row at the end of the list the adapter reads.
        final ModelAlert alert = new ModelAlert();
        getAlerts().add(alert);
        alertAdapter.notifyItemInserted(getAlerts().size() - 1);
    }

    public void requestMoreAlerts() {
        presenter.loadAlerts();
    }

    public void hideEmptyLayout() {
        noAlertsEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void setAlerts(ArrayList<ModelAlert> alerts) {
        // Copies into the existing list so the adapter keeps its reference. Passing getAlerts()
        // itself would empty it, because clear runs first.
        this.alerts.clear();
        this.alerts.addAll(alerts);
    }

    public void showEmptyLayout() {
        noAlertsEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyDiff(DiffUtil.DiffResult diffResult) {
        alertAdapter.dispatchUpdates(diffResult);
    }

    @Override
    public void applyDiffIfVisible(DiffUtil.DiffResult diffResult) {
        alertAdapter.dispatchUpdates(diffResult);
        ((ActivityAssociatedUserAndGroupList) getActivity()).updateAlertsBadge();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_notification_recyclerview, container, false);
        ButterKnife.bind(this, rootView);
        // The list must exist before setupRecyclerView hands it to the adapter.
        alerts = new ArrayList<>();
        // The code point is above U+FFFF, so toChars yields a surrogate pair of two chars.
        String smile = new String(Character.toChars(0x1F44D));
        noAlertsTexView.setText(getString(R.string.no_notifications) + smile);
        createItemClickListener();
        // The service is set up before the first load below.
        presenter.initService();
        setupRecyclerView();
        setupScrollListener();
        requestMoreAlerts();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The receiver is null when onResume never ran.
        if (ValidationUtils.isNotNull(getActivity()) && ValidationUtils.isNotNull(networkReceiver)) {
            getActivity().unregisterReceiver(networkReceiver);
            networkReceiver.removeListener(this);
        }
        super.onDestroy();
    }

    public void onEventMainThread(AlertRecord event) {
        presenter.loadNewerAlerts();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getAlerts() != null && getAlerts().size() != 0) {
            noAlertsEmptyLayout.setVisibility(View.GONE);
        } else {
            noAlertsEmptyLayout.setVisibility(View.VISIBLE);
        }
        registerNetworkReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events arrive on the main thread. The subscription is keyed to this fragment and
        // released in onStop.
        RxBus.getInstance().disposableFor(this)
                .add(RxBus.getInstance().observable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> handleEvent(o)));
    }

    @Override
    public void onStop() {
        super.onStop();
        RxBus.getInstance().unregister(this);
    }
}
