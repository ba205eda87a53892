/*
 * Marker view type that adds nothing to LoginView; it bounds the presenter factory's type
 * parameter.
 */
package app.login;

import login.view.LoginView;

public interface EmailPasswordLoginMvpView extends LoginView {
}
