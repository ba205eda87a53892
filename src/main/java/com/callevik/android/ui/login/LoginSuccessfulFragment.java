/*
 * Shows a success screen with the company logo and name, then after 2000 ms replaces itself with
 * InitializingScreenFragment. The login data and the biometric flag arrive in the arguments and
 * are copied into the next screen's arguments under the same keys, so the initializing screen sees
 * what this one received. The password-expired flag in the session store is cleared only when that
 * switch runs.
 */
package com.callevik.android.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.login.initializingScreen.InitializingScreenFragment;
import com.callevik.policeERP.R;

import app.util.ChatTextUtils;

import validation.ValidationUtils;

public class LoginSuccessfulFragment extends HiltLoginSuccessfulFragmentBase {


    @BindView(R.id.success_anim)
    LottieAnimationView lottieAnimationView;

    @BindView(R.id.company_logo)
    ImageView companyLogo;

    @BindView(R.id.company_text)
    TextView companyImageText;

    @BindView(R.id.company_layout)
    LinearLayout companyImageLayout;

    @BindView(R.id.text_view_company_name)
    TextView companyName;

    @BindView(R.id.powered_by_layout)
    LinearLayout poweredByLayout;


    /**
     * Both fields keep their defaults, null and false, when no arguments were set.
     */
    private AddPasswordResult loginProcessData;
    private boolean checkBiometricSettings;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            loginProcessData= (AddPasswordResult) bundle.getSerializable("bundleLoginProcessData");
            checkBiometricSettings=bundle.getBoolean("checkBiometricSettings",false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_login_successful, container, false);
        ButterKnife.bind(this,rootView);

        ChatTextUtils.bindCompanyLogo(companyLogo,companyImageLayout,companyImageText,companyName,getContext());

        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout);

        // Move on to the initializing screen after a short delay
        ApplicationFile.getInstance().runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {

                // Reset here, when the delayed switch runs, not when this screen first appears.
                sessionStore.setPasswordExpired(false);
                Fragment fragment = new InitializingScreenFragment();
                Bundle bundle=new Bundle();
                bundle.putSerializable("bundleLoginProcessData",loginProcessData);
                bundle.putBoolean("checkBiometricSettings",checkBiometricSettings);
                fragment.setArguments(bundle);
                // The delayed task can run after the fragment has been detached, when
                // getFragmentManager returns null; the check then skips the transaction.
                if (ValidationUtils.isNotNull(getFragmentManager())) {

                    // commitAllowingStateLoss lets the switch go through even after the activity
                    // has saved its state, where a plain commit would throw. The four animations
                    // cover enter, exit, pop-enter and pop-exit, and the back-stack entry is named
                    // "initializingScreen".
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                            .replace(R.id.fragment_container, fragment).addToBackStack("initializingScreen").commitAllowingStateLoss();

                }
            }
        }, 2000);
        return rootView;
    }
}
