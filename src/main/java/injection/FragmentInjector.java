package injection;

import com.callevik.android.ui.reports.fragment.ReportDataDialog;

/**
 * Implemented by the fragment component; the report dialog's Hilt base casts to it to inject.
 */
public interface FragmentInjector {

    void inject(ReportDataDialog reportDataDialog);
}
