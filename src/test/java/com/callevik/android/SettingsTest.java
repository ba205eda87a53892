package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.callevik.android.ui.ChooseLanguage.ChooseLanguageActivity;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.setting.ActivitySettings;
import com.callevik.policeERP.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import app.navigation.MasterPreferences;
import backend.BackendServer;
import backend.Store;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** P14.01: the app settings that home's menu opens, stored in the session's preferences. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    private ActivitySettings openSettings() throws Exception {
        Store store = server.store();
        Store.Company acme = Home.company(store);
        Store.User ann = store.addUser(acme, "Ann", "ann@acme.test", "+15550101", "secret-pass");
        ActivityAssociatedUserAndGroupList home = Home.open(acme, ann);
        shadowOf(home).clickMenuItem(13);
        ActivitySettings settings = Home.follow(home, ActivitySettings.class);
        ShadowLooper.idleMainLooper();
        return settings;
    }

    @Test
    public void settingsFromHomeMenuStoreMuteAndDownloadChoicesAndOpenTheLanguages() throws Exception {
        ActivitySettings settings = openSettings();
        MasterPreferences prefs = ApplicationFile.getInstance().getSession();
        boolean wifi = prefs.isMediaDownloadUsingWifi();

        CheckBox mute = settings.findViewById(R.id.mute_group_contact_notifications_checkbox);
        assertFalse(mute.isChecked());
        mute.performClick();
        assertTrue(prefs.isNotificationMute());
        ((CheckBox) settings.findViewById(R.id.auto_download_on_wifi_checkbox)).performClick();
        assertEquals(!wifi, prefs.isMediaDownloadUsingWifi());

        String version = ((TextView) settings.findViewById(R.id.application_version)).getText().toString();
        assertTrue(version, version.startsWith(settings.getString(R.string.version) + " "));

        settings.findViewById(R.id.language_settings_layout).performClick();
        Intent language = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChooseLanguageActivity.class.getName(), language.getComponent().getClassName());
        assertEquals(Arrays.asList("en"), language.getStringArrayListExtra("supportedLanguages"));
    }
}
