/*
 * Assigns an ObjectMapper and a MasterPreferences instance straight onto a LoginBasePresenter's
 * objectMapper and prefs fields, so these dependencies are set from outside the presenter; each
 * setter overwrites any earlier value.
 */
package login.view;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import app.navigation.MasterPreferences;

public final class LoginPresenterInjector<V extends LoginView> {

    public static <V extends LoginView> void setObjectMapper(LoginBasePresenter<V> instance,
                                                             ObjectMapper objectMapper) {
        instance.objectMapper = objectMapper;
    }

    public static <V extends LoginView> void setPrefs(LoginBasePresenter<V> instance,
                                                           MasterPreferences preferences) {
        instance.prefs = preferences;
    }

}
