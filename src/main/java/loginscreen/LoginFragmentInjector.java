package loginscreen;

import com.callevik.android.ui.login.biometrics.EnableFingerprintFragment;

/**
 * Entry point through which the EnableFingerprintFragment is injected.
 */
public interface LoginFragmentInjector {

    void injectEnableFingerprintFragment(EnableFingerprintFragment enableFingerprintFragment);
}
