package com.callevik.android.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view laid over the camera preview that draws graphics (e.g. FaceGraphic) at the places of the
 * analysed frame they belong to. The frame's size and whether it is mirrored (front camera) are
 * set with setImageSourceInfo; the frame is scaled to fill the view, centred, as the preview is.
 */
public class GraphicOverlay extends View {

    /**
     * Something drawn over the preview, in the frame's coordinates.
     */
    public abstract static class Graphic {

        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /** A length in the frame, in view pixels. */
        public float scale(float frameLength) {
            return frameLength * overlay.scaleFactor;
        }

        /** A frame x in view pixels, mirrored for the front camera. */
        public float translateX(float x) {
            float viewX = scale(x) - overlay.offsetX;
            return overlay.isFlipped ? overlay.getWidth() - viewX : viewX;
        }

        /** A frame y in view pixels. */
        public float translateY(float y) {
            return scale(y) - overlay.offsetY;
        }
    }

    private final Object lock = new Object();
    private final List<Graphic> graphics = new ArrayList<>();
    private int imageWidth;
    private int imageHeight;
    private boolean isFlipped;
    private float scaleFactor = 1.0f;
    private float offsetX;
    private float offsetY;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    /**
     * The size of the frames the graphics refer to, upright, and whether they are mirrored.
     */
    public void setImageSourceInfo(int imageWidth, int imageHeight, boolean isFlipped) {
        synchronized (lock) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.isFlipped = isFlipped;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            if (imageWidth > 0 && imageHeight > 0) {
                scaleFactor = Math.max(getWidth() / (float) imageWidth, getHeight() / (float) imageHeight);
                offsetX = (imageWidth * scaleFactor - getWidth()) / 2;
                offsetY = (imageHeight * scaleFactor - getHeight()) / 2;
            }
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
