/*
 * Adds a showContent callback to the LoginView contract for the initializing screen.
 */
package app.login.initializing;

import login.view.LoginView;

public interface InitializingScreenView extends LoginView  {

    void showContent();
}
