/*
 * Holds the state of one filter section in a plain LinearLayout. The state is a title, an id, a
 * mode, open and arrow flags, an earlier status, a child count and a click listener, each set and
 * read through its own setter and getter. No layout or drawing happens here. The constructor
 * stores only the context, id and title, and starts the mode as "not selected".
 */
package com.callevik.android.ui.filter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import listeners.FlexClickListener;

public class FilterSectionView extends LinearLayout{

    String title;
    private String beforeOpenedStatus;
    private String mode;
    private String idAsTitle;

    private FlexClickListener flexClickListener;


    private boolean arrowUp;
    private boolean open;

    private int childCount = 0;
    Context context;

    /**
     * The id argument is kept as idAsTitle; initialize sets the title and the starting mode.
     */
    public FilterSectionView(Context context, String title, String id) {
        super(context);
        this.context = context;
        this.idAsTitle = id;
        initialize(context, title);
    }

    private void initialize(Context context, String title) {
        // Set the title
        this.title = title;
        mode = "not selected";
    }

    private void setupView(){
    }


    ///////////////// setters /////////////////////
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setArrowUp(boolean arrowUp) {
        this.arrowUp = arrowUp;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setFlexClickListener(FlexClickListener flexClickListener) {
        this.flexClickListener = flexClickListener;
    }

    public void setBeforeOpenedStatus(String beforeOpenedStatus) {
        this.beforeOpenedStatus = beforeOpenedStatus;
    }

    public void setIdAsTitle(String idAsTitle) {
        this.idAsTitle = idAsTitle;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    // Set On Click Listener View
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        setupView();
    }



    ///////////////// getters /////////////////////
    public boolean isArrowUp() {
        return arrowUp;
    }

    public String getBeforeOpenedStatus() {
        // A section whose earlier status was never set reports an empty string rather than null,
        // so callers can compare it without a null check.
        return (beforeOpenedStatus == null)? "": beforeOpenedStatus;
    }

    @Override
    public int getChildCount() {
        return childCount;
    }

    public FlexClickListener getFlexClickListener() {
        return flexClickListener;
    }

    public String getIdAsTitle() {
        return idAsTitle;
    }

    public String getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }
}
