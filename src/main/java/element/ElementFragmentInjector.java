package element;

import com.callevik.android.ui.reports.fragment.ReportDataDialog;

/**
 * Entry point through which the ReportDataDialog is injected.
 */
public interface ElementFragmentInjector {

    void inject(ReportDataDialog reportDataDialog);
}
