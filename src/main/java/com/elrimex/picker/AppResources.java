/*
 * Declares named int id constants, grouped into four nested classes for view ids, layouts, strings
 * and drawables. Every constant is a public static final int with a literal initializer, so javac
 * copies its value into each class that reads it, and a changed value reaches those classes only
 * when they are recompiled. The four groups use disjoint numeric ranges, so no value appears in
 * two classes. Several names recur across classes, and only the qualifying nested class tells them
 * apart. Nothing here holds state or runs logic, so no call order applies.
 */
package com.elrimex.picker;

/**
 * Holds no instance state; every member is a static nested class, so callers reach values as
 * AppResources.IdRes.title and so on without constructing anything. Because each constant is a
 * compile-time constant expression, it may be used as a case label in a switch, for example one
 * that branches on a clicked view id.
 */
public final class AppResources {

    /**
     * View ids. From CropOverlayView through wrap_content the values rise strictly with
     * declaration order, from 2131296262 to 2131296846. The seven entries after wrap_content break
     * that order and fit into gaps of the sequence. Checked one by one, no two values in this
     * class are equal, which matters because two views sharing an id could not be told apart by a
     * lookup.
     */
    public static final class IdRes {

        /**
         * Values are not consecutive: CropProgressBar is 2131296263 but ImageView_image is
         * 2131296265, and 2131296264 names nothing in this class. Never compute one id from
         * another by adding an offset; always refer to the named constant.
         */
        public static final int CropOverlayView = 2131296262;

        public static final int CropProgressBar = 2131296263;

        public static final int ImageView_image = 2131296265;

        public static final int action0 = 2131296269;

        public static final int action_bar = 2131296270;

        public static final int action_bar_activity_content = 2131296271;

        public static final int action_bar_container = 2131296272;

        public static final int action_bar_root = 2131296273;

        public static final int action_bar_spinner = 2131296274;

        public static final int action_bar_subtitle = 2131296275;

        public static final int action_bar_title = 2131296276;

        public static final int action_container = 2131296277;

        public static final int action_context_bar = 2131296278;

        public static final int action_divider = 2131296279;

        public static final int action_image = 2131296280;

        public static final int action_menu_divider = 2131296281;

        public static final int action_menu_presenter = 2131296282;

        public static final int action_mode_bar = 2131296283;

        public static final int action_mode_bar_stub = 2131296284;

        public static final int action_mode_close_button = 2131296285;

        public static final int action_text = 2131296286;

        public static final int actions = 2131296288;

        public static final int activity_chooser_view_content = 2131296289;

        public static final int add = 2131296290;

        public static final int alertTitle = 2131296291;

        public static final int async = 2131296294;

        public static final int auto = 2131296295;

        public static final int blocking = 2131296298;

        public static final int bottom = 2131296299;

        public static final int buttonPanel = 2131296302;

        public static final int cancel_action = 2131296303;

        public static final int center = 2131296304;

        public static final int centerCrop = 2131296305;

        public static final int centerInside = 2131296306;

        public static final int checkbox = 2131296310;

        public static final int chronometer = 2131296311;

        public static final int circle = 2131296312;

        public static final int container = 2131296318;

        public static final int content = 2131296319;

        public static final int contentPanel = 2131296320;

        public static final int coordinator = 2131296322;

        /**
         * cropImageView (2131296323) and cv_crop_image (2131296332, declared near the end) are
         * separate constants with separate values, so a lookup with one will not find whatever
         * carries the other.
         */
        public static final int cropImageView = 2131296323;

        /**
         * The six crop_image_menu_* names here recur in StringRes, and three of them recur in
         * DrawableRes, each time with a different value. For flip, IdRes gives 2131296325,
         * StringRes gives 2131689514 and DrawableRes gives 2131230822. All three are plain int, so
         * passing the wrong class's constant compiles without complaint; only the qualifying
         * nested class picks the right one.
         */
        public static final int crop_image_menu_crop = 2131296324;

        public static final int crop_image_menu_flip = 2131296325;

        public static final int crop_image_menu_flip_horizontally = 2131296326;

        public static final int crop_image_menu_flip_vertically = 2131296327;

        public static final int crop_image_menu_rotate_left = 2131296328;

        public static final int crop_image_menu_rotate_right = 2131296329;

        public static final int custom = 2131296330;

        public static final int customPanel = 2131296331;

        public static final int decor_content_parent = 2131296334;

        public static final int default_activity_button = 2131296335;

        public static final int design_bottom_sheet = 2131296336;

        public static final int design_menu_item_action_area = 2131296337;

        public static final int design_menu_item_action_area_stub = 2131296338;

        public static final int design_menu_item_text = 2131296339;

        public static final int design_navigation_view = 2131296340;

        public static final int edit_query = 2131296345;

        public static final int end = 2131296346;

        public static final int end_padder = 2131296347;

        public static final int expand_activities_button = 2131296351;

        public static final int expanded_menu = 2131296352;

        public static final int fill = 2131296353;

        public static final int fitCenter = 2131296356;

        public static final int fixed = 2131296357;

        public static final int forever = 2131296358;

        public static final int ghost_view = 2131296360;

        public static final int home = 2131296362;

        public static final int icon = 2131296366;

        public static final int icon_group = 2131296367;

        public static final int image = 2131296369;

        public static final int info = 2131296372;

        public static final int italic = 2131296374;

        public static final int item_touch_helper_previous_elevation = 2131296375;

        public static final int largeLabel = 2131296377;

        public static final int left = 2131296378;

        /**
         * line1 and line3 have consecutive values, 2131296379 and 2131296380, and no line2 is
         * declared in this class.
         */
        public static final int line1 = 2131296379;

        public static final int line3 = 2131296380;

        public static final int listMode = 2131296381;

        public static final int list_item = 2131296382;

        /**
         * The sequence jumps here from list_item at 2131296382 to masked at 2131296711, the widest
         * gap in this class. mTitleText, mCommitText and mBackImage from the trailing block have
         * values inside it.
         */
        public static final int masked = 2131296711;

        public static final int media_actions = 2131296728;

        public static final int message = 2131296729;

        public static final int mini = 2131296732;

        public static final int multiply = 2131296735;

        public static final int navigation_header_container = 2131296736;

        public static final int none = 2131296738;

        public static final int normal = 2131296739;

        public static final int notification_background = 2131296740;

        public static final int notification_main_column = 2131296741;

        public static final int notification_main_column_container = 2131296742;

        public static final int off = 2131296743;

        public static final int on = 2131296744;

        public static final int onTouch = 2131296745;

        public static final int oval = 2131296751;

        public static final int parallax = 2131296753;

        public static final int parentPanel = 2131296755;

        public static final int parent_matrix = 2131296756;

        public static final int pin = 2131296758;

        public static final int progress_circular = 2131296760;

        public static final int progress_horizontal = 2131296761;

        public static final int radio = 2131296763;

        public static final int rectangle = 2131296764;

        public static final int right = 2131296767;

        public static final int right_icon = 2131296768;

        public static final int right_side = 2131296769;

        public static final int save_image_matrix = 2131296772;

        public static final int save_non_transition_alpha = 2131296773;

        public static final int save_scale_type = 2131296774;

        public static final int screen = 2131296775;

        public static final int scrollIndicatorDown = 2131296777;

        public static final int scrollIndicatorUp = 2131296778;

        public static final int scrollView = 2131296779;

        public static final int scrollable = 2131296780;

        public static final int search_badge = 2131296781;

        public static final int search_bar = 2131296782;

        public static final int search_button = 2131296783;

        public static final int search_close_btn = 2131296784;

        public static final int search_edit_frame = 2131296785;

        public static final int search_go_btn = 2131296786;

        public static final int search_mag_icon = 2131296787;

        public static final int search_plate = 2131296788;

        public static final int search_src_text = 2131296789;

        public static final int search_voice_btn = 2131296790;

        public static final int select_dialog_listview = 2131296792;

        public static final int shortcut = 2131296793;

        public static final int smallLabel = 2131296797;

        public static final int snackbar_action = 2131296798;

        public static final int snackbar_text = 2131296799;

        public static final int spacer = 2131296801;

        public static final int split_action_bar = 2131296802;

        public static final int src_atop = 2131296805;

        public static final int src_in = 2131296806;

        public static final int src_over = 2131296807;

        public static final int start = 2131296809;

        public static final int status_bar_latest_event_content = 2131296810;

        public static final int submenuarrow = 2131296811;

        public static final int submit_area = 2131296812;

        public static final int tabMode = 2131296813;

        public static final int tag_transition_group = 2131296814;

        public static final int text = 2131296815;

        public static final int text2 = 2131296816;

        public static final int textSpacerNoButtons = 2131296817;

        public static final int textSpacerNoTitle = 2131296818;

        public static final int text_input_password_toggle = 2131296819;

        public static final int textinput_counter = 2131296820;

        public static final int textinput_error = 2131296821;

        public static final int time = 2131296822;

        /**
         * title (2131296824) is a different id from the trailing mTitleText (2131296675), and also
         * from action_bar_title and alertTitle; each one addresses its own view.
         */
        public static final int title = 2131296824;

        public static final int titleDividerNoCustom = 2131296825;

        public static final int title_template = 2131296826;

        public static final int top = 2131296827;

        public static final int topPanel = 2131296828;

        public static final int touch_outside = 2131296829;

        public static final int transition_current_scene = 2131296830;

        public static final int transition_layout_save = 2131296831;

        public static final int transition_position = 2131296832;

        public static final int transition_scene_layoutid_cache = 2131296833;

        public static final int transition_transform = 2131296834;

        public static final int uniform = 2131296838;

        public static final int up = 2131296839;

        public static final int view_offset_helper = 2131296842;

        public static final int visible = 2131296843;

        /**
         * wrap_content, at 2131296846, is the highest view id in the class, even though seven
         * constants are declared after it.
         */
        public static final int wrap_content = 2131296846;

        /**
         * The values in this trailing block do not follow the ascending order above. For instance,
         * mTitleText is 2131296675, lower than many ids before it, and iv_thumb (2131296376) falls
         * between item_touch_helper_previous_elevation and largeLabel. Declaration order says
         * nothing about numeric order here, so check a new value against the whole class, not just
         * its neighbours, before adding a constant.
         */
        public static final int mTitleText = 2131296675;

        public static final int recycler = 2131296765;

        public static final int mCommitText = 2131296449;

        public static final int mBackImage = 2131296408;

        public static final int cv_crop_image = 2131296332;

        /**
         * mask (2131296710) is exactly one below masked (2131296711). The names differ by one
         * letter and the values by one, so a typo between them still compiles and silently
         * addresses the other entry.
         */
        public static final int mask = 2131296710;

        public static final int iv_thumb = 2131296376;
    }

    /**
     * Layout ids, from 2131427328 to 2131427519. Values ascend with declaration order through
     * support_simple_spinner_dropdown_item, and then five trailing entries drop back into gaps. No
     * two values here are equal.
     */
    public static final class LayoutRes {

        /**
         * The abc_* layouts take the unbroken run 2131427328 to 2131427354, one value per constant
         * in declaration order.
         */
        public static final int abc_action_bar_title_item = 2131427328;

        public static final int abc_action_bar_up_container = 2131427329;

        public static final int abc_action_menu_item_layout = 2131427330;

        public static final int abc_action_menu_layout = 2131427331;

        public static final int abc_action_mode_bar = 2131427332;

        public static final int abc_action_mode_close_item_material = 2131427333;

        public static final int abc_activity_chooser_view = 2131427334;

        public static final int abc_activity_chooser_view_list_item = 2131427335;

        public static final int abc_alert_dialog_button_bar_material = 2131427336;

        public static final int abc_alert_dialog_material = 2131427337;

        public static final int abc_alert_dialog_title_material = 2131427338;

        public static final int abc_dialog_title_material = 2131427339;

        public static final int abc_expanded_menu_layout = 2131427340;

        public static final int abc_list_menu_item_checkbox = 2131427341;

        public static final int abc_list_menu_item_icon = 2131427342;

        public static final int abc_list_menu_item_layout = 2131427343;

        public static final int abc_list_menu_item_radio = 2131427344;

        public static final int abc_popup_menu_header_item_layout = 2131427345;

        public static final int abc_popup_menu_item_layout = 2131427346;

        public static final int abc_screen_content_include = 2131427347;

        public static final int abc_screen_simple = 2131427348;

        public static final int abc_screen_simple_overlay_action_mode = 2131427349;

        public static final int abc_screen_toolbar = 2131427350;

        public static final int abc_search_dropdown_item_icons_2line = 2131427351;

        public static final int abc_search_view = 2131427352;

        public static final int abc_select_dialog_material = 2131427353;

        public static final int abc_tooltip = 2131427354;

        /**
         * crop_image_activity (2131427399) and the trailing activity_image_crop (2131427384) are
         * different layouts despite sharing words. Likewise, crop_image_view (2131427400) here is
         * not IdRes.cropImageView, which is a view id and lies in another range.
         */
        public static final int crop_image_activity = 2131427399;

        public static final int crop_image_view = 2131427400;

        public static final int design_bottom_navigation_item = 2131427401;

        public static final int design_bottom_sheet_dialog = 2131427402;

        public static final int design_layout_snackbar = 2131427403;

        public static final int design_layout_snackbar_include = 2131427404;

        public static final int design_layout_tab_icon = 2131427405;

        public static final int design_layout_tab_text = 2131427406;

        public static final int design_menu_item_action_area = 2131427407;

        public static final int design_navigation_item = 2131427408;

        public static final int design_navigation_item_header = 2131427409;

        public static final int design_navigation_item_separator = 2131427410;

        public static final int design_navigation_item_subheader = 2131427411;

        public static final int design_navigation_menu = 2131427412;

        public static final int design_navigation_menu_item = 2131427413;

        public static final int design_text_input_password_icon = 2131427414;

        /**
         * A gap runs from design_text_input_password_icon at 2131427414 to notification_action at
         * 2131427480, and no constant here falls inside it. The trailing layouts instead sit in
         * the earlier gap between abc_tooltip (2131427354) and crop_image_activity (2131427399).
         */
        public static final int notification_action = 2131427480;

        public static final int notification_action_tombstone = 2131427481;

        public static final int notification_media_action = 2131427482;

        public static final int notification_media_cancel_action = 2131427483;

        /**
         * The notification_template_* layouts occupy the unbroken run 2131427484 to 2131427494,
         * eleven constants in declaration order.
         */
        public static final int notification_template_big_media = 2131427484;

        public static final int notification_template_big_media_custom = 2131427485;

        public static final int notification_template_big_media_narrow = 2131427486;

        public static final int notification_template_big_media_narrow_custom = 2131427487;

        public static final int notification_template_custom_big = 2131427488;

        public static final int notification_template_icon_group = 2131427489;

        public static final int notification_template_lines_media = 2131427490;

        public static final int notification_template_media = 2131427491;

        public static final int notification_template_media_custom = 2131427492;

        public static final int notification_template_part_chronometer = 2131427493;

        public static final int notification_template_part_time = 2131427494;

        /**
         * After notification_template_part_time (2131427494), the values 2131427495 and 2131427496
         * are skipped before select_dialog_item_material at 2131427497.
         */
        public static final int select_dialog_item_material = 2131427497;

        public static final int select_dialog_multichoice_material = 2131427498;

        public static final int select_dialog_singlechoice_material = 2131427499;

        public static final int support_simple_spinner_dropdown_item = 2131427500;

        /**
         * In this trailing layout block, declaration order and numeric order disagree even within
         * the block. adapter_item_image (2131427397) is declared before adapter_item_camera
         * (2131427396), and activity_image_crop (2131427384) comes last but is the lowest of the
         * five.
         */
        public static final int activity_image_grid = 2131427385;

        public static final int adapter_item_image = 2131427397;

        public static final int adapter_item_camera = 2131427396;

        /**
         * view_title, at 2131427519, is the highest value in LayoutRes although it is not declared
         * last.
         */
        public static final int view_title = 2131427519;

        public static final int activity_image_crop = 2131427384;
    }

    /**
     * String ids, from 2131689472 to 2131689632. Values ascend through
     * status_bar_notification_info_overflow, and the four trailing entries drop back into gaps. No
     * two values here are equal.
     */
    public static final class StringRes {

        /**
         * The abc_* strings fill 2131689472 to 2131689500 without a hole, one value per constant.
         * That run is not a contract, so refer to each constant by name rather than by offset from
         * the first.
         */
        public static final int abc_action_bar_home_description = 2131689472;

        public static final int abc_action_bar_up_description = 2131689473;

        public static final int abc_action_menu_overflow_description = 2131689474;

        public static final int abc_action_mode_done = 2131689475;

        public static final int abc_activity_chooser_view_see_all = 2131689476;

        public static final int abc_activitychooserview_choose_application = 2131689477;

        public static final int abc_capital_off = 2131689478;

        public static final int abc_capital_on = 2131689479;

        public static final int abc_font_family_body_1_material = 2131689480;

        public static final int abc_font_family_body_2_material = 2131689481;

        public static final int abc_font_family_button_material = 2131689482;

        public static final int abc_font_family_caption_material = 2131689483;

        public static final int abc_font_family_display_1_material = 2131689484;

        public static final int abc_font_family_display_2_material = 2131689485;

        public static final int abc_font_family_display_3_material = 2131689486;

        public static final int abc_font_family_display_4_material = 2131689487;

        public static final int abc_font_family_headline_material = 2131689488;

        public static final int abc_font_family_menu_material = 2131689489;

        public static final int abc_font_family_subhead_material = 2131689490;

        public static final int abc_font_family_title_material = 2131689491;

        public static final int abc_search_hint = 2131689492;

        public static final int abc_searchview_description_clear = 2131689493;

        public static final int abc_searchview_description_query = 2131689494;

        public static final int abc_searchview_description_search = 2131689495;

        public static final int abc_searchview_description_submit = 2131689496;

        public static final int abc_searchview_description_voice = 2131689497;

        public static final int abc_shareactionprovider_share_with = 2131689498;

        public static final int abc_shareactionprovider_share_with_application = 2131689499;

        public static final int abc_toolbar_collapse_description = 2131689500;

        /**
         * Gap: abc_toolbar_collapse_description is 2131689500 and appbar_scrolling_view_behavior
         * is 2131689504, so the three values between them name nothing here.
         */
        public static final int appbar_scrolling_view_behavior = 2131689504;

        public static final int bottom_sheet_behavior = 2131689505;

        public static final int character_counter_pattern = 2131689510;

        /**
         * The crop_image_* strings run from 2131689511 to 2131689518 with no holes. The six menu
         * ones match IdRes names but not IdRes values; for example, StringRes.crop_image_menu_crop
         * is 2131689513, while IdRes.crop_image_menu_crop is 2131296324.
         */
        public static final int crop_image_activity_no_permissions = 2131689511;

        public static final int crop_image_activity_title = 2131689512;

        public static final int crop_image_menu_crop = 2131689513;

        public static final int crop_image_menu_flip = 2131689514;

        public static final int crop_image_menu_flip_horizontally = 2131689515;

        public static final int crop_image_menu_flip_vertically = 2131689516;

        public static final int crop_image_menu_rotate_left = 2131689517;

        public static final int crop_image_menu_rotate_right = 2131689518;

        /**
         * hint_commit (2131689561) sits between the trailing hint_all (2131689560) and hint_limit
         * (2131689565). The three are separate entries with different values.
         */
        public static final int hint_commit = 2131689561;

        public static final int password_toggle_content_description = 2131689617;

        public static final int path_password_eye = 2131689618;

        public static final int path_password_eye_mask_strike_through = 2131689619;

        public static final int path_password_eye_mask_visible = 2131689620;

        public static final int path_password_strike_through = 2131689621;

        public static final int pick_image_intent_chooser_title = 2131689622;

        public static final int search_menu_title = 2131689631;

        /**
         * status_bar_notification_info_overflow, at 2131689632, is the highest string value and
         * ends the ascending run.
         */
        public static final int status_bar_notification_info_overflow = 2131689632;

        /**
         * This trailing string block is unsorted: hint_limit (2131689565) precedes hint_all
         * (2131689560). menu_crop and menu_ok fall in the gap between hint_commit (2131689561) and
         * password_toggle_content_description (2131689617).
         */
        public static final int hint_limit = 2131689565;

        public static final int hint_all = 2131689560;

        /**
         * menu_crop (2131689601) and crop_image_menu_crop (2131689513) are two different strings,
         * and using one in place of the other still compiles.
         */
        public static final int menu_crop = 2131689601;

        public static final int menu_ok = 2131689608;
    }

    /**
     * Drawable ids, from 2131230726 to 2131230928. Unlike the other three classes, this one has no
     * trailing block: each value is strictly greater than the one declared before it, so the list
     * is sorted and free of duplicates as it stands.
     */
    public static final class DrawableRes {

        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

        public static final int abc_action_bar_item_background_material = 2131230727;

        public static final int abc_btn_borderless_material = 2131230728;

        public static final int abc_btn_check_material = 2131230729;

        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;

        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;

        public static final int abc_btn_colored_material = 2131230732;

        public static final int abc_btn_default_mtrl_shape = 2131230733;

        public static final int abc_btn_radio_material = 2131230734;

        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;

        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;

        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

        public static final int abc_cab_background_internal_bg = 2131230739;

        public static final int abc_cab_background_top_material = 2131230740;

        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;

        public static final int abc_control_background_material = 2131230742;

        public static final int abc_dialog_material_background = 2131230743;

        public static final int abc_edit_text_material = 2131230744;

        public static final int abc_ic_ab_back_material = 2131230745;

        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;

        public static final int abc_ic_clear_material = 2131230747;

        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

        public static final int abc_ic_go_search_api_material = 2131230749;

        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;

        public static final int abc_ic_menu_overflow_material = 2131230752;

        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;

        public static final int abc_ic_search_api_material = 2131230756;

        public static final int abc_ic_star_black_16dp = 2131230757;

        public static final int abc_ic_star_black_36dp = 2131230758;

        public static final int abc_ic_star_black_48dp = 2131230759;

        public static final int abc_ic_star_half_black_16dp = 2131230760;

        public static final int abc_ic_star_half_black_36dp = 2131230761;

        public static final int abc_ic_star_half_black_48dp = 2131230762;

        public static final int abc_ic_voice_search_api_material = 2131230763;

        public static final int abc_item_background_holo_dark = 2131230764;

        public static final int abc_item_background_holo_light = 2131230765;

        public static final int abc_list_divider_mtrl_alpha = 2131230766;

        public static final int abc_list_focused_holo = 2131230767;

        public static final int abc_list_longpressed_holo = 2131230768;

        public static final int abc_list_pressed_holo_dark = 2131230769;

        public static final int abc_list_pressed_holo_light = 2131230770;

        public static final int abc_list_selector_background_transition_holo_dark = 2131230771;

        public static final int abc_list_selector_background_transition_holo_light = 2131230772;

        public static final int abc_list_selector_disabled_holo_dark = 2131230773;

        public static final int abc_list_selector_disabled_holo_light = 2131230774;

        public static final int abc_list_selector_holo_dark = 2131230775;

        public static final int abc_list_selector_holo_light = 2131230776;

        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;

        public static final int abc_popup_background_mtrl_mult = 2131230778;

        public static final int abc_ratingbar_indicator_material = 2131230779;

        public static final int abc_ratingbar_material = 2131230780;

        public static final int abc_ratingbar_small_material = 2131230781;

        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;

        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;

        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;

        public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;

        public static final int abc_scrubber_track_mtrl_alpha = 2131230786;

        public static final int abc_seekbar_thumb_material = 2131230787;

        public static final int abc_seekbar_tick_mark_material = 2131230788;

        public static final int abc_seekbar_track_material = 2131230789;

        public static final int abc_spinner_mtrl_am_alpha = 2131230790;

        public static final int abc_spinner_textfield_background_material = 2131230791;

        public static final int abc_switch_thumb_material = 2131230792;

        public static final int abc_switch_track_mtrl_alpha = 2131230793;

        public static final int abc_tab_indicator_material = 2131230794;

        public static final int abc_tab_indicator_mtrl_alpha = 2131230795;

        public static final int abc_text_cursor_material = 2131230796;

        public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;

        public static final int abc_text_select_handle_left_mtrl_light = 2131230798;

        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;

        public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;

        public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;

        public static final int abc_text_select_handle_right_mtrl_light = 2131230802;

        public static final int abc_textfield_activated_mtrl_alpha = 2131230803;

        public static final int abc_textfield_default_mtrl_alpha = 2131230804;

        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;

        public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;

        public static final int abc_textfield_search_material = 2131230807;

        public static final int abc_vector_test = 2131230808;

        public static final int avd_hide_password = 2131230809;

        /**
         * After avd_show_password at 2131230810, the next drawable is crop_image_menu_flip at
         * 2131230822, so the eleven values between them name nothing in this class.
         */
        public static final int avd_show_password = 2131230810;

        /**
         * Only three crop_image_menu_* names have a drawable here: flip, rotate_left and
         * rotate_right. The crop, flip_horizontally and flip_vertically names exist in IdRes and
         * StringRes but not in DrawableRes, so a drawable lookup that mirrors those names has
         * nothing to find in this class.
         */
        public static final int crop_image_menu_flip = 2131230822;

        public static final int crop_image_menu_rotate_left = 2131230823;

        public static final int crop_image_menu_rotate_right = 2131230824;

        public static final int design_bottom_navigation_item_background = 2131230825;

        public static final int design_fab_background = 2131230826;

        public static final int design_ic_visibility = 2131230827;

        public static final int design_ic_visibility_off = 2131230828;

        public static final int design_password_eye = 2131230829;

        public static final int design_snackbar_background = 2131230830;

        /**
         * ic_back, ic_camera and ic_check have the consecutive values 2131230833 to 2131230835,
         * after a gap that follows design_snackbar_background at 2131230830.
         */
        public static final int ic_back = 2131230833;

        public static final int ic_camera = 2131230834;

        public static final int ic_check = 2131230835;

        /**
         * The sequence jumps from ic_check (2131230835) to navigation_empty_icon (2131230897), and
         * nothing in this class falls between them.
         */
        public static final int navigation_empty_icon = 2131230897;

        public static final int notification_action_background = 2131230898;

        public static final int notification_bg = 2131230899;

        public static final int notification_bg_low = 2131230900;

        public static final int notification_bg_low_normal = 2131230901;

        public static final int notification_bg_low_pressed = 2131230902;

        public static final int notification_bg_normal = 2131230903;

        public static final int notification_bg_normal_pressed = 2131230904;

        public static final int notification_icon_background = 2131230905;

        public static final int notification_template_icon_bg = 2131230906;

        public static final int notification_template_icon_low_bg = 2131230907;

        public static final int notification_tile_bg = 2131230908;

        public static final int notify_panel_notification_icon_bg = 2131230909;

        /**
         * Between notify_panel_notification_icon_bg (2131230909) and tooltip_frame_dark
         * (2131230911), the value 2131230910 names nothing, which is another reason not to derive
         * one id from its neighbours.
         */
        public static final int tooltip_frame_dark = 2131230911;

        public static final int tooltip_frame_light = 2131230912;

        /**
         * ui_divider, at 2131230928, is both the last declared and the highest drawable value.
         */
        public static final int ui_divider = 2131230928;
    }
}
