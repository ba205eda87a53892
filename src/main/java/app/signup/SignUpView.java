/*
 * Interface extending LoginView that adds no members of its own.
 */
package app.signup;

import login.view.LoginView;

public interface SignUpView extends LoginView {

}
