/*
 * Binds a navigation tile that previews a node's children in a nested RecyclerView. bindNode
 * styles the title and shows the view-more controls only for non-label nodes that have children
 * and request them. It also wires the card to open the node. It then builds a new
 * NavigationTileAdapter over at most maxPreviewChildren children. The tile size and a list or grid
 * layout come from the node's display orientation or, when there is none, from its full-width
 * flag. That adapter replaces the holder's adapter field before it is attached.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.adapters.NavigationTileAdapter;
import com.callevik.android.models.DisplayOrientationConfiguration;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.TextConfiguration;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import validation.ValidationUtils;
import app.formfields.FormFieldViews;
import app.navigation.MasterPreferences;

public class HorizontalListViewHolder extends TileViewHolder {

    /**
     * This is shared by every instance and not final, so a change applies to all later binds. With
     * 4 and a node of 7 children, the first 4 are copied into the preview and the total of 7 is
     * passed separately.
     */
    public static int maxPreviewChildren = 4;

    private final RecyclerView horizontalRecyclerView;
    private final TextView viewMoreTextView;
    private final ImageView viewMoreImageView;
    private final ObjectMapper objectMapper;
    private final MasterPreferences actionHandler;

    public HorizontalListViewHolder(View itemView, NavigationTileAdapter adapter, ObjectMapper objectMapper, MasterPreferences actionHandler) {
        super(itemView, adapter);

        horizontalRecyclerView = itemView.findViewById(R.id.horizontalRecyclerView);
        viewMoreTextView = itemView.findViewById(R.id.textView_view_more);
        viewMoreImageView = itemView.findViewById(R.id.imageView_view_more);
        this.objectMapper = objectMapper;
        this.actionHandler = actionHandler;
    }

    @Override
    public void bindNode(final NavigationNode node, final int position) {

        if (tileTextView != null) {
            TextConfiguration config = null;
            if (ValidationUtils.isNotNull(node.getTileLayoutConfig()) && ValidationUtils.isNotNull(node.getTileLayoutConfig().getTileNameConfiguration())) {
                config = node.getTileLayoutConfig().getTileNameConfiguration();
            }
            tileTextView.setText(FormFieldViews.styleText(tileTextView, node.getLocalisedTitle(), config));
        }

        // Label nodes never show the view-more controls, and other nodes show them only when there
        // are children and the node asks for it. Every other case hides them, so a reused view
        // does not keep an earlier state.
        if (node.isLabelType()){
            viewMoreTextView.setVisibility(View.GONE);
            viewMoreImageView.setVisibility(View.GONE);
        } else if (ValidationUtils.hasItems(node.getChildren()) && node.isShowViewMoreForForms()) {
            viewMoreTextView.setVisibility(View.VISIBLE);
            viewMoreImageView.setVisibility(View.VISIBLE);
        } else {
            viewMoreTextView.setVisibility(View.GONE);
            viewMoreImageView.setVisibility(View.GONE);
        }

        if (parentCardView != null) {
            parentCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // adapter is read when the card is tapped, not when the listener is created,
                    // so after this bind it refers to the nested adapter assigned below.
                    if (ValidationUtils.isFalse(node.isLabelType())) {
                        adapter.openNode(node);
                    }
                }
            });
        }

        // Each branch below sets both the adapter and the layout manager, so neither is still null
        // when they are attached at the end.
        RecyclerView.LayoutManager layoutManager = null;
        horizontalRecyclerView.setVisibility(View.VISIBLE);

        // With an orientation config, every branch passes its height percentage through; without
        // one, an empty height is passed.
        if (ValidationUtils.isNotNull(node.getDisplayOrientationConfiguration())) {
            DisplayOrientationConfiguration displayOrientationConfiguration = node.getDisplayOrientationConfiguration();
            if (ValidationUtils.hasText(displayOrientationConfiguration.getWidthPercentage())) {
                // The width text must match exactly. "33.0" gives three columns and "50.0" gives
                // two. Anything else, "100.0" included, gives a single-column list, so "33" falls
                // to the default. When the text is empty, a single-column list is built as well.
                switch (displayOrientationConfiguration.getWidthPercentage()) {
                    case "33.0":
                        // callbacks and the repository are read from the adapter the field held
                        // before this assignment, while the layout manager on the next line reads
                        // activity from the new one. Each branch copies up to maxPreviewChildren
                        // children into a new ArrayList, so the nested adapter gets its own list
                        // rather than a view backed by the node's. When the children are null, the
                        // list passed is null.
                        adapter = new NavigationTileAdapter(adapter.callbacks, objectMapper, actionHandler, node.getNodeId().toString(), false, "ONE_THIRD", displayOrientationConfiguration.getHeightPercentage(), false, ValidationUtils.isNotNull(node.getChildren()) ? new ArrayList<>(node.getChildren().subList(0, Math.min(node.getChildren().size(), maxPreviewChildren))) : null, ValidationUtils.sizeOf(node.getChildren()), adapter.getRepository());
                        layoutManager = new GridLayoutManager(adapter.activity, 3);
                        break;
                    case "50.0":
                        adapter = new NavigationTileAdapter(adapter.callbacks, objectMapper, actionHandler, node.getNodeId().toString(), false, "HALF_SCREEN", displayOrientationConfiguration.getHeightPercentage(), false, ValidationUtils.isNotNull(node.getChildren()) ? new ArrayList<>(node.getChildren().subList(0, Math.min(node.getChildren().size(), maxPreviewChildren))) : null, ValidationUtils.sizeOf(node.getChildren()), adapter.getRepository());
                        layoutManager = new GridLayoutManager(adapter.activity, 2);
                        break;
                    case "100.0":
                    default:
                        adapter = new NavigationTileAdapter(adapter.callbacks, objectMapper, actionHandler, node.getNodeId().toString(), false, "FULL_SCREEN", displayOrientationConfiguration.getHeightPercentage(), false, ValidationUtils.isNotNull(node.getChildren()) ? new ArrayList<>(node.getChildren().subList(0, Math.min(node.getChildren().size(), maxPreviewChildren))) : null, ValidationUtils.sizeOf(node.getChildren()), adapter.getRepository());
                        layoutManager = new LinearLayoutManager(adapter.activity);
                        break;
                }
            } else {
                adapter = new NavigationTileAdapter(adapter.callbacks, objectMapper, actionHandler, node.getNodeId().toString(), false, "FULL_SCREEN", displayOrientationConfiguration.getHeightPercentage(), false, ValidationUtils.isNotNull(node.getChildren()) ? new ArrayList<>(node.getChildren().subList(0, Math.min(node.getChildren().size(), maxPreviewChildren))) : null, ValidationUtils.sizeOf(node.getChildren()), adapter.getRepository());
                layoutManager = new LinearLayoutManager(adapter.activity);
            }
        } else {
            // Without an orientation config, a full-width tile gets a single-column list and any
            // other tile gets a two-column HALF_SCREEN grid.
            if (node.isFullWidthTile()) {
                adapter = new NavigationTileAdapter(adapter.callbacks, objectMapper, actionHandler, node.getNodeId().toString(), false, "FULL_SCREEN", "", false, ValidationUtils.isNotNull(node.getChildren()) ? new ArrayList<>(node.getChildren().subList(0, Math.min(node.getChildren().size(), maxPreviewChildren))) : null, ValidationUtils.sizeOf(node.getChildren()), adapter.getRepository());
                layoutManager = new LinearLayoutManager(adapter.activity);
            } else {
                adapter = new NavigationTileAdapter(adapter.callbacks, objectMapper, actionHandler, node.getNodeId().toString(), false, "HALF_SCREEN", "", false, ValidationUtils.isNotNull(node.getChildren()) ? new ArrayList<>(node.getChildren().subList(0, Math.min(node.getChildren().size(), maxPreviewChildren))) : null, ValidationUtils.sizeOf(node.getChildren()), adapter.getRepository());
                layoutManager = new GridLayoutManager(adapter.activity, 2);
            }
        }

        horizontalRecyclerView.setAdapter(adapter);
        // A pool limit of 0 for TYPE_GRID means grid-type views that scroll off are discarded
        // rather than kept for reuse, so each one is created anew.
        horizontalRecyclerView.getRecycledViewPool().setMaxRecycledViews(NavigationTileAdapter.TYPE_GRID, 0);
        horizontalRecyclerView.setLayoutManager(layoutManager);
    }

}
