/*
 * Shows one date filter row in a RecyclerView by building a DatePickerLayout for the SearchQuery
 * at the given position and placing it in the parent layout. bind first restores the row from the
 * query: a stored from/to range wins, otherwise a stored period is shown. It then wires the clear,
 * remove and picker taps so that each one changes the query and reports the whole filterList
 * through SearchResultListener. Each bind adds a fresh layout and never removes the previous one;
 * clearView is what empties the parent.
 */
package com.callevik.android.viewholders

import android.app.Activity
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import app.api.DateRangeListener as DateRangeCallback
import com.callevik.android.ui.delete.DateRangePickerFragment
import com.callevik.android.ui.delete.SearchResultListener
import com.callevik.android.ui.search.SearchQuery
import com.callevik.android.widgets.ClearDateClickListener
import com.callevik.android.widgets.DatePickerClickListener
import com.callevik.android.widgets.DatePickerLayout
import com.callevik.android.widgets.RemoveFilterClickListener

import validation.ValidationUtils
import com.callevik.policeERP.R

import java.util.ArrayList
import java.util.Date
import java.util.UUID

class TimeStampFormFilterViewHolder : RecyclerView.ViewHolder {
    @BindView(R.id.parent_linear_layout)
    lateinit var parentLinearLayout: LinearLayout
    /**
     * Replaced with a new instance on every bind; the click callbacks below read this field when
     * they run.
     */
    lateinit var datePickerLayout: DatePickerLayout

    constructor(itemView: View) : super(itemView) {
        // Binds the annotated views of this holder to the item view using ButterKnife
        ButterKnife.bind(this, itemView)
    }

    fun bind(
        filterList: ArrayList<SearchQuery>, activity: Activity, deleteInterface: SearchResultListener,
        uuid: UUID?,
        position: Int
    ) {
        // position must be a valid index into filterList, otherwise this throws.
        val searchQuery = filterList[position]
        val data = searchQuery.modelSchemaProperty
        datePickerLayout = DatePickerLayout(activity, searchQuery, deleteInterface, filterList)
        parentLinearLayout.addView(datePickerLayout)
        // Passing "" on the else branch replaces the default select-date title that
        // DatePickerLayout sets when it is built.
        if (ValidationUtils.isNotEmpty(data.localisedTitle)) {
            datePickerLayout.setMainTitle(data.localisedTitle)
        } else {
            datePickerLayout.setMainTitle("")
        }
        if (ValidationUtils.isNotEmpty(searchQuery.operator)) {
            // Saved state is restored only for the RANGE operator. When both from and to are
            // present they take precedence over period.
            if (searchQuery.operator == SearchQuery.RANGE) {
                // check from and to
                if (ValidationUtils.isNotEmpty(searchQuery.from)
                    && ValidationUtils.isNotEmpty(searchQuery.to)
                ) {
                    // from and to hold epoch milliseconds as decimal strings; toLong throws on
                    // anything else. Wrapping in Date and reading time returns the same number, so
                    // "86400000" becomes 86400000L.
                    datePickerLayout.setDateRange(
                        Date(searchQuery.from.toLong()).time,
                        Date(searchQuery.to.toLong()).time
                    )
                } else {
                    // check for period
                    if (ValidationUtils.isNotEmpty(searchQuery.period)) {
                        datePickerLayout.setSelectedDateType(searchQuery.period)
                    }
                }
            }
        }
        // reset also nulls the operator, from, to and period on the query, so the reported list
        // carries the cleared filter.
        datePickerLayout.setOnClearDateTextViewClickListener(object : ClearDateClickListener {
            override fun onClick() {
                datePickerLayout.reset()
                deleteInterface.onQueriesLoaded(filterList)
            }
        })
        // position is captured at bind time and passed to onCountLoaded before the full list is
        // reported.
        datePickerLayout.setOnRemoveFilterTextViewClickListener(object : RemoveFilterClickListener {
            override fun onClick() {
                deleteInterface.onCountLoaded(position)
                deleteInterface.onQueriesLoaded(filterList)
            }
        })
        datePickerLayout.setOnDatePickerClickListener(object : DatePickerClickListener {
            override fun onClick() {
                // The picker opens pre-filled with the query's current from/to strings, which may
                // be null.
                DateRangePickerFragment.showWithDates(activity, DateRangeCallback model@{ startDate, endDate ->
                    if (startDate == null || endDate == null) {
                        // A cancelled or partial selection leaves both the layout and the query
                        // untouched.
                        return@model
                    }
                    // reset must run before the query is written, because it nulls the operator,
                    // from and to that the next lines set.
                    datePickerLayout.reset()
                    datePickerLayout.setDateRange(startDate.time, endDate.time)
                    // Storing RANGE with millisecond strings lets the next bind restore this range
                    // through the branch above.
                    searchQuery.operator = SearchQuery.RANGE
                    searchQuery.from = startDate.time.toString()
                    searchQuery.to = endDate.time.toString()
                    deleteInterface.onQueriesLoaded(filterList)
                }, searchQuery.from, searchQuery.to)
            }
        })
    }

    fun clearView() {
        if (ValidationUtils.isNotNull(parentLinearLayout)) {
            parentLinearLayout.removeAllViews()
        }
    }
}
