/*
 * Shows company branding and a continue button after a password reset, then routes the user on.
 * onCreate reads the serialized AddPasswordResult and both prefill flags from the arguments. The
 * button handler, set up in onCreateView, checks the session store's password-expired state first
 * and the prefill flags second. It opens the associated user list, moves to the initializing
 * screen in the same container, or finishes the activity. ForgetPasswordActivity ignores back
 * while this screen shows.
 */
package com.callevik.android.ui.login.forgetPassword;

import static validation.ValidationUtils.isNotEmpty;
import static validation.ValidationUtils.isNotNull;
import static validation.ValidationUtils.isTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.policeERP.R;

import app.util.ChatTextUtils;
import app.navigation.ActivityNavigator;

/**
 * Fragment to show password reset message.
 */
public class PasswordResetMessageFragment extends PasswordResetMessageFragmentBase {

    @BindView(R.id.company_logo)
    ImageView companyLogo;
    @BindView(R.id.company_text)
    TextView companyImageText;
    @BindView(R.id.company_layout)
    LinearLayout companyImageLayout;
    @BindView(R.id.text_view_company_name)
    TextView companyName;
    @BindView(R.id.continue_btn)
    TextView continueBtn;
    @BindView(R.id.powered_by_layout)
    LinearLayout poweredByLayout;


    /**
     * Stays null when there are no arguments; its token is written to the session store by two
     * branches of the button handler.
     */
    private AddPasswordResult loginProcessData;

    private boolean prefillMobileNumberEnabled, prefillEmailEnabled;

    /**
     * Replaces this screen with InitializingScreenFragment, passing the reset result and
     * checkBiometricSettings true under the back stack name initializingScreen. It is skipped when
     * getFragmentManager returns null, as it does while the fragment is not associated with a
     * manager.
     */
    private void navigateToInitializingScreen() {
        Fragment fragment = new InitializingScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleLoginProcessData", loginProcessData);
        bundle.putBoolean("checkBiometricSettings", true);
        fragment.setArguments(bundle);
        if (isNotNull(getFragmentManager()))
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_from_right,
                            R.anim.slideout_from_left,
                            R.anim.slide_from_left,
                            R.anim.slideout_from_right
                    )
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack("initializingScreen")
                    .commit();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            loginProcessData = (AddPasswordResult) bundle.getSerializable("bundleLoginProcessData");
            // getBoolean already yields the flag, false when the key is absent; the String round
            // trip returns the same value.
            prefillMobileNumberEnabled = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("prefillMobileNumber", false)));
            prefillEmailEnabled = Boolean.parseBoolean(String.valueOf(bundle.getBoolean("prefillEmail", false)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_reset_message, container, false);
        ButterKnife.bind(this, view);

        ChatTextUtils.bindCompanyLogo(companyLogo, companyImageLayout, companyImageText,
                companyName, getContext());

        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout);

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches are checked in order, so an expired password wins even when a prefill
                // flag is set; for example, expired with prefillEmail true takes this branch
                // alone.
                if (sessionStore.isPasswordExpired()) {
                    // With a pending step name, open the associated user listing screen.
                    if (isNotEmpty(sessionStore.getLoggedInUserIdText())) {
                        sessionStore.setPasswordExpired(false);
                        sessionStore.setActiveUserToken(loginProcessData.getToken());
                        new ActivityNavigator().openAssociatedUserAndGroupListClearTask(getContext());
                    } else {
                        // Navigate to initializing screen.
                        navigateToInitializingScreen();
                    }

                } else if ((prefillMobileNumberEnabled || prefillEmailEnabled)) {
                    // Mobile number or email was prefilled: store the token, then continue or close.
                    sessionStore.setActiveUserToken(loginProcessData.getToken());
                    // After the token is stored, the company's allowPasswordResetOnAccountLock
                    // setting decides: true continues to the initializing screen, otherwise the
                    // host activity is finished if still attached.
                    if (isTrue(sessionStore.getModelCompanyConfig().getCompanyAuthConfig().isAllowPasswordResetOnAccountLock())) {
                        navigateToInitializingScreen();
                    } else if (isNotNull(getActivity()))
                        getActivity().finish();

                } else {
                    navigateToInitializingScreen();
                }
            }
        });

        return view;
    }
}
