/*
 * A LinearLayout that inflates a horizontal RecyclerView and keeps the crumb Stack it shows, with
 * the first pushed crumb on the left. push, pop and clear change the stack, refresh the adapter,
 * and report the new top crumb to the LoadCallback set through setBreadCrumbChangeListener. The
 * view also passes itself to the adapter as the PagingSource. loadPage forwards to that same
 * callback, while the other getters return style values (color resource ids and the hide-bar flag)
 * that the view holder reads on every bind. Style setters therefore take effect only when rows are
 * next bound.
 */
package com.callevik.android.widgets.breadCrumb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.callback.IndexedCallback;
import app.util.callback.KeyedText;
import app.util.callback.LoadCallback;
import app.util.callback.PagingSource;
import validation.ValidationUtils;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.Stack;

public class BreadCrumbView<V> extends LinearLayout implements PagingSource<V> {


    /**
     * Color resource id for the arrows on all crumbs; 0 means unset, as for the other color fields
     * below.
     */
    private int allTabArrowColor;

    private int allTabTextColor;

    private int selectedTabBarColor;

    private int selectedTabTextColor;

    private int selectedTabArrowColor;


    private boolean hideTabBar;
    private int selectedArrowColor;
    private Context context;
    private RecyclerView recyclerView;
    private BreadCrumbAdapter<V, BreadCrumbAdapterViewHolder> adapter;
    /**
     * The same instance is handed to the adapter, so changes made here are what the list displays.
     */
    private Stack<KeyedText<V>> crumbs = new Stack<>();
    private IndexedCallback<V> onCrumbClickListener;
    private LoadCallback<V> changeListener;

    public BreadCrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs in the constructor, so adapter and recyclerView exist before any push or listener
        // setter is called.
        setupRecyclerView();
    }


    public void push(final KeyedText<V> crumb) {
        crumbs.push(crumb);
        // The refresh and scroll are posted, so they run from the RecyclerView's message queue
        // after the current work; the change callback fires from there too.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.getAdapter().notifyDataSetChanged();
                // Scrolls so the newly pushed, rightmost crumb is visible.
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                if (ValidationUtils.isFalse(crumbs.isEmpty())) {
                    if (changeListener != null) {
                        // Crumbs with null text are still shown but are not reported.
                        if (crumb.getText() != null) {
                            changeListener.deliver(crumb);
                        }
                    }
                }

            }
        });
    }

    public void pop() {
        // Popping an empty stack is a no-op; afterwards, the new top crumb, if any, is reported.
        if (crumbs.isEmpty() == false) {
            crumbs.pop();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        if (ValidationUtils.isFalse(crumbs.isEmpty())) {
            if (changeListener != null) {
                changeListener.deliver(crumbs.get(crumbs.size() - 1));
            }
        }

    }

    public void clear() {
        // Empties the stack and redraws the list with no rows.
        crumbs.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        if (ValidationUtils.isFalse(crumbs.isEmpty())) {
            if (changeListener != null) {
                changeListener.deliver(crumbs.get(crumbs.size() - 1));
            }
        }
    }

    public void setBreadCrumbChangeListener(LoadCallback<V> listener) {
        this.changeListener = listener;
    }

    public void setOnBreadCrumbListner(IndexedCallback<V> onCrumbClickListener) {
        this.onCrumbClickListener = onCrumbClickListener;
        // The adapter keeps its own listener reference, so it must be updated as well; the one
        // passed at construction was still null.
        adapter.setOnCrumbClickListener(onCrumbClickListener);
    }

    private void setupRecyclerView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.breadcrumb_layout, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_bread_crumb);
        // This view is passed as the PagingSource, so the holders read the style values defined
        // below.
        adapter = new BreadCrumbAdapter<V, BreadCrumbAdapterViewHolder>(crumbs, getContext(), onCrumbClickListener, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void selectTabByTitle(String tabName) {
        int position = -1;
        for (int i = 0; i < crumbs.size(); i++) {

            // Each key must be a ModelSchemaProperty; the first crumb whose localized title equals
            // tabName is chosen.
            if (((ModelSchemaProperty) crumbs.get(i).getKey()).getLocalisedTitle().equals(tabName)) {
                position = i;
                break;
            }
        }

        // Marks the row so its next bind shakes it, and notifyItemChanged triggers that bind.
        adapter.setSelectedPosition(position);
        adapter.notifyItemChanged(position);
    }

    public void setRecyclerBackground(final int color)
    {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // color is a resource id, resolved when the posted task runs.
                recyclerView.setBackgroundColor(getContext().getResources().getColor(color));
            }
        });
    }


    /**
     * get selected arrow color
     *
     * @return selectedArrowColor
     */
    private int getSelectedArrowColor() {
        return selectedArrowColor;
    }

    /**
     * get all arrow colors
     *
     * @return allTabArrowColor
     */
    private int getAllTabArrowColor() {
        return allTabArrowColor;
    }

    /**
     * get all tab text colors
     *
     * @return allTabTextColor
     */
    private int getAllTabTextColor() {
        return allTabTextColor;
    }

    /**
     * get selected tab bar color
     *
     * @return bar color
     */
    private int getSelectedTabBarColor() {
        return selectedTabBarColor;
    }

    /**
     * get selected tab title text color
     *
     * @return text color
     */
    private int getSelectedTabTextColor() {
        return selectedTabTextColor;
    }

    /**
     * get selected tab arrow sign color
     *
     * @return arrow color
     */
    private int getSelectedTabArrowColor() {
        return selectedTabArrowColor;
    }


    /**
     * set all arrow signs color
     *
     * @param color arrow color
     */
    private void setAllTabArrowColor(int color) {
        this.allTabArrowColor = color;
    }

    /**
     * set color of all tab titles
     *
     * @param color text color
     */
    private void setAllTabTextColor(int color) {
        this.allTabTextColor = color;
    }

    /**
     * set hide tab bar
     *
     * @param flag whether the tab bar is hidden
     */
    private void setHideTabBar(boolean flag) {
        this.hideTabBar = flag;
    }

    /**
     * get hide tab bar
     *
     * @return whether the tab bar is hidden
     */
    private boolean isHideTabBar() {
        return hideTabBar;
    }
    /**
     * Set a color for selected tab bar
     *
     * @param color bar color
     */
    private void setSelectedTabBarColor(int color) {
        this.selectedTabBarColor = color;
    }

    /**
     * Set a color for selected tab text
     *
     * @param color text color
     */
    private void setSelectedTabTextColor(int color) {
        this.selectedTabTextColor = color;
    }

    /**
     * set color for selected  tab arrow sign
     *
     * @param color arrow color
     */
    private void setSelectedTabArrowColor(int color) {
        this.selectedTabArrowColor = color;
    }

    private void setSelectedArrowColor(int color) {
        this.selectedArrowColor = color;
    }

    /**
     * The public setters store values that the holders treat as color resource ids; existing rows
     * change only on their next bind.
     */
    public void setAllArrowColor(int color) {
        setAllTabArrowColor(color);
    }

    public void setAllTextColor(int color) {
        setAllTabTextColor(color);
    }

    public void setSelectedArrowTint(int color) {
        setSelectedTabArrowColor(color);
    }

    public void setSelectedTextColor(int color)
    {
        setSelectedTabTextColor(color);
    }

    public void setTabBarHidden(boolean condition)
    {
        setHideTabBar(condition);
    }

    /**
     * Called by a view holder after each pop during a crumb click, with the new top crumb.
     */
    @Override
    public void loadPage(KeyedText<V> page) {
        if (changeListener != null) {
            changeListener.deliver(page);
        }
    }

    /**
     * The PagingSource getters return style values: first page is the all-arrow color, last page
     * is the all-text color, page count is the current-crumb text color, page size is the
     * current-crumb arrow color, current page is the current-crumb bar color, and hasMore is the
     * hide-bar flag.
     */
    @Override
    public int getFirstPage() {
        return getAllTabArrowColor();
    }

    @Override
    public int getLastPage() {
        return getAllTabTextColor();
    }

    @Override
    public int getPageCount() {
        return getSelectedTabTextColor();
    }

    @Override
    public boolean hasMore() {
        return isHideTabBar();
    }

    @Override
    public int getPageSize() {
        return getSelectedTabArrowColor();
    }

    @Override
    public int getCurrentPage() {
        return getSelectedTabBarColor();
    }


    /**
     * Returns a new list in stack order, root crumb first; changing the list leaves the stack as
     * it is.
     */
    public ArrayList<KeyedText> getAllItems() {
        ArrayList<KeyedText> crumbList = new ArrayList<>();

        for (int i = 0; i < this.crumbs.size(); i++) {
            crumbList.add(crumbs.get(i));
        }

        return crumbList;
    }






}
