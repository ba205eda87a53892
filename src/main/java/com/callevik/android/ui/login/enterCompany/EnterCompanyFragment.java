/*
 * Domain-entry screen. It reads its launch arguments, binds views, and enables Continue only while
 * the field holds text. Continue checks the network, locks the controls and asks the presenter for
 * the config of the lowercased name. The presenter answers through onCompanyConfigReceived or
 * showError. On success the name is stored, a language or login screen opens and the host activity
 * finishes. With the prefill flag and a domain, the field is locked and Continue is clicked
 * automatically while the view is being created.
 */
package com.callevik.android.ui.login.enterCompany;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.ui.ChooseLanguage.LanguageItem;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import javax.inject.Inject;

import localization.LanguageHelper;

import app.navigation.ActivityNavigator;
import app.navigation.MasterPreferences;

import platform.ThemeUtils;

import app.util.AppUtils;
import app.util.ViewUtilities;

import validation.ValidationUtils;

public class EnterCompanyFragment extends EnterCompanyHiltFragment implements EnterCompanyView {

    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;

    @BindView(R.id.toolbar_text)
    TextView toolbarText;

    @BindView(R.id.button_enter_company_layout)
    LinearLayout buttonEnterCompanyLayout;

    @BindView(R.id.button_continue)
    ImageView continueButton;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.edit_text_company_name)
    EditText editTextCompanyName;

    @BindView(R.id.incorrect_company_name)
    TextView incorrectCompanyName;

    @BindView(R.id.baseurl_value)
    TextView baseUrlValue;

    @BindView(R.id.choose_baseurl_layout)
    RelativeLayout chooseBaseUrlLayout;

    /**
     * All three are filled from the arguments in onCreate; prefillDomainName also keeps the field
     * disabled after an error in hideLoadingState.
     */
    private boolean showForceLogoutMessage;
    private boolean prefillDomainName;
    private String domainName;

    @Inject
    EnterCompanyPresenter<EnterCompanyView> presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; routeLoginFlow in the activity sets them before adding the
        // fragment.
        showForceLogoutMessage = this.getArguments().getBoolean("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", false);
        prefillDomainName = this.getArguments().getBoolean("BUNDLE_PREFILL_DOMAIN_NAME", false);
        domainName = this.getArguments().getString("BUNDLE_DOMAIN_NAME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_company, container, false);
        ButterKnife.bind(this, view);

        toolbarText.setText(R.string.enter_domain_name);
        if (ThemeUtils.isAbmTheme()) {
            buttonEnterCompanyLayout.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
        }

        // Only prefill when a company name is already stored
        if (ValidationUtils.isNotEmpty(sessionStore.getCompanyName())) {
            // The text watcher is not attached yet, so this setText does not hide the message view
            // or toggle the button; the button state is set by hand below.
            editTextCompanyName.setText(sessionStore.getCompanyName());
            editTextCompanyName.setSelection(sessionStore.getCompanyName().length());
            buttonEnterCompanyLayout.setEnabled(true);
            buttonEnterCompanyLayout.setAlpha(1f);
        } else {
            buttonEnterCompanyLayout.setEnabled(false);
            // A disabled button at 0.3 alpha is the same pair of states the text watcher uses for
            // empty input.
            buttonEnterCompanyLayout.setAlpha(0.3f);
        }

        // Display Message
        if (ValidationUtils.isTrue(showForceLogoutMessage)) {
            // The message takes over the error view, which the text watcher later hides on the
            // first edit.
            MasterPreferences.clearFingerprintData();
            incorrectCompanyName.setVisibility(View.VISIBLE);
            incorrectCompanyName.setText(R.string.you_have_been_logged_out_of_all_the_other_devices_for_your_account_safety);
        } else {
            incorrectCompanyName.setVisibility(View.GONE);
        }

        // Listeners must be attached before the auto-click below; otherwise performClick would
        // find no click listener and nothing would be fetched.
        setupTextWatcher();

        // Setting the text here fires the watcher, which hides any force-logout message shown
        // above. performClick then runs onContinueClicked at once, so a prefilled domain is
        // submitted without user input.
        if (ValidationUtils.isTrue(prefillDomainName) && ValidationUtils.isNotEmpty(domainName)) {
            editTextCompanyName.setText(domainName);
            editTextCompanyName.setEnabled(false);
            buttonEnterCompanyLayout.setEnabled(true);
            buttonEnterCompanyLayout.setAlpha(1f);
            buttonEnterCompanyLayout.performClick();
        } else {
            editTextCompanyName.requestFocus();
        }

        return view;
    }

    private void setupTextWatcher() {
        editTextCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit clears the error styling and message left by a failed attempt.
                editTextCompanyName.setBackgroundResource(R.drawable.background_auth_edittext_state);
                incorrectCompanyName.setVisibility(View.GONE);

                // Only length is tested: typing "a" enables Continue, deleting back to "" disables
                // it, and text made only of spaces counts as filled.
                if (editTextCompanyName.getText().toString().length() > 0) {
                    buttonEnterCompanyLayout.setAlpha(1f);
                    buttonEnterCompanyLayout.setEnabled(true);
                } else {
                    buttonEnterCompanyLayout.setAlpha(0.3f);
                    buttonEnterCompanyLayout.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        buttonEnterCompanyLayout.setOnClickListener(this::onContinueClicked);
        backButtonToolbar.setOnClickListener(this::onBackClicked);
    }

    private void onContinueClicked(View v) {
        // When offline no request is made and the loading state is never entered, so the controls
        // stay usable for a retry.
        if (!AppUtils.isNetworkConnected()) {
            editTextCompanyName.setBackgroundResource(R.drawable.background_auth_edittext_error);
            incorrectCompanyName.setText(R.string.no_internet_available_check_your_internet_connection);
            incorrectCompanyName.setVisibility(View.VISIBLE);
            return;
        }

        incorrectCompanyName.setVisibility(View.GONE);
        editTextCompanyName.setBackgroundResource(R.drawable.background_auth_edittext_state);
        // Disables the button and field so no second request starts; only showFieldError and
        // showError restore them.
        showLoadingState();

        if (ValidationUtils.isNotNull(getContext())) {
            ViewUtilities.hideKeyboard(getContext(), editTextCompanyName);
        }

        // The request uses the lowercased, untrimmed text; e.g. " Acme " is sent as " acme ".
        presenter.fetchCompanyConfig(editTextCompanyName.getText().toString().toLowerCase());
    }

    private void onBackClicked(View v) {
        if (ValidationUtils.isNotNull(getActivity())) {
            getActivity().onBackPressed();
        }
    }

    /**
     * These messages are ignored here. Errors reach the user through showFieldError and showError.
     */
    @Override
    public void showLongMessage(int messageResId) {
    }

    /**
     * Restores the controls first so the user can correct the name and retry.
     */
    @Override
    public void showFieldError(String errorMessage) {
        hideLoadingState();
        editTextCompanyName.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectCompanyName.setText(errorMessage);
        incorrectCompanyName.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(Throwable throwable) {
        hideLoadingState();
        editTextCompanyName.setBackgroundResource(R.drawable.background_auth_edittext_error);
        incorrectCompanyName.setVisibility(View.VISIBLE);

        // The presenter turns API failures into IOExceptions carrying the server text or a
        // fallback, so this usually shows one of those; the generic string covers throwables
        // without a message.
        if (throwable.getMessage() != null) {
            incorrectCompanyName.setText(throwable.getMessage());
        } else {
            incorrectCompanyName.setText(R.string.some_error_occurred);
        }
    }

    @Override
    public void onCompanyConfigReceived(ModelCompanyConfig modelCompanyConfig) {
        // When detached or the field is empty, nothing is stored and no screen opens, yet the
        // activity below is still finished if reachable.
        if (ValidationUtils.isNotNull(getContext()) && ValidationUtils.isNotEmpty(editTextCompanyName.getText().toString())) {
            // Trimmed but not lowercased, e.g. " Acme " is stored as "Acme" while the request used
            // " acme ".
            String enteredCompanyName = editTextCompanyName.getText().toString().trim();

            // Entering a domain other than the stored one resets the language flag and wipes the
            // fingerprint data.
            if (ValidationUtils.isNotEmpty(sessionStore.getCompanyName()) && !ValidationUtils.isEqual(enteredCompanyName, sessionStore.getCompanyName())) {
                sessionStore.setAppLanguageSet(false);
                MasterPreferences.clearFingerprintData();
            }

            onCompanyConfigLoaded(enteredCompanyName, modelCompanyConfig);
        }

        // Ends the host activity after the next screen is opened, so Back from there does not
        // return to domain entry.
        if (ValidationUtils.isNotNull(getActivity())) {
            getActivity().finish();
        }
    }

    private void showLoadingState() {
        progressBar.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.GONE);
        buttonEnterCompanyLayout.setEnabled(false);
        editTextCompanyName.setEnabled(false);
    }

    private void hideLoadingState() {
        progressBar.setVisibility(View.GONE);
        continueButton.setVisibility(View.VISIBLE);
        buttonEnterCompanyLayout.setEnabled(true);
        // Re-enables the field only when the domain was typed, so an auto-filled domain stays
        // locked after an error.
        editTextCompanyName.setEnabled(!ValidationUtils.isTrue(prefillDomainName));
    }

    /**
     * Stores the domain, then picks a route. With exactly one supported language, that language is
     * applied and login opens. With several, navigateAfterLanguageChoice decides. With a null or
     * empty list, it decides with null.
     */
    private void onCompanyConfigLoaded(String domainName, ModelCompanyConfig modelCompanyConfig) {
        sessionStore.setCompanyName(domainName);
        if (ValidationUtils.isNotEmpty(modelCompanyConfig.getSupportedLanguages())) {
            ArrayList<String> listOfSupportedLanguages = modelCompanyConfig.getSupportedLanguages();
            if (listOfSupportedLanguages.size() == 1) {
                LanguageItem language = LanguageHelper.createLanguageItem(getContext(), listOfSupportedLanguages.get(0));
                LanguageHelper.setLanguage(getContext(), language);

                new ActivityNavigator().openLoginReverseTransition(getContext());
            } else {
                navigateAfterLanguageChoice(listOfSupportedLanguages);
            }
        } else {
            navigateAfterLanguageChoice(null);
        }
    }

    private void navigateAfterLanguageChoice(ArrayList<String> listOfSupportedLanguages) {
        // The chooser opens only when no language is recorded; otherwise login opens directly.
        if (!sessionStore.isAppLanguageSet()) {
            new ActivityNavigator().openChooseLanguage(getContext(), false, listOfSupportedLanguages);
        } else {
            new ActivityNavigator().openLoginReverseTransition(getContext());
        }
    }
}
