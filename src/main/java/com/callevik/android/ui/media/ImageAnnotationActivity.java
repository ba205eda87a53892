package com.callevik.android.ui.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.callevik.android.Fragments.BrushFragment;
import com.callevik.policeERP.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.callbacks.ViewStateListener;
import app.util.FileUtils;

/**
 * Drawing on a picture ("IMAGE_TO_BE_ANNOTATED", a local path) with the finger, in the colour,
 * size and opacity picked on the brush sheet (BrushFragment). Done writes the picture with the
 * drawing into a new JPEG file and returns its URI ("final_annotated_image"); cancel returns
 * nothing.
 */
public class ImageAnnotationActivity extends ImageAnnotationActivityBase {

    private AnnotationView annotationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap image = BitmapFactory.decodeFile(getIntent().getStringExtra("IMAGE_TO_BE_ANNOTATED"));
        if (image == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        annotationView = new AnnotationView(this, image);
        root.addView(annotationView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button cancelButton = new Button(this);
        cancelButton.setText(R.string.cancel);
        Button doneButton = new Button(this);
        doneButton.setText(R.string.ok);
        Button brushButton = new Button(this);
        brushButton.setText(R.string.brush);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(brushButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(doneButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrushFragment brush = new BrushFragment();
                brush.setBrushListener(annotationView);
                brush.show(getSupportFragmentManager(), "brush");
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
    }

    private void saveAndFinish() {
        File output = FileUtils.createTempFile(".jpg");
        output.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(output)) {
            annotationView.render().compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra("final_annotated_image", Uri.fromFile(output).toString());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public String getScreenName() {
        return "ImageAnnotationActivity";
    }

    /**
     * The picture fitted into the view, and the strokes drawn on it (kept in picture pixels), each
     * with the brush it was drawn with. The brush sheet reports the opacity (0-100) to
     * setMarginLeft, the size to setAlphaValue and the colour to setMarginTop.
     */
    private static class AnnotationView extends View implements ViewStateListener {

        private final Bitmap image;
        private final ArrayList<Path> strokes = new ArrayList<>();
        private final ArrayList<Paint> strokePaints = new ArrayList<>();
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix imageToView = new Matrix();
        private final Matrix viewToImage = new Matrix();
        private Path current;

        AnnotationView(Context context, Bitmap image) {
            super(context);
            this.image = image;
            strokePaint.setColor(Color.RED);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeWidth(Math.max(image.getWidth(), image.getHeight()) / 150f);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            imageToView.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            imageToView.invert(viewToImage);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            canvas.concat(imageToView);
            canvas.drawBitmap(image, 0, 0, null);
            for (int i = 0; i < strokes.size(); i++) {
                canvas.drawPath(strokes.get(i), strokePaints.get(i));
            }
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            viewToImage.mapPoints(point);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    current = new Path();
                    current.moveTo(point[0], point[1]);
                    strokes.add(current);
                    strokePaints.add(new Paint(strokePaint));
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (current != null) {
                        current.lineTo(point[0], point[1]);
                    }
                    break;
                default:
                    current = null;
                    break;
            }
            invalidate();
            return true;
        }

        /** The picture at its own size with the strokes on it. */
        Bitmap render() {
            Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            for (int i = 0; i < strokes.size(); i++) {
                canvas.drawPath(strokes.get(i), strokePaints.get(i));
            }
            return result;
        }

        @Override
        public void setAlphaValue(float size) {
            strokePaint.setStrokeWidth(Math.max(1f, size) * Math.max(image.getWidth(), image.getHeight()) / 1000f);
        }

        @Override
        public void setMarginTop(int color) {
            int alpha = strokePaint.getAlpha();
            strokePaint.setColor(color);
            strokePaint.setAlpha(alpha);
        }

        @Override
        public void setMarginLeft(int opacity) {
            strokePaint.setAlpha(opacity * 255 / 100);
        }
    }
}
