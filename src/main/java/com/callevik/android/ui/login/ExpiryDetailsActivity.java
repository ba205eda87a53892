/*
 * Shows one of three blocking screens, chosen from intent extras: account locked, account expired
 * or password expired. Its single button routes to the matching recovery step. onCreate picks the
 * screen's image, title, description and button text. The click listener then clears the matching
 * session flag and either reopens company entry, shows the reset-password dialog or starts
 * sign-in. allowPasswordResetOnLock carries the company-config decision from onCreate to the click
 * handler.
 */
package com.callevik.android.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.utils.DialogHelper;
import com.callevik.policeERP.R;

import app.navigation.ActivityNavigator;
import app.util.ChatTextUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

public class ExpiryDetailsActivity extends HiltExpiryDetailsActivity {


    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.company_logo)
    ImageView companyLogo;
    @BindView(R.id.company_text)
    TextView companyImageText;
    @BindView(R.id.company_layout)
    LinearLayout companyImageLayout;
    @BindView(R.id.text_view_company_name)
    TextView companyName;

    @BindView(R.id.retry_btn)
    TextView retryBtn;
    @BindView(R.id.powered_by_layout)
    LinearLayout poweredByLayout;
    @BindView(R.id.title_textview)
    TextView titleTextView;
    @BindView(R.id.description_textview)
    TextView descriptionTextView;

    /**
     * These defaults mirror the intent-extra defaults read in onCreate, so the locked screen is
     * the fallback when no extra is supplied.
     */
    private boolean showAccountLockedScreen = true;
    private boolean showAccountExpiredScreen = false;
    private boolean showPasswordExpiredScreen = false;
    /**
     * Set only on the locked screen and only when the company auth config exists. Otherwise it
     * stays false, and the button reopens company entry.
     */
    private boolean allowPasswordResetOnLock = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expiry_details);
        ButterKnife.bind(this);

        // The locked flag defaults to true and is tested first. A caller that sets only
        // showAccountExpiredScreen to true therefore still gets the locked screen; it must also
        // pass showAccountLockedScreen as false.
        showAccountLockedScreen = getIntent().getBooleanExtra("showAccountLockedScreen", true);
        showAccountExpiredScreen = getIntent().getBooleanExtra("showAccountExpiredScreen", false);
        showPasswordExpiredScreen = getIntent().getBooleanExtra("showPasswordExpiredScreen", false);

        if (showAccountLockedScreen) {
            // Image heights differ by screen: 300 dp for locked and expired, 150 dp for
            // password-expired, converted to pixels before assignment.
            imageView.getLayoutParams().height = ViewUtilities.convertDpToPx(300.0f, this);
            imageView.setImageResource(R.drawable.ic_login_attempts_exhausted);
            titleTextView.setText(R.string.login_attempts_exhausted);
            //Set message according to the company's auth config

            if (ValidationUtils.isNotNull(sessionManager.getModelCompanyConfig())) {
                ModelCompanyConfig modelCompanyConfig = sessionManager.getModelCompanyConfig();
                if (ValidationUtils.isNotNull(modelCompanyConfig.getCompanyAuthConfig())) {
                    if (ValidationUtils.isTrue(modelCompanyConfig.getCompanyAuthConfig().isAllowPasswordResetOnAccountLock())) {
                        allowPasswordResetOnLock = true;
                        retryBtn.setText(R.string.reset_password);
                        descriptionTextView.setText(R.string.your_account_has_been_locked_please_contact_system_admin_or_reset_your_password_to_unlock_your_account);

                    } else {
                        allowPasswordResetOnLock = false;
                        retryBtn.setText(R.string.retry);
                        descriptionTextView.setText(R.string.your_account_has_been_locked_please_contact_system_admin_to_unlock_your_account);

                    }
                }
            }

        } else if (showAccountExpiredScreen) {
            imageView.getLayoutParams().height = ViewUtilities.convertDpToPx(300.0f, this);
            imageView.setImageResource(R.drawable.ic_account_expired_error_message);
            titleTextView.setText(R.string.oops_your_account_has_expired);
            descriptionTextView.setText(R.string.please_contact_your_company_admin_to_restore_your_account);
            retryBtn.setText(R.string.retry);
        } else if (showPasswordExpiredScreen) {
            imageView.getLayoutParams().height = ViewUtilities.convertDpToPx(150.0f, this);
            imageView.setImageResource(R.drawable.ic_password_expiry_icon);
            titleTextView.setText(R.string.looks_like_your_password_has_expired_as_per_the_company_policy);
            descriptionTextView.setText(R.string.please_set_up_a_new_password);
            retryBtn.setText(R.string.set_new_password);
        }

        ChatTextUtils.bindCompanyLogo(companyLogo, companyImageLayout, companyImageText, companyName, this);
        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags are checked in a different order than in onCreate, with password-expired
                // tested first. With both the locked and password-expired extras true, the screen
                // shows the locked content but the button starts sign-in. If no flag is set, the
                // click does nothing.
                if (!showPasswordExpiredScreen) {
                    if (showAccountLockedScreen) {
                        // The session's locked flag is cleared before leaving, whichever of the
                        // two paths follows.
                        sessionManager.setAccountLocked(false);
                        if (allowPasswordResetOnLock) {
                            DialogHelper.showResetPasswordDialog(ExpiryDetailsActivity.this, getSupportFragmentManager(), true);
                        } else {
                            new ActivityNavigator().openEnterCompanyAndFinish(ExpiryDetailsActivity.this);
                        }
                    } else if (showAccountExpiredScreen) {
                        sessionManager.setAccountExpired(false);
                        new ActivityNavigator().openEnterCompanyAndFinish(ExpiryDetailsActivity.this);
                    }
                } else {
                    DialogHelper.startSignInFlow(ExpiryDetailsActivity.this, getSupportFragmentManager(), sessionManager);
                }
            }
        });
    }
}
