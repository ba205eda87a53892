/*
 * Declares the callbacks an accordion host provides: expanding or collapsing an index, reporting
 * which index is expanded, selecting an index and toggling the add-row layout.
 */
package com.callevik.android.ui.form.fields;

public interface AccordionCallback {

    boolean isIndexExpanded(int lastPosition);

    void expandIndex(int position);

    void collapseAccordion();

    void collapseIndex(int position);

    Integer getAccordianExpandedIndex();

    void setAddRowLinearLayoutVisibility(boolean isAddRowVisible);

    void setSelectedAccordionIndex(int position);
}
