/*
 * Drives a registration screen. It shows company branding, prefills name and email from intent
 * extras, and sends each field tap and the continue button to SignUpDetailsActivity. onCreate
 * binds views, reads three boolean extras and applies the prefills, then installs click listeners
 * and turns off text selection. The reset-company link shows a confirm dialog. On completion it
 * clears the session's company data, rebuilds the API client, shows a success dialog and, 1.6
 * seconds later, opens the enter-company screen. Back and the sign-in link both open login and
 * finish this activity.
 */
package com.callevik.android.ui.register;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivity;
import com.callevik.policeERP.R;

import javax.inject.Inject;

import app.api.ApiClient;
import app.callbacks.Callback;
import app.formfields.CardConfigBuilder;
import app.navigation.ActivityNavigator;
import app.util.ChatTextUtils;
import app.util.ValueFormatter;
import app.util.ViewUtilities;
import validation.ValidationUtils;

public class RegisterActivity extends RegisterActivityInjectionBase {

    /**
     * Written by the injection component through injectActivity in the base class, or directly by
     * PresenterFieldInjector; package-private access lets both reach it.
     */
    @Inject
    RegisterActivityPresenter<Object> presenter;


    /**
     * Bound with an optional lookup, yet disableTextSelection and setupClickListeners dereference
     * it, its edit text and its spinner without checks, so activity_register must contain this
     * view.
     */
    @BindView(R.id.view_phone_input_layout)
    PhoneInputLayout phoneInputLayout;

    @BindView(R.id.company_logo)
    ImageView companyLogo;

    @BindView(R.id.company_text)
    TextView companyImageText;

    @BindView(R.id.company_layout)
    LinearLayout companyImageLayout;

    @BindView(R.id.text_view_company_name)
    TextView companyName;

    @BindView(R.id.text_view_reset_company)
    TextView textViewResetCompany;

    @BindView(R.id.sign_in_other_options)
    TextView textViewsignInOtherOptions;

    @BindView(R.id.activity_register_rl_registration)
    RelativeLayout relativeLayoutActivityRegister;

    @BindView(R.id.edit_text_name)
    EditText editTextName;

    @BindView(R.id.edit_text_email)
    EditText editTextEmail;

    @BindView(R.id.signup_btn)
    Button continueRegistration;

    @BindView(R.id.text_view_sign_in)
    TextView textViewSignIn;
    @BindView(R.id.powered_by_layout)
    LinearLayout poweredByLayout;

    private final ValueFormatter companyResetHelper = new ValueFormatter();

    /**
     * Each is set once in onCreate from a boolean intent extra that reads false when the extra is
     * absent.
     */
    boolean throughLenovo;
    boolean throughGoogleLogin;
    boolean openRegisterScreen;

    /**
     * Makes the three text inputs refuse the copy and paste toolbar: each callback returns false
     * from onCreateActionMode, which cancels the action mode, and long-click and selection are
     * switched off as well. The phone input and its country spinner also lose focus, so they react
     * only to the click listeners from setupClickListeners.
     */
    private void disableTextSelection() {
        editTextName.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        editTextName.setLongClickable(false);
        editTextName.setTextIsSelectable(false);


        editTextEmail.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        editTextEmail.setLongClickable(false);
        editTextEmail.setTextIsSelectable(false);


        phoneInputLayout.getEditText().setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        phoneInputLayout.getEditText().setLongClickable(false);
        phoneInputLayout.getEditText().setTextIsSelectable(false);
        // With focus disabled, the first tap on the phone edit text goes straight to its click
        // listener instead of focusing it and raising the keyboard.
        phoneInputLayout.getEditText().setFocusable(false);
        phoneInputLayout.getEditText().setFocusableInTouchMode(false);

        phoneInputLayout.getSpinner().setFocusable(false);
        phoneInputLayout.getSpinner().setClickable(false);
        phoneInputLayout.getSpinner().setFocusableInTouchMode(false);

    }

    /**
     * Five of these listeners (name, email, phone text, phone spinner area and the continue
     * button) open SignUpDetailsActivity with the same slide animation and leave this activity
     * running; the sign-in link instead opens login and finishes this activity, and the reset link
     * opens the confirm dialog.
     */
    private void setupClickListeners() {
        textViewResetCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetCompanyDialog();
            }
        });

        textViewSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator navigator = new ActivityNavigator();
                navigator.openLogin(RegisterActivity.this);
                finish();
            }
        });

        editTextName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, SignUpDetailsActivity.class));
                // Applied right after startActivity so the opening transition uses these slide
                // animations; every field listener below repeats the same pair.
                RegisterActivity.this.overridePendingTransition(R.anim.slide_from_right,
                        R.anim.slideout_from_left);
            }
        });

        editTextEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, SignUpDetailsActivity.class));
                RegisterActivity.this.overridePendingTransition(R.anim.slide_from_right,
                        R.anim.slideout_from_left);
            }
        });

        phoneInputLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, SignUpDetailsActivity.class));
                RegisterActivity.this.overridePendingTransition(R.anim.slide_from_right,
                        R.anim.slideout_from_left);
            }
        });

        phoneInputLayout.getSpinnerRelativeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, SignUpDetailsActivity.class));
                RegisterActivity.this.overridePendingTransition(R.anim.slide_from_right,
                        R.anim.slideout_from_left);
            }
        });

        continueRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, SignUpDetailsActivity.class));
                RegisterActivity.this.overridePendingTransition(R.anim.slide_from_right,
                        R.anim.slideout_from_left);
            }
        });
    }


    /**
     * Builds the question for the reset dialog. It names the stored company, or the
     * home_page_title string when the config or its name fails isValid. It then passes a state
     * handler whose onComplete performs the reset.
     */
    private void showResetCompanyDialog() {
        String companyNameText;

        // The && short-circuit means getCompanyName is reached only after the config itself passes
        // isValid.
        if (ValidationUtils.isValid(sessionManager.getModelCompanyConfig())
                && ValidationUtils.isValid(sessionManager.getModelCompanyConfig().getCompanyName())) {
            // The leading newline puts the name on its own line and is counted in the bold span's
            // length below.
            companyNameText = "\n" + sessionManager.getModelCompanyConfig().getCompanyName();
        } else {
            companyNameText = "\n" + getString(R.string.home_page_title);
        }

        String prefix = getString(R.string.you_are_currently_connected_to);
        String message = getString(R.string.do_you_want_to_reset_company);
        String secondaryText = getString(R.string.reset);
        String actionText = getString(R.string.cancel);

        // The prefix stays normal and the name, with its newline, is bold. For a 10-character
        // prefix and the name Acme, the text is 15 characters long: normal covers 0 to 10 and bold
        // covers 10 to 15.
        Spannable spannableDialog = new SpannableString(prefix + companyNameText);
        // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at a span's end takes that span's
        // style, while text inserted at its start does not.
        spannableDialog.setSpan(new StyleSpan(Typeface.NORMAL), 0,
                prefix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableDialog.setSpan(new StyleSpan(Typeface.BOLD), prefix.length(),
                prefix.length() + companyNameText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The dialog is shown at once through the support fragment manager; nothing else happens
        // until its handler calls onComplete.
        ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder()
                .setSpannedText(spannableDialog)
                .setText(message)
                .setMinHeight(ViewUtilities.convertDpToPx(220.0F, this))
                .setIcon(R.drawable.exclamation_icon, 60, 60)
                .setSecondaryText(secondaryText)
                .setActionText(actionText)
                .setStateHandler(new Callback() {
                    @Override
                    public void onComplete() {
                        // company ko reset kar do
                        sessionManager.setFromEnterCompany(false);
                        // The session id and company config are cleared before the API client is
                        // rebuilt, so the rebuild happens with no company session left, and only
                        // after that is the success screen shown.
                        sessionManager.setSessionId("");
                        sessionManager.setModelCompanyConfig(null);
                        ApiClient.getInstance().rebuildRetrofit();
                        showResetSuccessAndExit();
                    }
                }), getSupportFragmentManager(), "");
    }

    /**
     * Shows the success dialog and schedules the exit 1600 ms later on a Handler tied to the
     * calling thread's looper. The dialog stays on screen for that long before the enter-company
     * screen opens and this activity finishes.
     */
    private void showResetSuccessAndExit() {
        String resetCompanySuccessText = getString(R.string.company_reset_successfully);
        ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder().setTitle(resetCompanySuccessText)
                .setPaddingBottom(R.raw.success_reset), getSupportFragmentManager(), "");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityNavigator activityNavigator = new ActivityNavigator();
                activityNavigator.openEnterCompany(RegisterActivity.this);
                finish();
            }
        }, 1600);
    }

    /**
     * Back never returns to the previous screen: like the sign-in link, it always opens login and
     * finishes this activity, and super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        ActivityNavigator navigator = new ActivityNavigator();
        navigator.openLogin(RegisterActivity.this);
        finish();
    }

    /**
     * setContentView and ButterKnife.bind must come before any view access; the listener and
     * selection setup run last, after the prefills have set text and enabled states.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        ValidationUtils.isValid(phoneInputLayout);

        // A missing extra reads as false, so on a plain launch the else branch below leaves the
        // name visible and the email enabled.
        throughGoogleLogin = Boolean.parseBoolean(String.valueOf(getIntent().getBooleanExtra("isThroughGoogleLogin", false)));
        throughLenovo = Boolean.parseBoolean(String.valueOf(getIntent().getBooleanExtra("isThroughLenovo", false)));
        openRegisterScreen = Boolean.parseBoolean(String.valueOf(getIntent().getBooleanExtra("openRegisterScreen", false)));

        ChatTextUtils.bindCompanyLogo(companyLogo, companyImageLayout, companyImageText, companyName, this);
        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout);
        // With this flag the name gets a fixed value and is hidden, while the email comes from the
        // session and is disabled; without it both fields are restored to visible and enabled.
        if (throughLenovo) {
            editTextName.setText("lenovo");
            editTextName.setVisibility(View.GONE);
            editTextEmail.setText(sessionManager.getEmailId());
            editTextEmail.setEnabled(false);
        } else {
            editTextName.setVisibility(View.VISIBLE);
            editTextEmail.setEnabled(true);
        }
        // Runs after the block above, so a valid Google display name or email overwrites what was
        // set there and disables that field. For example, with both flags set, the hidden name
        // field ends up holding the account's display name. Nothing changes when the Account extra
        // fails isValid.
        if (throughGoogleLogin) {
            GoogleSignInAccount acc = getIntent().getParcelableExtra("Account");
            if (ValidationUtils.isValid(acc)) {
                if (ValidationUtils.isValid(acc.getDisplayName())) {
                    editTextName.setText(acc.getDisplayName());
                    editTextName.setEnabled(false);
                }
                if (ValidationUtils.isValid(acc.getEmail())) {
                    editTextEmail.setText(acc.getEmail());
                    editTextEmail.setEnabled(false);
                }
            }
        }
        new ViewUtilities(this).configureSoftInputMode();

        setupClickListeners();
        disableTextSelection();
    }

    @Override
    public String getScreenName() {
        return "RegisterActivity";
    }
}
