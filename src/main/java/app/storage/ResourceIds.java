/*
 * Declares a fixed table of named int constants and nothing else: no methods and no state that
 * changes. The first group runs in name order with values rising at each step. The second group is
 * in no order, and its values fall into gaps the first group leaves, so no two names share a
 * value. Each field is static, final and set from a literal, so the compiler copies the number
 * into any class that reads it.
 */
package app.storage;

/**
 * Final, so it can't be subclassed. With no declared constructor Java supplies a public
 * no-argument one, but an instance holds nothing because every member is static. The fields are
 * constant expressions, so they can serve as case labels in a switch. Editing a value leaves
 * already compiled readers holding the old number until they are rebuilt.
 */
public final class ResourceIds {
    /**
     * Smallest value in the file; the largest is zxing_viewfinder_view. The 325 numbers from here
     * up to that one hold 294 constants, so 31 numbers belong to no field.
     */
    public static final int accessibility_action_clickable_span = 2131361798;
    /**
     * The accessibility_custom_action series is ordered by name as text, not by its numeric
     * suffix, so "_10" to "_19" sit between "_1" and "_2". Arithmetic on these values does not
     * follow the suffix: accessibility_custom_action_0 plus 2 gives 2131361801, the value of
     * accessibility_custom_action_10, not of accessibility_custom_action_2.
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
     * The suffix order resumes at 2 after the ten-to-nineteen run. Its value, 2131361811, is one
     * above accessibility_custom_action_19 and eleven above accessibility_custom_action_1.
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
    /**
     * Suffixes 4 to 9 close the series on consecutive numbers ending at 2131361830, and action0
     * takes the next number.
     */
    public static final int accessibility_custom_action_4 = 2131361825;
    public static final int accessibility_custom_action_5 = 2131361826;
    public static final int accessibility_custom_action_6 = 2131361827;
    public static final int accessibility_custom_action_7 = 2131361828;
    public static final int accessibility_custom_action_8 = 2131361829;
    public static final int accessibility_custom_action_9 = 2131361830;
    /**
     * From here through alertTitle the values are consecutive: 23 constants on the 23 numbers
     * 2131361831 to 2131361853.
     */
    public static final int action0 = 2131361831;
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
    public static final int action_handler = 2131361842;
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
    /**
     * The numbers 2131361854 and 2131361855, between alertTitle and this field, belong to no
     * constant in either group.
     */
    public static final int async = 2131361856;
    public static final int auto = 2131361857;
    /**
     * The next number, 2131361859, is barcode_scanner in the second group.
     * bluetoothDetailsContainer takes 2131361862, the gap between blocking and bottom, so only
     * 2131361860 stays free around here.
     */
    public static final int barcodeSettingsRoot = 2131361858;
    public static final int blocking = 2131361861;
    public static final int bottom = 2131361863;
    public static final int btn_decrease_count = 2131361869;
    public static final int btn_increase_count = 2131361872;
    public static final int buttonPanel = 2131361875;
    public static final int cancel_action = 2131361879;
    public static final int center = 2131361880;
    public static final int centerCrop = 2131361881;
    public static final int checkbox = 2131361884;
    public static final int checked = 2131361885;
    /**
     * The three numbers between chronometer and container, 2131361887 to 2131361889, are unused,
     * while 2131361891 between container and content is taken by container_scan_devices.
     */
    public static final int chronometer = 2131361886;
    public static final int container = 2131361890;
    public static final int content = 2131361892;
    public static final int contentPanel = 2131361893;
    public static final int coordinator = 2131361894;
    public static final int createJobRoot = 2131361896;
    public static final int custom = 2131361897;
    public static final int customPanel = 2131361898;
    public static final int dbVersion = 2131361899;
    public static final int decor_content_parent = 2131361900;
    public static final int default_activity_button = 2131361901;
    public static final int description = 2131361902;
    public static final int design_bottom_sheet = 2131361903;
    public static final int design_menu_item_action_area = 2131361904;
    public static final int design_menu_item_action_area_stub = 2131361905;
    public static final int design_menu_item_text = 2131361906;
    public static final int design_navigation_view = 2131361907;
    public static final int dialog_button = 2131361908;
    public static final int editJobRoot = 2131361910;
    public static final int edit_query = 2131361911;
    public static final int end = 2131361912;
    public static final int end_padder = 2131361913;
    public static final int expand_activities_button = 2131361918;
    public static final int expanded_menu = 2131361919;
    public static final int fill = 2131361921;
    public static final int filled = 2131361924;
    public static final int fitCenter = 2131361925;
    public static final int fitXY = 2131361926;
    public static final int fixed = 2131361927;
    public static final int forever = 2131361928;
    public static final int ghost_view = 2131361930;
    public static final int group_divider = 2131361931;
    public static final int home = 2131361932;
    public static final int icon = 2131361934;
    public static final int icon_group = 2131361935;
    public static final int image = 2131361937;
    public static final int info = 2131361938;
    public static final int infoPartRoot = 2131361939;
    /**
     * The input fields of the second group fill 2131361940 to 2131361944, 2131361946 to 2131361948
     * and 2131361950 to 2131361954. Together with this field and inputSubStringNames, every number
     * from 2131361940 to 2131361954 is used.
     */
    public static final int inputMaxNameLength = 2131361945;
    public static final int inputSubStringNames = 2131361949;
    public static final int italic = 2131361955;
    public static final int item_touch_helper_previous_elevation = 2131361956;
    public static final int labelForDBVersion = 2131361957;
    public static final int labelForVendor = 2131361958;
    public static final int labelForVersion = 2131361959;
    public static final int labeled = 2131361960;
    public static final int largeLabel = 2131361961;
    public static final int lblJobOrganizationNumber = 2131361965;
    public static final int lblName = 2131361966;
    public static final int lblOrganizationNumber = 2131361968;
    public static final int lblPass = 2131361969;
    public static final int left = 2131361971;
    public static final int line1 = 2131361972;
    public static final int line3 = 2131361973;
    public static final int listMode = 2131361974;
    public static final int list_item = 2131361975;
    public static final int ll_container_count = 2131361978;
    public static final int masked = 2131361983;
    public static final int media_actions = 2131361984;
    public static final int message = 2131361985;
    public static final int mini = 2131361987;
    public static final int mtrl_child_content_container = 2131361988;
    public static final int mtrl_internal_children_alpha_tag = 2131361989;
    public static final int multiply = 2131361990;
    public static final int navigation_header_container = 2131361991;
    public static final int none = 2131361993;
    public static final int normal = 2131361994;
    public static final int notification_background = 2131361995;
    public static final int notification_main_column = 2131361996;
    public static final int notification_main_column_container = 2131361997;
    public static final int off = 2131361998;
    public static final int on = 2131361999;
    public static final int outline = 2131362000;
    public static final int parallax = 2131362001;
    public static final int parentPanel = 2131362002;
    public static final int parent_matrix = 2131362003;
    public static final int pin = 2131362004;
    public static final int progress_circular = 2131362005;
    public static final int progress_horizontal = 2131362006;
    public static final int radio = 2131362007;
    public static final int right = 2131362008;
    public static final int right_icon = 2131362009;
    public static final int right_side = 2131362010;
    public static final int root = 2131362011;
    public static final int save_image_matrix = 2131362014;
    public static final int save_non_transition_alpha = 2131362015;
    public static final int save_scale_type = 2131362016;
    public static final int screen = 2131362017;
    public static final int scroll = 2131362018;
    public static final int scrollIndicatorDown = 2131362019;
    public static final int scrollIndicatorUp = 2131362020;
    public static final int scrollView = 2131362021;
    public static final int scrollable = 2131362022;
    public static final int search_badge = 2131362023;
    public static final int search_bar = 2131362024;
    public static final int search_button = 2131362025;
    public static final int search_close_btn = 2131362026;
    public static final int search_edit_frame = 2131362027;
    public static final int search_go_btn = 2131362028;
    public static final int search_mag_icon = 2131362029;
    public static final int search_plate = 2131362030;
    public static final int search_src_text = 2131362031;
    /**
     * The skip from search_src_text to this field leaves 2131362032 and 2131362033, which
     * search_view and search_view_Container take in the second group.
     */
    public static final int search_voice_btn = 2131362034;
    public static final int select_dialog_listview = 2131362035;
    public static final int selected = 2131362036;
    public static final int shortcut = 2131362037;
    public static final int smallLabel = 2131362041;
    public static final int snackbar_action = 2131362042;
    public static final int snackbar_text = 2131362043;
    public static final int spacer = 2131362046;
    public static final int split_action_bar = 2131362047;
    public static final int src_atop = 2131362048;
    public static final int src_in = 2131362049;
    public static final int src_over = 2131362050;
    public static final int start = 2131362051;
    public static final int status_bar_latest_event_content = 2131362052;
    public static final int stretch = 2131362053;
    public static final int submenuarrow = 2131362054;
    public static final int submit_area = 2131362055;
    public static final int tabMode = 2131362058;
    public static final int tag_accessibility_actions = 2131362059;
    public static final int tag_accessibility_clickable_spans = 2131362060;
    public static final int tag_accessibility_heading = 2131362061;
    public static final int tag_accessibility_pane_title = 2131362062;
    public static final int tag_screen_reader_focusable = 2131362063;
    public static final int tag_transition_group = 2131362064;
    public static final int tag_unhandled_key_event_manager = 2131362065;
    public static final int tag_unhandled_key_listeners = 2131362066;
    public static final int text = 2131362067;
    public static final int text2 = 2131362068;
    /**
     * textCount and textCountValue in the second group are neighbours in value, 2131362069 and
     * 2131362070, but they are separate constants and never equal.
     */
    public static final int textCount = 2131362069;
    public static final int textCreateInfo = 2131362071;
    public static final int textMerchandise = 2131362072;
    public static final int textSpacerNoButtons = 2131362073;
    public static final int textSpacerNoTitle = 2131362074;
    public static final int text_input_password_toggle = 2131362077;
    public static final int textinput_counter = 2131362078;
    public static final int textinput_error = 2131362079;
    public static final int textinput_helper_text = 2131362080;
    public static final int time = 2131362081;
    public static final int title = 2131362082;
    public static final int titleDividerNoCustom = 2131362083;
    public static final int title_template = 2131362084;
    public static final int top = 2131362085;
    public static final int topPanel = 2131362086;
    public static final int touch_outside = 2131362087;
    public static final int transition_current_scene = 2131362088;
    public static final int transition_layout_save = 2131362089;
    public static final int transition_position = 2131362090;
    public static final int transition_scene_layoutid_cache = 2131362091;
    public static final int transition_transform = 2131362092;
    /**
     * This differs from tvMerchandiseCount in the second group: 2131362095 against 2131362093. The
     * two names can't be swapped for each other. tvMerchandiseName and tv_recent_counted_items
     * take 2131362094 and 2131362096 on either side.
     */
    public static final int tv_merchandise_count = 2131362095;
    public static final int unchecked = 2131362097;
    public static final int uniform = 2131362098;
    public static final int unlabeled = 2131362099;
    public static final int up = 2131362100;
    public static final int vendor = 2131362102;
    public static final int vendorWebSite = 2131362103;
    public static final int view_offset_helper = 2131362105;
    public static final int visible = 2131362106;
    public static final int wrap_content = 2131362109;
    public static final int zxing_back_button = 2131362110;
    public static final int zxing_barcode_scanner = 2131362111;
    public static final int zxing_barcode_surface = 2131362112;
    public static final int zxing_camera_closed = 2131362113;
    public static final int zxing_camera_error = 2131362114;
    public static final int zxing_decode = 2131362115;
    public static final int zxing_decode_failed = 2131362116;
    public static final int zxing_decode_succeeded = 2131362117;
    public static final int zxing_possible_result_points = 2131362118;
    public static final int zxing_preview_failed = 2131362119;
    /**
     * The name is used as it stands; any reader must spell it the same way to compile.
     */
    public static final int zxing_prewiew_size_ready = 2131362120;
    public static final int zxing_status_view = 2131362121;
    /**
     * Largest value in the file. Integer.MAX_VALUE is 2147483647, 16121525 above it, so adding
     * more than that to this constant wraps to a negative int.
     */
    public static final int zxing_viewfinder_view = 2131362122;

    /**
     * The second group follows neither name nor value order: btnJobSave, at 2131361865, comes
     * after btn_edit, at 2131361871. Every value here lies in a gap of the first group. Java
     * rejects no two fields with equal values, so a new constant must be checked against both
     * groups.
     */
    public static final int barcode_scanner = 2131361859;
    public static final int bluetoothDetailsContainer = 2131361862;
    /**
     * btnCreateJob through btnSubmitCount take the four numbers 2131361864 to 2131361867 between
     * bottom and btn_decrease_count. Their text order differs from their value order.
     */
    public static final int btnCreateJob = 2131361864;
    public static final int btn_delete = 2131361870;
    public static final int btn_edit = 2131361871;
    public static final int btnJobSave = 2131361865;
    public static final int btnSaveSettings = 2131361866;
    public static final int btnSubmitCount = 2131361867;
    public static final int btn_synchronise = 2131361874;
    public static final int buttonSetDevice = 2131361876;
    public static final int button_progress_bar = 2131361877;
    public static final int button_scan_new_devices = 2131361878;
    public static final int container_scan_devices = 2131361891;
    public static final int copyrightNotice = 2131361895;
    public static final int et_select_item = 2131361916;
    public static final int fab_create_session = 2131361920;
    public static final int inputCustomServer = 2131361940;
    public static final int inputJobCustomServer = 2131361941;
    public static final int inputJobName = 2131361942;
    public static final int inputJobOrgNo = 2131361943;
    public static final int inputJobServerAddress = 2131361944;
    public static final int inputOrgNo = 2131361946;
    public static final int inputPass = 2131361947;
    public static final int inputServerAddress = 2131361948;
    public static final int inputUseBluetooth = 2131361950;
    public static final int inputUseCamera = 2131361951;
    public static final int inputUseVoice = 2131361952;
    public static final int inputUserName = 2131361953;
    public static final int input_quantity = 2131361954;
    public static final int lblCompany = 2131361962;
    public static final int lblCreated = 2131361963;
    public static final int lblJobName = 2131361964;
    public static final int lblNumberOfLocations = 2131361967;
    public static final int lblStorageName = 2131361970;
    public static final int list_view = 2131361976;
    public static final int list_view_recent_counted_items = 2131361977;
    public static final int ll_new_devices = 2131361979;
    public static final int ll_paired_devices = 2131361980;
    public static final int lv_new_devices = 2131361981;
    public static final int lv_paired_devices = 2131361982;
    /**
     * search_view and search_view_Container fill the two free numbers between search_src_text and
     * search_voice_btn in the first group.
     */
    public static final int search_view = 2131362032;
    public static final int search_view_Container = 2131362033;
    public static final int sv_merchandise_selection = 2131362056;
    public static final int swipe_refresh = 2131362057;
    public static final int textCountValue = 2131362070;
    public static final int textViewBluetoothName = 2131362076;
    public static final int tvMerchandiseCount = 2131362093;
    public static final int tvMerchandiseName = 2131362094;
    public static final int tv_recent_counted_items = 2131362096;
    /**
     * This field sits in value between vendorWebSite and view_offset_helper, at 2131362104.
     */
    public static final int version = 2131362104;
    /**
     * Last field. Its value, 2131362107, falls between visible and wrap_content. That leaves
     * 2131362108 as the only free number near the top of the range.
     */
    public static final int voice_input = 2131362107;
}
