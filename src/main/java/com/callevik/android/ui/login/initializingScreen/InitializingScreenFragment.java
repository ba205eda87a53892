package com.callevik.android.ui.login.initializingScreen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.ui.login.biometrics.EnableFingerprintFragment;
import com.callevik.policeERP.R;

import app.login.initializing.InitializingScreenView;
import app.navigation.ActivityNavigator;
import app.util.AppUtils;
import app.util.ViewUtilities;
import biometric.BiometricHelper;
import validation.ValidationUtils;

/**
 * Shown after the login success screen while the session is set up and the user's data is synced
 * for the first time. Then it offers biometric login (when asked to and the device can) or opens
 * the home list.
 */
public class InitializingScreenFragment extends InitializingScreenFragmentHiltBase implements InitializingScreenView {

    InitializingScreenPresenter<InitializingScreenView> presenter;

    private AddPasswordResult loginProcessData;
    private boolean checkBiometricSettings;
    private boolean initializeStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same arguments as LoginSuccessfulFragment passes on.
        Bundle bundle = getArguments();
        if (bundle != null) {
            loginProcessData = (AddPasswordResult) bundle.getSerializable("bundleLoginProcessData");
            checkBiometricSettings = bundle.getBoolean("checkBiometricSettings", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_initializing_screen, container, false);
        if (!initializeStarted) {
            initializeStarted = true;
            presenter.initialize(loginProcessData);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * The sync is done. Biometric login is offered only after a password login, when the company
     * allows it, a biometric is enrolled and it is not on yet.
     */
    @Override
    public void showContent() {
        Context context = ViewUtilities.unwrapBaseContext(getContext());
        if (checkBiometricSettings && AppUtils.isBiometricLoginAllowed()
                && BiometricHelper.isBiometricAvailable(context)
                && !sessionStore.isFingerprintLoginEnabled()) {
            Fragment fragment = new EnableFingerprintFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundleLoginProcessData", loginProcessData);
            fragment.setArguments(bundle);
            if (ValidationUtils.isNotNull(getFragmentManager())) {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                        .replace(R.id.fragment_container, fragment).addToBackStack("enableFingerprint").commitAllowingStateLoss();
            }
        } else {
            new ActivityNavigator().openAssociatedListAndFinish(context);
        }
    }
}
