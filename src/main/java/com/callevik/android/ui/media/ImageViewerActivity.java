package com.callevik.android.ui.media;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.callevik.android.widgets.ImageLoader;

/**
 * Shows one image full screen on black: the local path or url in the "imageUri" extra.
 */
public class ImageViewerActivity extends ImageViewerActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        ImageLoader.loadImage(getIntent().getStringExtra("imageUri"), imageView, this, false);
    }
}
