package app.chat.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelFilter;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.filter.FilterSectionView;
import com.callevik.android.ui.filter.FormsFiltersActivity;
import com.callevik.android.ui.search.SearchFilterView;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import adapters.ArrayFormField;
import validation.ValidationUtils;

/**
 * The form counterpart of FlexChatHelper: a horizontal tab strip with the searched form's tab and
 * a "Filters" tab for searching the form answers of one group. The Filters tab opens
 * FormsFiltersActivity with the group, the form and the current queries; its result comes back to
 * the activity under request code 222.
 */
public class FormFilterHelper extends LinearLayout {

    Activity activity;
    Context context;
    UUID groupId;
    ModelForm form;
    ArrayList<SearchQuery> searchQueries = new ArrayList<>();
    ArrayList<FilterSectionView> tabs = new ArrayList<>();
    HashMap<String, ModelFilter> filterMap = new HashMap<>();
    SearchFilterView callback;
    RecyclerView tabRecyclerView;
    ArrayFormField tabAdapter;

    /**
     * callback is set only when the context is a SearchFilterView (the search results screen).
     */
    public FormFilterHelper(Activity activity, Context context, UUID groupId) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.groupId = groupId;
        if (context instanceof SearchFilterView) {
            this.callback = (SearchFilterView) context;
        }
        tabRecyclerView = new RecyclerView(context);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(tabRecyclerView);
        // Order matters: applyFilters reaches the Filters tab as tabs.get(1).
        tabs.add(new FilterSectionView(context, "Forms", "Forms"));
        tabs.add(new FilterSectionView(context, context.getString(R.string.filters), "Filters"));
        tabAdapter = new ArrayFormField(context, tabs, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = tabRecyclerView.getChildAdapterPosition(v);
                if (position == RecyclerView.NO_POSITION) return;
                tabAdapter.setSelectedPosition(position);
                if (position == 1) {
                    openFilters();
                }
            }
        });
        tabRecyclerView.setAdapter(tabAdapter);
    }

    private void openFilters() {
        Intent intent = new Intent(context, FormsFiltersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", String.valueOf(groupId));
        bundle.putSerializable("searchQueries", searchQueries);
        if (form != null) {
            bundle.putString("form", form.getName());
        }
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 222);
        activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
    }

    /**
     * Shows the searched form on the first tab and the query count on the Filters tab, e.g. 3
     * queries give "Filters (3)" in "selected" mode; no queries restore "Filters". The FORM filter
     * is then handed to the callback.
     */
    public void applyFilters(ModelForm form, ArrayList<SearchQuery> searchQueries) {
        this.form = form;
        this.searchQueries = searchQueries != null ? searchQueries : new ArrayList<SearchQuery>();
        FilterSectionView formTab = tabs.get(0);
        formTab.setTitle(form != null ? form.getName() : "Forms");
        formTab.setMode(form != null ? "selected" : "not selected");
        FilterSectionView filterTab = tabs.get(1);
        if (ValidationUtils.isNotEmpty(searchQueries)) {
            filterTab.setTitle("Filters" + " " + "(" + searchQueries.size() + ")");
            filterTab.setMode("selected");
        } else {
            filterTab.setTitle("Filters");
            filterTab.setMode("not selected");
        }
        filterMap.put("Forms", new ModelFilter("selected", "FORM"));
        if (callback != null) {
            callback.setFilters(filterMap);
        }
        tabAdapter.refresh();
    }
}
