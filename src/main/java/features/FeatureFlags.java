package features;

import platform.ThemeUtils;

/**
 * The build's switches that change how the navigation tiles look and which tiles show. The theme
 * switches come from this build's flavour settings (ThemeUtils).
 */
public class FeatureFlags {

    /** Name ThemeUtils gives the purple branded theme. */
    private static final String PURPLE_THEME = "purple";

    private FeatureFlags() {
    }

    public static boolean isAbmTheme() {
        return ThemeUtils.isAbmTheme();
    }

    public static boolean isPurpleTheme() {
        return PURPLE_THEME.equalsIgnoreCase(ThemeUtils.getCurrentTheme());
    }

    /** Builds that show only feed tiles; the plain build shows every tile. */
    public static boolean isFeedFilterEnabled() {
        return false;
    }
}
