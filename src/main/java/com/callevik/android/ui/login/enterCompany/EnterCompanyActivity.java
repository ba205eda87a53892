/*
 * Decides where a user lands before login: the lock or expiry screens, routing after a logout,
 * straight to login or language choice, or the domain-entry screen in EnterCompanyFragment.
 * onCreate checks the session in a fixed priority order and hands off to navigateAfterLogout or
 * routeLoginFlow. navigateAfterLogout may first parse a bundled company config with
 * loadCompanyConfigFromRaw, so later screens have a config to read. Only the fragment branch of
 * routeLoginFlow keeps this activity open. Back presses end the activity rather than popping the
 * fragment.
 */
package com.callevik.android.ui.login.enterCompany;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.navigation.ActivityNavigator;
import app.navigation.MasterPreferences;

import platform.ThemeUtils;

import app.util.ViewUtilities;

import validation.ValidationUtils;

public class EnterCompanyActivity extends EnterCompanyHiltActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_company);
        ButterKnife.bind(this);

        // Defaults to false when the extra is absent, so an ordinary launch shows no force-logout
        // message; the value is passed to both the logout and routing paths.
        boolean showForceLogoutMessage = getIntent().getBooleanExtra("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", false);
        // Read once here; in routeLoginFlow a true value skips domain entry entirely.
        boolean incorrectDomainName = sessionManager.isFromEnterCompany();

        // Order matters: a lock wins over account expiry, which wins over password expiry, and
        // exactly one flag goes to the details screen as true; e.g. an account that is both locked
        // and expired opens with (true, false, false).
        if (sessionManager.isAccountLocked()) {
            new ActivityNavigator().openExpiryDetailsAndFinish(this, true, false, false);
        } else if (sessionManager.isAccountExpired()) {
            new ActivityNavigator().openExpiryDetailsAndFinish(this, false, true, false);
        } else if (sessionManager.isPasswordExpired()) {
            new ActivityNavigator().openExpiryDetailsAndFinish(this, false, false, true);
        } else if (ThemeUtils.isLogoutRequested()) {
            navigateAfterLogout(showForceLogoutMessage);
        } else if (ThemeUtils.getDomainName() != null && !ThemeUtils.getDomainName().isEmpty()) {
            // A known domain name is prefilled and submitted automatically
            routeLoginFlow(incorrectDomainName, showForceLogoutMessage, ThemeUtils.getDomainName(), true);
        } else {
            // With no known domain, the fragment gets an empty name and autoContinue false, so the
            // user has to type the domain.
            routeLoginFlow(incorrectDomainName, showForceLogoutMessage, "", false);
        }
    }

    /**
     * Makes sure a company config exists, then sends a user with no logged-in session to login
     * after clearing preferences, or a logged-in user to the associated list.
     */
    private void navigateAfterLogout(boolean showForceLogoutMessage) {
        // The bundled config is loaded only when the session holds none, so an existing config is
        // never overwritten here.
        if (ValidationUtils.isNull(sessionManager.getModelCompanyConfig())) {
            loadCompanyConfigFromRaw();
        }

        if (!ApplicationFile.getInstance().getSession().hasLoggedInUser()) {
            MasterPreferences.clearSession();

            // Fingerprint data is wiped and the toast shown only for a forced logout; a plain
            // logout keeps fingerprint data.
            if (showForceLogoutMessage) {
                MasterPreferences.clearFingerprintData();
                ViewUtilities.showLongToastResource(R.string.you_have_been_logged_out_of_all_the_other_devices_for_your_account_safety);
            }

            new ActivityNavigator().openLoginReverseTransition(this);
            // Finishing removes this activity, so Back from login does not return to it.
            finish();
        } else {
            new ActivityNavigator().openAssociatedListAndFinish(this);
            finish();
        }
    }

    /**
     * When incorrectDomainName is true, domain entry is skipped. With no logged-in user the
     * session is cleared and either the language chooser (language not yet set) or login opens.
     * With a logged-in user, fingerprint login or the associated list opens. The activity then
     * finishes. Otherwise the fragment is shown with the given domain and flags.
     */
    private void routeLoginFlow(boolean incorrectDomainName, boolean showForceLogoutMessage, String domainName, boolean autoContinue) {
        if (incorrectDomainName) {
            if (!ApplicationFile.getInstance().getSession().hasLoggedInUser()) {
                MasterPreferences.clearSession();

                if (!sessionManager.isAppLanguageSet()) {
                    // Assumes the session already holds a company config; its supported languages
                    // are what the chooser offers.
                    ArrayList<String> listOfSupportedLanguages = sessionManager.getModelCompanyConfig().getSupportedLanguages();
                    new ActivityNavigator().openChooseLanguage(this, false, listOfSupportedLanguages);
                } else {
                    new ActivityNavigator().openLoginReverseTransition(this);
                }
            } else {
                if (sessionManager.isFingerprintLoginEnabled()) {
                    new ActivityNavigator().openFingerprintLogin(this);
                } else {
                    new ActivityNavigator().openAssociatedListAndFinish(this);
                }
            }

            finish();
        } else {
            // Show the domain entry screen with the domain name, prefill flag and force-logout flag
            Fragment enterCompanyFragment = new EnterCompanyFragment();
            Bundle data = new Bundle();
            data.putString("BUNDLE_DOMAIN_NAME", domainName);
            // EnterCompanyFragment.onCreate reads this value back under the same key as its
            // prefill flag.
            data.putSerializable("BUNDLE_PREFILL_DOMAIN_NAME", autoContinue);
            data.putBoolean("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", showForceLogoutMessage);
            enterCompanyFragment.setArguments(data);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The back-stack entry is never popped by Back, because onBackPressed below finishes
            // the activity, and the fragment's toolbar back button also calls onBackPressed.
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, enterCompanyFragment)
                    .addToBackStack(null).commit();
        }
    }

    /**
     * Reads the raw resource into a buffer sized by available(), decodes it with the platform
     * default charset and parses it with the shared ObjectMapper. Any IOException, which includes
     * Jackson parse failures, stores a null config instead. The finally block closes the stream
     * whichever way the try ends.
     */
    private void loadCompanyConfigFromRaw() {
        InputStream inputStream = getResources().openRawResource(R.raw.company_config_info);
        try {
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer, 0, size);
            String jsonConfig = new String(buffer);
            ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
            ModelCompanyConfig modelCompanyConfig = objectMapper.readValue(jsonConfig, ModelCompanyConfig.class);
            sessionManager.setModelCompanyConfig(modelCompanyConfig);
        } catch (IOException e) {
            sessionManager.setModelCompanyConfig(null);
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finishes straight away, so one Back press leaves the domain screen instead of first removing
     * the fragment added in routeLoginFlow.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
