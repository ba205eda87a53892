/*
 * Shows the directories of a group as RecyclerView rows, each with the name and a rounded gradient
 * badge holding its initial. The adapter keeps a reference to the list it was given at
 * construction rather than a copy, so later changes the caller makes to that list show once the
 * adapter is notified. A tap opens MediaActivity with the directory's fields and its JSON as
 * intent extras. A long press hands the directory and its row position to the hosting
 * AddDirectoryActivity for deletion.
 */
package com.callevik.android.mediaDirectory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.util.List;

import app.util.ChatTextUtils;
import validation.ValidationUtils;
import platform.ThemeUtils;
import androidx.core.graphics.ColorUtils;

public class AddDirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<ModelMediaDirectory> directories;
    private AddDirectoryPresenter<MediaDirectoryView> presenter;

    public AddDirectoryAdapter(Context context, AddDirectoryPresenter<MediaDirectoryView> presenter, List<ModelMediaDirectory> directories) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.directories = directories;
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder ignores viewType and only builds
        // MediaDirectoryViewHolder.
        MediaDirectoryViewHolder contactViewHolder = (MediaDirectoryViewHolder) holder;
        // clearView only resets the name; bind then replaces the badge background, the initial and
        // both listeners.
        contactViewHolder.clearView();
        ModelMediaDirectory directory = directories.get(position);
        contactViewHolder.bind(directory);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = inflater.inflate(R.layout.list_item_media_directory, parent, false);
        return new MediaDirectoryViewHolder(itemview);
    }


    // Vertical gradient from the base colour to the same colour with alpha 200.
    @SuppressLint("ResourceType")
    public GradientDrawable createBackground(String name, Context context) {
        // A non-empty current theme gives every badge the app accent colour; otherwise
        // ChatTextUtils.pickNameColor derives the colour from the directory name. Either string
        // must be a format Color.parseColor accepts, or it throws IllegalArgumentException.
        int color1;
        if (ValidationUtils.isNotEmpty(ThemeUtils.getCurrentTheme())) {
            color1 = Color.parseColor(context.getResources().getString(R.color.colorAccent));
        } else {
            String color = ChatTextUtils.pickNameColor(name, context);
            color1 = Color.parseColor(color);
        }
        // Alpha 200 of 255 is about 78% opaque, so an opaque red 0xFFFF0000 becomes 0xC8FF0000.
        // BOTTOM_TOP puts the opaque colour at the bottom and fades to the lighter one at the top.
        int color2 = ColorUtils.setAlphaComponent(color1, 200);

        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color1, color2});
        // The radius is in pixels, so the rounding looks smaller on denser screens.
        gradientDrawable.setCornerRadius(20);
        return gradientDrawable;
    }

    @Override
    public int getItemCount() {
        // The size is read only when ValidationUtils.isEmpty reports the list as non-empty;
        // otherwise the count is zero.
        return ValidationUtils.isEmpty(directories) ? 0 : directories.size();
    }

    public class MediaDirectoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mediaDirectoryName)
        TextView dirName;
        @BindView(R.id.textView)
        TextView textView;
        @BindView(R.id.mediaNameLayout)
        RelativeLayout mediaNameLayout;

        public MediaDirectoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(final ModelMediaDirectory directory) {
            dirName.setText(directory.getLocalisedName());
            textView.setBackground(createBackground(directory.getLocalisedName(), context));
            textView.setText(ChatTextUtils.initialOf(directory.getLocalisedName()));

            mediaNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // MediaActivity reads these same extra keys back and copies them into its
                    // fragment's arguments, so renaming a key here means renaming it there too.
                    Intent i = new Intent(context, MediaActivity.class);
                    i.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE", directory.getLocalisedName());
                    i.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY_ID", directory.getDirectoryId());
                    i.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY_BANNER_URL", directory.getUrl());
                    // getGroupId must be non-null here, or toString throws before the activity
                    // starts.
                    i.putExtra("groupId", directory.getGroupId().toString());
                    try {
                        // If serialising fails, the stack trace is printed and the activity still
                        // starts, just without this extra.
                        i.putExtra("BUNDLE_KEY_MEDIA_DIRECTORY",
                                ApplicationFile.getInstance().getObjectMapper().writeValueAsString(directory));
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(i);
                }
            });

            // The long press casts the adapter's context to AddDirectoryActivity, so the adapter
            // must be built with that activity as its context. getAdapterPosition supplies the
            // row's current position at the moment of the press.
            mediaNameLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ((AddDirectoryActivity) context).deleteDirectory(directory, getAdapterPosition());
                    // Returning true consumes the long press, so the click listener above does not
                    // also fire.
                    return true;
                }
            });
        }

        public void clearView() {
            dirName.setText("");
        }
    }
}
