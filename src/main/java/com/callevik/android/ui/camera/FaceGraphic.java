package com.callevik.android.ui.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.mlkit.vision.face.Face;

/**
 * The box around a detected face, drawn on the GraphicOverlay over the preview.
 */
public class FaceGraphic extends GraphicOverlay.Graphic {

    private final Face face;
    private final Paint boxPaint = new Paint();

    public FaceGraphic(GraphicOverlay overlay, Face face) {
        super(overlay);
        this.face = face;
        boxPaint.setColor(Color.WHITE);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(5.0f);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect box = face.getBoundingBox();
        if (box == null) {
            return;
        }
        float left = translateX(box.left);
        float right = translateX(box.right);
        canvas.drawRect(Math.min(left, right), translateY(box.top), Math.max(left, right), translateY(box.bottom), boxPaint);
    }
}
