/*
 * Shows one group's navigation tiles in a recycler view and keeps them in step with that group's
 * data through the presenter and two event buses. The host must implement
 * GroupGridViewFragmentListener (checked in onAttach). onCreate reads the group id from the
 * arguments, onCreateView binds the views and builds an empty adapter, and onResume asks the
 * presenter to load the grid. The presenter answers through the GroupGridView callbacks (progress
 * bar, onGroupLoaded, updateNavigationNodes). Between onStart and onStop, EventBus and RxBus
 * events reload the grid when they concern the same group id.
 */
package com.callevik.android.ui.chat.gridview.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.BindView
import butterknife.ButterKnife
import com.callevik.android.ui.alerts.RxBus
import com.callevik.android.ui.base.BaseFragment
import gridview.GroupGridView
import com.facebook.shimmer.ShimmerFrameLayout
import com.callevik.android.adapters.NavigationTileAdapter
import com.callevik.android.models.GroupDisplayConfiguration
import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelFormAnswer
import com.callevik.android.models.ModelGroup
import com.callevik.android.models.NavigationNode
import com.callevik.android.models.NewsFeedModel
import com.callevik.android.services.worker.NotificationSyncWorker
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList
import com.callevik.android.ui.base.ApplicationFile
import com.callevik.android.ui.base.BaseActivity
import com.callevik.android.ui.base.BaseFragment.ConnectivityListener
import com.callevik.android.ui.chat.gridview.GroupGridViewActivity
import com.callevik.android.widgets.CustomLinearLayoutManager
import com.callevik.android.widgets.EmptyRecyclerView
import com.callevik.policeERP.R
import de.greenrobot.event.EventBus
import connectivity.ConnectivityChecker
import java.util.UUID
import validation.ValidationUtils
import app.holders.EventRefreshFormPopUpMenu
import app.holders.GroupMembership
import app.holders.MessageState
import app.util.AppUtils
import app.util.ViewUtilities
import app.callbacks.StringCallback
import io.reactivex.android.schedulers.AndroidSchedulers

class GroupGridViewFragment : GroupGridViewFragmentBase(), GroupGridView,
    NavigationTileAdapter.TileAdapterCallbacks, StringCallback {

    /**
     * Bound by ButterKnife in onCreateView, so these lateinit views throw if touched before the
     * view is created.
     */
    @BindView(R.id.mainLayout)
    lateinit var mainLayout: LinearLayout

    @BindView(R.id.navigation_node_recycler_view)
    lateinit var navigationNodeRecyclerView: EmptyRecyclerView

    @BindView(R.id.shimmer_placeholder_top_grid_view)
    lateinit var shimmerFrameLayoutTopGridView: ShimmerFrameLayout

    @BindView(R.id.shimmer_placeholder_top_bar)
    lateinit var shimmerFrameLayoutTopBar: ShimmerFrameLayout

    @BindView(R.id.shimmer_placeholder_action_bar)
    lateinit var shimmerFrameLayoutActionBar: ShimmerFrameLayout

    @BindView(R.id.shimmer_placeholder_bottom_bar)
    lateinit var shimmerFrameLayoutBottomBar: ShimmerFrameLayout

    @BindView(R.id.shimmer_placeholder_bottom_grid_view)
    lateinit var shimmerFrameLayoutBottomGridView: ShimmerFrameLayout

    @BindView(R.id.linear_shimmer_effect)
    lateinit var linearLayoutShimmerEffect: LinearLayout

    @BindView(R.id.linear_no_resource)
    lateinit var linearNoResource: LinearLayout

    @BindView(R.id.progressbar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.parentLayout)
    lateinit var parentLayout: RelativeLayout

    @BindView(R.id.constraint_layout)
    lateinit var constraintLayout: ConstraintLayout

    /**
     * Every load and form submit goes through this lateinit presenter, so it must be assigned
     * before onResume or any event-driven reload runs.
     */
    lateinit var mGroupGridViewFragmentPresenter: GroupGridViewFragmentPresenter<GroupGridView>

    private lateinit var mGroupGridViewFragmentListener: GroupGridViewFragmentListener
    /**
     * Set only in onCreate when the arguments hold a UUID; otherwise it stays uninitialized, and
     * every reload path checks isInitialized before reading it.
     */
    private lateinit var mGroupId: UUID
    private lateinit var mTilesAdapter: NavigationTileAdapter
    /**
     * A new checker is created in each onResume and stopped in the matching onPause.
     */
    private lateinit var mConnectivityChecker: ConnectivityChecker
    /**
     * True while the search text is empty; onResume and membership events reload only then, so a
     * filtered list is not replaced mid-search.
     */
    private var searchEmpty = true
    /**
     * Filled from the group's own settings first, else from the company group settings; it is
     * never reset, so a later load with neither keeps the earlier colour.
     */
    private var groupDisplayConfiguration: GroupDisplayConfiguration? = null

    interface GroupGridViewFragmentListener {
        fun onGroupChanged(modelGroup: ModelGroup)
    }

    private fun initViews() {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val layoutManager = CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        layoutManager.setInitialPrefetchItemCount(10)
        // A pool size of 0 for TYPE_GRID means grid tiles are never recycled and each one is
        // inflated anew.
        navigationNodeRecyclerView.recycledViewPool.setMaxRecycledViews(NavigationTileAdapter.TYPE_GRID, 0)
        navigationNodeRecyclerView.layoutManager = layoutManager
        val emptyViewList = arrayListOf<NavigationNode>()
        // Starts with an empty node list, so the emptiness flag passed from isNullOrEmpty is true
        // until the presenter delivers nodes.
        mTilesAdapter = NavigationTileAdapter(
            this, objectMapper, sessionStore,
            null, true, "", "", false,
            emptyViewList, ValidationUtils.isNullOrEmpty(emptyViewList), repository
        )
        navigationNodeRecyclerView.setAdapter(mTilesAdapter)
    }

    override fun setEmptyViewVisibility(visibility: Int) {
        linearNoResource.setVisibility(visibility)
    }

    override fun showEmptyState(emptyIcon: Int, emptyTitle: Int, emptyMessage: Int) {
        navigationNodeRecyclerView.setEmptyState(emptyIcon, emptyTitle, emptyMessage)
    }

    /**
     * A null throwable or null message falls back to the generic error text; if showing the
     * message itself throws, a short toast is shown and the exception is logged.
     */
    override fun showError(throwableOrNull: Throwable?) {
        try {
            showMessage(throwableOrNull?.message ?: getString(R.string.some_error_occured))
        } catch (ex: Exception) {
            showShortToast(R.string.some_error_occured)
            AppUtils.logException(ex)
            ex.printStackTrace()
        }
    }

    override fun getSupportFragmentManager(): FragmentManager {
        return childFragmentManager
    }

    /**
     * This screen has no news feed, so it always returns a new empty list.
     */
    override fun getNewsFeeds(): ArrayList<NewsFeedModel> {
        return arrayListOf()
    }

    override fun isAttached(): Boolean {
        return isAdded
    }

    override fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    /**
     * The listener is notified before the display configuration is resolved, whether or not a
     * configuration is found.
     */
    override fun onGroupLoaded(modelGroup: ModelGroup) {
        mGroupGridViewFragmentListener.onGroupChanged(modelGroup)
        if(ValidationUtils.isPresent(modelGroup) && ValidationUtils.isPresent(modelGroup.settings) && ValidationUtils.isPresent(modelGroup.settings?.get("groupDisplayConfiguration"))){
            groupDisplayConfiguration = ApplicationFile.getInstance().objectMapper.convertValue(modelGroup.settings?.get("groupDisplayConfiguration"), GroupDisplayConfiguration::class.java)
        }else if(ValidationUtils.isPresent(sessionStore) && ValidationUtils.isPresent(sessionStore?.modelCompanyConfig) && ValidationUtils.isPresent(sessionStore?.modelCompanyConfig!!.groupSettings) && ValidationUtils.isPresent(sessionStore?.modelCompanyConfig!!.groupSettings.groupDisplayConfiguration)){
            groupDisplayConfiguration = sessionStore?.modelCompanyConfig!!.groupSettings.groupDisplayConfiguration
        }
        groupDisplayConfiguration?.let {
            // Color.parseColor throws IllegalArgumentException for a value it cannot parse;
            // "#FF0000" would paint the layout red.
            mainLayout.setBackgroundColor(Color.parseColor(it.backgroundColor))
        }
    }

    override fun getNavigationNodes(): ArrayList<NavigationNode> {
        return mTilesAdapter.nodes
    }

    override fun onFormAnswered(
        modelForm: ModelForm,
        answeredFormHolder: ModelFormAnswer?
    ) {
        // The context may be wrapped, so it is unwrapped to reach the activity; the cast throws
        // ClassCastException if that activity is not a BaseActivity.
        val context = ViewUtilities.unwrapBaseContext(context)
        mGroupGridViewFragmentPresenter.submitForm(context as BaseActivity, modelForm, answeredFormHolder)
    }

    override fun hideProgressBar() {
        progressBar.visibility = View.GONE
        // When loading ends, the no-resource view is shown only if the adapter holds zero items.
        linearNoResource.visibility = if (mTilesAdapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun updateNavigationNodes(
        navigationNodes: ArrayList<NavigationNode>,
        result: DiffUtil.DiffResult
    ) {
        // The adapter applies the precomputed diff; the empty view then follows the new list, e.g.
        // an empty list gives VISIBLE.
        mTilesAdapter.updateNodes(navigationNodes, result)
        setEmptyViewVisibility(if (ValidationUtils.isNotEmpty(navigationNodes)) View.GONE else View.VISIBLE)
    }

    override fun onTextChanged(text: String?) {
        // Records whether the search text is empty before the adapter filters, so later reloads
        // know whether a filter is active.
        searchEmpty = ValidationUtils.isEmptyText(text)
        mTilesAdapter.onTextChanged(text)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing at attach time means onGroupLoaded can call the listener without a check.
        if (context is GroupGridViewFragmentListener) {
            mGroupGridViewFragmentListener = context
        } else {
            throw RuntimeException("$context must implement GroupGridViewFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // A missing or empty groupId falls through to the toast; a failed cast is only printed,
        // and the early return skips the toast, leaving mGroupId uninitialized in both cases.
        if (args != null && !ValidationUtils.isNullOrEmpty(args.getSerializable("groupId"))) {
            try {
                mGroupId = args.getSerializable("groupId") as UUID?
                    ?: throw NullPointerException("null cannot be cast to non-null type java.util.UUID")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return
        }
        showLongToast(getString(R.string.text_group_id_missing))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_group_grid_view, container, false)
        // Binding must happen before initViews, because setupRecyclerView uses the bound recycler
        // view.
        ButterKnife.bind(this, root)
        initViews()
        return root
    }

    fun onEventMainThread(membership: GroupMembership?) {
        if (membership != null && ValidationUtils.isTrue(searchEmpty) && this::mGroupId.isInitialized) {
            // Posting to the recycler view moves the reload to a later main-thread message instead
            // of running it inside the event delivery.
            navigationNodeRecyclerView.post { reloadOnGroupEvent(membership, this) }
        }
    }

    fun onEventMainThread(eventRefreshFormPopUpMenu: EventRefreshFormPopUpMenu) {
        if (eventRefreshFormPopUpMenu.groupId != null) {
            // Events without a group id or for another group are ignored; this path does not check
            // searchEmpty.
            if (this::mGroupId.isInitialized && mGroupId == eventRefreshFormPopUpMenu.groupId) {
                navigationNodeRecyclerView.post { reloadGroup(this) }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mConnectivityChecker.stop()
    }

    override fun onResume() {
        super.onResume()
        // The listener reports connectivity changes against parentLayout.
        mConnectivityChecker = ConnectivityChecker.with(requireContext()).setListener(
            ConnectivityListener(activity, parentLayout)
        )
        // Skipped while a search filter is active or when no group id was read.
        if (ValidationUtils.isTrue(searchEmpty) && this::mGroupId.isInitialized) {
            mGroupGridViewFragmentPresenter.loadGroupGrid(mGroupId)
        }
        if(context != null) {
            // Notification sync is scheduled only when the host is GroupGridViewActivity.
            if (context is GroupGridViewActivity) {
                NotificationSyncWorker.scheduleNotificationSync(true)
            } else if (context is ActivityAssociatedUserAndGroupList) {

            }
        }
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault()
                .isRegistered(this@GroupGridViewFragment)
        ) {
            EventBus.getDefault()
                .register(this@GroupGridViewFragment)
        }
        // The subscription is stored under this fragment so RxBus.unregister in onStop can dispose
        // it; events are observed on the main thread.
        RxBus.getInstance().disposableFor(this)
            .add(RxBus.getInstance().observable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event: Any ->
                    dispatchEvent(
                        this@GroupGridViewFragment,
                        event
                    )
                })
    }

    override fun onStop() {
        super.onStop()
        // Mirrors onStart, so events only arrive while the fragment is started.
        if (EventBus.getDefault().isRegistered(this@GroupGridViewFragment)) {
            EventBus.getDefault()
                .unregister(this@GroupGridViewFragment)
        }
        RxBus.getInstance().unregister(this)
    }

    companion object {
        private val TAG = GroupGridViewFragment::class.java.simpleName

        fun getLogTag(): String {
            return TAG
        }

        fun newInstance(mGroupId: UUID?): GroupGridViewFragment {
            val fragment = GroupGridViewFragment()
            val args = Bundle()
            // A null id is stored as is, and onCreate then shows the missing-group toast.
            args.putSerializable("groupId", mGroupId)
            fragment.arguments = args
            return fragment
        }

        // Reloads the grid when the membership event concerns this fragment's group.
        private fun reloadOnGroupEvent(
            membership: GroupMembership,
            fragment: GroupGridViewFragment
        ) {
            val modelGroup= membership.group
            val groupUUID= membership.groupUuid
            // Matches when the membership is joined and the embedded group's id equals this
            // fragment's id.
            var isMatch = ((modelGroup != null) && ValidationUtils.isTrue(
                membership.getJoined()
            ) && ValidationUtils.isEqual(
                modelGroup.groupId, fragment.mGroupId
            ))
            // Falls back to the bare groupUuid when there is no matching group; e.g. group null,
            // groupUuid equal to mGroupId and joined true gives a reload, and joined false never
            // does.
            if (!isMatch && groupUUID != null && ValidationUtils.isTrue(
                    membership.getJoined()
                )
            ) {
                isMatch =
                    ValidationUtils.isEqual(groupUUID, fragment.mGroupId)
            }
            if (isMatch) {
                fragment.mGroupGridViewFragmentPresenter.loadGroupGrid(fragment.mGroupId)
            }
        }

        private fun reloadGroup(fragment: GroupGridViewFragment) {
            // No matching is done here; the caller has already compared the refresh event's group
            // id.
            fragment.mGroupGridViewFragmentPresenter.loadGroupGrid(fragment.mGroupId)
        }

        private fun dispatchEvent(fragment: GroupGridViewFragment, event: Any) {
            // Only MessageState events are acted on; every other RxBus event is ignored.
            if (event is MessageState) {
                fragment.reloadIfMatchingGroup(event)
            }
        }

    }


    private fun reloadIfMatchingGroup(messageState: MessageState?) {
        // RxBus can deliver before a group id exists, so the check is needed before mGroupId is
        // read.
        if (!this::mGroupId.isInitialized) return
        messageState?.let {
            val messageStateUUID = messageState.uuid
            // The message state's uuid is compared with the group id; unlike membership events,
            // this reload runs even while a search filter is active.
            val matchesGroup = ValidationUtils.isEqual(messageStateUUID, mGroupId)
            if (matchesGroup) {
                mGroupGridViewFragmentPresenter.loadGroupGrid(mGroupId)
            }
        }
    }

}
