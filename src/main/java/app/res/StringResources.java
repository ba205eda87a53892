/*
 * Holds a second fixed table of named int constants, laid out like the color table: values ascend
 * in the text order of the names, with gaps where nothing is listed. Its range, 2131820592 to
 * 2131822264, does not overlap the color constants. Both tables hold plain int, so the compiler
 * won't stop a constant from one table being passed where one from the other is expected.
 */
package app.res;

public final class StringResources {

    /**
     * The first eight abc_ constants are consecutive, from 2131820592 to 2131820599;
     * abc_search_hint then jumps to 2131820610.
     */
    public static final int abc_action_bar_home_description = 2131820592;

    public static final int abc_action_bar_up_description = 2131820593;

    public static final int abc_action_menu_overflow_description = 2131820594;

    public static final int abc_action_mode_done = 2131820595;

    public static final int abc_activity_chooser_view_see_all = 2131820596;

    /**
     * abc_activity_chooser_view_see_all sorts before this name because the underscore comes before
     * c in character order.
     */
    public static final int abc_activitychooserview_choose_application = 2131820597;

    public static final int abc_capital_off = 2131820598;

    public static final int abc_capital_on = 2131820599;

    /**
     * Precedes the abc_searchview_ names for the same underscore reason, and from here the abc_
     * block runs unbroken to 2131820618.
     */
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
     * This name, bottom_sheet_behavior and character_counter_pattern each stand apart, at
     * 2131820763, 2131820813 and 2131820866.
     */
    public static final int appbar_scrolling_view_behavior = 2131820763;

    public static final int bottom_sheet_behavior = 2131820813;

    public static final int character_counter_pattern = 2131820866;

    /**
     * The 36 mdtp_ constants run without a gap from 2131821598 to 2131821633.
     */
    public static final int mdtp_am = 2131821598;

    public static final int mdtp_ampm_circle_radius_multiplier = 2131821599;

    public static final int mdtp_cancel = 2131821600;

    public static final int mdtp_circle_radius_multiplier = 2131821601;

    /**
     * This name extends mdtp_circle_radius_multiplier, so it sorts right after it and takes the
     * next value, 2131821602.
     */
    public static final int mdtp_circle_radius_multiplier_24HourMode = 2131821602;

    public static final int mdtp_date = 2131821603;

    public static final int mdtp_date_v1_monthyear = 2131821604;

    public static final int mdtp_date_v2_daymonthyear = 2131821605;

    public static final int mdtp_day_of_week_label_typeface = 2131821606;

    public static final int mdtp_day_picker_description = 2131821607;

    public static final int mdtp_deleted_key = 2131821608;

    public static final int mdtp_done_label = 2131821609;

    public static final int mdtp_hour_picker_description = 2131821610;

    public static final int mdtp_item_is_selected = 2131821611;

    public static final int mdtp_minute_picker_description = 2131821612;

    public static final int mdtp_numbers_radius_multiplier_inner = 2131821613;

    public static final int mdtp_numbers_radius_multiplier_normal = 2131821614;

    public static final int mdtp_numbers_radius_multiplier_outer = 2131821615;

    public static final int mdtp_ok = 2131821616;

    public static final int mdtp_pm = 2131821617;

    public static final int mdtp_radial_numbers_typeface = 2131821618;

    public static final int mdtp_sans_serif = 2131821619;

    public static final int mdtp_second_picker_description = 2131821620;

    public static final int mdtp_select_day = 2131821621;

    public static final int mdtp_select_hours = 2131821622;

    public static final int mdtp_select_minutes = 2131821623;

    public static final int mdtp_select_seconds = 2131821624;

    public static final int mdtp_select_year = 2131821625;

    public static final int mdtp_selection_radius_multiplier = 2131821626;

    public static final int mdtp_text_size_multiplier_inner = 2131821627;

    public static final int mdtp_text_size_multiplier_normal = 2131821628;

    public static final int mdtp_text_size_multiplier_outer = 2131821629;

    public static final int mdtp_time = 2131821630;

    public static final int mdtp_time_placeholder = 2131821631;

    public static final int mdtp_time_separator = 2131821632;

    public static final int mdtp_year_picker_description = 2131821633;

    /**
     * Sorts before the path_ names since s precedes t; the four path_password_ constants then fill
     * 2131821869 to 2131821872, leaving 2131821866 to 2131821868 unnamed.
     */
    public static final int password_toggle_content_description = 2131821865;

    public static final int path_password_eye = 2131821869;

    public static final int path_password_eye_mask_strike_through = 2131821870;

    public static final int path_password_eye_mask_visible = 2131821871;

    public static final int path_password_strike_through = 2131821872;

    public static final int search_menu_title = 2131822109;

    /**
     * Holds the highest value in the table, 2131822264.
     */
    public static final int status_bar_notification_info_overflow = 2131822264;

}
