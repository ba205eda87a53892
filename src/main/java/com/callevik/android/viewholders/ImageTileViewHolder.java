/*
 * Binds an image tile made of a picture or icon, a hidden title view and an optional description
 * line, applied after the base tile binding. The constructor sizes the card from the adapter's
 * tile width and spacing. bindNode picks the description source by node type. Form submission,
 * group, learning center, scheduler and failed-submission nodes use their own description text.
 * Every other type reads stored descriptions by node id. The image is loaded from the node's media
 * URL, or the type icon is shown when there is no media.
 */
package com.callevik.android.viewholders;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.callevik.android.adapters.NavigationTileAdapter;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.widgets.ImageLoader;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import validation.ValidationUtils;
import app.util.CollectionUtils;
import di.AppComponent;

public class ImageTileViewHolder extends TileViewHolder {

    LinearLayout tileImageLayout;
    ImageView tileImageView;
    TextView tileTitleView;
    TextView tileDescriptionView;

    public ImageTileViewHolder(View itemView, NavigationTileAdapter adapter) {
        super(itemView, adapter);

        tileImageLayout = itemView.findViewById(R.id.adaniTileImageView);
        tileImageView = itemView.findViewById(R.id.imgView);
        tileTitleView = itemView.findViewById(R.id.textView);
        tileTextView = itemView.findViewById(R.id.tileTextView);
        tileDescriptionView = itemView.findViewById(R.id.tileDescriptionTextView);

        // In tree mode or full screen the card keeps its layout width; otherwise it is forced to
        // the adapter's tile width.
        if (!adapter.treeMode && !adapter.fullScreen) {
            parentCardView.getLayoutParams().width = adapter.getTileWidth();
        }

        // Only when isPositive accepts the adapter's tile spacing is that value applied as the
        // card's height; otherwise the height is left as laid out.
        if (ValidationUtils.isPositive(adapter.getTileSpacing()))
            parentCardView.getLayoutParams().height = adapter.getTileSpacing();
    }

    @Override
    public void bindNode(final NavigationNode node, final int position) {
        // The base binding runs first, so every change below is applied after it.
        super.bindNode(node, position);

        if(node.isFormSubmissionType()) {
            if(tileDescriptionView != null)
                if (ValidationUtils.hasText(node.getDescription())) {
                    tileDescriptionView.setText(node.getDescription());
                    tileDescriptionView.setVisibility(View.VISIBLE);
                } else {
                    tileDescriptionView.setVisibility(View.GONE);
                }
        } else if(node.isGroupType() || node.isLearningCenterType() || node.isSchedulerType() || node.isFailedSubmissionsType()){
            // These node types also tint the description with the adapter's text color resource
            // for this node and position.
            int color = ContextCompat.getColor(tileDescriptionView.getContext(), adapter.getTileTextColor(node, position));

            if (tileDescriptionView != null) {
                tileDescriptionView.setTextColor(color);
                if (ValidationUtils.hasText(node.getDescription())) {
                    tileDescriptionView.setText(node.getDescription());
                    tileDescriptionView.setVisibility(View.VISIBLE);
                } else {
                    tileDescriptionView.setVisibility(View.GONE);
                }
            }
        }
        else {
            // Other types read their descriptions from the store by node id, synchronously, each
            // time the tile is bound.
            ArrayList descriptionList = (ArrayList) AppComponent.Companion.getInstance().getNodeDescriptionDao().getByNodeId(node.getNodeId());
            if(tileDescriptionView != null) {
                if (CollectionUtils.isNotEmpty(descriptionList)) {
                    tileDescriptionView.setVisibility(View.VISIBLE);
                    // Display description
                    if (descriptionList.size() > 1) {
                        String description = descriptionList.get(0).toString() + " and " + (descriptionList.size() - 1) + " more";
                        tileDescriptionView.setText(description);
                    } else {
                        String description = descriptionList.get(0).toString();
                        tileDescriptionView.setText(description);
                    }
                } else {
                    tileDescriptionView.setVisibility(View.GONE);
                }
            }
        }

        tileTitleView.setVisibility(View.GONE);

        tileImageView.setVisibility(View.VISIBLE);
        // Report tiles crop the image to fill and take their background color from the first
        // element of the adapter's background pair. All other tiles get a transparent background,
        // so a reused view does not keep a report color.
        if(node.isReportType()) {
            tileImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            Pair backgroundAndRipple = adapter.getTileBackground(node, position);
            tileImageView.setBackgroundColor(ContextCompat.getColor(tileImageView.getContext(), (Integer) backgroundAndRipple.first));
        } else {
            tileImageView.setBackgroundColor(ContextCompat.getColor(tileImageView.getContext(), R.color.transparent));
        }

        // Without media, the node-type icon is drawn directly; with media, the URL is loaded and
        // the same icon shows as the placeholder while it loads.
        if (node.getMedia() == null) {
            tileImageView.setImageDrawable(ContextCompat.getDrawable(tileImageView.getContext(), adapter.getNodeIconRes(node.getNodeType())));
        } else {
            ImageLoader.with(tileImageView.getContext())
                    .load(node.getMedia().getUrl())
                    .placeholder(adapter.getNodeIconRes(node.getNodeType()))
                    .into(tileImageView);
        }
    }
}
