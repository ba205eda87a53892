package com.callevik.android.custom.components;

import android.content.ClipData;
import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical LinearLayout whose children added with addDragView can be moved to another position by
 * dragging their handle; the child is dropped at the index of the child under the drop point.
 */
public class DraggableLinearLayout extends LinearLayout {

    public DraggableLinearLayout(Context context) {
        super(context);
        init();
    }

    public DraggableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                Object dragged = event.getLocalState();
                if (!(dragged instanceof View) || ((View) dragged).getParent() != DraggableLinearLayout.this) {
                    return false;
                }
                if (event.getAction() == DragEvent.ACTION_DROP) {
                    moveChild((View) dragged, event.getY());
                }
                return true;
            }
        });
    }

    /** The same as addDragView, under the name that ActivityCreateForm calls. */
    public void addView(View child, View dragHandle) {
        addDragView(child, dragHandle);
    }

    /**
     * Adds child at the end; pressing dragHandle starts dragging child within this layout.
     */
    public void addDragView(final View child, View dragHandle) {
        addView(child);
        dragHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    child.startDragAndDrop(ClipData.newPlainText("", ""), new DragShadowBuilder(child), child, 0);
                    return true;
                }
                return false;
            }
        });
    }

    private void moveChild(View child, float y) {
        int target = getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            View other = getChildAt(i);
            if (y < other.getTop() + other.getHeight() / 2f) {
                target = i;
                break;
            }
        }
        int from = indexOfChild(child);
        if (target > from) {
            target--;
        }
        if (target != from) {
            removeView(child);
            addView(child, target);
        }
    }
}
