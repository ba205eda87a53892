/*
 * Holds public, final references to the 34 views of the search filter layout. These include text
 * labels, three buttons, two CustomSpinner pickers, five token auto-complete text views and the
 * layouts that group them. The constructor takes every view positionally, stores each as given and
 * forwards the local field count to ViewDataBinding. Nothing here reads or changes the views; a
 * subclass supplies them through the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base class for the auto-generated DataBinding implementation of {@link SearchFilterBindingImpl}.
 */
public abstract class SearchFilterBinding extends ViewDataBinding {

    // views
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvSubtitle;
    public final android.widget.Button btnApply;
    public final android.widget.TextView tvLabel;
    /**
     * A token view from the app's filters package. Unlike the three type token views, it has its
     * own class, TokenAutoCompleteFormTextView.
     */
    public final com.callevik.android.filters.TokenAutoCompleteFormTextView tokenFormFilter;
    public final android.widget.RelativeLayout formContainer;
    public final android.widget.ScrollView scrollView;
    public final android.widget.LinearLayout layoutFormName;
    public final android.widget.LinearLayout layoutStatus;
    public final android.widget.LinearLayout layoutDates;
    /**
     * Six RelativeLayout fields of the same type follow, and they are told apart only by parameter
     * position.
     */
    public final android.widget.RelativeLayout layoutFilterOne;
    public final android.widget.RelativeLayout layoutFilterTwo;
    public final android.widget.RelativeLayout layoutFilterThree;
    public final android.widget.RelativeLayout layoutFilterFour;
    public final android.widget.RelativeLayout layoutFilterFive;
    public final android.widget.RelativeLayout layoutFilterSix;
    /**
     * Both spinners share the CustomSpinner type, so spinnerStatus and spinnerType must not be
     * swapped in the constructor call.
     */
    public final com.callevik.android.spinners.CustomSpinner spinnerStatus;
    public final com.callevik.android.spinners.CustomSpinner spinnerType;
    /**
     * Three fields share TokenAutoCompleteTypeTextView. The third, tokenTypeThree, is declared
     * further down after tvDateLabel, and the constructor keeps that same order.
     */
    public final com.callevik.android.filters.TokenAutoCompleteTypeTextView tokenTypeOne;
    public final com.callevik.android.filters.TokenAutoCompleteTypeTextView tokenTypeTwo;
    public final android.widget.Button btnReset;
    public final android.widget.TextView tvStartDate;
    public final android.widget.TextView tvEndDate;
    public final android.widget.TextView tvSelectedCount;
    public final android.widget.Button btnSearch;
    public final android.widget.TextView tvEmptyMessage;
    /**
     * The only EditText among the fields; the text views around it are plain TextViews.
     */
    public final android.widget.EditText etSearch;
    public final android.widget.TextView tvFieldsLabel;
    public final android.widget.TextView tvStatusLabel;
    public final android.widget.LinearLayout layoutButtons;
    public final android.widget.TextView tvDateLabel;
    public final com.callevik.android.filters.TokenAutoCompleteTypeTextView tokenTypeThree;
    public final android.widget.TextView tvUserLabel;
    /**
     * The user token view has its own class, TokenAutoCompleteUserTextView, and is declared last.
     */
    public final com.callevik.android.filters.TokenAutoCompleteUserTextView tokenUser;

    /**
     * Parameters are positional. Eleven TextViews, seven RelativeLayouts, three Buttons and three
     * type token views share types, so a reordered call still compiles but puts the wrong view in
     * a field.
     */
    protected SearchFilterBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView tvTitle
        , android.widget.TextView tvSubtitle
        , android.widget.Button btnApply
        , android.widget.TextView tvLabel
        , com.callevik.android.filters.TokenAutoCompleteFormTextView tokenFormFilter
        , android.widget.RelativeLayout formContainer
        , android.widget.ScrollView scrollView
        , android.widget.LinearLayout layoutFormName
        , android.widget.LinearLayout layoutStatus
        , android.widget.LinearLayout layoutDates
        , android.widget.RelativeLayout layoutFilterOne
        , android.widget.RelativeLayout layoutFilterTwo
        , android.widget.RelativeLayout layoutFilterThree
        , android.widget.RelativeLayout layoutFilterFour
        , android.widget.RelativeLayout layoutFilterFive
        , android.widget.RelativeLayout layoutFilterSix
        , com.callevik.android.spinners.CustomSpinner spinnerStatus
        , com.callevik.android.spinners.CustomSpinner spinnerType
        , com.callevik.android.filters.TokenAutoCompleteTypeTextView tokenTypeOne
        , com.callevik.android.filters.TokenAutoCompleteTypeTextView tokenTypeTwo
        , android.widget.Button btnReset
        , android.widget.TextView tvStartDate
        , android.widget.TextView tvEndDate
        , android.widget.TextView tvSelectedCount
        , android.widget.Button btnSearch
        , android.widget.TextView tvEmptyMessage
        , android.widget.EditText etSearch
        , android.widget.TextView tvFieldsLabel
        , android.widget.TextView tvStatusLabel
        , android.widget.LinearLayout layoutButtons
        , android.widget.TextView tvDateLabel
        , com.callevik.android.filters.TokenAutoCompleteTypeTextView tokenTypeThree
        , android.widget.TextView tvUserLabel
        , com.callevik.android.filters.TokenAutoCompleteUserTextView tokenUser
    ) {
        // super must run first, and the final fields can be set only afterwards in this
        // constructor. Each reference is stored without a null check.
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.btnApply = btnApply;
        this.tvLabel = tvLabel;
        this.tokenFormFilter = tokenFormFilter;
        this.formContainer = formContainer;
        this.scrollView = scrollView;
        this.layoutFormName = layoutFormName;
        this.layoutStatus = layoutStatus;
        this.layoutDates = layoutDates;
        this.layoutFilterOne = layoutFilterOne;
        this.layoutFilterTwo = layoutFilterTwo;
        this.layoutFilterThree = layoutFilterThree;
        this.layoutFilterFour = layoutFilterFour;
        this.layoutFilterFive = layoutFilterFive;
        this.layoutFilterSix = layoutFilterSix;
        this.spinnerStatus = spinnerStatus;
        this.spinnerType = spinnerType;
        this.tokenTypeOne = tokenTypeOne;
        this.tokenTypeTwo = tokenTypeTwo;
        this.btnReset = btnReset;
        this.tvStartDate = tvStartDate;
        this.tvEndDate = tvEndDate;
        this.tvSelectedCount = tvSelectedCount;
        this.btnSearch = btnSearch;
        this.tvEmptyMessage = tvEmptyMessage;
        this.etSearch = etSearch;
        this.tvFieldsLabel = tvFieldsLabel;
        this.tvStatusLabel = tvStatusLabel;
        this.layoutButtons = layoutButtons;
        this.tvDateLabel = tvDateLabel;
        this.tokenTypeThree = tokenTypeThree;
        this.tvUserLabel = tvUserLabel;
        // Last assignment. Any new field needs a parameter and an assignment here, and every
        // caller must pass it in the same position.
        this.tokenUser = tokenUser;
    }
}
