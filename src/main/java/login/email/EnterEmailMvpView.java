/*
 * Adds no methods to LoginView; serves as the view type bound for presenters.
 */
package login.email;

import login.view.LoginView;

public interface EnterEmailMvpView extends LoginView {

}
