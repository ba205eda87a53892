/*
 * Lets the user build chat search filters (message text, senders, chat types and a date range) and
 * hands them back to the calling screen as a list of SearchQuery objects. onCreate reads any
 * earlier queries and the groupId from the intent extras and copies them into the fields
 * searchText, chatTypes and senderIds and into the date picker. The text watcher, pill clicks and
 * sender picker then keep those fields in step with the UI. The apply button turns the fields into
 * queries with buildSearchQueries, sets them as the RESULT_OK extra "searchQueries" and closes the
 * screen.
 */
package com.callevik.android.ui.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.flexbox.FlexboxLayout
import com.callevik.android.models.ModelGroupMember
import com.callevik.android.ui.delete.DateRangePickerFragment
import com.callevik.android.ui.search.SearchQuery
import com.callevik.android.widgets.DatePickerLayout
import com.callevik.policeERP.R
import java.util.UUID
import validation.ValidationUtils
import dialogs.ContactPickerDialog

class ChatsFiltersActivity : ChatsFiltersActivityBase() {

    @BindView(R.id.search_value_edit_text)
    lateinit var searchEditText: EditText

    @BindView(R.id.spinner_sender_list)
    lateinit var spinnerSenderList: TextView

    @BindView(R.id.equals_radio_btn)
    lateinit var equalsRadioBtn: RadioButton

    @BindView(R.id.contains_radio_btn)
    lateinit var containsRadioBtn: RadioButton

    @BindView(R.id.apply_chats_filter_btn)
    lateinit var applyChatsFilterButton: Button

    @BindView(R.id.reset_btn)
    lateinit var resetButton: Button

    @BindView(R.id.parent_linear_layout)
    lateinit var parentLinearLayout: LinearLayout

    @BindView(R.id.chat_type_flexLayout)
    lateinit var chatTypeFlexLayout: FlexboxLayout

    lateinit var datePickerLayout: DatePickerLayout

    /**
     * Parsed from the "groupId" extra in loadArguments. The sender picker only opens while this is
     * non-null.
     */
    var groupId: UUID? = null
        private set
    /**
     * Working filter state. Listeners write it and buildSearchQueries reads it. The reset button
     * clears every field except searchQueries.
     */
    private var searchText: String = ""
    private var chatTypes: ArrayList<String> = ArrayList()
    private var senderIds: ArrayList<UUID> = ArrayList()
    /**
     * Incoming queries, used only to restore the UI in onCreate. Stays empty when the extra is
     * absent.
     */
    private var searchQueries: ArrayList<SearchQuery> = ArrayList()

    /**
     * The queries are copied only when the extra is present, so the empty default otherwise
     * survives.
     */
    private fun loadArguments(bundle: Bundle) {
        if (ValidationUtils.isNotNull(bundle["searchQueries"])) {
            searchQueries = bundle["searchQueries"] as ArrayList<SearchQuery>
        }
        groupId = UUID.fromString(bundle.getString("groupId"))
    }

    /**
     * Builds at most four queries, always in the order text, sender, type, date, and skips each
     * one whose input is empty. Example: searchText "hi" with Contains checked, no senders,
     * chatTypes [IMAGE] and no date gives two queries: text CONTAINS "hi", then type IN [IMAGE].
     */
    private fun buildSearchQueries(): ArrayList<SearchQuery> {
        val searchQueries = ArrayList<SearchQuery>()

        val searchQueryText = SearchQuery()
        val searchQueryChatTypes = SearchQuery()
        val searchQuerySenderIds = SearchQuery()
        val searchQueryDate = SearchQuery()

        // text
        if (!ValidationUtils.hasText(searchText)) {
        } else {
            searchQueryText.key = "text"
            // If neither radio button is checked, the operator keeps whatever SearchQuery holds by
            // default.
            if (containsRadioBtn.isChecked) {
                searchQueryText.operator = "CONTAINS"
            } else if (equalsRadioBtn.isChecked) {
                searchQueryText.operator = "EQUALS"
            }
            searchQueryText.type = "GroupChat"
            searchQueryText.value = searchText
            searchQueries.add(searchQueryText)
        }

        // sender ids
        if (!ValidationUtils.hasItems(senderIds)) {
        } else {
            searchQuerySenderIds.operator = "IN"
            searchQuerySenderIds.type = "GroupChat"
            searchQuerySenderIds.key = "fromUserId"
            searchQuerySenderIds.stringValues = senderIds
            searchQueries.add(searchQuerySenderIds)
        }

        //types
        if (!ValidationUtils.hasItems(chatTypes)) {
        } else {
            searchQueryChatTypes.operator = "IN"
            searchQueryChatTypes.type = "GroupChat"
            searchQueryChatTypes.key = "type"
            searchQueryChatTypes.stringValues = chatTypes
            searchQueries.add(searchQueryChatTypes)
        }

        // date
        if (ValidationUtils.hasText(datePickerLayout.startDate) && ValidationUtils.hasText(datePickerLayout.endDate)) {
            searchQueryDate.operator = SearchQuery.RANGE
            searchQueryDate.type = "GroupChat"
            searchQueryDate.key = "timestamp"
            searchQueryDate.from = datePickerLayout.startDate
            searchQueryDate.to = datePickerLayout.endDate
            searchQueries.add(searchQueryDate)
        } else if (ValidationUtils.hasText(datePickerLayout.period)) {
            searchQueryDate.operator = SearchQuery.RANGE
            searchQueryDate.type = "GroupChat"
            searchQueryDate.key = "timestamp"
            searchQueryDate.period = datePickerLayout.period
            searchQueries.add(searchQueryDate)
        }

        return searchQueries
    }

    /**
     * One name per member, in member order. Duplicate names are kept.
     */
    private fun getMemberNames(modelGroupMembers: ArrayList<ModelGroupMember>): ArrayList<String> {
        val memberNames = ArrayList<String>()

        for (modelGroupMember in modelGroupMembers) {
            memberNames.add(modelGroupMember.userName)
        }

        return memberNames
    }

    /**
     * The outer loop runs over members, so names come out in member order, not in memberIds order.
     * Example: members [A(id1), B(id2)] with ids [id2, id1] gives [A, B].
     */
    private fun getMemberNamesByIds(memberIds: ArrayList<UUID>, allGroupMembers: ArrayList<ModelGroupMember>): ArrayList<String> {
        val memberNames = ArrayList<String>()

        for (modelGroupMember in allGroupMembers) {
            for (memberId in memberIds) {
                if (memberId == modelGroupMember.userId) {
                    memberNames.add(modelGroupMember.userName)
                }
            }
        }
        return memberNames
    }

    /**
     * Matches by name, so every member sharing a selected name contributes an id. Picking one
     * "Sam" when two members are named Sam yields both of their ids.
     */
    private fun getMemberIdsByNames(memberNames: ArrayList<String>, allGroupMembers: ArrayList<ModelGroupMember>): ArrayList<UUID> {
        val memberIds = ArrayList<UUID>()

        for (modelGroupMember in allGroupMembers) {
            for (memberName in memberNames) {
                if (memberName == modelGroupMember.userName) {
                    memberIds.add(modelGroupMember.userId)
                }
            }
        }
        return memberIds
    }

    /**
     * Rebuilds one pill per chat type. Index i pairs a code in chatTypeStringValues with its label
     * in chatTypeDisplayValues, so both lists must stay the same length and order. A pill starts
     * green when its code is already in chatTypes.
     */
    private fun populateChatTypePills() {

        val activity = this

        val chatTypeStringValues = listOf(
                "TEXT",
                "IMAGE",
                "LINK",
                "FILE",
                "VIDEO",
                "AUDIO",
                "CONTACT",
                "LOCATION")

        // Holds display labels, not codes. It is local to each call, so every rebuild starts again
        // from chatTypes.
        val selectedPills = ArrayList<String>();

        val chatTypeDisplayValues = listOf(
                getString(R.string.text),
                getString(R.string.photos),
                getString(R.string.links),
                getString(R.string.documents),
                getString(R.string.videos),
                getString(R.string.audio),
                getString(R.string.contacts),
                getString(R.string.location))

        // Clears old pills so that calling this again, as reset does, does not stack duplicates.
        chatTypeFlexLayout.removeAllViews();

        for (i in chatTypeDisplayValues.indices) {
            val displayValue = chatTypeDisplayValues[i]
            val rl = layoutInflater.inflate(R.layout.pill_design_item, chatTypeFlexLayout, false)
            val tagName = rl.findViewById<TextView>(R.id.buttonText)
            chatTypeFlexLayout.addView(rl)
            if (ValidationUtils.hasItems(chatTypes) && chatTypes.contains(chatTypeStringValues[i])) {
                selectedPills.add(displayValue);
                tagName.setTextColor(ContextCompat.getColor(activity, R.color.Green500))
                tagName.background = ContextCompat.getDrawable(activity, R.drawable.round_pill_green_background)
            } else {
                selectedPills.remove(displayValue);
                tagName.setTextColor(ContextCompat.getColor(activity, R.color.colorTextPrimary))
                tagName.background = ContextCompat.getDrawable(activity, R.drawable.round_pill_white_background)
            }
            tagName.text = displayValue;
            // Toggles both the label in selectedPills and the code in chatTypes, then recolours
            // the pill to match.
            tagName.setOnClickListener {
                if (selectedPills.contains(tagName.text.toString())) {
                    selectedPills.remove(tagName.text.toString());
                    chatTypes.remove(chatTypeStringValues[i])
                    tagName.setTextColor(ContextCompat.getColor(activity, R.color.colorTextPrimary))
                    tagName.background = ContextCompat.getDrawable(activity, R.drawable.round_pill_white_background)
                } else {
                    selectedPills.add(tagName.text.toString());
                    chatTypes.add(chatTypeStringValues[i])
                    tagName.setTextColor(ContextCompat.getColor(activity, R.color.Green500))
                    tagName.background = ContextCompat.getDrawable(activity, R.drawable.round_pill_green_background)
                }
            }
        }
        chatTypeFlexLayout.visibility = View.VISIBLE
    }

    private fun setupClickListeners() {

        val activity = this;
        spinnerSenderList.setOnClickListener {

            if (ValidationUtils.isNotNull(groupId)) {

                // Members are loaded from the DAO on every click, so the list reflects the current
                // group.
                val modelGroupMembers = appComponent.getGroupMemberDao().getGroupMembers(groupId) as ArrayList<ModelGroupMember>

                val memberNames = getMemberNames(modelGroupMembers)
                // Converts the chosen sender ids to names so the dialog opens with the current
                // selection ticked.
                val selectedMemberNames = getMemberNamesByIds(senderIds, modelGroupMembers)

                if (modelGroupMembers.size > 0) {
                    ContactPickerDialog.show(memberNames, selectedMemberNames, null, "No tag", false) { names ->
                        val memberIds = getMemberIdsByNames(names as ArrayList<String>, modelGroupMembers)
                        // The picked names replace the previous selection entirely rather than
                        // adding to it.
                        senderIds = memberIds
                        spinnerSenderList.text = getString(R.string.sender_list) + " (" + senderIds.size + ")"
                    }
                }
            }
        }

        // Restores the defaults: Contains, empty text, no types, no senders, cleared dates.
        resetButton.setOnClickListener {
            containsRadioBtn.isChecked = true
            searchEditText.setText("")
            searchText = ""
            chatTypes.clear()
            senderIds.clear()
            spinnerSenderList.text = getString(R.string.sender_list) + "(0)"

            // Redraws the pills so they all turn white after chatTypes has been cleared.
            populateChatTypePills()
            datePickerLayout.reset()
        }

        // The result must be set before onBackPressed finishes the activity, or the caller
        // receives no queries.
        applyChatsFilterButton.setOnClickListener {
            val newSearchQueries = buildSearchQueries()

            val returnIntent = Intent()
            returnIntent.putExtra("searchQueries", newSearchQueries)
            activity.setResult(Activity.RESULT_OK, returnIntent)
            onBackPressed()
        }
    }

    private fun setupSearchTextWatcher() {

        // add text change listeners
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the EditText again on every change. The watcher is only added after
                // restoration in onCreate, which is why the restore code sets searchText itself.
                searchText = searchEditText.text.toString()
            }
        })
    }

    /**
     * Plays the slide-out animation and finishes. Apply and the toolbar up button both close the
     * screen through this method.
     */
    public override fun onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right)
        finish()
    }

    /**
     * Order matters here. Views must be bound and the date layout created before the restore loop
     * writes to them. Listeners and pills are set up only after the state is restored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filters_chats);
        ButterKnife.bind(this);

        // The date picker is created in code and appended to the end of parentLinearLayout.
        datePickerLayout = DatePickerLayout(this)
        parentLinearLayout.addView(datePickerLayout)

        setSupportActionBar(findViewById(R.id.toolbar))
        val actionBar = supportActionBar;
        actionBar!!.setDisplayHomeAsUpEnabled(true);

        val extras = intent.extras
        if (extras != null) {
            loadArguments(extras);
        }

        // Contains is the default. A restored "text" query can switch it to Equals.
        containsRadioBtn.isChecked = true;

        // by default nothing is selected; Hence 0 senders will be shown every time initially
        spinnerSenderList.text = getString(R.string.sender_list) + "(0)"

        // search queries
        if (ValidationUtils.hasItems(searchQueries)) {
            for (i in searchQueries.indices) {
                val searchQuery = searchQueries[i]
                if (ValidationUtils.hasText(searchQuery.key)) {
                    // Each query is routed by its key. Queries without a key, or with any other
                    // key, are ignored.
                    when (searchQuery.key) {
                        "text" -> {
                            if (searchQuery.operator.equals("CONTAINS"))
                                containsRadioBtn.isChecked = true
                            else if (searchQuery.operator.equals("EQUALS"))
                                equalsRadioBtn.isChecked = true
                            searchText = searchQuery.value
                            searchEditText.setText(searchQuery.value)
                        }
                        "type" -> {
                            // Only the first "type" query is applied. Later ones are skipped
                            // because chatTypes is no longer empty.
                            if (ValidationUtils.isEmpty(chatTypes)) {
                                chatTypes = searchQuery.stringValues as ArrayList<String>
                            }
                        }
                        "fromUserId" -> {
                            // Values may arrive as String or UUID, and both become UUIDs. Values
                            // of any other type are dropped.
                            for (senderId in searchQuery.stringValues) {
                                if (senderId is String) {
                                    senderIds.add(UUID.fromString(senderId))
                                } else if (senderId is UUID) {
                                    senderIds.add(senderId)
                                }
                            }
                            // The label shows the running count of restored senders, for example
                            // "(2)" after two ids.
                            spinnerSenderList.text = getString(R.string.sender_list) + " (" + senderIds.size + ")"
                        }
                        "timestamp" -> {
                            // Timestamp queries that do not use RANGE are skipped, and the loop
                            // moves on to the next query.
                            if (!searchQuery.operator.equals(SearchQuery.RANGE))
                                continue
                            if (ValidationUtils.hasText(searchQuery.from) && ValidationUtils.hasText(searchQuery.to)) {
                                // from and to must be numeric strings. Long.parseLong throws
                                // NumberFormatException otherwise.
                                datePickerLayout.setDateRange(
                                        java.lang.Long.parseLong(searchQuery.from),
                                        java.lang.Long.parseLong(searchQuery.to))
                            }
                            // Runs after the range, so a query carrying both a range and a period
                            // applies both to the picker.
                            if (ValidationUtils.hasText(searchQuery.period)) {
                                datePickerLayout.setSelectedDateType(searchQuery.period)
                            }
                        }
                    }
                }
            }
        }

        setupSearchTextWatcher();
        setupClickListeners()
        // Built after the restore loop so that restored chat types appear green.
        populateChatTypePills();

        datePickerLayout.setOnClearDateTextViewClickListener {
            datePickerLayout.reset()
        }

        datePickerLayout.setOnDatePickerClickListener {
            // Opens the range picker seeded with the current dates. A pick is applied only when
            // both dates are non-null. The layout is reset first so no earlier period remains
            // alongside the new range, which is set from the dates' .time values.
            DateRangePickerFragment.showWithDates(
                    this@ChatsFiltersActivity,
                    {startDate, endDate ->
                        if (startDate != null && endDate != null) {
                            datePickerLayout.reset()
                            datePickerLayout.setDateRange(startDate.time, endDate.time)
                        }
                    },
                    datePickerLayout.startDate,
                    datePickerLayout.endDate)
        }
    }

    /**
     * The toolbar up button behaves like back. The method returns true for every item, so no item
     * is passed on to other handlers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }
}
