/*
 * Shows a list of document media items as rows, each with a file-type icon, a name and a size, and
 * opens the file when the text area of a row is tapped. RecyclerView calls onCreateViewHolder to
 * inflate a row and build a ViewHolder, whose constructor binds its views. It then calls
 * onBindViewHolder to fill that holder from the item at a position. The Context given to the
 * constructor is kept for opening files.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.mediaCustomAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import app.util.FileUtils;

public class DocumentCustomAdapter extends RecyclerView.Adapter<DocumentCustomAdapter.ViewHolder> {
    private Context context;
    /**
     * Held as passed in, not copied, so getItemCount and onBindViewHolder read whatever it holds
     * when RecyclerView calls them.
     */
    private ArrayList<BaseMediaInterface> mediaList;


    public DocumentCustomAdapter(Context context, ArrayList<BaseMediaInterface> mediaInterfaces) {
        this.context = context;
        this.mediaList = mediaInterfaces;
    }

    /**
     * ViewHolder class to hold the views for each item in the RecyclerView
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_info_relative_layout)
        RelativeLayout titleAndInfoRelativeLayout;
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.title_text_view)
        TextView titleTextView;
        @BindView(R.id.info_text_view)
        TextView infoTextView;
        @BindView(R.id.date_text_view)
        TextView dateTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        final BaseMediaInterface mediaInterface = this.mediaList.get(i);

        // The icon is chosen by substring tests on the content type, and the first match wins. For
        // "application/vnd.ms-powerpoint" the Word and PDF tests fail and the third branch gives
        // ic_ppt, while a type such as "text/plain" falls through to the generic file icon.
        // Because contains is used, a type with extra parameters after the MIME value still
        // matches.
        if (mediaInterface.getMediaAnswer().getContentType().contains("application/msword") || mediaInterface.getMediaAnswer().getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            holder.imageView.setImageResource(R.drawable.ic_word);
        } else if (mediaInterface.getMediaAnswer().getContentType().contains("application/pdf")) {
            holder.imageView.setImageResource(R.drawable.ic_pdf);
        } else if (mediaInterface.getMediaAnswer().getContentType().contains("application/vnd.ms-powerpoint") || mediaInterface.getMediaAnswer().getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            holder.imageView.setImageResource(R.drawable.ic_ppt);
        } else if (mediaInterface.getMediaAnswer().getContentType().contains("application/vnd.ms-excel") || mediaInterface.getMediaAnswer().getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            holder.imageView.setImageResource(R.drawable.ic_excel);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_file);
        }

        // A null name shows the no_name string resource instead of empty text.
        if (mediaInterface.getMediaAnswer().getName() != null) {
            holder.titleTextView.setText(mediaInterface.getMediaAnswer().getName());
        } else {
            holder.titleTextView.setText(R.string.no_name);
        }

        if (mediaInterface.getMediaAnswer() != null) {
            holder.infoTextView.setText(mediaInterface.getMediaAnswer().getDisplaySize());
        }

        // A new listener is set on every bind, replacing the one from the item this recycled
        // holder showed before, so a tap opens the file of the current position.
        holder.titleAndInfoRelativeLayout.setOnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     FileUtils.openFile(context, mediaInterface.getMediaAnswer());
                                                                 }
                                                             }
        );

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, while false leaves attaching the
        // view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_document_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return mediaList != null ? mediaList.size() : 0;
    }

}
