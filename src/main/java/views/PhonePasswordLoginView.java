package views;

import login.view.LoginView;

/**
 * View of the phone and password login screen. It adds nothing to the LoginView contract.
 */
public interface PhonePasswordLoginView extends LoginView {

}
