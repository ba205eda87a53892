/*
 * Animation helpers that make a view appear, either by fading its alpha from 0 to 1 or by a
 * circular clip reveal. Progress is reported through the nested RevealCallback. In fadeIn, a false
 * return from the callback makes the helper turn the view's drawing cache on at start and off at
 * end.
 */
package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewCompat;

public class ViewRevealUtils {

    /**
     * Default animation length in milliseconds, public and changeable by any caller.
     */
    public static int duration = 400;

    /**
     * Makes the view visible at alpha 0 before animating, so it starts fully transparent. With a
     * null callback no listener is attached. Cancellation is ignored, so a cancelled fade never
     * reaches the callback.
     */
    public static void fadeIn(final View view, int duration, final RevealCallback callback) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0.0F);

        ViewPropertyAnimatorListener viewAnimatorListener = null;
        if (callback != null) {
            viewAnimatorListener = new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    if (!callback.onStart(view))
                        view.setDrawingCacheEnabled(true);
                }

                @Override
                public void onAnimationCancel(View view) {
                }

                @Override
                public void onAnimationEnd(View view) {
                    if (!callback.onEnd(view))
                        view.setDrawingCacheEnabled(false);
                }
            };
        }

        // The animation starts without an explicit start call. setListener(null) clears any
        // listener left on this view's animator by an earlier call.
        ViewCompat.animate(view)
                .alpha(1)
                .setDuration(duration)
                .setListener(viewAnimatorListener);
    }

    /**
     * Needs API 21 because createCircularReveal exists only from Lollipop. The callback must not
     * be null, since every listener method calls it. The view should already be laid out,
     * otherwise width and height are 0.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void circularReveal(final View view, final RevealCallback callback) {
        // get the center for the clipping circle
        int cx = view.getWidth() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, view.getResources().getDisplayMetrics());
        // The center sits 24dp in from the right edge and halfway down. For example, a 1080x200 px
        // view at density 3 gives cx = 1080 - 72 = 1008 and cy = 100.
        int cy = view.getHeight() / 2;

        // get the final radius for the clipping circle
        float finalRadius = (float) Math.max(view.getWidth(), view.getHeight());
        // The radius grows from 0 to the larger of width and height, which is 1080 in the example
        // above.
        final Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0f, finalRadius);

        // Visibility is set after the animator is created but before it starts, so the clip is in
        // place when the view shows.
        view.setVisibility(View.VISIBLE);

        // The callback's boolean results are ignored here, unlike in fadeIn.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                callback.onStart(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                callback.onCancel(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onEnd(view);
            }
        });
        anim.start();

    }

    /**
     * Each method returns a boolean. Only fadeIn reads it, where false makes the helper manage the
     * view's drawing cache.
     */
    public interface RevealCallback {
        boolean onStart(View view);

        boolean onCancel(View view);

        boolean onEnd(View view);
    }
}
