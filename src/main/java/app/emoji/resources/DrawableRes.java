package app.emoji.resources;

/**
 * Resource mapping for emoji
 */
public final class DrawableRes {
    /**
     * The resource identifier for the emoji_backspace drawable
     */
    public static final int emoji_backspace = 2131231317;
    /**
     * The resource identifier for the emoji_google_category_activities drawable
     */
    public static final int emoji_google_category_activities;
    /**
     * The resource identifier for the emoji_google_category_animalsandnature drawable
     */
    public static final int emoji_google_category_animalsandnature;
    /**
     * The resource identifier for the emoji_google_category_flags drawable
     */
    public static final int emoji_google_category_flags;
    /**
     * The resource identifier for the emoji_google_category_foodanddrink drawable
     */
    public static final int emoji_google_category_foodanddrink;
    /**
     * The resource identifier for the emoji_google_category_objects drawable
     */
    public static final int emoji_google_category_objects;
    /**
     * The resource identifier for the emoji_google_category_smileysandpeople drawable
     */
    public static final int emoji_google_category_smileysandpeople;
    /**
     * The resource identifier for the emoji_google_category_symbols drawable
     */
    public static final int emoji_google_category_symbols;
    /**
     * The resource identifier for the emoji_google_category_travelandplaces drawable
     */
    public static final int emoji_google_category_travelandplaces;
    /**
     * The resource identifier for the emoji_recent drawable
     */
    public static final int emoji_recent = 2131231382;
    /**
     * The resource identifier for the emoji_google_sheet_0 drawable
     */
    public static final int emoji_google_sheet_0 = 2131231326;
    /**
     * The resource identifier for the emoji_google_sheet_1 drawable
     */
    public static final int emoji_google_sheet_1 = 2131231327;
    /**
     * The resource identifier for the emoji_google_sheet_10 drawable
     */
    public static final int emoji_google_sheet_10 = 2131231328;
    /**
     * The resource identifier for the emoji_google_sheet_11 drawable
     */
    public static final int emoji_google_sheet_11 = 2131231329;
    /**
     * The resource identifier for the emoji_google_sheet_12 drawable
     */
    public static final int emoji_google_sheet_12 = 2131231330;
    /**
     * The resource identifier for the emoji_google_sheet_13 drawable
     */
    public static final int emoji_google_sheet_13 = 2131231331;
    /**
     * The resource identifier for the emoji_google_sheet_14 drawable
     */
    public static final int emoji_google_sheet_14 = 2131231332;
    /**
     * The resource identifier for the emoji_google_sheet_15 drawable
     */
    public static final int emoji_google_sheet_15 = 2131231333;
    /**
     * The resource identifier for the emoji_google_sheet_16 drawable
     */
    public static final int emoji_google_sheet_16 = 2131231334;
    /**
     * The resource identifier for the emoji_google_sheet_17 drawable
     */
    public static final int emoji_google_sheet_17 = 2131231335;
    /**
     * The resource identifier for the emoji_google_sheet_18 drawable
     */
    public static final int emoji_google_sheet_18 = 2131231336;
    /**
     * The resource identifier for the emoji_google_sheet_19 drawable
     */
    public static final int emoji_google_sheet_19 = 2131231337;
    /**
     * The resource identifier for the emoji_google_sheet_2 drawable
     */
    public static final int emoji_google_sheet_2 = 2131231338;
    /**
     * The resource identifier for the emoji_google_sheet_20 drawable
     */
    public static final int emoji_google_sheet_20 = 2131231339;
    /**
     * The resource identifier for the emoji_google_sheet_21 drawable
     */
    public static final int emoji_google_sheet_21 = 2131231340;
    /**
     * The resource identifier for the emoji_google_sheet_22 drawable
     */
    public static final int emoji_google_sheet_22 = 2131231341;
    /**
     * The resource identifier for the emoji_google_sheet_23 drawable
     */
    public static final int emoji_google_sheet_23 = 2131231342;
    /**
     * The resource identifier for the emoji_google_sheet_24 drawable
     */
    public static final int emoji_google_sheet_24 = 2131231343;
    /**
     * The resource identifier for the emoji_google_sheet_25 drawable
     */
    public static final int emoji_google_sheet_25 = 2131231344;
    /**
     * The resource identifier for the emoji_google_sheet_26 drawable
     */
    public static final int emoji_google_sheet_26 = 2131231345;
    /**
     * The resource identifier for the emoji_google_sheet_27 drawable
     */
    public static final int emoji_google_sheet_27 = 2131231346;
    /**
     * The resource identifier for the emoji_google_sheet_28 drawable
     */
    public static final int emoji_google_sheet_28 = 2131231347;
    /**
     * The resource identifier for the emoji_google_sheet_29 drawable
     */
    public static final int emoji_google_sheet_29 = 2131231348;
    /**
     * The resource identifier for the emoji_google_sheet_3 drawable
     */
    public static final int emoji_google_sheet_3 = 2131231349;
    /**
     * The resource identifier for the emoji_google_sheet_30 drawable
     */
    public static final int emoji_google_sheet_30 = 2131231350;
    /**
     * The resource identifier for the emoji_google_sheet_31 drawable
     */
    public static final int emoji_google_sheet_31 = 2131231351;
    /**
     * The resource identifier for the emoji_google_sheet_32 drawable
     */
    public static final int emoji_google_sheet_32 = 2131231352;
    /**
     * The resource identifier for the emoji_google_sheet_33 drawable
     */
    public static final int emoji_google_sheet_33 = 2131231353;
    /**
     * The resource identifier for the emoji_google_sheet_34 drawable
     */
    public static final int emoji_google_sheet_34 = 2131231354;
    /**
     * The resource identifier for the emoji_google_sheet_35 drawable
     */
    public static final int emoji_google_sheet_35 = 2131231355;
    /**
     * The resource identifier for the emoji_google_sheet_36 drawable
     */
    public static final int emoji_google_sheet_36 = 2131231356;
    /**
     * The resource identifier for the emoji_google_sheet_37 drawable
     */
    public static final int emoji_google_sheet_37 = 2131231357;
    /**
     * The resource identifier for the emoji_google_sheet_38 drawable
     */
    public static final int emoji_google_sheet_38 = 2131231358;
    /**
     * The resource identifier for the emoji_google_sheet_39 drawable
     */
    public static final int emoji_google_sheet_39 = 2131231359;
    /**
     * The resource identifier for the emoji_google_sheet_4 drawable
     */
    public static final int emoji_google_sheet_4 = 2131231360;
    /**
     * The resource identifier for the emoji_google_sheet_40 drawable
     */
    public static final int emoji_google_sheet_40 = 2131231361;
    /**
     * The resource identifier for the emoji_google_sheet_41 drawable
     */
    public static final int emoji_google_sheet_41 = 2131231362;
    /**
     * The resource identifier for the emoji_google_sheet_42 drawable
     */
    public static final int emoji_google_sheet_42 = 2131231363;
    /**
     * The resource identifier for the emoji_google_sheet_43 drawable
     */
    public static final int emoji_google_sheet_43 = 2131231364;
    /**
     * The resource identifier for the emoji_google_sheet_44 drawable
     */
    public static final int emoji_google_sheet_44 = 2131231365;
    /**
     * The resource identifier for the emoji_google_sheet_45 drawable
     */
    public static final int emoji_google_sheet_45 = 2131231366;
    /**
     * The resource identifier for the emoji_google_sheet_46 drawable
     */
    public static final int emoji_google_sheet_46 = 2131231367;
    /**
     * The resource identifier for the emoji_google_sheet_47 drawable
     */
    public static final int emoji_google_sheet_47 = 2131231368;
    /**
     * The resource identifier for the emoji_google_sheet_48 drawable
     */
    public static final int emoji_google_sheet_48 = 2131231369;
    /**
     * The resource identifier for the emoji_google_sheet_49 drawable
     */
    public static final int emoji_google_sheet_49 = 2131231370;
    /**
     * The resource identifier for the emoji_google_sheet_5 drawable
     */
    public static final int emoji_google_sheet_5 = 2131231371;
    /**
     * The resource identifier for the emoji_google_sheet_50 drawable
     */
    public static final int emoji_google_sheet_50 = 2131231372;
    /**
     * The resource identifier for the emoji_google_sheet_51 drawable
     */
    public static final int emoji_google_sheet_51 = 2131231373;
    /**
     * The resource identifier for the emoji_google_sheet_52 drawable
     */
    public static final int emoji_google_sheet_52 = 2131231374;
    /**
     * The resource identifier for the emoji_google_sheet_53 drawable
     */
    public static final int emoji_google_sheet_53 = 2131231375;
    /**
     * The resource identifier for the emoji_google_sheet_54 drawable
     */
    public static final int emoji_google_sheet_54 = 2131231376;
    /**
     * The resource identifier for the emoji_google_sheet_55 drawable
     */
    public static final int emoji_google_sheet_55 = 2131231377;
    /**
     * The resource identifier for the emoji_google_sheet_6 drawable
     */
    public static final int emoji_google_sheet_6 = 2131231378;
    /**
     * The resource identifier for the emoji_google_sheet_7 drawable
     */
    public static final int emoji_google_sheet_7 = 2131231379;
    /**
     * The resource identifier for the emoji_google_sheet_8 drawable
     */
    public static final int emoji_google_sheet_8 = 2131231380;
    /**
     * The resource identifier for the emoji_google_sheet_9 drawable
     */
    public static final int emoji_google_sheet_9 = 2131231381;

    /**
     * Every initialized entry in this class is a compile-time constant. javac copies the value
     * into each class that reads it, so a changed number only takes effect after those classes are
     * recompiled.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230829;

    public static final int abc_action_bar_item_background_material = 2131230830;

    public static final int abc_btn_borderless_material = 2131230831;

    public static final int abc_btn_check_material = 2131230832;

    public static final int abc_btn_check_material_anim = 2131230833;

    /**
     * The _000 and _015 variants sit one apart (2131230834, 2131230835), following their name
     * order.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230834;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230835;

    public static final int abc_btn_colored_material = 2131230836;

    public static final int abc_btn_default_mtrl_shape = 2131230837;

    public static final int abc_btn_radio_material = 2131230838;

    public static final int abc_btn_radio_material_anim = 2131230839;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230840;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230841;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230842;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230843;

    public static final int abc_cab_background_internal_bg = 2131230844;

    public static final int abc_cab_background_top_material = 2131230845;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230846;

    public static final int abc_control_background_material = 2131230847;

    public static final int abc_dialog_material_background = 2131230848;

    public static final int abc_edit_text_material = 2131230849;

    public static final int abc_ic_ab_back_material = 2131230850;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230851;

    public static final int abc_ic_clear_material = 2131230852;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230853;

    public static final int abc_ic_go_search_api_material = 2131230854;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230855;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230856;

    public static final int abc_ic_menu_overflow_material = 2131230857;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230858;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230859;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230860;

    public static final int abc_ic_search_api_material = 2131230861;

    public static final int abc_ic_star_black_16dp = 2131230862;

    public static final int abc_ic_star_black_36dp = 2131230863;

    public static final int abc_ic_star_black_48dp = 2131230864;

    public static final int abc_ic_star_half_black_16dp = 2131230865;

    public static final int abc_ic_star_half_black_36dp = 2131230866;

    public static final int abc_ic_star_half_black_48dp = 2131230867;

    public static final int abc_ic_voice_search_api_material = 2131230868;

    public static final int abc_item_background_holo_dark = 2131230869;

    public static final int abc_item_background_holo_light = 2131230870;

    public static final int abc_list_divider_material = 2131230871;

    public static final int abc_list_divider_mtrl_alpha = 2131230872;

    public static final int abc_list_focused_holo = 2131230873;

    public static final int abc_list_longpressed_holo = 2131230874;

    public static final int abc_list_pressed_holo_dark = 2131230875;

    public static final int abc_list_pressed_holo_light = 2131230876;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230877;

    public static final int abc_list_selector_background_transition_holo_light = 2131230878;

    public static final int abc_list_selector_disabled_holo_dark = 2131230879;

    public static final int abc_list_selector_disabled_holo_light = 2131230880;

    public static final int abc_list_selector_holo_dark = 2131230881;

    public static final int abc_list_selector_holo_light = 2131230882;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230883;

    public static final int abc_popup_background_mtrl_mult = 2131230884;

    public static final int abc_ratingbar_indicator_material = 2131230885;

    public static final int abc_ratingbar_material = 2131230886;

    public static final int abc_ratingbar_small_material = 2131230887;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230888;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230889;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230890;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230891;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230892;

    public static final int abc_seekbar_thumb_material = 2131230893;

    public static final int abc_seekbar_tick_mark_material = 2131230894;

    public static final int abc_seekbar_track_material = 2131230895;

    public static final int abc_spinner_mtrl_am_alpha = 2131230896;

    public static final int abc_spinner_textfield_background_material = 2131230897;

    public static final int abc_switch_thumb_material = 2131230898;

    public static final int abc_switch_track_mtrl_alpha = 2131230899;

    public static final int abc_tab_indicator_material = 2131230900;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230901;

    public static final int abc_text_cursor_material = 2131230902;

    public static final int abc_text_select_handle_left_mtrl_dark = 2131230903;

    public static final int abc_text_select_handle_left_mtrl_light = 2131230904;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230905;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131230906;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131230907;

    public static final int abc_text_select_handle_right_mtrl_light = 2131230908;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230909;

    public static final int abc_textfield_default_mtrl_alpha = 2131230910;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230911;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230912;

    public static final int abc_textfield_search_material = 2131230913;

    public static final int abc_vector_test = 2131230914;

    /**
     * The values jump here from 2131230914 to 2131230975. The ids in this class are not one
     * contiguous run, so never derive one from another by adding an offset.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230975;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230976;

    public static final int btn_checkbox_unchecked_mtrl = 2131230977;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230978;

    /**
     * Another gap follows: 2131230978 is followed by 2131230983.
     */
    public static final int btn_radio_off_mtrl = 2131230983;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230984;

    public static final int btn_radio_on_mtrl = 2131230985;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230986;

    /**
     * Within this group 2131231969 and 2131231976 are skipped. Each number is a fixed id, not a
     * position.
     */
    public static final int notification_action_background = 2131231968;

    public static final int notification_bg = 2131231970;

    public static final int notification_bg_low = 2131231971;

    public static final int notification_bg_low_normal = 2131231972;

    public static final int notification_bg_low_pressed = 2131231973;

    public static final int notification_bg_normal = 2131231974;

    public static final int notification_bg_normal_pressed = 2131231975;

    public static final int notification_icon_background = 2131231977;

    public static final int notification_template_icon_bg = 2131231978;

    public static final int notification_template_icon_low_bg = 2131231979;

    public static final int notification_tile_bg = 2131231980;

    public static final int notify_panel_notification_icon_bg = 2131231981;

    /**
     * Here the two tooltip ids are adjacent (2131232136, 2131232137), but that does not hold
     * across the class.
     */
    public static final int tooltip_frame_dark = 2131232136;

    public static final int tooltip_frame_light = 2131232137;

    static {
        // These blank finals get their values once, when the class initializes. They are not
        // constant expressions, so they are not inlined into callers and cannot serve as switch
        // case labels or annotation values. Reading any of them triggers initialization of this
        // class. The eight values run from 2131231318 to 2131231325, one per category in name
        // order. They sit between emoji_backspace at 2131231317 and emoji_google_sheet_0 at
        // 2131231326. The sheet entries above also follow name-string order, not numeric order:
        // sheet_1 is 2131231327, sheet_10 is 2131231328 and sheet_2 is 2131231338.
        emoji_google_category_activities = 2131231318;
        emoji_google_category_animalsandnature = 2131231319;
        emoji_google_category_flags = 2131231320;
        emoji_google_category_foodanddrink = 2131231321;
        emoji_google_category_objects = 2131231322;
        emoji_google_category_smileysandpeople = 2131231323;
        emoji_google_category_symbols = 2131231324;
        // Each blank final must be assigned exactly once on every path. Leaving one out or
        // assigning it twice fails compilation.
        emoji_google_category_travelandplaces = 2131231325;
    }
}
