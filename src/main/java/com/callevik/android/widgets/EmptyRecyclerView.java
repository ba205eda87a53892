package com.callevik.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.TitleDisplayConfiguration;
import com.callevik.policeERP.R;

import app.callbacks.EnabledProvider;

/**
 * A RecyclerView that shows an empty state (image, title, message, optional action button) in
 * its place while its adapter holds no item. The empty view is made by setEmptyState and placed
 * over the list in the list's parent; it stays hidden while the loading state reports enabled.
 */
public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;
    private EnabledProvider loadingState;
    private int velocityGradient = 1;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public EmptyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkIfEmpty();
    }

    /** Shows the empty view when the adapter has no item and nothing is loading; hides it otherwise. */
    public void checkIfEmpty() {
        if (emptyView == null) {
            return;
        }
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        boolean loading = loadingState != null && loadingState.isEnabled();
        emptyView.setVisibility(empty && !loading ? VISIBLE : GONE);
    }

    public View getEmptyView() {
        return emptyView;
    }

    /** While the provider reports enabled the empty view stays hidden. */
    public void setLoadingState(EnabledProvider loadingState) {
        this.loadingState = loadingState;
        checkIfEmpty();
    }

    /** Fling velocity is multiplied by this factor. */
    public void setVelocityGradient(int velocityGradient) {
        this.velocityGradient = velocityGradient;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX * velocityGradient, velocityY * velocityGradient);
    }

    public void setEmptyState(int titleRes, int imageRes, int messageRes) {
        setEmptyState(titleRes, imageRes, messageRes, null);
    }

    /** The empty view shows the image, title and message; a button configuration adds its action button. */
    public void setEmptyState(int titleRes, int imageRes, int messageRes, @Nullable TitleDisplayConfiguration buttonConfiguration) {
        View view = buildEmptyView(titleRes, imageRes, messageRes, buttonConfiguration);
        if (emptyView != null && emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyView = view;
        if (getParent() != null) {
            attachEmptyView();
        }
        checkIfEmpty();
    }

    /** As setEmptyState: shown while the list is empty. */
    public void show(int titleRes, int imageRes, int messageRes) {
        setEmptyState(titleRes, imageRes, messageRes);
    }

    /** Sets the empty state and shows it at once. */
    public void showEmptyMessage(int titleRes, int imageRes, int messageRes) {
        setEmptyState(titleRes, imageRes, messageRes);
        emptyView.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent is changed after the attach pass, not during it.
        post(new Runnable() {
            @Override
            public void run() {
                if (emptyView != null && emptyView.getParent() == null) {
                    attachEmptyView();
                    checkIfEmpty();
                }
            }
        });
    }

    private void attachEmptyView() {
        ViewParent viewParent = getParent();
        if (!(viewParent instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) viewParent;
        int index = parent.indexOfChild(this);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (parent instanceof LinearLayout) {
            // A linear parent would put the empty view after the list: the list and the empty
            // view share a frame in the list's place instead.
            FrameLayout frame = new FrameLayout(getContext());
            parent.removeViewAt(index);
            parent.addView(frame, index, params);
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return;
        }
        ViewGroup.LayoutParams copy;
        if (params instanceof ConstraintLayout.LayoutParams) {
            copy = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) params);
        } else if (params instanceof RelativeLayout.LayoutParams) {
            copy = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) params);
        } else if (params instanceof FrameLayout.LayoutParams) {
            copy = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) params);
        } else if (params != null) {
            copy = new ViewGroup.LayoutParams(params);
        } else {
            copy = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        parent.addView(emptyView, index + 1, copy);
    }

    private View buildEmptyView(int titleRes, int imageRes, int messageRes, @Nullable TitleDisplayConfiguration buttonConfiguration) {
        Context context = getContext();
        int padding = dp(24);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setVisibility(GONE);

        ImageView image = new ImageView(context);
        image.setId(R.id.empty_image);
        if (imageRes != 0) {
            image.setImageResource(imageRes);
        }
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(title.getTypeface(), android.graphics.Typeface.BOLD);
        if (titleRes != 0) {
            title.setText(titleRes);
        }
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(16);
        layout.addView(title, titleParams);

        TextView message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (messageRes != 0) {
            message.setText(messageRes);
        }
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(8);
        layout.addView(message, messageParams);

        if (buttonConfiguration != null) {
            Button button = new Button(context);
            button.setId(R.id.action_button_with_drawable_start);
            button.setText(buttonConfiguration.getLocalisedAltText());
            if (buttonConfiguration.getFontColor() != null) {
                button.setTextColor(Color.parseColor(buttonConfiguration.getFontColor()));
            }
            if (buttonConfiguration.getBackgroundColor() != null) {
                button.setBackground(new ColorDrawable(Color.parseColor(buttonConfiguration.getBackgroundColor())));
            }
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.topMargin = dp(16);
            layout.addView(button, buttonParams);
        }
        return layout;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
