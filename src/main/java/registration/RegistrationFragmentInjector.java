package registration;

import com.callevik.android.ui.login.forgetPassword.createPassword.CreatePasswordFragment;

/**
 * Entry point through which the CreatePasswordFragment is injected.
 */
public interface RegistrationFragmentInjector {

    void inject(CreatePasswordFragment createPasswordFragment);
}
