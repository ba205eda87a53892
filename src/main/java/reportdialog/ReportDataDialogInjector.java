package reportdialog;

import com.callevik.android.ui.reports.ReportDataDialogPresenter;
import com.callevik.android.ui.reports.ReportDataView;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;

/**
 * Field setter the component uses to give the report dialog its presenter.
 */
public final class ReportDataDialogInjector {

    private ReportDataDialogInjector() {
    }

    public static void injectPresenter(ReportDataDialog dialog, ReportDataDialogPresenter<ReportDataView> presenter) {
        dialog.presenter = presenter;
    }
}
