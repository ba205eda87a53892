package com.callevik.android.ui.mediaGroupMember.gallery;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;

import java.util.ArrayList;

import mediaadapters.MediaHorizontalAdapter;

/**
 * All media of a group ("mediaList") as a grid of thumbnails under the group's name
 * ("toolBarTittle"). Tapping one opens it full screen, paging through the whole list.
 */
public class GalleryActivity extends GalleryActivityHiltBase {

    private static final int COLUMNS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("toolBarTittle"));

        ArrayList<BaseMediaInterface> mediaList = (ArrayList<BaseMediaInterface>) getIntent().getSerializableExtra("mediaList");
        grid.setAdapter(new GridAdapter(mediaList != null ? mediaList : new ArrayList<BaseMediaInterface>()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public String getScreenName() {
        return "GalleryActivity";
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ArrayList<BaseMediaInterface> mediaList;

        GridAdapter(ArrayList<BaseMediaInterface> mediaList) {
            this.mediaList = mediaList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int size = parent.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ImageView imageView = (ImageView) holder.itemView;
            final MediaAnswer mediaAnswer = mediaList.get(position).getMediaAnswer();
            MediaHorizontalAdapter.bindThumbnail(mediaAnswer, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GalleryInFullScreenActivity.start(mediaAnswer, null, null, mediaList, null, imageView, GalleryActivity.this);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mediaList.size();
        }
    }
}
