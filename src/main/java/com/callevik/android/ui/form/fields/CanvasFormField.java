package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.validators.form.ValidationObject;

import org.liquidplayer.javascript.JSContext;

import java.io.File;
import java.io.FileOutputStream;

import app.formui.FormFragment;
import validation.ValidationUtils;

/**
 * A drawing (such as a signature) made with the finger. The drawing is saved as a PNG and kept as
 * a media answer, like a picture.
 */
public class CanvasFormField extends BaseFormField {

    private ImageView imageView;

    public CanvasFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
    }

    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty property, JSContext jsContext) {
        return FieldChecks.checkMedia(value, property, jsContext);
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setMinimumHeight((int) (120 * getResources().getDisplayMetrics().density));
            imageView.setBackgroundColor(Color.parseColor("#FFF5F5F5"));
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void renderWithRespectToMode(boolean isEditMode) {
        imageView.setOnClickListener(isEditMode ? v -> draw() : null);
    }

    private void draw() {
        DrawingView drawingView = new DrawingView(getContext());
        int height = (int) (240 * getResources().getDisplayMetrics().density);
        drawingView.setMinimumHeight(height);
        new AlertDialog.Builder(getContext())
                .setTitle(modelSchemaProperty.getLocalisedTitle())
                .setView(drawingView)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> save(drawingView))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void save(DrawingView drawingView) {
        if (drawingView.isEmpty() || drawingView.getWidth() == 0 || drawingView.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawingView.getWidth(), drawingView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawingView.draw(canvas);
        File file = new File(getContext().getCacheDir(), "canvas_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        setValue(new MediaAnswer(file.getPath(), file.getName()));
    }

    @Override
    public boolean isSameValue(Object old, Object latest) {
        return old == null ? latest == null : old.equals(latest);
    }

    private void showValue() {
        if (imageView == null) {
            return;
        }
        MediaAnswer media = FieldChecks.toMedia(getValue());
        if (media == null) {
            imageView.setImageDrawable(null);
        } else if (media.isLocalUriExist()) {
            imageView.setImageURI(Uri.fromFile(new File(media.getLocalUri())));
        } else if (ValidationUtils.isNotEmpty(media.getUrl())) {
            Glide.with(getContext()).load(media.getUrl()).into(imageView);
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        showValue();
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        showValue();
    }

    /** Records finger strokes. */
    private static final class DrawingView extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean empty = true;

        DrawingView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        boolean isEmpty() {
            return empty;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    empty = false;
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
