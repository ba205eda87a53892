/*
 * Binds a Stack of KeyedText crumbs to a horizontal list, one row per stack entry, with index 0
 * being the first crumb pushed. Each row is drawn by BreadCrumbAdapterViewHolder.bind. That method
 * receives the shared stack, the click callback, the PagingSource that supplies colors, and this
 * adapter, so it can refresh the list after popping. The adapter also holds one pending selected
 * position: the next bind of that row shakes its title in red and then clears the selection.
 */
package com.callevik.android.widgets.breadCrumb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.callback.IndexedCallback;
import app.util.callback.KeyedText;
import app.util.callback.PagingSource;

import com.callevik.policeERP.R;

import java.util.Stack;

public class BreadCrumbAdapter<V, VH extends BreadCrumbAdapterViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * This is the stack reference the constructor was given, so pushes and pops made by the owner
     * appear here after a notify call.
     */
    private final Stack<KeyedText<V>> crumbs;
    private final Context context;
    private IndexedCallback<V> onCrumbClickListener;
    /**
     * -1 means no row is waiting to be highlighted.
     */
    private int selectedPosition = -1;

    private PagingSource style;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public BreadCrumbAdapter(Stack<KeyedText<V>> crumbs, Context context, IndexedCallback<V> onCrumbClickListener, PagingSource style) {
        this.crumbs = crumbs;
        this.context = context;
        this.onCrumbClickListener = onCrumbClickListener;
        this.style = style;
    }

    @Override
    public int getItemCount() {
        return crumbs.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bind(context, position, crumbs, onCrumbClickListener, style, this);

        // The selection is reset before animating so that a later rebind of the same row does not
        // replay the shake.
        if (position == getSelectedPosition()) {
            setSelectedPosition(-1);
            // Captured after bind has applied the style colors, so the end of the animation
            // restores the styled color rather than a default one.
            final int originalColor = holder.crumbsTitle.getCurrentTextColor();
            holder.crumbsTitle.setTextColor(context.getResources().getColor(R.color.Red));
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
            holder.crumbsTitle.startAnimation(animation);
            applyColorAnimation(holder.crumbsTitle, animation, originalColor);

        }

    }

    /**
     * Restores the title to color when the shake ends; each bind loads a fresh Animation, so this
     * listener only affects that one run.
     */
    private void applyColorAnimation(final TextView title, Animation animation, final int color) {

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (title != null) {
                    title.setTextColor(color);
                }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.breadcrumb_text, parent, false);
        BreadCrumbAdapterViewHolder vh = new BreadCrumbAdapterViewHolder<V, BreadCrumbAdapterViewHolder>(v);
        return (VH) vh;
    }

    public void setOnCrumbClickListener(IndexedCallback<V> onCrumbClickListener) {
        this.onCrumbClickListener = onCrumbClickListener;
    }

}
