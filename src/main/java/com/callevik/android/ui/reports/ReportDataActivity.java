package com.callevik.android.ui.reports;

import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.android.ui.form.FormView;

/**
 * The report screen of a navigation node. Holds the form view of the node's report filters, which
 * the master card fields it hosts (MasterCardFragment) hand their answers to.
 */
public class ReportDataActivity extends BaseActivity2 {

    public FormView formView;

    public ReportPresenter<ReportDataView> presenter;
}
