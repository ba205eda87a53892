/*
 * Callback type through which an EmailPasswordLoginFragment is handed to an implementer via
 * attachView.
 */
package app.login;

import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginFragment;

public interface EmailPasswordLoginListener {

    void attachView(EmailPasswordLoginFragment fragment);

}
