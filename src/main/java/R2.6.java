/**
 * Holds only int constants, split into two nested groups. Every field is static final with a
 * constant initializer, so each one is a compile-time constant. The Java compiler copies the
 * number into every class that reads it, and the constants can serve as switch case labels and
 * annotation element values. A changed number here therefore reaches already compiled callers only
 * when they are recompiled too. Until then they keep comparing against the old value, and nothing
 * reports the mismatch.
 */
public final class R2 {

    /**
     * Static nested class, so members are read as R2.drawable.name with no R2 instance. Values run
     * without gaps from 1740 to 1973, one per name, which gives 1973 - 1740 + 1 = 234 constants.
     * Values rise in step with the name order. Inserting a name in the middle while keeping both
     * patterns means renumbering every entry after it, and each renumbered constant falls under
     * the recompile rule stated on the class.
     */
    public static final class drawable {
        /**
         * The lowest value of this group. No name in either group uses a number below 1740.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 1740;
        public static final int abc_action_bar_item_background_material = 1741;
        public static final int abc_btn_borderless_material = 1742;
        public static final int abc_btn_check_material = 1743;
        public static final int abc_btn_check_material_anim = 1744;
        public static final int abc_btn_check_to_on_mtrl_000 = 1745;
        public static final int abc_btn_check_to_on_mtrl_015 = 1746;
        public static final int abc_btn_colored_material = 1747;
        public static final int abc_btn_default_mtrl_shape = 1748;
        public static final int abc_btn_radio_material = 1749;
        public static final int abc_btn_radio_material_anim = 1750;
        public static final int abc_btn_radio_to_on_mtrl_000 = 1751;
        public static final int abc_btn_radio_to_on_mtrl_015 = 1752;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 1753;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 1754;
        public static final int abc_cab_background_internal_bg = 1755;
        public static final int abc_cab_background_top_material = 1756;
        public static final int abc_cab_background_top_mtrl_alpha = 1757;
        public static final int abc_control_background_material = 1758;
        public static final int abc_dialog_material_background = 1759;
        public static final int abc_edit_text_material = 1760;
        public static final int abc_ic_ab_back_material = 1761;
        public static final int abc_ic_arrow_drop_right_black_24dp = 1762;
        public static final int abc_ic_clear_material = 1763;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 1764;
        public static final int abc_ic_go_search_api_material = 1765;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 1766;
        public static final int abc_ic_menu_cut_mtrl_alpha = 1767;
        public static final int abc_ic_menu_overflow_material = 1768;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 1769;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 1770;
        public static final int abc_ic_menu_share_mtrl_alpha = 1771;
        public static final int abc_ic_search_api_material = 1772;
        public static final int abc_ic_star_black_16dp = 1773;
        public static final int abc_ic_star_black_36dp = 1774;
        public static final int abc_ic_star_black_48dp = 1775;
        public static final int abc_ic_star_half_black_16dp = 1776;
        public static final int abc_ic_star_half_black_36dp = 1777;
        public static final int abc_ic_star_half_black_48dp = 1778;
        public static final int abc_ic_voice_search_api_material = 1779;
        public static final int abc_item_background_holo_dark = 1780;
        public static final int abc_item_background_holo_light = 1781;
        public static final int abc_list_divider_material = 1782;
        public static final int abc_list_divider_mtrl_alpha = 1783;
        public static final int abc_list_focused_holo = 1784;
        public static final int abc_list_longpressed_holo = 1785;
        public static final int abc_list_pressed_holo_dark = 1786;
        public static final int abc_list_pressed_holo_light = 1787;
        public static final int abc_list_selector_background_transition_holo_dark = 1788;
        public static final int abc_list_selector_background_transition_holo_light = 1789;
        public static final int abc_list_selector_disabled_holo_dark = 1790;
        public static final int abc_list_selector_disabled_holo_light = 1791;
        public static final int abc_list_selector_holo_dark = 1792;
        public static final int abc_list_selector_holo_light = 1793;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 1794;
        public static final int abc_popup_background_mtrl_mult = 1795;
        public static final int abc_ratingbar_indicator_material = 1796;
        public static final int abc_ratingbar_material = 1797;
        public static final int abc_ratingbar_small_material = 1798;
        public static final int abc_scrubber_control_off_mtrl_alpha = 1799;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 1800;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 1801;
        public static final int abc_scrubber_primary_mtrl_alpha = 1802;
        public static final int abc_scrubber_track_mtrl_alpha = 1803;
        public static final int abc_seekbar_thumb_material = 1804;
        public static final int abc_seekbar_tick_mark_material = 1805;
        public static final int abc_seekbar_track_material = 1806;
        public static final int abc_spinner_mtrl_am_alpha = 1807;
        public static final int abc_spinner_textfield_background_material = 1808;
        public static final int abc_switch_thumb_material = 1809;
        public static final int abc_switch_track_mtrl_alpha = 1810;
        public static final int abc_tab_indicator_material = 1811;
        public static final int abc_tab_indicator_mtrl_alpha = 1812;
        public static final int abc_text_cursor_material = 1813;
        public static final int abc_text_select_handle_left_mtrl_dark = 1814;
        public static final int abc_text_select_handle_left_mtrl_light = 1815;
        public static final int abc_text_select_handle_middle_mtrl_dark = 1816;
        public static final int abc_text_select_handle_middle_mtrl_light = 1817;
        public static final int abc_text_select_handle_right_mtrl_dark = 1818;
        public static final int abc_text_select_handle_right_mtrl_light = 1819;
        public static final int abc_textfield_activated_mtrl_alpha = 1820;
        public static final int abc_textfield_default_mtrl_alpha = 1821;
        public static final int abc_textfield_search_activated_mtrl_alpha = 1822;
        public static final int abc_textfield_search_default_mtrl_alpha = 1823;
        public static final int abc_textfield_search_material = 1824;
        public static final int abc_vector_test = 1825;
        public static final int avd_hide_password = 1826;
        public static final int avd_show_password = 1827;
        public static final int background_setting = 1828;
        public static final int bar = 1829;
        public static final int btn_checkbox_checked_mtrl = 1830;
        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 1831;
        public static final int btn_checkbox_unchecked_mtrl = 1832;
        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 1833;
        public static final int btn_date = 1834;
        public static final int btn_live = 1835;
        public static final int btn_radio_off_mtrl = 1836;
        public static final int btn_radio_off_to_on_mtrl_animation = 1837;
        public static final int btn_radio_on_mtrl = 1838;
        public static final int btn_radio_on_to_off_mtrl_animation = 1839;
        public static final int camera_item_disable = 1840;
        public static final int camlist_drag = 1841;
        public static final int camlist_empty = 1842;
        public static final int camlist_next = 1843;
        public static final int camsetting_btn = 1844;
        public static final int common_full_open_on_phone = 1845;
        public static final int common_google_signin_btn_icon_dark = 1846;
        public static final int common_google_signin_btn_icon_dark_focused = 1847;
        public static final int common_google_signin_btn_icon_dark_normal = 1848;
        public static final int common_google_signin_btn_icon_dark_normal_background = 1849;
        public static final int common_google_signin_btn_icon_disabled = 1850;
        public static final int common_google_signin_btn_icon_light = 1851;
        public static final int common_google_signin_btn_icon_light_focused = 1852;
        public static final int common_google_signin_btn_icon_light_normal = 1853;
        public static final int common_google_signin_btn_icon_light_normal_background = 1854;
        public static final int common_google_signin_btn_text_dark = 1855;
        public static final int common_google_signin_btn_text_dark_focused = 1856;
        public static final int common_google_signin_btn_text_dark_normal = 1857;
        public static final int common_google_signin_btn_text_dark_normal_background = 1858;
        public static final int common_google_signin_btn_text_disabled = 1859;
        public static final int common_google_signin_btn_text_light = 1860;
        public static final int common_google_signin_btn_text_light_focused = 1861;
        public static final int common_google_signin_btn_text_light_normal = 1862;
        public static final int common_google_signin_btn_text_light_normal_background = 1863;
        public static final int custom_spinner = 1864;
        public static final int delete = 1865;
        public static final int design_fab_background = 1866;
        public static final int design_ic_visibility = 1867;
        public static final int design_ic_visibility_off = 1868;
        public static final int design_password_eye = 1869;
        public static final int design_snackbar_background = 1870;
        public static final int dropshadow = 1871;
        public static final int eraser = 1872;
        public static final int googleg_disabled_color_18 = 1873;
        public static final int googleg_standard_color_18 = 1874;
        public static final int grad_view_left = 1875;
        public static final int grad_view_right = 1876;
        public static final int guidance_image = 1877;
        public static final int ic_action_warning = 1878;
        public static final int ic_add = 1879;
        public static final int ic_back = 1880;
        public static final int ic_cam_delete = 1881;
        public static final int ic_camera = 1882;
        public static final int ic_clock_black_24dp = 1883;
        public static final int ic_done = 1884;
        public static final int ic_dropdown = 1885;
        public static final int ic_dropdown_pressed = 1886;
        public static final int ic_help_outline = 1887;
        public static final int ic_info_outline = 1888;
        public static final int ic_keyboard_black_24dp = 1889;
        public static final int ic_launch = 1890;
        public static final int ic_launcher = 1891;
        public static final int ic_launcher_background = 1892;
        public static final int ic_launcher_foreground = 1893;
        public static final int ic_menu_help = 1894;
        public static final int ic_mtrl_checked_circle = 1895;
        public static final int ic_mtrl_chip_checked_black = 1896;
        public static final int ic_mtrl_chip_checked_circle = 1897;
        public static final int ic_mtrl_chip_close_circle = 1898;
        public static final int ic_navigate_next = 1899;
        public static final int ic_next = 1900;
        public static final int ic_notify = 1901;
        public static final int ic_push = 1902;
        public static final int ic_refresh = 1903;
        public static final int ic_settings = 1904;
        public static final int ic_share = 1905;
        public static final int ic_sort = 1906;
        public static final int icon = 1907;
        public static final int listview_divider = 1908;
        public static final int livectrlbtn_pan_ctrl = 1909;
        public static final int livectrlbtn_pan_panctrl = 1910;
        public static final int livectrlbtn_rec_mode = 1911;
        public static final int livectrlbtn_rec_mode2 = 1912;
        public static final int livectrlbtn_rec_rec = 1913;
        public static final int livectrlbtn_rec_rec_r = 1914;
        public static final int livectrlbtn_rec_rec_rg = 1915;
        public static final int livectrlbtn_rec_rec_rr = 1916;
        public static final int livectrlbtn_speaker = 1917;
        public static final int livectrlbtn_text_color = 1918;
        public static final int livectrlmenu_item = 1919;
        public static final int material_cursor_drawable = 1920;
        public static final int material_ic_calendar_black_24dp = 1921;
        public static final int material_ic_clear_black_24dp = 1922;
        public static final int material_ic_edit_black_24dp = 1923;
        public static final int material_ic_keyboard_arrow_left_black_24dp = 1924;
        public static final int material_ic_keyboard_arrow_next_black_24dp = 1925;
        public static final int material_ic_keyboard_arrow_previous_black_24dp = 1926;
        public static final int material_ic_keyboard_arrow_right_black_24dp = 1927;
        public static final int material_ic_menu_arrow_down_black_24dp = 1928;
        public static final int material_ic_menu_arrow_up_black_24dp = 1929;
        public static final int micbutton = 1930;
        public static final int micbutton_w = 1931;
        public static final int mtrl_dialog_background = 1932;
        public static final int mtrl_dropdown_arrow = 1933;
        public static final int mtrl_ic_arrow_drop_down = 1934;
        public static final int mtrl_ic_arrow_drop_up = 1935;
        public static final int mtrl_ic_cancel = 1936;
        public static final int mtrl_ic_error = 1937;
        public static final int mtrl_navigation_bar_item_background = 1938;
        public static final int mtrl_popupmenu_background = 1939;
        public static final int mtrl_popupmenu_background_dark = 1940;
        public static final int mtrl_tabs_default_indicator = 1941;
        public static final int navigation_empty_icon = 1942;
        public static final int notification_action_background = 1943;
        public static final int notification_bg = 1944;
        public static final int notification_bg_low = 1945;
        public static final int notification_bg_low_normal = 1946;
        public static final int notification_bg_low_pressed = 1947;
        public static final int notification_bg_normal = 1948;
        public static final int notification_bg_normal_pressed = 1949;
        public static final int notification_icon_background = 1950;
        public static final int notification_template_icon_bg = 1951;
        public static final int notification_template_icon_low_bg = 1952;
        public static final int notification_tile_bg = 1953;
        public static final int notify_panel_notification_icon_bg = 1954;
        public static final int pencil = 1955;
        public static final int push_webview_dialog_button = 1956;
        public static final int qr_rev1 = 1957;
        public static final int qrconnect_logo = 1958;
        public static final int rotate = 1959;
        public static final int roundrect = 1960;
        public static final int simple_graph_backgound = 1961;
        public static final int test_custom_background = 1962;
        public static final int thumb_loading = 1963;
        public static final int tooltip_frame_dark = 1964;
        public static final int tooltip_frame_light = 1965;
        public static final int translucent = 1966;
        /**
         * Names with a double underscore are spelled exactly as written. Renaming a constant
         * breaks every caller loudly at compile time. Changing its number breaks nothing at
         * compile time and only shows up as a mismatch in callers that were not rebuilt.
         */
        public static final int vpi__tab_indicator = 1967;
        public static final int vpi__tab_selected_focused_holo = 1968;
        public static final int vpi__tab_selected_holo = 1969;
        public static final int vpi__tab_selected_pressed_holo = 1970;
        public static final int vpi__tab_unselected_focused_holo = 1971;
        public static final int vpi__tab_unselected_holo = 1972;
        /**
         * The highest value of this group. The next number after this run would be 1974. The id
         * group starts at 2500, so 1974 through 2499 belong to neither group. Every value across
         * both groups is currently distinct. If two constants ever shared a number, a switch that
         * lists both as case labels would fail to compile with a duplicate label, and a map keyed
         * by these ints would let one entry overwrite the other.
         */
        public static final int vpi__tab_unselected_pressed_holo = 1973;
    }

    /**
     * Same layout as the drawable group. Values run without gaps from 2500 to 2713, giving 2713 -
     * 2500 + 1 = 214 constants in ascending name order. No value overlaps the 1740 to 1973 range
     * above.
     */
    public static final class id {
        public static final int scroll = 2500;
        /**
         * Names sort by character code rather than dictionary order. Upper case comes before lower
         * case: I (73) before V (86) before a (97). That is why scrollIndicatorDown (2501) and
         * scrollView (2503) come ahead of scrollable (2505).
         */
        public static final int scrollIndicatorDown = 2501;
        public static final int scrollIndicatorUp = 2502;
        public static final int scrollView = 2503;
        public static final int scrollView1 = 2504;
        public static final int scrollable = 2505;
        public static final int search_badge = 2506;
        public static final int search_bar = 2507;
        public static final int search_button = 2508;
        public static final int search_close_btn = 2509;
        public static final int search_edit_frame = 2510;
        public static final int search_go_btn = 2511;
        public static final int search_mag_icon = 2512;
        public static final int search_plate = 2513;
        public static final int search_src_text = 2514;
        public static final int search_voice_btn = 2515;
        /**
         * A digit (codes 48 to 57) sorts before any letter. seekBar1 therefore follows
         * search_voice_btn only because s-e-e comes after s-e-a, and the digit plays no part in
         * the comparison here.
         */
        public static final int seekBar1 = 2516;
        public static final int select_dialog_listview = 2517;
        public static final int selected = 2518;
        public static final int selected_humid = 2519;
        public static final int selected_temp = 2520;
        public static final int selection_type = 2521;
        public static final int sensor_chart = 2522;
        public static final int sensor_chart_list = 2523;
        public static final int sensor_date = 2524;
        public static final int sensor_layout = 2525;
        public static final int sensor_now = 2526;
        public static final int sensor_status = 2527;
        public static final int shortcut = 2528;
        public static final int showCustom = 2529;
        public static final int showHome = 2530;
        public static final int showTitle = 2531;
        public static final int shutter = 2532;
        public static final int sidebtn_back = 2533;
        public static final int sidebtn_check_network = 2534;
        public static final int sidebtn_clear_cache = 2535;
        public static final int sidebtn_debug = 2536;
        public static final int sidebtn_info = 2537;
        public static final int sidebtn_license = 2538;
        public static final int sidebtn_manual = 2539;
        public static final int sidebtn_policy = 2540;
        public static final int sidebtn_support = 2541;
        public static final int sidebtn_terms = 2542;
        public static final int sidelayout_optinout = 2543;
        public static final int sidelayout_version = 2544;
        public static final int sidetxt_optinout = 2545;
        public static final int sidetxt_version = 2546;
        public static final int sin = 2547;
        public static final int skipCollapsed = 2548;
        public static final int sleep_checkBox = 2549;
        public static final int slide = 2550;
        public static final int snackbar_action = 2551;
        public static final int snackbar_text = 2552;
        public static final int snap = 2553;
        public static final int snapMargins = 2554;
        public static final int sound_chart = 2555;
        public static final int spacer = 2556;
        public static final int speaker_notify = 2557;
        public static final int spline = 2558;
        public static final int split_action_bar = 2559;
        public static final int spread = 2560;
        public static final int spread_inside = 2561;
        public static final int square = 2562;
        public static final int src_atop = 2563;
        public static final int src_in = 2564;
        public static final int src_over = 2565;
        public static final int standard = 2566;
        public static final int start = 2567;
        public static final int startHorizontal = 2568;
        public static final int startToEnd = 2569;
        public static final int startVertical = 2570;
        public static final int staticLayout = 2571;
        public static final int staticPostLayout = 2572;
        public static final int status_bar_latest_event_content = 2573;
        public static final int stop = 2574;
        public static final int stretch = 2575;
        public static final int string_pls_input_mac = 2576;
        public static final int submenuarrow = 2577;
        public static final int submit_area = 2578;
        public static final int sw_notify = 2579;
        public static final int sw_push_attention = 2580;
        public static final int sw_push_enabled = 2581;
        /**
         * swipe_refresh and swiperefresh are two separate constants with two separate values. Both
         * compile wherever an int is expected, so picking the wrong one gives no compile error.
         */
        public static final int swipe_refresh = 2582;
        public static final int swiperefresh = 2583;
        public static final int tabMode = 2584;
        public static final int tag_accessibility_actions = 2585;
        public static final int tag_accessibility_clickable_spans = 2586;
        public static final int tag_accessibility_heading = 2587;
        public static final int tag_accessibility_pane_title = 2588;
        public static final int tag_on_apply_window_listener = 2589;
        public static final int tag_on_receive_content_listener = 2590;
        public static final int tag_on_receive_content_mime_types = 2591;
        public static final int tag_screen_reader_focusable = 2592;
        public static final int tag_state_description = 2593;
        public static final int tag_transition_group = 2594;
        public static final int tag_unhandled_key_event_manager = 2595;
        public static final int tag_unhandled_key_listeners = 2596;
        public static final int tag_window_insets_animation_callback = 2597;
        public static final int target_model = 2598;
        public static final int temp_chart = 2599;
        public static final int temp_footer = 2600;
        public static final int temp_header = 2601;
        public static final int temp_line = 2602;
        public static final int test_checkbox_android_button_tint = 2603;
        public static final int test_checkbox_app_button_tint = 2604;
        public static final int test_radiobutton_android_button_tint = 2605;
        public static final int test_radiobutton_app_button_tint = 2606;
        public static final int text = 2607;
        public static final int text2 = 2608;
        public static final int textEnd = 2609;
        public static final int textLicense = 2610;
        public static final int textSpacerNoButtons = 2611;
        public static final int textSpacerNoTitle = 2612;
        public static final int textStart = 2613;
        public static final int textTop = 2614;
        public static final int textVersionNum = 2615;
        /**
         * Numeric suffixes sort as text, not as numbers. textView1 is 2616, textView10 is 2617,
         * and textView2 is 2618. A new textView11 would belong between textView10 and textView2 to
         * keep the order.
         */
        public static final int textView1 = 2616;
        public static final int textView10 = 2617;
        public static final int textView2 = 2618;
        public static final int textView3 = 2619;
        public static final int textView4 = 2620;
        public static final int textView5 = 2621;
        public static final int textView6 = 2622;
        public static final int textView7 = 2623;
        public static final int textView8 = 2624;
        public static final int textView9 = 2625;
        /**
         * An underscore (95) sorts after every digit and after every upper-case letter. That
         * places textView_TimeMax (2626) after textView9 (2625). Within the underscore names,
         * upper-case T (84) comes before lower-case c (99), so both Time entries come before
         * textView_center (2628).
         */
        public static final int textView_TimeMax = 2626;
        public static final int textView_TimeNow = 2627;
        public static final int textView_center = 2628;
        public static final int textView_left = 2629;
        public static final int textView_right = 2630;
        /**
         * text_encryption (2631) follows textView_right (2630) because the underscore (95) is
         * greater than V (86). textbtnAddQR (2637) then follows all the text_ names because b (98)
         * is greater than the underscore.
         */
        public static final int text_encryption = 2631;
        public static final int text_input_end_icon = 2632;
        public static final int text_input_error_icon = 2633;
        public static final int text_input_start_icon = 2634;
        public static final int text_pass_phrase = 2635;
        public static final int text_ssid = 2636;
        public static final int textbtnAddQR = 2637;
        public static final int textbtnBackApp = 2638;
        public static final int textbtnEditAccount = 2639;
        public static final int textbtnLicense = 2640;
        public static final int textbtnSupport = 2641;
        public static final int textbtnVersion = 2642;
        public static final int textbtnViewManual = 2643;
        /**
         * textinput_ names come after every textbtn name because i (105) is greater than b (98).
         * They come before texture (2650) because i is less than u (117).
         */
        public static final int textinput_counter = 2644;
        public static final int textinput_error = 2645;
        public static final int textinput_helper_text = 2646;
        public static final int textinput_placeholder = 2647;
        public static final int textinput_prefix_text = 2648;
        public static final int textinput_suffix_text = 2649;
        public static final int texture = 2650;
        public static final int thumb_progress = 2651;
        public static final int thumbnail_list = 2652;
        public static final int time = 2653;
        public static final int time_chart = 2654;
        public static final int title = 2655;
        public static final int titleDividerNoCustom = 2656;
        public static final int title_template = 2657;
        public static final int toggle = 2658;
        public static final int top = 2659;
        public static final int topPanel = 2660;
        /**
         * touchBtn names come before touch_outside (2672) because upper-case B (66) is less than
         * the underscore. A new touchBtn entry therefore belongs above 2672, not after it.
         */
        public static final int touchBtnLibNAS = 2661;
        public static final int touchBtnLibSD = 2662;
        public static final int touchBtnModeIR = 2663;
        public static final int touchBtnModePanReverse = 2664;
        public static final int touchBtnModePatrol = 2665;
        public static final int touchBtnModePrivacy = 2666;
        public static final int touchBtnPanCtrl = 2667;
        public static final int touchBtnPanPre1 = 2668;
        public static final int touchBtnPanPre2 = 2669;
        public static final int touchBtnPanPre3 = 2670;
        public static final int touchBtnPanPre4 = 2671;
        public static final int touch_outside = 2672;
        public static final int transitionToEnd = 2673;
        public static final int transitionToStart = 2674;
        public static final int transition_current_scene = 2675;
        public static final int transition_layout_save = 2676;
        public static final int transition_position = 2677;
        public static final int transition_scene_layoutid_cache = 2678;
        public static final int transition_transform = 2679;
        public static final int triangle = 2680;
        public static final int tvBitRate = 2681;
        public static final int tvFPS = 2682;
        public static final int tvPin = 2683;
        public static final int tvUrl = 2684;
        public static final int tv_list = 2685;
        public static final int txt_add_with_mac = 2686;
        public static final int txt_setting = 2687;
        public static final int unchecked = 2688;
        public static final int underline = 2689;
        public static final int uniform = 2690;
        public static final int unlabeled = 2691;
        public static final int up = 2692;
        public static final int useLogo = 2693;
        public static final int vertical = 2694;
        public static final int view1 = 2695;
        public static final int view_offset_helper = 2696;
        public static final int view_pager = 2697;
        public static final int view_tree_lifecycle_owner = 2698;
        public static final int visible = 2699;
        public static final int webView = 2700;
        public static final int webView1 = 2701;
        public static final int webViewImage = 2702;
        public static final int webViewLicense = 2703;
        public static final int webloadprogressBar = 2704;
        public static final int wide = 2705;
        public static final int wifi_webView = 2706;
        public static final int withText = 2707;
        public static final int withinBounds = 2708;
        public static final int wizard = 2709;
        public static final int wrap = 2710;
        public static final int wrap_content = 2711;
        public static final int zero_corner_chip = 2712;
        /**
         * The highest value of this group and of the whole class. A name appended after
         * zoom_layout keeps both the contiguous run and the name order only if it sorts after
         * zoom_layout and takes the value 2714.
         */
        public static final int zoom_layout = 2713;
    }

}
