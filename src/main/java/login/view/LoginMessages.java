/*
 * Static entry point that LoginFragment.showInfo forwards info messages to.
 */
package login.view;

public final class LoginMessages {

    public static void showInfo(LoginView view, String message) {
    }
}
