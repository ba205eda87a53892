/*
 * Lists a group's tags. Each row has a manage button that opens the tag's group detail screen and
 * a share button that sends a plain-text message through ActivityNavigator. The tag list is held
 * as given and read on each bind. Rows are inflated from the tag layout and wrapped in
 * TagViewHolder.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.navigation.ActivityNavigator;
import app.navigation.MasterPreferences;
import app.util.ViewUtilities;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.util.HashMap;
import java.util.List;

public class GroupTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> tags;
    private ModelGroup group;
    int cellHeight;
    MasterPreferences session;

    public GroupTagsAdapter(Context context, ModelGroup modelGroup, List<String> tags) {
        this.context = context;
        this.group = modelGroup;
        this.tags = tags;
        this.session = ApplicationFile.getInstance().getSession();
        this.cellHeight = (int) context.getResources().getDimension(R.dimen.group_member_cell_height);
    }

    /**
     * Opens the detail screen for this tag within the group given at construction.
     */
    private void openTagManager(View view, String tag) {
        new ActivityNavigator().openTagGroupDetail(context, tag, group);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder tagHolder = (TagViewHolder) holder;
        final String tag = tags.get(position);
        tagHolder.tagName.setText(tag);
        // The lambda captures this position's tag, and rebinding a recycled row replaces the
        // listener, so a click opens the tag the row currently shows.
        tagHolder.manageButton.setOnClickListener(view -> openTagManager(view, tag));
        tagHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("contentType", "text/plain");
                // Formats the message from the string resource, using the tag text read from the
                // row's view at click time and the download address.
                String extraText = ApplicationFile.getInstance().getResources().getString(R.string.share_tag_message,
                        tagHolder.tagName.getText().toString(),
                        "https://app.example/download");
                map.put("content", extraText);
                new ActivityNavigator().shareText(context, map);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder ", "on CreateView Holder Called in AdapterGroup tag");
        LayoutInflater inflater = LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()));
        View view = inflater.inflate(R.layout.layout_group_tag, parent, false);
        TagViewHolder tagViewHolder = new TagViewHolder(view, this);
        cellHeight = tagViewHolder.position;
        return tagViewHolder;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }


}
