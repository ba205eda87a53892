package com.callevik.android.ui.filter;

import java.util.ArrayList;

import com.callevik.android.ui.base.BasePresenterView;

/**
 * Contract a presenter uses to show an error message or the list of form names.
 */
public interface CreateQuickFilterView extends BasePresenterView {
    void showMessage3(String errorMessage);
    void showFormNames(ArrayList<String> formNames);
}
