package login.view;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import app.navigation.MasterPreferences;

/**
 * Assigns presenter fields directly. Since the presenter lives in another package, those fields
 * must be public.
 */
public final class LoginPresenterInjector<V extends LoginView> {

    public static <V extends LoginView> void setObjectMapper(LoginBasePresenter<V> instance,
                                                             ObjectMapper objectMapper) {
        instance.objectMapper = objectMapper;
    }

    /**
     * Despite its name, this stores the preferences in the presenter's prefs field.
     */
    public static <V extends LoginView> void setAuthHelper(LoginBasePresenter<V> instance,
                                                           MasterPreferences preferences) {
        instance.prefs = preferences;
    }

}
