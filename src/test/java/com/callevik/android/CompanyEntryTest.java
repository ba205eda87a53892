package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import backend.BackendServer;
import backend.Store;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * P01.03: the company domain typed on the company screen is looked up on the server; a known one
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
