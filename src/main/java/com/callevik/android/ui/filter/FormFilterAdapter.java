/*
 * Lists search queries as filter rows in a RecyclerView, with two kinds of row. A query whose
 * schema property description equals "timestamp" gets the date layout and a
 * TimeStampFormFilterViewHolder. Every other query gets the default layout and a
 * DefaultFormFilterViewHolder. Each bind first clears the recycled holder, then passes it the
 * whole query list, the activity, the delete callback, the group id and the position.
 */
package com.callevik.android.ui.filter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.delete.SearchResultListener;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.android.viewholders.DefaultFormFilterViewHolder;
import com.callevik.android.viewholders.TimeStampFormFilterViewHolder;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.UUID;

import validation.ValidationUtils;

public class FormFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * Kept by reference, so changes the caller makes to this list show on the next bind or count.
     */
    ArrayList<SearchQuery> searchQueries;
    ModelForm modelForm;
    SearchResultListener deleteCallback;
    private final UUID groupId;


    public FormFilterAdapter(Activity activity, ArrayList<SearchQuery> searchQueries, UUID groupId, SearchResultListener deleteCallback) {
        this.activity =  activity;
        this.searchQueries = searchQueries;
        this.groupId = groupId;
        this.deleteCallback = deleteCallback;
    }


    private boolean isValidPosition(int position) {
        return (position >= 0 && position < searchQueries.size() && searchQueries.get(position) != null);
    }

    @Override
    public int getItemViewType(int position) {

        // Type 1 marks a timestamp row; an empty description, a null entry or an out-of-range
        // position gives type 0.
        if (isValidPosition(position) && ValidationUtils.isNotEmpty(searchQueries.get(position).getModelSchemaProperty().getDescription()) && searchQueries.get(position).getModelSchemaProperty().getDescription().equals("timestamp")) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Branches on the holder's own view type, which onCreateViewHolder matched to its
            // holder class, so each cast fits the holder made for that type.
            if(holder.getItemViewType() == 1) {
                ((TimeStampFormFilterViewHolder) holder).clearView();
                ((TimeStampFormFilterViewHolder) holder).bind(searchQueries,activity, deleteCallback, groupId, position);
            } else {
                ((DefaultFormFilterViewHolder) holder).clearView();
                ((DefaultFormFilterViewHolder) holder).bind(searchQueries,activity, deleteCallback, groupId, position);
            }
        } catch (Exception e) {
            // A failing bind is printed and skipped, so the row keeps whatever state clearView and
            // the partial bind left.
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The value 1 must match the one getItemViewType returns for timestamp rows.
        if(viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.custom_date_filter_entity, parent, false);
            return new TimeStampFormFilterViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.custom_filter_entity, parent, false);
            return new DefaultFormFilterViewHolder(view);
        }
    }

    public void setForm(ModelForm modelForm) {
        this.modelForm = modelForm;
    }

    @Override
    public int getItemCount() {
        return searchQueries.size();
    }
}
