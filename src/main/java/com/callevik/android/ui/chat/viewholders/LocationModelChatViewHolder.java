/*
 * Shows a shared location chat message as a static map image with an optional caption. bindView
 * parses the message text as JSON holding a "lonlat" pair and an optional "caption". showLocation
 * then loads the map, starts a background reverse geocode, styles the time overlay and wires a tap
 * that opens the point in the maps app. The address field is written by the geocode on an IO
 * thread and read by the tap handler on the main thread. The label in the opened query is
 * therefore whatever address was found before the tap, or null.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.reactivex.schedulers.Schedulers;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import app.chat.ChatView;
import app.ui.outline.RoundedOutlineProvider;
import com.callevik.android.widgets.ImageLoader;
import validation.ValidationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class LocationModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {


    /**
     * Cleared at the start of each geocode. Holds the first address line found, or null.
     */
    String address = null;
    @BindView(R.id.imgVwStatus)
    ImageView chatImageBubbleStatus;
    @BindView(R.id.caption_text_view)
    TextView captionTextView;
    @BindView(R.id.location_image_view)
    ImageView imgview;
    @BindView(R.id.chat_time_bubble_background)
    LinearLayout chatTimeBubbleBackground;
    @BindView(R.id.date_time_text_view)
    TextView chatTimeBubbleTextView;
    @BindView(R.id.downloadProgressView)
    CircularProgressView progressBar;


    public LocationModelChatViewHolder(View itemView, Context context, ChatView chatView) {
        super(itemView, context, chatView);
        // Binds the annotated fields to children of itemView here, so they are set before the
        // first bindView.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Builds a static map url for a given set of latitude and longitude coordinates
     *
     * @return an url representing the location on a map
     */
    private String buildMapUrl(Double latitude, Double longitude, int width, int height, int zoom, Context context) {
        // With the values showLocation passes, the query contains zoom=15 and size=380x250. %7C is
        // the URL-encoded "|" that separates marker style options from the marker position.
        String url = "https://maps.googleapis.com/maps/api/staticmap?";
        url += "center=" + latitude + "," + longitude;
        url += "&zoom=" + zoom;
        url += "&size=" + width + "x" + height;
        url += "&markers=size:mid%7Ccolor:red%7Clabel:S" + ("%7C" + latitude + "," + longitude);
        url += "&key=" + context.getString(R.string.google_maps_key);
        return url;
    }

    private void parseLocation(ModelChat chat) {
        LinkedHashMap location = null;
        try {
            // Parses the message text into a map through the shared ObjectMapper. On an
            // IOException, location stays null and nothing is drawn.
            location = ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), LinkedHashMap.class);
            Log.d("", "");
        } catch (IOException e) {
            e.printStackTrace();

        }
        // instanceof is false for null, which is what skips drawing when parsing failed.
        if (location instanceof LinkedHashMap) {
            Double lon;
            Double lat;
            // The pair is longitude first: text {"lonlat":[10.5,59.9]} gives lon 10.5 and lat
            // 59.9. A JSON array arrives as an ArrayList; the other branch handles a map value
            // that is a primitive double array.
            if (((LinkedHashMap) location).get("lonlat") instanceof ArrayList) {
                lon = (Double) ((ArrayList) ((LinkedHashMap) location).get("lonlat")).get(0);
                lat = (Double) ((ArrayList) ((LinkedHashMap) location).get("lonlat")).get(1);
            } else {
                lon = ((double[]) ((LinkedHashMap) location).get("lonlat"))[0];
                lat = ((double[]) ((LinkedHashMap) location).get("lonlat"))[1];
            }
            showLocation(lat, lon, chat, ((String) ((LinkedHashMap) location).get("caption")));//caption from location chat attachment;
        }
    }

    @Override
    public void clearView() {
        super.clearView();
        // Hides any caption left over from a reused row. showLocation makes it visible again when
        // the new message has one.
        captionTextView.setVisibility(View.GONE);
    }

    @Override
    public void bindView(ModelChat chat, int position, boolean isSelected) {
        super.bindView(chat, position, isSelected);
        parseLocation(chat);
    }

    /**
     * Converts a set of latitude, longitude coordinates to the human readable location address
     */
    public void reverseGeocode(double latitude, double longitude, Context ctx) {

        // Reset first, so a failed or empty lookup leaves null instead of the address of a
        // previously bound location.
        address = null;
        Geocoder coder = new Geocoder(ctx, Locale.getDefault());
        List<Address> addresses = null;

        try {
            // May throw an IOException
            addresses = coder.getFromLocation(latitude, longitude, 1);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // At most one result is requested, and only its first address line is kept.
        if (addresses != null)
            if (addresses.size() > 0) {
                Address location = addresses.get(0);
                address = location.getAddressLine(0);
            }

    }


    /**
     * Called from parseLocation on every bind. Each call replaces the click listener, so a reused
     * row opens the coordinates it was bound to most recently.
     */
    public void showLocation(Double latitude, Double longitude, ModelChat chat, String caption) {
        String mapImageUrl = buildMapUrl(latitude, longitude, 380, 250, 15, mContext);
        ImageLoader.loadImage(mapImageUrl, imgview, progressBar, mContext, false);

        // The lookup goes to the network, so it runs off the main thread; mapUrl is built on the
        // tap, with the address found by then as the label in that query.
        Schedulers.io().scheduleDirect(() -> reverseGeocode(latitude, longitude, mContext));
        setUpLongPressListener(imgview,chat);
        String prefixImageCaption;
        // Uses the same caption styling as image messages: a caption removes the time background
        // and switches to primary and accent colors. Trimming before appending the non-breaking
        // spaces keeps the padding fixed.
        if (ValidationUtils.isNotEmpty(caption)) {

            chatTimeBubbleBackground.setBackground(null);
            chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
            chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.colorAccent));
            captionTextView.setVisibility(View.VISIBLE);
            prefixImageCaption = caption.trim();
            prefixImageCaption += "&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160";
            captionTextView.setText(Html.fromHtml(prefixImageCaption));

        } else {
            chatTimeBubbleBackground.setBackground(mContext.getResources().getDrawable(R.drawable.background_chat_bubble_time));
            chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.white));
            captionTextView.setVisibility(View.GONE);
        }

        imgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built when tapped, so it uses address as of that moment. For example, lat 59.9,
                // lon 10.5 and an address A give q=loc:59.9,10.5 (A).
                final String mapUrl = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + address + ")";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl));
                // Names the maps app's activity explicitly instead of letting the system choose a
                // handler for the view intent.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                mContext.startActivity(intent);
            }
        });

        // Outline clipping needs API 21, so on older devices the map image is left unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgview.setOutlineProvider(new RoundedOutlineProvider(0, 10, 0));
            imgview.setClipToOutline(true);
        }

    }

}
