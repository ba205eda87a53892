package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivity;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.Store;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The company domain typed on the company screen is looked up on the server; a known one
 * stores its config and opens login; for an unknown one the server answers status 4040, which the
 * client maps to its invalid-domain message, shown under the field.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyEntryTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        Store.Company company = server.store().addCompany("acme", "Acme");
        company.config.put("supportedLanguages", Arrays.asList("en"));
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private EnterCompanyActivity submit(String domain) {
        EnterCompanyActivity activity = Robolectric.buildActivity(EnterCompanyActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_text_company_name)).setText(domain);
        activity.findViewById(R.id.button_enter_company_layout).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void knownCompanyIsStoredAndLoginOpens() {
        EnterCompanyActivity activity = submit("Acme");
        assertEquals(server.baseUrl(), ApplicationFile.getInstance().getSession().getModelCompanyConfig().getBaseUrl());
        assertEquals("Acme", ApplicationFile.getInstance().getSession().getCompanyName());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** After the company is reset on the login screen, another company has its language chosen again. */
    @Test
    public void anotherCompanyHasItsLanguageChosenAgain() {
        server.store().company("acme").config.put("supportedLanguages", Arrays.asList("en", "hi"));
        server.store().addCompany("beta", "Beta").config.put("supportedLanguages", Arrays.asList("en", "hi"));
        ChooseLanguageActivity chooser = Robolectric.buildActivity(ChooseLanguageActivity.class,
                shadowOf(submit("acme")).getNextStartedActivity()).setup().get();
        ((RecyclerView) chooser.findViewById(R.id.language_recycler_view)).getChildAt(0).findViewById(R.id.parent_layout).performClick();
        chooser.findViewById(R.id.continue_button).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.text_view_reset_company).performClick();
        ShadowLooper.idleMainLooper();
        ((ConfirmBoxDialogFragment) login.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.positive_btn_layout).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        EnterCompanyActivity company = Robolectric.buildActivity(EnterCompanyActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) company.findViewById(R.id.edit_text_company_name)).setText("beta");
        company.findViewById(R.id.button_enter_company_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ChooseLanguageActivity.class.getName(),
                shadowOf(company).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownCompanyShowsInvalidDomainMessage() {
        EnterCompanyActivity activity = submit("nowhere");
        TextView error = activity.findViewById(R.id.incorrect_company_name);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.invalid_domain_name_please_enter_correct_domain_name_and_retry_to_continue),
                error.getText().toString());
        assertNull(ApplicationFile.getInstance().getSession().getModelCompanyConfig());
    }
}
