package com.callevik.android.ui.filter;

import java.util.ArrayList;

import com.callevik.android.ui.base.ToastPresenterView;

/**
 * Contract a presenter uses to show an error message or the list of role names.
 */
public interface CreateQuickFilterView extends ToastPresenterView {
    void showSuccessAndClose(String titleText);
    void showRoleNames(ArrayList<String> roleNames);
}
