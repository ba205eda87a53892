/*
 * Contract for a view that can display a sign-up details fragment.
 */
package app.signup;

import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsFragment;

public interface SignUpDetailsView {

    void showSignUpDetails(final SignUpDetailsFragment fragment);
}
