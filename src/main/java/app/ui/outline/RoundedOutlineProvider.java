/*
 * Gives a view a rounded-rectangle outline trimmed top and bottom by an inset, and sets the view's
 * elevation. All three sizes pass through ViewUtilities.convertDpToPx before use.
 */
package app.ui.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.util.ViewUtilities;

public class RoundedOutlineProvider extends ViewOutlineProvider {

    private final int inset;
    private final int cornerRadius;
    private final int elevation;

    public RoundedOutlineProvider(int inset, int cornerRadius, int elevation) {
        this.inset = inset;
        this.cornerRadius = cornerRadius;
        this.elevation = elevation;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Converted on each outline request, using the view's current context.
        int appliedInset = ViewUtilities.convertDpToPx(inset, view.getContext());
        int appliedCornerRadius = ViewUtilities.convertDpToPx(cornerRadius, view.getContext());
        int appliedElevation = ViewUtilities.convertDpToPx(elevation, view.getContext());

        // The inset applies only vertically: with height 100 px and an 8 px inset, the outline
        // runs from top 8 to bottom 92 across the full width.
        outline.setRoundRect(0, appliedInset, view.getWidth(), view.getHeight() - appliedInset, appliedCornerRadius);
        view.setElevation(appliedElevation);
    }
}
