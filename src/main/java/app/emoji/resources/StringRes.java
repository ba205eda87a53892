package app.emoji.resources;

/**
 * String Resource mapping
 */
public final class StringRes {
    /**
     * The resource identifier for the define_emoji string
     */
    public static final int define_emoji = 2131821055;
    /**
     * The resource identifier for the emoji_backspace string
     */
    public static final int emoji_backspace = 2131821149;
    /**
     * The resource identifier for the emoji_category_recent string
     */
    public static final int emoji_category_recent = 2131821150;
    /**
     * The resource identifier for the emoji_google_category_activities string
     */
    public static final int emoji_google_category_activities;
    /**
     * The resource identifier for the emoji_google_category_animalsandnature string
     */
    public static final int emoji_google_category_animalsandnature;
    /**
     * The resource identifier for the emoji_google_category_flags string
     */
    public static final int emoji_google_category_flags;
    /**
     * The resource identifier for the emoji_google_category_foodanddrink string
     */
    public static final int emoji_google_category_foodanddrink;
    /**
     * The resource identifier for the emoji_google_category_objects string
     */
    public static final int emoji_google_category_objects;
    /**
     * The resource identifier for the emoji_google_category_smileysandpeople string
     */
    public static final int emoji_google_category_smileysandpeople;
    /**
     * The resource identifier for the emoji_google_category_symbols string
     */
    public static final int emoji_google_category_symbols;
    /**
     * The resource identifier for the emoji_google_category_travelandplaces string
     */
    public static final int emoji_google_category_travelandplaces;
    /**
     * The resource identifier for the library_emoji_author string
     */
    public static final int library_emoji_author = 2131821547;
    /**
     * The resource identifier for the library_emoji_isOpenSource string
     */
    public static final int library_emoji_isOpenSource = 2131821548;
    /**
     * The resource identifier for the library_emoji_libraryDescription string
     */
    public static final int library_emoji_libraryDescription = 2131821549;
    /**
     * The resource identifier for the library_emoji_libraryName string
     */
    public static final int library_emoji_libraryName = 2131821550;
    /**
     * The resource identifier for the library_emoji_libraryVersion string
     */
    public static final int library_emoji_libraryVersion = 2131821551;
    /**
     * The resource identifier for the library_emoji_libraryWebsite string
     */
    public static final int library_emoji_libraryWebsite = 2131821552;
    /**
     * The resource identifier for the library_emoji_licenseId string
     */
    public static final int library_emoji_licenseId = 2131821553;
    /**
     * The resource identifier for the library_emoji_owner string
     */
    public static final int library_emoji_owner = 2131821554;
    /**
     * The resource identifier for the library_emoji_repositoryLink string
     */
    public static final int library_emoji_repositoryLink = 2131821555;
    /**
     * The resource identifier for the library_emoji_year string
     */
    public static final int library_emoji_year = 2131821556;

    /**
     * The initialized entries are compile-time constants and are copied into reading classes at
     * compile time. Callers must be rebuilt to see a changed value.
     */
    public static final int abc_action_bar_home_description = 2131820592;

    public static final int abc_action_bar_up_description = 2131820593;

    public static final int abc_action_menu_overflow_description = 2131820594;

    public static final int abc_action_mode_done = 2131820595;

    public static final int abc_activity_chooser_view_see_all = 2131820596;

    public static final int abc_activitychooserview_choose_application = 2131820597;

    public static final int abc_capital_off = 2131820598;

    public static final int abc_capital_on = 2131820599;

    public static final int abc_menu_alt_shortcut_label = 2131820600;

    public static final int abc_menu_ctrl_shortcut_label = 2131820601;

    public static final int abc_menu_delete_shortcut_label = 2131820602;

    public static final int abc_menu_enter_shortcut_label = 2131820603;

    public static final int abc_menu_function_shortcut_label = 2131820604;

    public static final int abc_menu_meta_shortcut_label = 2131820605;

    public static final int abc_menu_shift_shortcut_label = 2131820606;

    public static final int abc_menu_space_shortcut_label = 2131820607;

    public static final int abc_menu_sym_shortcut_label = 2131820608;

    public static final int abc_prepend_shortcut_label = 2131820609;

    public static final int abc_search_hint = 2131820610;

    public static final int abc_searchview_description_clear = 2131820611;

    public static final int abc_searchview_description_query = 2131820612;

    public static final int abc_searchview_description_search = 2131820613;

    public static final int abc_searchview_description_submit = 2131820614;

    public static final int abc_searchview_description_voice = 2131820615;

    public static final int abc_shareactionprovider_share_with = 2131820616;

    public static final int abc_shareactionprovider_share_with_application = 2131820617;

    public static final int abc_toolbar_collapse_description = 2131820618;

    /**
     * Values jump from 2131820618 to 2131822109. These are fixed ids, not offsets from a base.
     */
    public static final int search_menu_title = 2131822109;

    public static final int status_bar_notification_info_overflow = 2131822264;

    static {
        // These blank finals are set once during class initialization. They are not constant
        // expressions, so they are not inlined and cannot be switch labels. They run from
        // 2131821151 to 2131821158 in name order, directly after emoji_category_recent at
        // 2131821150.
        emoji_google_category_activities = 2131821151;
        emoji_google_category_animalsandnature = 2131821152;
        emoji_google_category_flags = 2131821153;
        emoji_google_category_foodanddrink = 2131821154;
        emoji_google_category_objects = 2131821155;
        emoji_google_category_smileysandpeople = 2131821156;
        emoji_google_category_symbols = 2131821157;
        // Every blank final above must be assigned exactly once here, or the class does not
        // compile.
        emoji_google_category_travelandplaces = 2131821158;
    }
}
