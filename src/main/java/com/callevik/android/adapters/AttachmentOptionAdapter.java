/*
 * Renders attachment choices such as gallery, camera or poll as rows with an icon and their text.
 * The constructor loads the localized label strings once. getView then picks each row's icon by
 * comparing the option text with those labels, so the options array must hold the same localized
 * strings for an icon to match. Rows are recycled through convertView.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callevik.policeERP.R;

public class AttachmentOptionAdapter extends ArrayAdapter {

    /**
     * Kept to read the text by position in getView. The same array is also given to ArrayAdapter.
     */
    private String[] options;

    private Context context;

    /**
     * Localized labels used only as match keys for icons. contactLabel has no branch of its own,
     * because the contact icon is the fallback for any text not matched.
     */
    private String galleryLabel;
    private String cameraLabel;
    private String documentLabel;
    private String broadcastLabel;
    private String videoLabel;
    private String audioLabel;
    private String locationLabel;
    private String contactLabel;
    private String pollLabel;

    public AttachmentOptionAdapter(Context context, int resource, String[] options) {
        super(context, resource, options);
        this.options = options;
        this.context = context;

        galleryLabel = context.getString(R.string.gallery);
        cameraLabel = context.getString(R.string.camera);
        documentLabel = context.getString(R.string.document);
        broadcastLabel = context.getString(R.string.broadcast);
        videoLabel = context.getString(R.string.video);
        audioLabel = context.getString(R.string.audio);
        locationLabel = context.getString(R.string.location);
        contactLabel = context.getString(R.string.contact);
        pollLabel = context.getString(R.string.Poll);

    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {


        View row = convertView;

        if (null == row) {
            // The context must be an Activity, since its layout inflater is reached by a cast. Any
            // other context throws ClassCastException on the first inflate.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.image_text_layout, parent, false);
        }


        TextView optionDescriptionTextView = (TextView) row.findViewById(R.id.optionDescriptionTextView);
        ImageView iconImageView = (ImageView) row.findViewById(R.id.iconImageView);

        // Checks run in this order and the first equal label wins. Text equal to none of them,
        // such as the contact label or an untranslated string, gets the contact icon.
        if (options[position].equals(pollLabel)) {
            iconImageView.setImageResource(R.drawable.ic_poll_icon);
        } else if (options[position].equals(audioLabel)) {
            iconImageView.setImageResource(R.drawable.ic_audio);
        } else if (options[position].equals(documentLabel)) {
            iconImageView.setImageResource(R.drawable.ic_file);
        } else if (options[position].equals(cameraLabel)) {
            iconImageView.setImageResource(R.drawable.ic_camera);
        } else if (options[position].equals(galleryLabel)) {
            iconImageView.setImageResource(R.drawable.ic_gallery);
        } else if (options[position].equals(broadcastLabel)) {
            iconImageView.setImageResource(R.drawable.ic_broadcast);
        } else if (options[position].equals(locationLabel)) {
            iconImageView.setImageResource(R.drawable.ic_location_48);
        } else if (options[position].equals(videoLabel)) {
            iconImageView.setImageResource(R.drawable.ic_video);
        } else {
            iconImageView.setImageResource(R.drawable.ic_contact_48);
        }

        optionDescriptionTextView.setText(options[position]);

        return row;
    }

}
