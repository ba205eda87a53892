/*
 * Declares one inject method that accepts a CaseViewFragment, for implementations to fill in.
 */
package app.casemanagement;

import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;

public interface CaseViewFragmentInjector {

    void inject(CaseViewFragment caseViewFragment);

}
