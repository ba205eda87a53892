package com.callevik.android.widgets

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.flexbox.FlexboxLayout
import com.callevik.android.ui.delete.SearchResultListener
import com.callevik.android.ui.search.SearchQuery
import com.callevik.policeERP.R

import java.util.ArrayList

import validation.ValidationUtils

import dates.DateFormatUtils

class DatePickerLayout : LinearLayout {
    @BindView(R.id.date_flex_layout)
    lateinit var dateFlexLayout: FlexboxLayout
    @BindView(R.id.select_date_picker)
    lateinit var selectDatePicker: TextView
    @BindView(R.id.main_title)
    lateinit var mainTitle: TextView

    @BindView(R.id.clear_date_text_view)
    lateinit var clearDateTextView: TextView

    @BindView(R.id.remove_filter_text_view)
    lateinit var removeFilterTextView: TextView

    /**
     * Holds one of "TODAY", "YESTERDAY", "WTD", "MTD" or "YTD", or "" when no pill is active.
     */
    var period: String = ""
        private set
    /**
     * startDate and endDate are epoch milliseconds as strings, or "" when no custom range is
     * shown.
     */
    var startDate: String = ""
        private set
    var endDate: String = ""
        private set
    /**
     * Holds the pill's localized label, not its code, because renderPills and the click handler
     * match it against pill text.
     */
    private var selectedPill = ""
    /**
     * These three stay null with the one-argument constructor, and then pill taps never touch a
     * query.
     */
    private var searchQuery: SearchQuery? = null
    private var deleteInterface: SearchResultListener? = null
    private var filterList: ArrayList<SearchQuery>? = null
    /**
     * The methods of this class leave at most one of these five flags true.
     */
    var todaySelected = false
    var yesterdaySelected = false
    var thisWeekSelected = false
    var thisMonthSelected = false
    var thisYearSelected = false

    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * Delegating to this(context) runs initView before these fields are assigned, so the first
     * renderPills happens with no query attached.
     */
    constructor(
        context: Context,
        searchQuery: SearchQuery,
        deleteInterface: SearchResultListener,
        filterList: ArrayList<SearchQuery>
    ) : this(context) {
        this.searchQuery = searchQuery
        this.deleteInterface = deleteInterface
        this.filterList = filterList
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.date_picker_layout, this)
        ButterKnife.bind(this, view)
        mainTitle.text = context.getString(R.string.select_date)
        // Clear and remove stay hidden until a listener is attached through their setters.
        removeFilterTextView.visibility = GONE
        clearDateTextView.visibility = GONE
        renderPills()
    }

    private fun renderPills() {
        // The order of this list fixes the index that each pill passes to setDateClickListeners,
        // so it must match cases 0 to 4 there.
        val pillNames = listOf(
            context.getString(R.string.today),
            context.getString(R.string.yesterday),
            context.getString(R.string.this_week),
            context.getString(R.string.this_month),
            context.getString(R.string.this_year)
        )
        // Removing old pills first lets reset and setSelectedDateType call this repeatedly without
        // duplicating pills.
        dateFlexLayout.removeAllViews()
        for (i in pillNames.indices) {
            val pillName = pillNames[i]
            val customView = LayoutInflater.from(context).inflate(R.layout.pill_design_item, dateFlexLayout, false)
            val pillTextView = customView.findViewById<TextView>(R.id.buttonText)
            dateFlexLayout.addView(customView)
            // When selectedPill is empty, all pills are drawn unselected.
            if (ValidationUtils.isNotEmpty(selectedPill)) {
                if (pillName == selectedPill) {
                    stylePill(pillTextView, R.color.Green500, R.drawable.round_pill_green_background)
                } else {
                    stylePill(pillTextView, R.color.colorTextPrimary, R.drawable.round_pill_white_background)
                }
            } else {
                stylePill(pillTextView, R.color.colorTextPrimary, R.drawable.round_pill_white_background)
            }
            pillTextView.text = pillName
            pillTextView.setOnClickListener {
                for (j in 0 until dateFlexLayout.childCount) {
                    // Assumes every pill root is a ConstraintLayout whose first child is the
                    // TextView; any other pill layout makes this cast throw.
                    val pillConstraintLayout = dateFlexLayout.getChildAt(j) as ConstraintLayout
                    val pillTextView = pillConstraintLayout.getChildAt(0) as TextView
                    if (ValidationUtils.isNotNull(pillTextView)) {
                        if (pillTextView.text.toString() == pillName) {
                            // if the pill was already selected
                            // then unselect the selection
                            if (selectedPill != pillName) {
                                selectedPill = pillName
                                stylePill(pillTextView, R.color.Green500, R.drawable.round_pill_green_background)
                            } else {
                                selectedPill = ""
                                stylePill(
                                    pillTextView,
                                    R.color.colorTextPrimary,
                                    R.drawable.round_pill_white_background
                                )
                            }
                        } else {
                            stylePill(pillTextView, R.color.colorTextPrimary, R.drawable.round_pill_white_background)
                        }
                    }
                }
                // i is captured per pill, so tapping "This week" passes 2.
                setDateClickListeners(i)
            }
        }
        dateFlexLayout.visibility = VISIBLE
    }

    private fun stylePill(pillTextView: TextView, textColor: Int, pillBackground: Int) {
        pillTextView.setTextColor(ContextCompat.getColor(context, textColor))
        pillTextView.setBackground(ContextCompat.getDrawable(context, pillBackground))
    }

    private fun resetDateText() {
        selectDatePicker.text = "Start Date - End Date"
        startDate = ""
        endDate = ""
    }

    /**
     * Selecting a pill sets its flag, clears the other flags and wipes the custom range. Tapping
     * the same pill again clears only its flag and period and leaves the range text as it is. Two
     * taps on case 2 first give "WTD" and then "". With "" written below under RANGE, the next
     * bind restores neither a range nor a pill.
     */
    private fun setDateClickListeners(pillNumber: Int) {
        when (pillNumber) {
            0 -> if (ValidationUtils.isFalse(todaySelected)) {
                todaySelected = true
                yesterdaySelected = false
                thisWeekSelected = false
                thisMonthSelected = false
                thisYearSelected = false
                period = "TODAY"
                resetDateText()
            } else {
                todaySelected = false
                period = ""
            }

            1 -> if (ValidationUtils.isFalse(yesterdaySelected)) {
                yesterdaySelected = true
                todaySelected = false
                thisWeekSelected = false
                thisMonthSelected = false
                thisYearSelected = false
                period = "YESTERDAY"
                resetDateText()
            } else {
                yesterdaySelected = false
                period = ""
            }

            2 -> if (ValidationUtils.isFalse(thisWeekSelected)) {
                thisWeekSelected = true
                todaySelected = false
                yesterdaySelected = false
                thisMonthSelected = false
                thisYearSelected = false
                period = "WTD"
                resetDateText()
            } else {
                thisWeekSelected = false
                period = ""
            }

            3 -> if (ValidationUtils.isFalse(thisMonthSelected)) {
                thisMonthSelected = true
                yesterdaySelected = false
                todaySelected = false
                thisWeekSelected = false
                thisYearSelected = false
                period = "MTD"
                resetDateText()
            } else {
                thisMonthSelected = false
                period = ""
            }

            4 -> if (ValidationUtils.isFalse(thisYearSelected)) {
                thisYearSelected = true
                yesterdaySelected = false
                todaySelected = false
                thisWeekSelected = false
                thisMonthSelected = false
                period = "YTD"
                resetDateText()
            } else {
                thisYearSelected = false
                period = ""
            }
        }
        // Widgets without a query, listener or non-empty list skip this block. Otherwise from and
        // to are nulled, so bind restores through period and not a stale range.
        if (ValidationUtils.isNotNull(searchQuery) && ValidationUtils.isNotNull(deleteInterface) && ValidationUtils.isNotEmptyList(
                filterList
            )
        ) {
            searchQuery?.from = null
            searchQuery?.to = null
            searchQuery?.operator = SearchQuery.RANGE
            searchQuery?.period = period
            deleteInterface?.onQueriesLoaded(filterList)
        }
    }

    /**
     * Nulling the operator on the query means the next bind restores nothing. The pills are
     * redrawn so that all of them appear unselected.
     */
    public fun reset() {
        selectedPill = ""
        todaySelected = false
        yesterdaySelected = false
        thisWeekSelected = false
        thisMonthSelected = false
        thisYearSelected = false
        period = ""
        if (ValidationUtils.isNotNull(searchQuery)) {
            searchQuery?.operator = null
            searchQuery?.from = null
            searchQuery?.to = null
            searchQuery?.period = null
        }
        resetDateText()
        renderPills()
    }

    /**
     * Only the display and the start/end strings change here; neither the pill state nor the query
     * is touched, so the holder calls reset first and writes the query itself.
     */
    public fun setDateRange(startMillis: Long, endMillis: Long) {
        startDate = startMillis.toString()
        endDate = endMillis.toString()
        // Shows both ends joined by " ~ ", each formatted as "dd MMM yyyy".
        selectDatePicker.text = DateFormatUtils.format(
            "dd MMM yyyy",
            startMillis
        ) + " ~ " + DateFormatUtils.format("dd MMM yyyy", endMillis)
    }

    public fun setOnClearDateTextViewClickListener(clearDateTextViewClickListener: ClearDateClickListener) {
        // Attaching the listener is what makes the clear action visible.
        clearDateTextView.visibility = VISIBLE
        clearDateTextView.setOnClickListener { clearDateTextViewClickListener.onClick() }
    }

    public fun setOnDatePickerClickListener(datePickerClickListener: DatePickerClickListener) {
        // The picker text keeps the visibility it already has; only its tap handler is set here.
        selectDatePicker.setOnClickListener {
            if (ValidationUtils.isNotNull(datePickerClickListener)) {
                datePickerClickListener.onClick()
            }
        }
    }
    public fun setOnRemoveFilterTextViewClickListener(removeFilterTextViewClickListener: RemoveFilterClickListener) {
        // Attaching the listener is what makes the remove action visible.
        removeFilterTextView.visibility = VISIBLE
        removeFilterTextView.setOnClickListener {
            if (ValidationUtils.isNotNull(removeFilterTextViewClickListener)) {
                removeFilterTextViewClickListener.onClick()
            }
        }
    }

    /**
     * Accepts the same codes setDateClickListeners writes. An unknown code is stored as period but
     * highlights no pill. All flags are cleared first, then only the matching flag is set.
     */
    public fun setSelectedDateType(period: String) {
        todaySelected = false
        yesterdaySelected = false
        thisWeekSelected = false
        thisMonthSelected = false
        thisYearSelected = false
        when (period) {
            "MTD" -> {
                selectedPill = context.getString(R.string.this_month)
                thisMonthSelected = true
            }
            "WTD" -> {
                selectedPill = context.getString(R.string.this_week)
                thisWeekSelected = true
            }
            "YTD" -> {
                selectedPill = context.getString(R.string.this_year)
                thisYearSelected = true
            }
            "TODAY" -> {
                selectedPill = context.getString(R.string.today)
                todaySelected = true
            }
            "YESTERDAY" -> {
                selectedPill = context.getString(R.string.yesterday)
                yesterdaySelected = true
            }
            else -> {
                selectedPill = ""
            }
        }
        // The query and listener are left untouched; only the widget's state and its pills are
        // updated.
        this.period = period
        renderPills()
    }

    fun setMainTitle(mainTitle: String) {
        // An empty string clears the default title shown after inflation.
        this.mainTitle.text = mainTitle
    }
}
