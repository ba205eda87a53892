/*
 * Builds a horizontal strip of two tabs, chats and filters, inside a view that inflates
 * R.layout.test_layout and fills its annotated view fields through ButterKnife. The constructor
 * stores the group id and host activity, takes the context as the SearchFilterView callback when
 * it is a SearchResultsActivity, and then calls initView. A filters tap starts
 * ChatsFiltersActivity with the group id and the current queries. A chats tap shows a picker built
 * from the callback's selected filters. The host hands returned queries to setFilteredInfo, which
 * retitles the filters tab and pushes the chat filter map back to the callback.
 */
package com.callevik.android.ui.form.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.ModelFilter;
import com.callevik.android.ui.chat.ChatsFiltersActivity;
import com.callevik.android.ui.filter.FilterSectionView;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.android.ui.search.SearchFilterView;
import com.callevik.android.ui.search.SearchResultsActivity;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import adapters.ArrayFormField;

import validation.ValidationUtils;

import app.util.AppUtils;
import app.util.ViewUtilities;

import dialogs.ContactPickerDialog;
import app.api.ItemSelectionListener;

public class FlexChatHelper extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in initView through FlexChatHelper_ViewBinding; these fields stay
     * null until that call.
     */
    @BindView(R.id.photos)
    TextView photos;
    @BindView(R.id.links)
    TextView links;
    @BindView(R.id.videos)
    TextView videos;
    @BindView(R.id.documents)
    TextView documents;
    @BindView(R.id.audios)
    TextView audios;
    @BindView(R.id.gifs)
    TextView gifs;
    @BindView(R.id.today)
    TextView today;
    @BindView(R.id.yesterday)
    TextView yesterday;
    @BindView(R.id.last_7_days)
    TextView last7days;
    @BindView(R.id.last_15_days)
    TextView last15days;
    @BindView(R.id.last_30_days)
    TextView last30days;
    @BindView(R.id.from_date)
    RelativeLayout fromDate;
    @BindView(R.id.to_date)
    RelativeLayout toDate;
    @BindView(R.id.contains_radio_btn)
    RadioButton containsRadioBtn;
    @BindView(R.id.equals_radio_btn)
    RadioButton equalsRadioBtn;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.contains_relative_layout)
    RelativeLayout containsRelativeLayout;
    @BindView(R.id.date_relative_layout)
    RelativeLayout dateRelativeLayout;
    @BindView(R.id.chat_type_relative_layout)
    RelativeLayout chatTypeRelativeLayout;
    @BindView(R.id.result_relative_layout)
    RelativeLayout resultRelativeLayout;
    @BindView(R.id.clear_filters_layout)
    RelativeLayout clearFiltersLayout;
    @BindView(R.id.sender_relative_layout)
    RelativeLayout senderRelativelayout;
    @BindView(R.id.recycler_view_multi_select)
    RecyclerView multiSelectRecyclerView;
    @BindView(R.id.text_view_arrow_view)
    TextView textViewSelect;
    @BindView(R.id.start_date_text_view)
    TextView startDateTextView;
    @BindView(R.id.end_date_text_view)
    TextView endDateTextView;
    @BindView(R.id.clearTextView)
    TextView clearTextView;
    @BindView(R.id.close_text_view)
    TextView close;
    @BindView(R.id.done)
    TextView done;
    @BindView(R.id.text)
    TextView textTextView;
    /**
     * Found by hand in initView rather than bound by annotation, so the binding class never
     * touches it.
     */
    RecyclerView tabRecyclerView;
    ArrayFormField tabAdapter;

    Activity activity;
    Context context;
    boolean photosSelected = false;
    boolean linksSelected = false;
    boolean videosSelected = false;
    boolean documentsSelected = false;
    boolean audiosSelected = false;
    boolean gifsSelected = false;
    boolean todaySelected = false;
    boolean yesterdaySelected = false;
    boolean last7daysSelected = false;
    boolean last15daysSelected = false;
    boolean last30daysSelected = false;
    boolean fromDateSelected = false;
    boolean toDateSelected = false;
    boolean containsSelected = false;
    boolean equalsSelected = false;
    /**
     * The last list passed to setFilteredInfo, kept by reference and sent as a Serializable extra
     * on the next filters tap; it is empty until then.
     */
    ArrayList<SearchQuery> searchQueries = new ArrayList<>();
    int selectedPosition = -1;
    int containsFilterCount = 0;
    int dateFilterCount = 0;
    int chatTypeFilterCount = 0;
    int senderFilterCount = 0;
    /**
     * Entries are keyed by tab id, and put replaces any entry under the same key, so repeated
     * calls keep a single "Chats" entry.
     */
    HashMap<String,ModelFilter> filterMap = new HashMap<>();

    /**
     * Assigned only when the context given to the constructor is a SearchResultsActivity;
     * otherwise it stays null.
     */
    SearchFilterView callback;

    /**
     * Order matters: index 0 is the chats tab and index 1 the filters tab, which setFilteredInfo
     * reads by index.
     */
    ArrayList<FilterSectionView> tabs = new ArrayList<>();
    /**
     * Sent through String.valueOf, so a null id arrives as the text "null".
     */
    UUID groupId;

    /**
     * The callback has to be assigned before initView runs, because initView ends by calling
     * callback.setFilters.
     */
    public FlexChatHelper(Activity activity, Context context, UUID groupId) {
        super(context);
        this.groupId = groupId;
        this.context = context;
        this.activity = activity;
        if(context instanceof SearchResultsActivity)
        {
            this.callback = (SearchFilterView) context;
        }
        initView(context);
    }

    private void onTabClicked(FilterSectionView filterSectionView) {
        // Matches the id passed as the third FilterSectionView argument in initView, not the title
        // shown on screen; an id that matches neither case does nothing.
        switch (filterSectionView.getIdAsTitle()) {
            case "Filters":
                Intent intent = new Intent(context,ChatsFiltersActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("groupId", String.valueOf(groupId));
                bundle.putSerializable("searchQueries",searchQueries);
                intent.putExtras(bundle);
                // The result comes back to the host activity's onActivityResult under request code
                // 222, so the host has to check for that same code.
                activity.startActivityForResult(intent,222);
                if(context instanceof Activity)
                {
                    activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                }
                break;
            case "Chats":
                // The picker opens only when the callback reports a non-empty set of selected
                // filters; otherwise the tap only marks the tab as selected.
                if(ValidationUtils.isNotEmpty(callback.getSelectedFilters())) {
                    ContactPickerDialog.show(callback.getSelectedFilters(), "No tag", null, false, new ItemSelectionListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id, ContactPickerDialog dialog, Object value) {
                            // Only the first picker entry applies the filters; every other
                            // position is ignored here.
                            if(position==0)
                            {
                                callback.onFiltersApplied();
                            }

                        }
                    },false);
                }
                break;
        }
    }


    public void initView(Context context) {
        final LayoutInflater inflater = (LayoutInflater) ViewUtilities.unwrapBaseContext(ViewUtilities.unwrapBaseContext(getContext())).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated layout as children of this LinearLayout, and
        // the returned view is this view itself.
        View view = inflater.inflate(R.layout.test_layout, this);
        // Has to run after inflation, since binding looks up each @BindView id in the new tree and
        // fails if one is missing.
        ButterKnife.bind(this, view);
        tabRecyclerView = view.findViewById(R.id.recyclerView);
        tabRecyclerView = findViewById(R.id.recyclerView);

        // Add the tabs to the screen
        FilterSectionView chatFilterTab = new FilterSectionView(context, context.getString(R.string.chats),"Chats");
        FilterSectionView filterTab = new FilterSectionView(context, context.getString(R.string.filters), "Filters");
        tabs.add(chatFilterTab);
        tabs.add(filterTab);

        tabRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new ArrayFormField(context, tabs, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildAdapterPosition returns -1 when the clicked view is no longer tied to an
                // adapter item, so the next line drops such clicks.
                selectedPosition = tabRecyclerView.getChildAdapterPosition(v);
                if (selectedPosition == -1) return;
                FilterSectionView tab = (FilterSectionView) tabAdapter.getItems().get(selectedPosition);
                tabAdapter.setSelectedPosition(selectedPosition);
                onTabClicked(tab);
            }
        });
        tabRecyclerView.setAdapter(tabAdapter);
        // Every search starts with a "Chats" entry whose values are "selected" and "CHAT".
        ModelFilter chatsFilter = new ModelFilter("selected","CHAT");
        filterMap.put("Chats",chatsFilter);
        callback.setFilters(filterMap);

    }

    public void setFilteredInfo(ArrayList<SearchQuery> searchQueries) {
        // Index 1 is the filters tab because initView added it second.
        FilterSectionView tab = tabs.get(1);
        if(ValidationUtils.isNotEmpty(searchQueries)) {
            // For example, three queries give the filters string followed by " (3)" and switch the
            // tab to "selected"; otherwise the tab gets the plain title.
            tab.setTitle(context.getString(R.string.filters)+" "+"("+searchQueries.size()+")");
            tab.setMode("selected");
        }
        else
        {
            tab.setTitle(context.getString(R.string.filters));
            tab.setMode("not selected");
        }
        // Stored by reference, so later changes the caller makes to the list also reach the next
        // filters launch.
        this.searchQueries = searchQueries;
        // The chat filter is pushed to the callback only while AppUtils reports a network
        // connection; offline, the tab is retitled but the callback is not called.
        if(AppUtils.isNetworkConnected()) {
            ModelFilter chatsFilter = new ModelFilter("selected","CHAT");
            filterMap.put("Chats",chatsFilter);
            callback.setFilters(filterMap);
        }
        tabAdapter.refresh();


    }
}
