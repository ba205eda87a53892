package views;

import login.view.LoginView;

/**
 * View of the mobile-number OTP screen. It adds nothing to the LoginView contract.
 */
public interface OtpView extends LoginView {

}
