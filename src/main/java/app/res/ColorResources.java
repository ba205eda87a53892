/*
 * Holds a fixed table of named public static final int constants, with no methods or state,
 * grouped by name prefix such as abc_, design_, material_ and mdtp_. The values rise strictly from
 * top to bottom in the same order in which the names sort as text, with gaps where no name is
 * listed. Every field is a compile-time constant, so the Java compiler copies its value into each
 * class that reads it. A changed number here therefore reaches a caller only after that caller is
 * recompiled too.
 */
package app.res;

/**
 * Marked final so it can't be subclassed; with no declared constructor it still gets the default
 * public one, though an instance carries nothing beyond the statics.
 */
public final class ColorResources {

    /**
     * Each _dark constant is exactly one below its _light partner, as here where 2131099888 is
     * followed by 2131099889; this holds for every _dark/_light pair in the class.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099888;

    public static final int abc_background_cache_hint_selector_material_light = 2131099889;

    public static final int abc_btn_colored_borderless_text_material = 2131099890;

    public static final int abc_btn_colored_text_material = 2131099891;

    /**
     * This is 2131099892 and the next abc_ constant is 2131099895, so 2131099893 and 2131099894
     * have no name here.
     */
    public static final int abc_color_highlight_material = 2131099892;

    public static final int abc_hint_foreground_material_dark = 2131099895;

    public static final int abc_hint_foreground_material_light = 2131099896;

    public static final int abc_primary_text_disable_only_material_dark = 2131099897;

    public static final int abc_primary_text_disable_only_material_light = 2131099898;

    public static final int abc_primary_text_material_dark = 2131099899;

    public static final int abc_primary_text_material_light = 2131099900;

    /**
     * This name and its three suffixed variants take four consecutive values, 2131099901 to
     * 2131099904, with the bare name first because it sorts before its extensions.
     */
    public static final int abc_search_url_text = 2131099901;

    public static final int abc_search_url_text_normal = 2131099902;

    public static final int abc_search_url_text_pressed = 2131099903;

    public static final int abc_search_url_text_selected = 2131099904;

    public static final int abc_secondary_text_material_dark = 2131099905;

    public static final int abc_secondary_text_material_light = 2131099906;

    /**
     * The six abc_tint_ constants run without a gap from 2131099907 to 2131099912, ordered by the
     * text of their suffixes.
     */
    public static final int abc_tint_btn_checkable = 2131099907;

    public static final int abc_tint_default = 2131099908;

    public static final int abc_tint_edittext = 2131099909;

    public static final int abc_tint_seek_thumb = 2131099910;

    public static final int abc_tint_spinner = 2131099911;

    public static final int abc_tint_switch_track = 2131099912;

    /**
     * After abc_tint_switch_track at 2131099912 the next value is 2131099924, leaving eleven
     * unlisted values between the abc_ group and accent_.
     */
    public static final int accent_material_dark = 2131099924;

    public static final int accent_material_light = 2131099925;

    /**
     * background_floating_ sorts before background_material_ because f precedes m, which is why
     * its pair holds the lower values 2131099934 and 2131099935.
     */
    public static final int background_floating_material_dark = 2131099934;

    public static final int background_floating_material_light = 2131099935;

    public static final int background_material_dark = 2131099936;

    public static final int background_material_light = 2131099937;

    /**
     * The three bright_foreground_ pairs fill 2131099944 to 2131099949 with no gap: disabled
     * first, then inverse, then the plain pair.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099944;

    public static final int bright_foreground_disabled_material_light = 2131099945;

    public static final int bright_foreground_inverse_material_dark = 2131099946;

    public static final int bright_foreground_inverse_material_light = 2131099947;

    public static final int bright_foreground_material_dark = 2131099948;

    public static final int bright_foreground_material_light = 2131099949;

    public static final int button_material_dark = 2131099955;

    public static final int button_material_light = 2131099956;

    /**
     * Stands alone at 2131100075; the next design_ value, design_error, jumps to 2131100103.
     */
    public static final int design_bottom_navigation_shadow_color = 2131100075;

    public static final int design_error = 2131100103;

    /**
     * The seven design_fab_ constants take consecutive values from 2131100104 through 2131100110.
     */
    public static final int design_fab_shadow_end_color = 2131100104;

    public static final int design_fab_shadow_mid_color = 2131100105;

    public static final int design_fab_shadow_start_color = 2131100106;

    public static final int design_fab_stroke_end_inner_color = 2131100107;

    public static final int design_fab_stroke_end_outer_color = 2131100108;

    public static final int design_fab_stroke_top_inner_color = 2131100109;

    public static final int design_fab_stroke_top_outer_color = 2131100110;

    /**
     * Skips 2131100111 and lands on 2131100112, followed directly by the dim_ constants from
     * 2131100113.
     */
    public static final int design_snackbar_background_color = 2131100112;

    public static final int dim_foreground_disabled_material_dark = 2131100113;

    public static final int dim_foreground_disabled_material_light = 2131100114;

    public static final int dim_foreground_material_dark = 2131100115;

    public static final int dim_foreground_material_light = 2131100116;

    public static final int foreground_material_dark = 2131100151;

    public static final int foreground_material_light = 2131100152;

    public static final int highlighted_text_material_dark = 2131100206;

    public static final int highlighted_text_material_light = 2131100207;

    /**
     * The twelve material_ constants are consecutive, from 2131100232 to 2131100243.
     */
    public static final int material_blue_grey_800 = 2131100232;

    public static final int material_blue_grey_900 = 2131100233;

    public static final int material_blue_grey_950 = 2131100234;

    public static final int material_deep_teal_200 = 2131100235;

    public static final int material_deep_teal_500 = 2131100236;

    public static final int material_grey_100 = 2131100237;

    public static final int material_grey_300 = 2131100238;

    /**
     * Sits between grey_300 and grey_600 at 2131100239 because the names sort as text, where 5
     * follows 3, and not by the number they contain.
     */
    public static final int material_grey_50 = 2131100239;

    public static final int material_grey_600 = 2131100240;

    public static final int material_grey_800 = 2131100241;

    public static final int material_grey_850 = 2131100242;

    public static final int material_grey_900 = 2131100243;

    /**
     * The mdtp_ block is the longest unbroken run, with 41 constants from 2131100253 to
     * 2131100293; unlike the _dark/_light pairs, its _dark names follow their base name, as
     * mdtp_accent_color_dark is one above this one.
     */
    public static final int mdtp_accent_color = 2131100253;

    public static final int mdtp_accent_color_dark = 2131100254;

    public static final int mdtp_accent_color_focused = 2131100255;

    public static final int mdtp_ampm_text_color = 2131100256;

    public static final int mdtp_background_color = 2131100257;

    public static final int mdtp_button_color = 2131100258;

    public static final int mdtp_button_selected = 2131100259;

    public static final int mdtp_calendar_header = 2131100260;

    public static final int mdtp_calendar_selected_date_text = 2131100261;

    public static final int mdtp_circle_background = 2131100262;

    public static final int mdtp_circle_background_dark_theme = 2131100263;

    public static final int mdtp_circle_color = 2131100264;

    public static final int mdtp_dark_gray = 2131100265;

    public static final int mdtp_date_picker_month_day = 2131100266;

    public static final int mdtp_date_picker_month_day_dark_theme = 2131100267;

    public static final int mdtp_date_picker_selector = 2131100268;

    public static final int mdtp_date_picker_text_disabled = 2131100269;

    public static final int mdtp_date_picker_text_disabled_dark_theme = 2131100270;

    public static final int mdtp_date_picker_text_highlighted = 2131100271;

    public static final int mdtp_date_picker_text_highlighted_dark_theme = 2131100272;

    public static final int mdtp_date_picker_text_normal = 2131100273;

    public static final int mdtp_date_picker_text_normal_dark_theme = 2131100274;

    public static final int mdtp_date_picker_view_animator = 2131100275;

    public static final int mdtp_date_picker_view_animator_dark_theme = 2131100276;

    public static final int mdtp_date_picker_year_selector = 2131100277;

    public static final int mdtp_done_disabled_dark = 2131100278;

    /**
     * mdtp_done_disabled_dark sorts before this one since d precedes t, so the six done_text_color
     * names start here at 2131100279 and run through 2131100284.
     */
    public static final int mdtp_done_text_color = 2131100279;

    public static final int mdtp_done_text_color_dark = 2131100280;

    public static final int mdtp_done_text_color_dark_disabled = 2131100281;

    public static final int mdtp_done_text_color_dark_normal = 2131100282;

    public static final int mdtp_done_text_color_disabled = 2131100283;

    public static final int mdtp_done_text_color_normal = 2131100284;

    public static final int mdtp_light_gray = 2131100285;

    public static final int mdtp_line_background = 2131100286;

    public static final int mdtp_line_dark = 2131100287;

    public static final int mdtp_neutral_pressed = 2131100288;

    public static final int mdtp_numbers_text_color = 2131100289;

    public static final int mdtp_red = 2131100290;

    public static final int mdtp_red_focused = 2131100291;

    public static final int mdtp_transparent_black = 2131100292;

    public static final int mdtp_white = 2131100293;

    /**
     * This constant at 2131100349 and notification_icon_bg_color at 2131100351 leave 2131100350
     * unnamed.
     */
    public static final int notification_action_color_filter = 2131100349;

    public static final int notification_icon_bg_color = 2131100351;

    public static final int notification_material_background_media_default_color = 2131100352;

    /**
     * primary_dark_material_ sorts before primary_material_ since d precedes m, so its pair takes
     * 2131100364 and 2131100365, and the four primary_ pairs then run unbroken to 2131100371.
     */
    public static final int primary_dark_material_dark = 2131100364;

    public static final int primary_dark_material_light = 2131100365;

    public static final int primary_material_dark = 2131100366;

    public static final int primary_material_light = 2131100367;

    public static final int primary_text_default_material_dark = 2131100368;

    public static final int primary_text_default_material_light = 2131100369;

    public static final int primary_text_disabled_material_dark = 2131100370;

    public static final int primary_text_disabled_material_light = 2131100371;

    public static final int ripple_material_dark = 2131100381;

    public static final int ripple_material_light = 2131100382;

    public static final int secondary_text_default_material_dark = 2131100385;

    public static final int secondary_text_default_material_light = 2131100386;

    public static final int secondary_text_disabled_material_dark = 2131100387;

    public static final int secondary_text_disabled_material_light = 2131100388;

    /**
     * The three switch_thumb_ pairs end the table at 2131100400 to 2131100405, the highest values
     * in this class.
     */
    public static final int switch_thumb_disabled_material_dark = 2131100400;

    public static final int switch_thumb_disabled_material_light = 2131100401;

    public static final int switch_thumb_material_dark = 2131100402;

    public static final int switch_thumb_material_light = 2131100403;

    public static final int switch_thumb_normal_material_dark = 2131100404;

    public static final int switch_thumb_normal_material_light = 2131100405;
}
