package menu;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing around each cell of the attachment menu's grid.
 */
public class MenuItemDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACING = 8;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(SPACING, SPACING, SPACING, SPACING);
    }
}
