package com.callevik.android.ui.CircularProgress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The round download control over a media item not yet on the device: a faint ring with an arrow
 * pointing down in the middle; while the media is in transfer an arc turns round the ring.
 */
public class DownloadProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Path arrow = new Path();
    private boolean downloading;
    private float startAngle;
    private ValueAnimator spinner;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.argb(80, 255, 255, 255));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
    }

    /** true while the media is in transfer: the arc turns; false: the control stands still. */
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        updateSpinner();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateSpinner();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpinning();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateSpinner();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ringPaint.getStrokeWidth();
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
            getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, ringPaint);
        if (downloading) {
            canvas.drawArc(bounds, startAngle, 90, false, arcPaint);
        }

        float cx = bounds.centerX();
        float cy = bounds.centerY();
        float size = Math.min(bounds.width(), bounds.height()) / 5f;
        arrow.reset();
        arrow.moveTo(cx, cy - size);
        arrow.lineTo(cx, cy + size);
        arrow.moveTo(cx - size / 2f, cy + size / 2f);
        arrow.lineTo(cx, cy + size);
        arrow.lineTo(cx + size / 2f, cy + size / 2f);
        canvas.drawPath(arrow, arcPaint);
    }

    private void updateSpinner() {
        if (downloading && isAttachedToWindow() && isShown()) {
            startSpinning();
        } else {
            stopSpinning();
        }
    }

    private void startSpinning() {
        if (spinner != null) {
            return;
        }
        spinner = ValueAnimator.ofFloat(0f, 360f);
        spinner.setDuration(1000);
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.addUpdateListener(animation -> {
            startAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        spinner.start();
    }

    private void stopSpinning() {
        if (spinner != null) {
            spinner.cancel();
            spinner = null;
        }
    }
}
