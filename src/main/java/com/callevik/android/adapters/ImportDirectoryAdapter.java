/*
 * Lists directories in a RecyclerView so the user can import one into a group. The constructor
 * loads the group's already imported directories once from the local DAO. Each bound row shows the
 * name with a round initial badge. A row whose id matches an imported one gets an imported icon
 * and a toast instead of the import flow. Other rows open ImportDirectoryClickListener's
 * confirmation dialog, whose yes button calls importDirectory. When that server call's callback
 * runs, the directory is stored locally and the hosting activity finishes.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.DirectoryApi;
import app.api.ResultCallback;
import app.navigation.MasterPreferences;
import app.util.ViewUtilities;

import com.callevik.android.Jackson.DirectoryResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import di.AppComponent;
import validation.ValidationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImportDirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Static, so every instance shares it; each constructor call overwrites it with the list that
     * new adapter receives.
     */
    public static List<DirectoryResult> directories = new ArrayList<>();
    /**
     * Same list the constructor receives; binding and the item count both read from it.
     */
    private List<DirectoryResult> adapterDirectories;
    MasterPreferences settings;

    com.amulyakhare.textdrawable.util.ColorGenerator colorGenerator = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
    String groupId;
    /**
     * Loaded once in the constructor and not reloaded, so a directory imported while the adapter
     * lives is not marked until a new adapter is built.
     */
    private List<ModelMediaDirectory> importedDirectories;


    int cellHeight;

    public ImportDirectoryAdapter(Context context, List<DirectoryResult> directories, String groupId) {
        this.context = context;
        this.directories = directories;
        this.adapterDirectories = directories;
        this.settings = ApplicationFile.getInstance().getSession();
        this.cellHeight = (int) this.context.getResources().getDimension(R.dimen.group_member_cell_height);
        this.groupId = groupId;
        // groupId must be a UUID string, since UUID.fromString throws IllegalArgumentException
        // otherwise; the same value is parsed again when a directory is saved.
        importedDirectories = AppComponent.Companion.getInstance().getMediaDirectoryDao().getDirectoriesByGroupId(UUID.fromString(groupId));
    }

    private class ImportDirectoryViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public int cellHeight;
        TextView userNameView;
        RelativeLayout memberRowLayout;
        ImageView importedIcon;
        ImageView associateImage;


        public ImportDirectoryViewHolder(View itemView, ImportDirectoryAdapter adapter) {
            super(itemView);
            rootView = itemView;
            userNameView = (TextView) itemView.findViewById(R.id.userNameTextView);
            memberRowLayout = (RelativeLayout) itemView.findViewById(R.id.memberRowLayout);
            importedIcon = (ImageView) itemView.findViewById(R.id.imported);
            associateImage = (ImageView) itemView.findViewById(R.id.associateImgVw);
        }
    }


    /**
     * Sends the import request for directoryIP and groupId with a progress message. When the
     * callback runs, it shows the server message and records the directory as imported for the
     * group. It then sets result code 20001 and finishes the activity, so context must be an
     * Activity or the casts fail.
     */
    final void importDirectory(String directoryIP, String groupId, String directoryName) {
        MasterPreferences preferences = new MasterPreferences(ApplicationFile.getInstance());
        ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(DirectoryApi.class)
                        .importDirectory(directoryIP, groupId),
                context.getString(R.string.importing_directory), new ResultCallback() {

                    @Override
                    public void execute(SPResult result) {
                        ViewUtilities.showLongToast(result.getMessage());
                        ModelMediaDirectory directory = new ModelMediaDirectory();
                        directory.setGroupId(UUID.fromString(groupId));
                        directory.setDirectoryId(directoryIP);
                        directory.setImported(true);
                        directory.setName(directoryName);
                        saveDirectory(directory);
                        ((Activity) context).setResult(20001);
                        ((Activity) context).finish();
                    }
                });
    }


    /**
     * Stores the row through the DAO; an SQLException is only printed, so the caller still
     * finishes the activity even when nothing was saved.
     */
    private void saveDirectory(final ModelMediaDirectory mediaDirectory) {

        try {
            AppComponent.Companion.getInstance().getMediaDirectoryDao().getDao().create(mediaDirectory);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("on BindViewHolder", "loading cell");
        final ImportDirectoryViewHolder viewHolder = (ImportDirectoryViewHolder) holder;
        DirectoryResult directory = adapterDirectories.get(position);
        viewHolder.userNameView.setText(directory.getName());
        // Color is derived from the name, so equal names get the same badge color; the badge
        // letter is the name's first character upper-cased, which needs a non-empty name.
        int color = colorGenerator.getColor(directory.getName());
        com.amulyakhare.textdrawable.TextDrawable drawable = com.amulyakhare.textdrawable.TextDrawable.builder().buildRound(directory.getName().substring(0, 1).toUpperCase(), color);
        viewHolder.associateImage.setImageDrawable(drawable);
        // Default click starts the import confirmation; the loop below replaces it for rows that
        // are already imported.
        viewHolder.rootView.setOnClickListener(new ImportDirectoryClickListener(this, directory));
        if (ValidationUtils.isNotEmpty(importedDirectories)) {
            for (ModelMediaDirectory mediaDirectory : importedDirectories) {
                // Ids are compared ignoring case; the first match shows the icon, swaps the click
                // handler for a toast and returns, while each non-matching entry before it hides
                // the icon.
                if (mediaDirectory.getDirectoryId().equalsIgnoreCase(directory.getDirectoryId())) {
                    viewHolder.importedIcon.setVisibility(View.VISIBLE);
                    viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewUtilities.showLongToast(context.getString(R.string.directory_already_imported_to_this_group));
                        }
                    });
                    return;
                } else {
                    viewHolder.importedIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder ", "on CreateView Holder Called");
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                .inflate(R.layout.import_directory_adapter, parent, false);
        ImportDirectoryViewHolder viewHolder = new ImportDirectoryViewHolder(view, ImportDirectoryAdapter.this);
        cellHeight = viewHolder.cellHeight;
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return adapterDirectories.size();
    }
}
