package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.LoginDetailsActivity;
import com.callevik.android.ui.login.LoginSuccessfulFragment;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.policeERP.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Store;
import di.AppComponent;

/**
 * The way every part's jobs begin: a company whose users sign in by email and password, and its
 * user logged in through the app's own screens (company entry, login, first sync) onto home.
 */
final class Home {

    private Home() {
    }

    /** A company "acme" whose users sign in by email or phone with a password. */
    static Store.Company company(Store store) {
        Store.Company acme = store.addCompany("acme", "Acme");
        acme.config.put("supportedLanguages", Arrays.asList("en"));
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("signInOrder", Arrays.asList("EMAIL", "PHONE"));
        auth.put("secretType", "PASSWORD");
        acme.config.put("companyAuthConfig", auth);
        return acme;
    }

    /** Enters the company, logs the user in by email and opens home once the first sync is done. */
    static ActivityAssociatedUserAndGroupList open(Store.Company company, Store.User user) throws Exception {
        EnterCompanyActivity enter = Robolectric.buildActivity(EnterCompanyActivity.class).setup().get();
        ((EditText) enter.findViewById(R.id.edit_text_company_name)).setText(company.subdomain);
        enter.findViewById(R.id.button_enter_company_layout).performClick();
        ShadowLooper.idleMainLooper();
        LoginActivity landing = follow(enter, LoginActivity.class);
        landing.findViewById(R.id.button_login).performClick();
        LoginDetailsActivity details = follow(landing, LoginDetailsActivity.class);
        View form = shown(details).requireView();
        ((EditText) form.findViewById(R.id.edit_text_email)).setText(user.email);
        ((EditText) form.findViewById(R.id.edit_text_password)).setText(user.password);
        form.findViewById(R.id.send_button_progress_bar).performClick();
        await(() -> shown(details) instanceof LoginSuccessfulFragment);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), next[0].getComponent().getClassName());
        ActivityAssociatedUserAndGroupList home = Robolectric.buildActivity(ActivityAssociatedUserAndGroupList.class, next[0]).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Stores the user's membership of a group on the device, as the app's member sync does. */
    static void member(UUID groupId, UUID userId, String name, String role) {
        ModelGroupMember member = new ModelGroupMember();
        member.setGroupId(groupId);
        member.setUserId(userId);
        member.setUserName(name);
        member.setRole(role);
        AppComponent.Companion.getInstance().getGroupMemberDao().saveGroupMember(member);
    }

    /** Starts the screen that {@code from} opened last, checking that it is the expected one. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static Fragment shown(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Idles the main looper until the condition holds (the server answers on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            met = condition.getAsBoolean();
        }
        assertTrue("timed out", met);
    }

    /** The first view of the given type in the tree. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
