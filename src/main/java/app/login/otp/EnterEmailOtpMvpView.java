/*
 * Adds nothing to LoginView; it only names a separate view type.
 */
package app.login.otp;

import login.view.LoginView;

public interface EnterEmailOtpMvpView extends LoginView {

}
