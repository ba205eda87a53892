/*
 * Declares a single inject method that takes an EnterEmailFragment.
 */
package login.email;

import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailFragment;

public interface EnterEmailView {

    void inject(EnterEmailFragment enterEmailFragment);
}
