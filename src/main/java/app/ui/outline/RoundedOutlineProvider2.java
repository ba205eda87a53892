package app.ui.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A round outline over the whole view: with setClipToOutline(true) the view (a profile picture,
 * an initials badge) is cut to a circle.
 */
public class RoundedOutlineProvider2 extends ViewOutlineProvider {

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
    }
}
