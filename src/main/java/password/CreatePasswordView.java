package password;

import login.view.LoginView;

/**
 * View of the create (or reset) password screen. It adds nothing to the LoginView contract.
 */
public interface CreatePasswordView extends LoginView {

}
