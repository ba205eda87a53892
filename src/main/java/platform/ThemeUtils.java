package platform;

import android.os.Build;

/**
 * This build's flavour settings (theme, login options, bundled domain, feature switches) and the
 * platform checks that go with them. The plain build: no branded theme, no bundled domain, no
 * single sign-on, the standard feature set, the root check on.
 */
public class ThemeUtils {

    /** Name of the branded theme; empty for the plain build. */
    private static final String CURRENT_THEME = "";

    /** Company domain bundled with the build, submitted without asking; empty when none. */
    private static final String DOMAIN_NAME = "";

    private static final boolean ABM_THEME = false;

    private static final boolean DARK_THEME = false;

    private static final boolean APP_THEMED = false;

    private static final boolean ABOUT_US_VARIANT = false;

    private static final boolean APPLICATION_VARIANT = false;

    private static final boolean GOOGLE_LOGIN = false;

    private static final boolean ADFS_LOGIN = false;

    private static final boolean PASSWORD_RESET_ALLOWED = true;

    private static final boolean LOGOUT_REQUESTED = false;

    private static final boolean ROOT_CHECK_ENABLED = true;

    private static final boolean FEATURE_RESTRICTED = false;

    private static final boolean SHOW_ENTER_ICON = false;

    private static final boolean TASK_SETTING = true;

    /** Switches of the optional features, first to thirteenth. */
    private static final boolean[] FEATURES = new boolean[13];

    private ThemeUtils() {
    }

    public static String getCurrentTheme() {
        return CURRENT_THEME;
    }

    public static String getDomainName() {
        return DOMAIN_NAME;
    }

    public static boolean getTaskSetting() {
        return TASK_SETTING;
    }

    public static boolean isAbm() {
        return ABM_THEME;
    }

    public static boolean isAbmTheme() {
        return ABM_THEME;
    }

    public static boolean isAlternateTheme() {
        return ABM_THEME;
    }

    public static boolean isDarkTheme() {
        return DARK_THEME;
    }

    public static boolean isAppThemed() {
        return APP_THEMED;
    }

    public static boolean useLegacyNotificationIcon() {
        return !APP_THEMED;
    }

    public static boolean isAboutUsVariant() {
        return ABOUT_US_VARIANT;
    }

    public static boolean isApplicationVariant() {
        return APPLICATION_VARIANT;
    }

    public static boolean isGoogleLogin() {
        return GOOGLE_LOGIN;
    }

    public static boolean isAdfsLogin() {
        return ADFS_LOGIN;
    }

    public static boolean isPasswordResetAllowed() {
        return PASSWORD_RESET_ALLOWED;
    }

    public static boolean isLogoutRequested() {
        return LOGOUT_REQUESTED;
    }

    public static boolean isRootCheckEnabled() {
        return ROOT_CHECK_ENABLED;
    }

    /** Autofill (and setImportantForAutofill) exists from API 26. */
    public static boolean isAutofillApiLevel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isFeatureRestricted() {
        return FEATURE_RESTRICTED;
    }

    public static boolean showEnterIcon() {
        return SHOW_ENTER_ICON;
    }

    public static boolean isFirstFeatureEnabled() {
        return FEATURES[0];
    }

    public static boolean isSecondFeatureEnabled() {
        return FEATURES[1];
    }

    public static boolean isThirdFeatureEnabled() {
        return FEATURES[2];
    }

    public static boolean isFourthFeatureEnabled() {
        return FEATURES[3];
    }

    public static boolean isFifthFeatureEnabled() {
        return FEATURES[4];
    }

    public static boolean isSixthFeatureEnabled() {
        return FEATURES[5];
    }

    public static boolean isSeventhFeatureEnabled() {
        return FEATURES[6];
    }

    public static boolean isEighthFeatureEnabled() {
        return FEATURES[7];
    }

    public static boolean isNinthFeatureEnabled() {
        return FEATURES[8];
    }

    public static boolean isTenthFeatureEnabled() {
        return FEATURES[9];
    }

    public static boolean isEleventhFeatureEnabled() {
        return FEATURES[10];
    }

    public static boolean isTwelfthFeatureEnabled() {
        return FEATURES[11];
    }

    public static boolean isThirteenthFeatureEnabled() {
        return FEATURES[12];
    }
}
