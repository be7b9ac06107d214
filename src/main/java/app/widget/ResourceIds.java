/*
 * Gathers named int identifiers as public static final fields of one class. All but three are
 * compile-time constants; btn_decrease_count, btn_increase_count and tv_merchandise_count are
 * blank finals assigned in the static block at the end. Down the list the values only rise, and
 * the names run in sorted character order, so a value's place follows its name's place.
 */
package app.widget;

/**
 * Declared final so it cannot be subclassed; callers read every id statically, as in
 * ResourceIds.add or ResourceIds.title.
 */
public final class ResourceIds {
    /**
     * Fields with a constant initializer, like this one, are copied into the classes that use them
     * when those classes are compiled, so a changed value here takes effect there only after the
     * callers are rebuilt.
     */
    public static final int accessibility_action_clickable_span = 2131361798;
    /**
     * The thirty-two accessibility_custom_action fields, suffixes 0 to 31, hold the consecutive
     * values 2131361799 to 2131361830, given out in text order of the names rather than numeric
     * order of the suffixes.
     */
    public static final int accessibility_custom_action_0 = 2131361799;
    public static final int accessibility_custom_action_1 = 2131361800;
    public static final int accessibility_custom_action_10 = 2131361801;
    public static final int accessibility_custom_action_11 = 2131361802;
    public static final int accessibility_custom_action_12 = 2131361803;
    public static final int accessibility_custom_action_13 = 2131361804;
    public static final int accessibility_custom_action_14 = 2131361805;
    public static final int accessibility_custom_action_15 = 2131361806;
    public static final int accessibility_custom_action_16 = 2131361807;
    public static final int accessibility_custom_action_17 = 2131361808;
    public static final int accessibility_custom_action_18 = 2131361809;
    public static final int accessibility_custom_action_19 = 2131361810;
    /**
     * Because _1 is followed by _10 through _19 in text order, _2 gets 2131361811, twelve above
     * _0, not 2131361801.
     */
    public static final int accessibility_custom_action_2 = 2131361811;
    public static final int accessibility_custom_action_20 = 2131361812;
    public static final int accessibility_custom_action_21 = 2131361813;
    public static final int accessibility_custom_action_22 = 2131361814;
    public static final int accessibility_custom_action_23 = 2131361815;
    public static final int accessibility_custom_action_24 = 2131361816;
    public static final int accessibility_custom_action_25 = 2131361817;
    public static final int accessibility_custom_action_26 = 2131361818;
    public static final int accessibility_custom_action_27 = 2131361819;
    public static final int accessibility_custom_action_28 = 2131361820;
    public static final int accessibility_custom_action_29 = 2131361821;
    public static final int accessibility_custom_action_3 = 2131361822;
    public static final int accessibility_custom_action_30 = 2131361823;
    public static final int accessibility_custom_action_31 = 2131361824;
    public static final int accessibility_custom_action_4 = 2131361825;
    public static final int accessibility_custom_action_5 = 2131361826;
    public static final int accessibility_custom_action_6 = 2131361827;
    public static final int accessibility_custom_action_7 = 2131361828;
    public static final int accessibility_custom_action_8 = 2131361829;
    /**
     * _9 closes the run at 2131361830; action_bar on the next line has 2131361832, skipping one
     * number, so the values rise but leave gaps.
     */
    public static final int accessibility_custom_action_9 = 2131361830;
    /**
     * action_bar through action_divider take ten consecutive values, 2131361832 to 2131361841,
     * before the next gap at action_image.
     */
    public static final int action_bar = 2131361832;
    public static final int action_bar_activity_content = 2131361833;
    public static final int action_bar_container = 2131361834;
    public static final int action_bar_root = 2131361835;
    public static final int action_bar_spinner = 2131361836;
    public static final int action_bar_subtitle = 2131361837;
    public static final int action_bar_title = 2131361838;
    public static final int action_container = 2131361839;
    public static final int action_context_bar = 2131361840;
    public static final int action_divider = 2131361841;
    public static final int action_image = 2131361843;
    public static final int action_menu_divider = 2131361844;
    public static final int action_menu_presenter = 2131361845;
    public static final int action_mode_bar = 2131361846;
    public static final int action_mode_bar_stub = 2131361847;
    public static final int action_mode_close_button = 2131361848;
    public static final int action_text = 2131361849;
    public static final int actions = 2131361850;
    public static final int activity_chooser_view_content = 2131361851;
    public static final int add = 2131361852;
    public static final int alertTitle = 2131361853;
    public static final int async = 2131361856;
    public static final int blocking = 2131361861;
    /**
     * Blank final with no initializer: the static block must assign it exactly once, and the class
     * would not compile with no assignment or with two.
     */
    public static final int btn_decrease_count;
    /**
     * Not a constant variable, so unlike the ids with initializers it cannot be a case label in a
     * switch, and each use reads the field at run time rather than a copied value.
     */
    public static final int btn_increase_count;
    /**
     * The value of buttonPanel, 2131361875, sits above the 2131361872 that btn_increase_count gets
     * in the static block, so the late-assigned ids keep the ascending order too.
     */
    public static final int buttonPanel = 2131361875;
    public static final int checkbox = 2131361884;
    public static final int checked = 2131361885;
    public static final int chronometer = 2131361886;
    public static final int content = 2131361892;
    public static final int contentPanel = 2131361893;
    public static final int custom = 2131361897;
    public static final int customPanel = 2131361898;
    public static final int decor_content_parent = 2131361900;
    public static final int default_activity_button = 2131361901;
    public static final int dialog_button = 2131361908;
    public static final int edit_query = 2131361911;
    public static final int expand_activities_button = 2131361918;
    public static final int expanded_menu = 2131361919;
    public static final int forever = 2131361928;
    public static final int group_divider = 2131361931;
    public static final int home = 2131361932;
    public static final int icon = 2131361934;
    public static final int icon_group = 2131361935;
    public static final int image = 2131361937;
    public static final int info = 2131361938;
    public static final int italic = 2131361955;
    /**
     * No line2 field exists here; line1 and line3 hold the adjacent values 2131361972 and
     * 2131361973.
     */
    public static final int line1 = 2131361972;
    public static final int line3 = 2131361973;
    /**
     * listMode comes before list_item because uppercase M sorts before the underscore in character
     * order, and its value is the lower one.
     */
    public static final int listMode = 2131361974;
    public static final int list_item = 2131361975;
    /**
     * ll_container_count sits between list_item and message in both name and value.
     */
    public static final int ll_container_count = 2131361978;
    public static final int message = 2131361985;
    public static final int multiply = 2131361990;
    public static final int none = 2131361993;
    public static final int normal = 2131361994;
    public static final int notification_background = 2131361995;
    public static final int notification_main_column = 2131361996;
    public static final int notification_main_column_container = 2131361997;
    public static final int off = 2131361998;
    public static final int on = 2131361999;
    public static final int parentPanel = 2131362002;
    public static final int progress_circular = 2131362005;
    public static final int progress_horizontal = 2131362006;
    public static final int radio = 2131362007;
    public static final int right_icon = 2131362009;
    public static final int right_side = 2131362010;
    public static final int screen = 2131362017;
    public static final int scrollIndicatorDown = 2131362019;
    public static final int scrollIndicatorUp = 2131362020;
    public static final int scrollView = 2131362021;
    public static final int search_badge = 2131362023;
    public static final int search_bar = 2131362024;
    public static final int search_button = 2131362025;
    public static final int search_close_btn = 2131362026;
    public static final int search_edit_frame = 2131362027;
    public static final int search_go_btn = 2131362028;
    public static final int search_mag_icon = 2131362029;
    public static final int search_plate = 2131362030;
    public static final int search_src_text = 2131362031;
    public static final int search_voice_btn = 2131362034;
    public static final int select_dialog_listview = 2131362035;
    public static final int shortcut = 2131362037;
    public static final int spacer = 2131362046;
    public static final int split_action_bar = 2131362047;
    public static final int src_atop = 2131362048;
    public static final int src_in = 2131362049;
    public static final int src_over = 2131362050;
    public static final int submenuarrow = 2131362054;
    public static final int submit_area = 2131362055;
    public static final int tabMode = 2131362058;
    /**
     * The eight tag_ fields hold consecutive values from 2131362059 to 2131362066.
     */
    public static final int tag_accessibility_actions = 2131362059;
    public static final int tag_accessibility_clickable_spans = 2131362060;
    public static final int tag_accessibility_heading = 2131362061;
    public static final int tag_accessibility_pane_title = 2131362062;
    public static final int tag_screen_reader_focusable = 2131362063;
    public static final int tag_transition_group = 2131362064;
    public static final int tag_unhandled_key_event_manager = 2131362065;
    public static final int tag_unhandled_key_listeners = 2131362066;
    /**
     * text and text2 are adjacent at 2131362067 and 2131362068; the next value, for
     * textSpacerNoButtons, jumps to 2131362073.
     */
    public static final int text = 2131362067;
    public static final int text2 = 2131362068;
    public static final int textSpacerNoButtons = 2131362073;
    public static final int textSpacerNoTitle = 2131362074;
    public static final int time = 2131362081;
    public static final int title = 2131362082;
    public static final int titleDividerNoCustom = 2131362083;
    public static final int title_template = 2131362084;
    public static final int topPanel = 2131362086;
    /**
     * Blank final like the two btn_ fields; its static-block value 2131362095 falls between the
     * values of topPanel (2131362086) and unchecked (2131362097).
     */
    public static final int tv_merchandise_count;
    public static final int unchecked = 2131362097;
    public static final int uniform = 2131362098;
    public static final int up = 2131362100;
    /**
     * wrap_content is the last name in order and holds the largest value, 2131362109.
     */
    public static final int wrap_content = 2131362109;

    static {
        // Runs once during class initialization, before code outside the class can read these
        // three fields; the order of the three assignments does not change any value.
        btn_decrease_count = 2131361869;
        btn_increase_count = 2131361872;
        tv_merchandise_count = 2131362095;
    }
}
