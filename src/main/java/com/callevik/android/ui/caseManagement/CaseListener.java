package com.callevik.android.ui.caseManagement;

/**
 * Told by the case's comments screen when its comments change.
 */
public interface CaseListener {

    void onCommentCountChanged(Long count);
}
