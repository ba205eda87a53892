package injection;

import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginFragment;

/**
 * Entry point through which the PhonePasswordLoginFragment is injected.
 */
public interface FragmentInjectorComponent {

    void injectPhonePasswordLoginFragment(PhonePasswordLoginFragment phonePasswordLoginFragment);
}
