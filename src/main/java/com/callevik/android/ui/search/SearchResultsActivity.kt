/*
 * Hosts a search results screen for either chats or form submissions, with a SearchResultsFragment
 * that shows results and a filter strip in a flex layout, built from FlexChatHelper or
 * FormFilterHelper. onCreate reads the group and an optional saved quick filter from JSON intent
 * extras, trims the filter's stored queries by filter type, and then runs onFiltersApplied for
 * forms or onFiltersCleared for chats. Both push formId, quickFilterId and the queries into the
 * fragment, refresh the strip and ask the fragment to reapply filters. Results from the filter
 * editor come back through onActivityResult and take the same route. A save or update button opens
 * the quick-filter editor with the fragment's current query, and group-admin membership, refreshed
 * by EventBus while the activity is started, decides whether updating is offered.
 */
package com.callevik.android.ui.search

import app.chat.actions.FormFilterHelper
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.android.flexbox.FlexboxLayout
import com.callevik.android.models.ModelGroup
import com.callevik.android.models.ModelGroupMember
import com.callevik.android.models.ModelQuickFilter
import com.callevik.android.ui.chat.ChatTabsView
import com.callevik.android.ui.form.helper.FlexChatHelper
import com.callevik.android.ui.reports.fragment.ReportDataDialog
import com.callevik.policeERP.R
import app.holders.UuidField
import app.navigation.ActivityNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import validation.ValidationUtils.isEqual
import validation.ValidationUtils.isNotEmptyList
import validation.ValidationUtils.isNotNull
import validation.ValidationUtils.isNotNullOrEmpty
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

/**
 * setFilters and getSelectedFilters come from SearchFilterView, and the ChatTabsView members
 * report that this screen has no tabs.
 */
class SearchResultsActivity : SearchResultsActivityHiltBase(), SearchFilterView, ReportDataDialog.ReportDataFragmentListener, ChatTabsView {
    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.saveOrUpdateFilterButton)
    lateinit var saveOrUpdateFilterButton: TextView

    @BindView(R.id.filtersFlexLayout)
    lateinit var filtersFlexLayout: FlexboxLayout
    /**
     * Parsed from the "bundleModelGroup" JSON extra, and stays null if that extra is absent or
     * fails to parse.
     */
    private var group: ModelGroup? = null
    private var quickFilter: ModelQuickFilter? = null
    private var formHelper: FormFilterHelper? = null
    private var chatHelper: FlexChatHelper? = null
    /**
     * Read from the "isUpdatable" extra, and only matters when a quick filter was passed in.
     */
    private var isUpdatable = false
    /**
     * Set from the "filterType" extra; "FORMS" and "CHATS" pick a mode, and any other value,
     * including empty, picks neither.
     */
    private var filterType: String = ""
    /**
     * Passed to the fragment as groupUuid on both filter paths.
     */
    private var quickFilterId: UUID? = null
    private var searchQueries: ArrayList<SearchQuery>? = null
    /**
     * Empty when no form applies; showFormFilters then looks up no form.
     */
    private var formId: String = ""
    /**
     * Created once in showFragment and reused afterwards; every filter path checks it for null
     * first.
     */
    private var fragment: SearchResultsFragment? = null
    /**
     * Null when there is no group, which hides the update button for GROUP-owned filters.
     */
    private var groupMember: ModelGroupMember? = null
    private fun isGroupFilter(quickFilter: ModelQuickFilter): Boolean {
        return isEqual(quickFilter.ownershipType, "GROUP")
    }

    private fun isUserOrRoleFilter(quickFilter: ModelQuickFilter): Boolean {
        return isEqual(quickFilter.ownershipType, "USER") || isEqual(quickFilter.ownershipType, "ROLE")
    }

    /**
     * Keeps fromUserId and text queries always, type queries only with one to eight string values,
     * and timestamp queries only as a RANGE. All other keys are dropped. For example, a type query
     * with 9 values is dropped. The result is never null.
     */
    private fun filterChatQueries(searchQueries: ArrayList<SearchQuery>?): ArrayList<SearchQuery> {
        val queries = ArrayList<SearchQuery>()
        if (isNotEmptyList(searchQueries)) {
            for (searchQuery in searchQueries!!) {
                if (isNotNullOrEmpty(searchQuery.getKey())) {
                    when (searchQuery.getKey()) {
                        "fromUserId", "text" -> queries.add(searchQuery)
                        "type" -> if (isNotEmptyList(searchQuery.getStringValues()) && searchQuery.getStringValues().size <= 8) {
                            queries.add(searchQuery)
                        }
                        "timestamp" -> if (searchQuery.getOperator() == SearchQuery.RANGE) {
                            queries.add(searchQuery)
                        }
                    }
                }
            }
        }
        return queries
    }

    /**
     * Drops formId and groupId, because the form is passed to the fragment through its formId. Keeps
     * createdOn only as a RANGE and keeps every other keyed query. Blank keys are dropped and the
     * result is never null.
     */
    private fun filterFormQueries(searchQueries: ArrayList<SearchQuery>?): ArrayList<SearchQuery> {
        val queries = ArrayList<SearchQuery>()
        if (isNotEmptyList(searchQueries)) {
            for (searchQuery in searchQueries!!) {
                if (isNotNullOrEmpty(searchQuery.getKey())) {
                    when (searchQuery.getKey()) {
                        "formId", "groupId" -> continue
                        "createdOn" -> {
                            if (searchQuery.getOperator() == SearchQuery.RANGE) {
                                queries.add(searchQuery)
                            }
                            continue
                        }
                        else -> Unit
                    }
                    queries.add(searchQuery)
                }
            }
        }
        return queries
    }

    /**
     * Every attached fragment is removed before the container is replaced. With no group, the
     * fragment is built with a null group and a null groupId.
     */
    private fun showFragment() {
        removeAllFragments()
        if (fragment == null) {
            fragment = SearchResultsFragment.newInstance(group, group?.groupId, null)
        }
        if (fragment != null) {
            supportFragmentManager.beginTransaction().replace(R.id.frame_layout_fragment_container, fragment!!, "").commit()
        }
    }

    private fun removeAllFragments() {
        val fragmentList: List<Fragment> = supportFragmentManager.fragments
        for (f in fragmentList) {
            supportFragmentManager.beginTransaction().remove(f).commit()
        }
    }

    /**
     * The helper is built only once. Clearing the layout on that first build also drops any form
     * helper already shown there. Later calls only pass in the new queries.
     */
    private fun showChatFilters(searchQueries: ArrayList<SearchQuery>?) {
        if (chatHelper == null) {
            filtersFlexLayout.removeAllViews()
            chatHelper = FlexChatHelper(this, this, group?.groupId)
            filtersFlexLayout.addView(chatHelper)
        }
        chatHelper!!.setFilteredInfo(searchQueries)
    }

    private fun showFormFilters(formId: String?, searchQueries: ArrayList<SearchQuery>?) {
        // UUID.fromString throws IllegalArgumentException for a non-empty formId that is not a
        // UUID.
        val form = if (isNotNullOrEmpty(formId)) {
            appComponent.getFormDao().findById(UUID.fromString(formId))
        } else {
            null
        }
        if (formHelper == null) {
            filtersFlexLayout.removeAllViews()
            formHelper = FormFilterHelper(this, this, group?.groupId)
            filtersFlexLayout.addView(formHelper)
        }
        formHelper!!.applyFilters(form, searchQueries)
    }

    /**
     * The fragment's formId and fullQuery are read when the button is clicked, not when it is set
     * up. A null is passed where the update button passes the filter's id.
     */
    private fun showSaveFilterButton() {
        filtersFlexLayout.visibility = View.VISIBLE
        saveOrUpdateFilterButton.text = getString(R.string.save_this_filter)
        saveOrUpdateFilterButton.setVisibility(View.VISIBLE)
        val activity = this
        saveOrUpdateFilterButton.setOnClickListener(View.OnClickListener { view: View? ->
            ActivityNavigator().openCreateQuickFilter(
                    activity,
                    getString(R.string.save_filter), getFilterType(), group?.groupId
                    .toString(), fragment?.formId, null, fragment?.fullQuery)
        } as View.OnClickListener)
    }

    /**
     * Sends the quick filter's own filterType and quickFilterId, so the editor receives the filter
     * that is being changed.
     */
    private fun showUpdateFilterButton(quickFilter: ModelQuickFilter) {
        saveOrUpdateFilterButton.text = getString(R.string.update_this_filter)
        saveOrUpdateFilterButton.setVisibility(View.VISIBLE)
        filtersFlexLayout.visibility = View.VISIBLE
        val activity = this
        saveOrUpdateFilterButton.setOnClickListener {
            ActivityNavigator().openCreateQuickFilter(
                    activity,
                    getString(R.string.update_filter),
                    quickFilter.filterType,
                    group?.groupId.toString(),
                    fragment?.formId,
                    quickFilter.quickFilterId,
                    fragment?.fullQuery
            )
        }
    }

    /**
     * USER and ROLE filters always get the update button. GROUP filters get it only when
     * groupMember is an admin. Any other ownership hides both the strip and the button. For
     * example, a GROUP filter with a null groupMember ends up hidden.
     */
    private fun updateFilterButtonVisibility(quickFilter: ModelQuickFilter) {
        if (isUserOrRoleFilter(quickFilter)) {
            showUpdateFilterButton(quickFilter)
        } else if (isGroupFilter(quickFilter)) {
            if (isNotNull(groupMember) && groupMember!!.isAdmin) {
                showUpdateFilterButton(quickFilter)
            } else {
                filtersFlexLayout.visibility = View.GONE
                saveOrUpdateFilterButton.visibility = View.GONE
            }
        } else {
            filtersFlexLayout.visibility = View.GONE
            saveOrUpdateFilterButton.visibility = View.GONE
        }
    }

    /**
     * Chat path: sets the fragment's groupUuid, its "CHATS" mode and the extra queries, then
     * refreshes the chat strip before the fragment reapplies filters.
     */
    override fun onFiltersCleared() {
        if (fragment != null) {
            fragment!!.groupUuid = quickFilterId
        }
        if (fragment != null) {
            fragment!!.searchText = "CHATS"
        }
        if (fragment != null) {
            fragment!!.extraQueries = searchQueries
        }
        if (fragment?.presenter != null) {
            if (fragment?.getChats() != null) {
                fragment?.getChats()?.clear()
            }
        }
        showChatFilters(searchQueries)
        fragment?.reapplyFilters()
    }

    /**
     * Same as the chat path but in form mode. The fragment's formId is set so it searches within that
     * form.
     */
    override fun onFiltersApplied() {
        if (fragment != null) {
            fragment!!.formId = formId
        }
        if (fragment != null) {
            fragment!!.groupUuid = quickFilterId
        }
        if (fragment != null) {
            fragment!!.searchText = "FORMS"
        }
        if (fragment != null) {
            fragment!!.extraQueries = searchQueries
        }
        // Loaded chats are cleared only once the fragment has a presenter, so stale rows are not
        // mixed with the new results.
        if (fragment?.presenter != null) {
            if (fragment?.getChats() != null) {
                fragment?.getChats()?.clear()
            }
        }
        showFormFilters(formId, searchQueries)
        fragment?.reapplyFilters()
    }

    /**
     * The slide animation overrides the default transition, and finish ends the activity.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right)
        finish()
    }

    /**
     * Results other than RESULT_OK are ignored. For request code 222, the presence of a formId
     * extra picks the path. With a formId the queries go through filterFormQueries and
     * onFiltersApplied, otherwise through filterChatQueries and onFiltersCleared.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            222 -> {
                // A data Intent is required here, since the !! throws if it is null.
                val bundle = data!!.extras
                val queries = bundle?.get("searchQueries") as ArrayList<SearchQuery>?
                val formId = bundle?.get("formId") as String?
                if (formId != null) {
                    this.formId = formId
                    searchQueries = filterFormQueries(queries)
                    onFiltersApplied()
                } else {
                    searchQueries = filterChatQueries(queries)
                    onFiltersCleared()
                }
            }
            223 -> {
                onBackPressed()
            }
        }
    }

    /**
     * Binding must come before any view is used, and showFragment must run before the fragment's
     * fields are set. A JSON parse failure is only printed and leaves that field null.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_results)
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)
        try {
            if (isNotNull(intent.getStringExtra("bundleModelGroup"))) {
                group = objectMapper.readValue(intent.getStringExtra("bundleModelGroup"), ModelGroup::class.java)
            }
            if (isNotNull(intent.getStringExtra("bundleModelQuickFilter"))) {
                quickFilter = objectMapper.readValue(intent.getStringExtra("bundleModelQuickFilter"), ModelQuickFilter::class.java)
            }
        } catch (e: JsonProcessingException) {
            e.printStackTrace()
        }
        if (isNotNullOrEmpty(intent.getStringExtra("filterType"))) {
            filterType = intent.getStringExtra("filterType") as String
        }
        if (isNotNull(intent.getBooleanExtra("isUpdatable", false))) {
            isUpdatable = intent.getBooleanExtra("isUpdatable", false)
        }
        if (isNotNull(group) && groupMember == null) {
            // Membership is looked up for the logged-in user in the passed group, so that
            // updateFilterButtonVisibility can check admin rights.
            groupMember = appComponent.getGroupMemberDao().getGroupMember(group?.groupId, sessionManager.loggedInUserId)
        }
        var queryList: ArrayList<SearchQuery>? = null
        showFragment()
        if (isNotNull(quickFilter)) {
            toolbar.setTitle(quickFilter?.name)
            toolbar.setSubtitle(quickFilter?.description)
            // An updatable filter marks the fragment as already searched and shows the button
            // based on ownership. A read-only filter hides both the strip and the button.
            if (isUpdatable) {
                if (fragment != null) {
                    fragment!!.hasSearched = true
                }
                quickFilter?.let { updateFilterButtonVisibility(it) }
            } else {
                if (fragment != null) {
                    fragment!!.hasSearched = false
                }
                filtersFlexLayout.visibility = View.GONE
                saveOrUpdateFilterButton.visibility = View.GONE
            }
            quickFilterId = quickFilter?.quickFilterId
            formId = if (isNotNull(quickFilter?.formId)) quickFilter?.formId.toString() else ""
            // Reads the inner query list of the first top-level query stored in the quick filter.
            queryList = quickFilter?.searchQuery?.searchQueries?.get(0)?.searchQuery?.searchQueries
            // Any filterType other than "FORMS" uses the chat rules.
            if (filterType == "FORMS") {
                queryList = filterFormQueries(queryList)
            } else {
                queryList = filterChatQueries(queryList)
            }
            searchQueries = queryList
        } else {
            showSaveFilterButton()
            if (filterType == "CHATS") {
                toolbar.setTitle(getString(R.string.chats))
            } else {
                toolbar.setTitle(getString(R.string.submissions))
            }
        }
        // With an empty or unknown filterType neither path runs, so the fragment gets no mode or
        // queries here.
        if (filterType == "FORMS") {
            onFiltersApplied()
        } else if (filterType == "CHATS") {
            onFiltersCleared()
        }
    }

    /**
     * The event's uuid is used as a group id for a fresh membership lookup. The button is then
     * re-checked only for an updatable quick filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UuidField) {
        if (isNotNull(event.uuid)) {
            groupMember = appComponent.getGroupMemberDao().getGroupMember(event.uuid, sessionManager.loggedInUserId)
            if (isNotNull(quickFilter) && isUpdatable) {
                updateFilterButtonVisibility(quickFilter!!)
            }
        }
    }

    /**
     * Returns true for every item, so all menu items count as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onStart() {
        super.onStart()
        // The check prevents registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregistering here means events reach this activity only between onStart and onStop.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Always returns an empty list.
     */
    override fun getSelectedFilters(): ArrayList<String?> {
        return ArrayList()
    }

    /**
     * Hides the keyboard, then passes the helper's query map to the fragment.
     */
    override fun setFilters(filteredQuery: HashMap<*, *>) {
        hideKeyboard()
        if (fragment != null) {
            (fragment as SearchResultsFragment).applyFilters(filteredQuery)
        }
    }

    fun getFilterType(): String {
        return filterType
    }

    // The results list (a ChatListFragment) reads its host's tabs; this screen has none.
    override fun getAdapter() = null

    /**
     * No tab layout, matching getAdapter.
     */
    override fun getTabLayout() = null

    override fun setTabsEnabled(enabled: Boolean) {}
}
