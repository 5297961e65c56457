package com.fenvilia.lingxi;

/**
 * Holds one int constant per view id known to the resource table, and nothing else. Each value
 * follows the platform's packed id layout 0xPPTTEEEE: the top byte is the package, the next byte
 * is the resource type, and the low 16 bits are the entry index.
 */
public final class R$id {

// aapt resource value: 0x7f090000
public static final int ALT = 2131296256;

// aapt resource value: 0x7f090001
public static final int BOTTOM_END = 2131296257;

// aapt resource value: 0x7f090002
public static final int BOTTOM_START = 2131296258;

// aapt resource value: 0x7f090003
public static final int CTRL = 2131296259;

// aapt resource value: 0x7f090004
public static final int FUNCTION = 2131296260;

// aapt resource value: 0x7f090005
public static final int META = 2131296261;

// aapt resource value: 0x7f090006
public static final int NO_DEBUG = 2131296262;

// aapt resource value: 0x7f090007
public static final int Name = 2131296263;

// aapt resource value: 0x7f090008
public static final int Qdelete = 2131296264;

// aapt resource value: 0x7f090009
public static final int RecyclerView_mynote = 2131296265;

// aapt resource value: 0x7f09000a
public static final int RecyclerView_todo_list = 2131296266;

// aapt resource value: 0x7f09000b
public static final int SHIFT = 2131296267;

// aapt resource value: 0x7f09000c
public static final int SHOW_ALL = 2131296268;

// aapt resource value: 0x7f09000d
public static final int SHOW_PATH = 2131296269;

// aapt resource value: 0x7f09000e
public static final int SHOW_PROGRESS = 2131296270;

// aapt resource value: 0x7f09000f
public static final int SYM = 2131296271;

// aapt resource value: 0x7f090010
public static final int ShareBook = 2131296272;

// aapt resource value: 0x7f090011
public static final int TOP_END = 2131296273;

// aapt resource value: 0x7f090012
public static final int TOP_START = 2131296274;

// aapt resource value: 0x7f090013
public static final int Todo = 2131296275;

// aapt resource value: 0x7f090014
public static final int TodoDetail = 2131296276;

// aapt resource value: 0x7f090015
public static final int _isSync = 2131296277;

// aapt resource value: 0x7f090016
public static final int about = 2131296278;

// aapt resource value: 0x7f090017
public static final int accelerate = 2131296279;

// aapt resource value: 0x7f090018
public static final int accessibility_action_clickable_span = 2131296280;

// aapt resource value: 0x7f090019
public static final int accessibility_custom_action_0 = 2131296281;

// aapt resource value: 0x7f09001a
public static final int accessibility_custom_action_1 = 2131296282;

// aapt resource value: 0x7f09001b
public static final int accessibility_custom_action_10 = 2131296283;

// aapt resource value: 0x7f09001c
public static final int accessibility_custom_action_11 = 2131296284;

// aapt resource value: 0x7f09001d
public static final int accessibility_custom_action_12 = 2131296285;

// aapt resource value: 0x7f09001e
public static final int accessibility_custom_action_13 = 2131296286;

// aapt resource value: 0x7f09001f
public static final int accessibility_custom_action_14 = 2131296287;

// aapt resource value: 0x7f090020
public static final int accessibility_custom_action_15 = 2131296288;

// aapt resource value: 0x7f090021
public static final int accessibility_custom_action_16 = 2131296289;

// aapt resource value: 0x7f090022
public static final int accessibility_custom_action_17 = 2131296290;

// aapt resource value: 0x7f090023
public static final int accessibility_custom_action_18 = 2131296291;

// aapt resource value: 0x7f090024
public static final int accessibility_custom_action_19 = 2131296292;

// aapt resource value: 0x7f090025
public static final int accessibility_custom_action_2 = 2131296293;

// aapt resource value: 0x7f090026
public static final int accessibility_custom_action_20 = 2131296294;

// aapt resource value: 0x7f090027
public static final int accessibility_custom_action_21 = 2131296295;

// aapt resource value: 0x7f090028
public static final int accessibility_custom_action_22 = 2131296296;

// aapt resource value: 0x7f090029
public static final int accessibility_custom_action_23 = 2131296297;

// aapt resource value: 0x7f09002a
public static final int accessibility_custom_action_24 = 2131296298;

// aapt resource value: 0x7f09002b
public static final int accessibility_custom_action_25 = 2131296299;

// aapt resource value: 0x7f09002c
public static final int accessibility_custom_action_26 = 2131296300;

// aapt resource value: 0x7f09002d
public static final int accessibility_custom_action_27 = 2131296301;

// aapt resource value: 0x7f09002e
public static final int accessibility_custom_action_28 = 2131296302;

// aapt resource value: 0x7f09002f
public static final int accessibility_custom_action_29 = 2131296303;

// aapt resource value: 0x7f090030
public static final int accessibility_custom_action_3 = 2131296304;

// aapt resource value: 0x7f090031
public static final int accessibility_custom_action_30 = 2131296305;

// aapt resource value: 0x7f090032
public static final int accessibility_custom_action_31 = 2131296306;

// aapt resource value: 0x7f090033
public static final int accessibility_custom_action_4 = 2131296307;

// aapt resource value: 0x7f090034
public static final int accessibility_custom_action_5 = 2131296308;

// aapt resource value: 0x7f090035
public static final int accessibility_custom_action_6 = 2131296309;

// aapt resource value: 0x7f090036
public static final int accessibility_custom_action_7 = 2131296310;

// aapt resource value: 0x7f090037
public static final int accessibility_custom_action_8 = 2131296311;

// aapt resource value: 0x7f090038
public static final int accessibility_custom_action_9 = 2131296312;

// aapt resource value: 0x7f090039
public static final int account = 2131296313;

// aapt resource value: 0x7f09003a
public static final int action0 = 2131296314;

// aapt resource value: 0x7f09003b
public static final int action_bar = 2131296315;

// aapt resource value: 0x7f09003c
public static final int action_bar_activity_content = 2131296316;

// aapt resource value: 0x7f09003d
public static final int action_bar_container = 2131296317;

// aapt resource value: 0x7f09003e
public static final int action_bar_root = 2131296318;

// aapt resource value: 0x7f09003f
public static final int action_bar_spinner = 2131296319;

// aapt resource value: 0x7f090040
public static final int action_bar_subtitle = 2131296320;

// aapt resource value: 0x7f090041
public static final int action_bar_title = 2131296321;

// aapt resource value: 0x7f090042
public static final int action_container = 2131296322;

// aapt resource value: 0x7f090043
public static final int action_context_bar = 2131296323;

// aapt resource value: 0x7f090044
public static final int action_divider = 2131296324;

// aapt resource value: 0x7f090045
public static final int action_image = 2131296325;

// aapt resource value: 0x7f090046
public static final int action_menu_divider = 2131296326;

// aapt resource value: 0x7f090047
public static final int action_menu_presenter = 2131296327;

// aapt resource value: 0x7f090048
public static final int action_mode_bar = 2131296328;

// aapt resource value: 0x7f090049
public static final int action_mode_bar_stub = 2131296329;

// aapt resource value: 0x7f09004a
public static final int action_mode_close_button = 2131296330;

// aapt resource value: 0x7f09004b
public static final int action_other_operate = 2131296331;

// aapt resource value: 0x7f09004c
public static final int action_text = 2131296332;

// aapt resource value: 0x7f09004d
public static final int actions = 2131296333;

// aapt resource value: 0x7f09004e
public static final int activity_chooser_view_content = 2131296334;

// aapt resource value: 0x7f09004f
public static final int add = 2131296335;

// aapt resource value: 0x7f090050
public static final int agree = 2131296336;

// aapt resource value: 0x7f090051
public static final int alertTitle = 2131296337;

// aapt resource value: 0x7f090052
public static final int aligned = 2131296338;

// aapt resource value: 0x7f090053
public static final int all = 2131296339;

// aapt resource value: 0x7f090054
public static final int always = 2131296340;

// aapt resource value: 0x7f090055
public static final int androidx_compose_ui_view_composition_context = 2131296341;

// aapt resource value: 0x7f090056
public static final int animateToEnd = 2131296342;

// aapt resource value: 0x7f090057
public static final int animateToStart = 2131296343;

// aapt resource value: 0x7f090058
public static final int appBar = 2131296344;

// aapt resource value: 0x7f090059
public static final int appBarLayout = 2131296345;

// aapt resource value: 0x7f09005a
public static final int appBarLayout2 = 2131296346;

// aapt resource value: 0x7f09005b
public static final int app_describe = 2131296347;

// aapt resource value: 0x7f09005c
public static final int app_detail = 2131296348;

// aapt resource value: 0x7f09005d
public static final int app_name = 2131296349;

// aapt resource value: 0x7f09005e
public static final int app_version_number = 2131296350;

// aapt resource value: 0x7f09005f
public static final int app_version_text = 2131296351;

// aapt resource value: 0x7f090060
public static final int app_widget_todo_content = 2131296352;

// aapt resource value: 0x7f090061
public static final int appbar = 2131296353;

// aapt resource value: 0x7f090062
public static final int asConfigured = 2131296354;

// aapt resource value: 0x7f090063
public static final int async = 2131296355;

// aapt resource value: 0x7f090064
public static final int auto = 2131296356;

// aapt resource value: 0x7f090065
public static final int autoComplete = 2131296357;

// aapt resource value: 0x7f090066
public static final int autoCompleteToEnd = 2131296358;

// aapt resource value: 0x7f090067
public static final int autoCompleteToStart = 2131296359;

// aapt resource value: 0x7f090068
public static final int bar = 2131296360;

// aapt resource value: 0x7f090069
public static final int barrier = 2131296361;

// aapt resource value: 0x7f09006a
public static final int baseline = 2131296362;

// aapt resource value: 0x7f09006b
public static final int beginOnFirstDraw = 2131296363;

// aapt resource value: 0x7f09006c
public static final int beginning = 2131296364;

// aapt resource value: 0x7f09006d
public static final int black_text_cb = 2131296365;

// aapt resource value: 0x7f09006e
public static final int blocking = 2131296366;

// aapt resource value: 0x7f09006f
public static final int bookCard = 2131296367;

// aapt resource value: 0x7f090070
public static final int bookTv = 2131296368;

// aapt resource value: 0x7f090071
public static final int book_name = 2131296369;

// aapt resource value: 0x7f090072
public static final int book_name_tv = 2131296370;

// aapt resource value: 0x7f090073
public static final int bottom = 2131296371;

// aapt resource value: 0x7f090074
public static final int bottom_sheet = 2131296372;

// aapt resource value: 0x7f090075
public static final int bounce = 2131296373;

// aapt resource value: 0x7f090076
public static final int bt_delete = 2131296374;

// aapt resource value: 0x7f090077
public static final int bt_mid = 2131296375;

// aapt resource value: 0x7f090078
public static final int bt_mid_card_view = 2131296376;

// aapt resource value: 0x7f090079
public static final int bt_negative = 2131296377;

// aapt resource value: 0x7f09007a
public static final int bt_positive = 2131296378;

// aapt resource value: 0x7f09007b
public static final int bt_search = 2131296379;

// aapt resource value: 0x7f09007c
public static final int bt_sure = 2131296380;

// aapt resource value: 0x7f09007d
public static final int btnCancel = 2131296381;

// aapt resource value: 0x7f09007e
public static final int btnSubmit = 2131296382;

// aapt resource value: 0x7f09007f
public static final int buttonPanel = 2131296383;

// aapt resource value: 0x7f090080
public static final int calendar_webView = 2131296384;

// aapt resource value: 0x7f090081
public static final int cancel = 2131296385;

// aapt resource value: 0x7f090082
public static final int cancel_action = 2131296386;

// aapt resource value: 0x7f090083
public static final int cancel_button = 2131296387;

// aapt resource value: 0x7f090084
public static final int card = 2131296388;

// aapt resource value: 0x7f090085
public static final int cardView = 2131296389;

// aapt resource value: 0x7f090086
public static final int card_content = 2131296390;

// aapt resource value: 0x7f090087
public static final int card_view = 2131296391;

// aapt resource value: 0x7f090088
public static final int center = 2131296392;

// aapt resource value: 0x7f090089
public static final int center_horizontal = 2131296393;

// aapt resource value: 0x7f09008a
public static final int center_vertical = 2131296394;

// aapt resource value: 0x7f09008b
public static final int chain = 2131296395;

// aapt resource value: 0x7f09008c
public static final int chains = 2131296396;

// aapt resource value: 0x7f09008d
public static final int change = 2131296397;

// aapt resource value: 0x7f09008e
public static final int changeChar = 2131296398;

// aapt resource value: 0x7f09008f
public static final int changeName = 2131296399;

// aapt resource value: 0x7f090090
public static final int changeTag = 2131296400;

// aapt resource value: 0x7f090091
public static final int change_password = 2131296401;

// aapt resource value: 0x7f090092
public static final int changed = 2131296402;

// aapt resource value: 0x7f090093
public static final int chapterCard = 2131296403;

// aapt resource value: 0x7f090094
public static final int charaTv = 2131296404;

// aapt resource value: 0x7f090095
public static final int chara_name = 2131296405;

// aapt resource value: 0x7f090096
public static final int chara_name_tv = 2131296406;

// aapt resource value: 0x7f090097
public static final int character = 2131296407;

// aapt resource value: 0x7f090098
public static final int checkbox = 2131296408;

// aapt resource value: 0x7f090099
public static final int checked = 2131296409;

// aapt resource value: 0x7f09009a
public static final int chip = 2131296410;

// aapt resource value: 0x7f09009b
public static final int chip1 = 2131296411;

// aapt resource value: 0x7f09009c
public static final int chip2 = 2131296412;

// aapt resource value: 0x7f09009d
public static final int chip3 = 2131296413;

// aapt resource value: 0x7f09009e
public static final int chip_group = 2131296414;

// aapt resource value: 0x7f09009f
public static final int choose = 2131296415;

// aapt resource value: 0x7f0900a0
public static final int chooseBookCb = 2131296416;

// aapt resource value: 0x7f0900a1
public static final int chooseBt = 2131296417;

// aapt resource value: 0x7f0900a2
public static final int chooseCharaCb = 2131296418;

// aapt resource value: 0x7f0900a3
public static final int chooseTv = 2131296419;

// aapt resource value: 0x7f0900a4
public static final int choose_book_recyclerView = 2131296420;

// aapt resource value: 0x7f0900a5
public static final int choose_chara_recyclerView = 2131296421;

// aapt resource value: 0x7f0900a6
public static final int choose_webdav = 2131296422;

// aapt resource value: 0x7f0900a7
public static final int choosebg = 2131296423;

// aapt resource value: 0x7f0900a8
public static final int chronometer = 2131296424;

// aapt resource value: 0x7f0900a9
public static final int circle_center = 2131296425;

// aapt resource value: 0x7f0900aa
public static final int clear_all = 2131296426;

// aapt resource value: 0x7f0900ab
public static final int clear_text = 2131296427;

// aapt resource value: 0x7f0900ac
public static final int clearbg = 2131296428;

// aapt resource value: 0x7f0900ad
public static final int clip_horizontal = 2131296429;

// aapt resource value: 0x7f0900ae
public static final int clip_vertical = 2131296430;

// aapt resource value: 0x7f0900af
public static final int clock = 2131296431;

// aapt resource value: 0x7f0900b0
public static final int clockwise = 2131296432;

// aapt resource value: 0x7f0900b1
public static final int collapseActionView = 2131296433;

// aapt resource value: 0x7f0900b2
public static final int compose_view_saveable_id_tag = 2131296434;

// aapt resource value: 0x7f0900b3
public static final int confirm_button = 2131296435;

// aapt resource value: 0x7f0900b4
public static final int container = 2131296436;

// aapt resource value: 0x7f0900b5
public static final int content = 2131296437;

// aapt resource value: 0x7f0900b6
public static final int contentPanel = 2131296438;

// aapt resource value: 0x7f0900b7
public static final int contentTv = 2131296439;

// aapt resource value: 0x7f0900b8
public static final int content_container = 2131296440;

// aapt resource value: 0x7f0900b9
public static final int content_input = 2131296441;

// aapt resource value: 0x7f0900ba
public static final int contiguous = 2131296442;

// aapt resource value: 0x7f0900bb
public static final int controls_shadow = 2131296443;

// aapt resource value: 0x7f0900bc
public static final int controls_wrapper = 2131296444;

// aapt resource value: 0x7f0900bd
public static final int coordinator = 2131296445;

// aapt resource value: 0x7f0900be
public static final int copy = 2131296446;

// aapt resource value: 0x7f0900bf
public static final int cos = 2131296447;

// aapt resource value: 0x7f0900c0
public static final int counterclockwise = 2131296448;

// aapt resource value: 0x7f0900c1
public static final int cursor = 2131296449;

// aapt resource value: 0x7f0900c2
public static final int custom = 2131296450;

// aapt resource value: 0x7f0900c3
public static final int customPanel = 2131296451;

// aapt resource value: 0x7f0900c4
public static final int customactivityoncrash_error_activity_image = 2131296452;

// aapt resource value: 0x7f0900c5
public static final int customactivityoncrash_error_activity_more_info_button = 2131296453;

// aapt resource value: 0x7f0900c6
public static final int customactivityoncrash_error_activity_restart_button = 2131296454;

// aapt resource value: 0x7f0900c7
public static final int cut = 2131296455;

// aapt resource value: 0x7f0900c8
public static final int cv_login = 2131296456;

// aapt resource value: 0x7f0900c9
public static final int cv_sign_up = 2131296457;

// aapt resource value: 0x7f0900ca
public static final int date_picker_actions = 2131296458;

// aapt resource value: 0x7f0900cb
public static final int day = 2131296459;

// aapt resource value: 0x7f0900cc
public static final int decelerate = 2131296460;

// aapt resource value: 0x7f0900cd
public static final int decelerateAndComplete = 2131296461;

// aapt resource value: 0x7f0900ce
public static final int decor_content_parent = 2131296462;

// aapt resource value: 0x7f0900cf
public static final int decrypt = 2131296463;

// aapt resource value: 0x7f0900d0
public static final int default_activity_button = 2131296464;

// aapt resource value: 0x7f0900d1
public static final int default_wall_checkBox = 2131296465;

// aapt resource value: 0x7f0900d2
public static final int delete = 2131296466;

// aapt resource value: 0x7f0900d3
public static final int deltaRelative = 2131296467;

// aapt resource value: 0x7f0900d4
public static final int design_bottom_sheet = 2131296468;

// aapt resource value: 0x7f0900d5
public static final int design_menu_item_action_area = 2131296469;

// aapt resource value: 0x7f0900d6
public static final int design_menu_item_action_area_stub = 2131296470;

// aapt resource value: 0x7f0900d7
public static final int design_menu_item_text = 2131296471;

// aapt resource value: 0x7f0900d8
public static final int design_navigation_view = 2131296472;

// aapt resource value: 0x7f0900d9
public static final int develop_info = 2131296473;

// aapt resource value: 0x7f0900da
public static final int dialog_button = 2131296474;

// aapt resource value: 0x7f0900db
public static final int dimensions = 2131296475;

// aapt resource value: 0x7f0900dc
public static final int direct = 2131296476;

// aapt resource value: 0x7f0900dd
public static final int disableHome = 2131296477;

// aapt resource value: 0x7f0900de
public static final int disablePostScroll = 2131296478;

// aapt resource value: 0x7f0900df
public static final int disableScroll = 2131296479;

// aapt resource value: 0x7f0900e0
public static final int disjoint = 2131296480;

// aapt resource value: 0x7f0900e1
public static final int donate_detail = 2131296481;

// aapt resource value: 0x7f0900e2
public static final int downloadFile = 2131296482;

// aapt resource value: 0x7f0900e3
public static final int dragDown = 2131296483;

// aapt resource value: 0x7f0900e4
public static final int dragEnd = 2131296484;

// aapt resource value: 0x7f0900e5
public static final int dragLeft = 2131296485;

// aapt resource value: 0x7f0900e6
public static final int dragRight = 2131296486;

// aapt resource value: 0x7f0900e7
public static final int dragStart = 2131296487;

// aapt resource value: 0x7f0900e8
public static final int dragUp = 2131296488;

// aapt resource value: 0x7f0900e9
public static final int drawer_img = 2131296489;

// aapt resource value: 0x7f0900ea
public static final int drawer_layout = 2131296490;

// aapt resource value: 0x7f0900eb
public static final int drawer_navigation_view = 2131296491;

// aapt resource value: 0x7f0900ec
public static final int dropdown_menu = 2131296492;

// aapt resource value: 0x7f0900ed
public static final int easeIn = 2131296493;

// aapt resource value: 0x7f0900ee
public static final int easeInOut = 2131296494;

// aapt resource value: 0x7f0900ef
public static final int easeOut = 2131296495;

// aapt resource value: 0x7f0900f0
public static final int edit = 2131296496;

// aapt resource value: 0x7f0900f1
public static final int edit_area = 2131296497;

// aapt resource value: 0x7f0900f2
public static final int edit_bg_also = 2131296498;

// aapt resource value: 0x7f0900f3
public static final int edit_finish = 2131296499;

// aapt resource value: 0x7f0900f4
public static final int edit_item_trans = 2131296500;

// aapt resource value: 0x7f0900f5
public static final int edit_query = 2131296501;

// aapt resource value: 0x7f0900f6
public static final int edit_quick_view_pager = 2131296502;

// aapt resource value: 0x7f0900f7
public static final int edit_settings = 2131296503;

// aapt resource value: 0x7f0900f8
public static final int edition = 2131296504;

// aapt resource value: 0x7f0900f9
public static final int editor_edit = 2131296505;

// aapt resource value: 0x7f0900fa
public static final int editor_setting = 2131296506;

// aapt resource value: 0x7f0900fb
public static final int editor_viewpager = 2131296507;

// aapt resource value: 0x7f0900fc
public static final int elastic = 2131296508;

// aapt resource value: 0x7f0900fd
public static final int email = 2131296509;

// aapt resource value: 0x7f0900fe
public static final int emain_Tp = 2131296510;

// aapt resource value: 0x7f0900ff
public static final int encode = 2131296511;

// aapt resource value: 0x7f090100
public static final int encrypt = 2131296512;

// aapt resource value: 0x7f090101
public static final int end = 2131296513;

// aapt resource value: 0x7f090102
public static final int endToStart = 2131296514;

// aapt resource value: 0x7f090103
public static final int end_padder = 2131296515;

// aapt resource value: 0x7f090104
public static final int enterAlways = 2131296516;

// aapt resource value: 0x7f090105
public static final int enterAlwaysCollapsed = 2131296517;

// aapt resource value: 0x7f090106
public static final int error_details = 2131296518;

// aapt resource value: 0x7f090107
public static final int et_dia = 2131296519;

// aapt resource value: 0x7f090108
public static final int exit = 2131296520;

// aapt resource value: 0x7f090109
public static final int exitUntilCollapsed = 2131296521;

// aapt resource value: 0x7f09010a
public static final int expand_activities_button = 2131296522;

// aapt resource value: 0x7f09010b
public static final int expanded_menu = 2131296523;

// aapt resource value: 0x7f09010c
public static final int fade = 2131296524;

// aapt resource value: 0x7f09010d
public static final int file_content_share = 2131296525;

// aapt resource value: 0x7f09010e
public static final int file_date_share = 2131296526;

// aapt resource value: 0x7f09010f
public static final int file_id_share = 2131296527;

// aapt resource value: 0x7f090110
public static final int file_name_share = 2131296528;

// aapt resource value: 0x7f090111
public static final int file_user_share = 2131296529;

// aapt resource value: 0x7f090112
public static final int fill = 2131296530;

// aapt resource value: 0x7f090113
public static final int fill_horizontal = 2131296531;

// aapt resource value: 0x7f090114
public static final int fill_vertical = 2131296532;

// aapt resource value: 0x7f090115
public static final int filled = 2131296533;

// aapt resource value: 0x7f090116
public static final int finished = 2131296534;

// aapt resource value: 0x7f090117
public static final int fitToContents = 2131296535;

// aapt resource value: 0x7f090118
public static final int fixed = 2131296536;

// aapt resource value: 0x7f090119
public static final int flip = 2131296537;

// aapt resource value: 0x7f09011a
public static final int floating = 2131296538;

// aapt resource value: 0x7f09011b
public static final int focus_mode = 2131296539;

// aapt resource value: 0x7f09011c
public static final int footerView = 2131296540;

// aapt resource value: 0x7f09011d
public static final int forever = 2131296541;

// aapt resource value: 0x7f09011e
public static final int forget_pwd = 2131296542;

// aapt resource value: 0x7f09011f
public static final int fragment_container_u = 2131296543;

// aapt resource value: 0x7f090120
public static final int fragment_container_view_tag = 2131296544;

// aapt resource value: 0x7f090121
public static final int fragment_containerx = 2131296545;

// aapt resource value: 0x7f090122
public static final int fragment_preview_relativeLayout = 2131296546;

// aapt resource value: 0x7f090123
public static final int ghost_view = 2131296547;

// aapt resource value: 0x7f090124
public static final int ghost_view_holder = 2131296548;

// aapt resource value: 0x7f090125
public static final int glide_custom_view_target_tag = 2131296549;

// aapt resource value: 0x7f090126
public static final int gone = 2131296550;

// aapt resource value: 0x7f090127
public static final int graph = 2131296551;

// aapt resource value: 0x7f090128
public static final int graph_wrap = 2131296552;

// aapt resource value: 0x7f090129
public static final int group_divider = 2131296553;

// aapt resource value: 0x7f09012a
public static final int groups = 2131296554;

// aapt resource value: 0x7f09012b
public static final int guideline = 2131296555;

// aapt resource value: 0x7f09012c
public static final int guideline2 = 2131296556;

// aapt resource value: 0x7f09012d
public static final int guideline3 = 2131296557;

// aapt resource value: 0x7f09012e
public static final int handler = 2131296558;

// aapt resource value: 0x7f09012f
public static final int headerLayout = 2131296559;

// aapt resource value: 0x7f090130
public static final int header_title = 2131296560;

// aapt resource value: 0x7f090131
public static final int help = 2131296561;

// aapt resource value: 0x7f090132
public static final int hide_in_inspector_tag = 2131296562;

// aapt resource value: 0x7f090133
public static final int hideable = 2131296563;

// aapt resource value: 0x7f090134
public static final int hint1 = 2131296564;

// aapt resource value: 0x7f090135
public static final int hint2 = 2131296565;

// aapt resource value: 0x7f090136
public static final int home = 2131296566;

// aapt resource value: 0x7f090137
public static final int homeAsUp = 2131296567;

// aapt resource value: 0x7f090138
public static final int honorRequest = 2131296568;

// aapt resource value: 0x7f090139
public static final int hour = 2131296569;

// aapt resource value: 0x7f09013a
public static final int icon = 2131296570;

// aapt resource value: 0x7f09013b
public static final int icon_frame = 2131296571;

// aapt resource value: 0x7f09013c
public static final int icon_group = 2131296572;

// aapt resource value: 0x7f09013d
public static final int ifRoom = 2131296573;

// aapt resource value: 0x7f09013e
public static final int ignore = 2131296574;

// aapt resource value: 0x7f09013f
public static final int ignoreRequest = 2131296575;

// aapt resource value: 0x7f090140
public static final int image = 2131296576;

// aapt resource value: 0x7f090141
public static final int imageIns = 2131296577;

// aapt resource value: 0x7f090142
public static final int imageView = 2131296578;

// aapt resource value: 0x7f090143
public static final int image_bg = 2131296579;

// aapt resource value: 0x7f090144
public static final int image_display_text = 2131296580;

// aapt resource value: 0x7f090145
public static final int image_uri = 2131296581;

// aapt resource value: 0x7f090146
public static final int image_view_crop = 2131296582;

// aapt resource value: 0x7f090147
public static final int image_view_logo = 2131296583;

// aapt resource value: 0x7f090148
public static final int image_view_state_aspect_ratio = 2131296584;

// aapt resource value: 0x7f090149
public static final int image_view_state_rotate = 2131296585;

// aapt resource value: 0x7f09014a
public static final int image_view_state_scale = 2131296586;

// aapt resource value: 0x7f09014b
public static final int img_fingerprint = 2131296587;

// aapt resource value: 0x7f09014c
public static final int immersion_fits_layout_overlap = 2131296588;

// aapt resource value: 0x7f09014d
public static final int immersion_navigation_bar_view = 2131296589;

// aapt resource value: 0x7f09014e
public static final int immersion_status_bar_view = 2131296590;

// aapt resource value: 0x7f09014f
public static final int info = 2131296591;

// aapt resource value: 0x7f090150
public static final int input_LinearLayout = 2131296592;

// aapt resource value: 0x7f090151
public static final int inspection_slot_table_set = 2131296593;

// aapt resource value: 0x7f090152
public static final int invisible = 2131296594;

// aapt resource value: 0x7f090153
public static final int inward = 2131296595;

// aapt resource value: 0x7f090154
public static final int italic = 2131296596;

// aapt resource value: 0x7f090155
public static final int item_touch_helper_previous_elevation = 2131296597;

// aapt resource value: 0x7f090156
public static final int jumpToEnd = 2131296598;

// aapt resource value: 0x7f090157
public static final int jumpToStart = 2131296599;

// aapt resource value: 0x7f090158
public static final int keyBoard = 2131296600;

// aapt resource value: 0x7f090159
public static final int labelGroup = 2131296601;

// aapt resource value: 0x7f09015a
public static final int labeled = 2131296602;

// aapt resource value: 0x7f09015b
public static final int lang_name = 2131296603;

// aapt resource value: 0x7f09015c
public static final int largeLabel = 2131296604;

// aapt resource value: 0x7f09015d
public static final int layout = 2131296605;

// aapt resource value: 0x7f09015e
public static final int layout_aspect_ratio = 2131296606;

// aapt resource value: 0x7f09015f
public static final int layout_rotate_wheel = 2131296607;

// aapt resource value: 0x7f090160
public static final int layout_scale_wheel = 2131296608;

// aapt resource value: 0x7f090161
public static final int left = 2131296609;

// aapt resource value: 0x7f090162
public static final int leftMove = 2131296610;

// aapt resource value: 0x7f090163
public static final int leftToRight = 2131296611;

// aapt resource value: 0x7f090164
public static final int license = 2131296612;

// aapt resource value: 0x7f090165
public static final int line = 2131296613;

// aapt resource value: 0x7f090166
public static final int line1 = 2131296614;

// aapt resource value: 0x7f090167
public static final int line3 = 2131296615;

// aapt resource value: 0x7f090168
public static final int lineTv = 2131296616;

// aapt resource value: 0x7f090169
public static final int linear = 2131296617;

// aapt resource value: 0x7f09016a
public static final int linearLayout = 2131296618;

// aapt resource value: 0x7f09016b
public static final int listMode = 2131296619;

// aapt resource value: 0x7f09016c
public static final int list_item = 2131296620;

// aapt resource value: 0x7f09016d
public static final int loadMoreLayout = 2131296621;

// aapt resource value: 0x7f09016e
public static final int loadMoreProgressBar = 2131296622;

// aapt resource value: 0x7f09016f
public static final int load_to_app = 2131296623;

// aapt resource value: 0x7f090170
public static final int lock = 2131296624;

// aapt resource value: 0x7f090171
public static final int loginCard = 2131296625;

// aapt resource value: 0x7f090172
public static final int loginTv = 2131296626;

// aapt resource value: 0x7f090173
public static final int main_Tp = 2131296627;

// aapt resource value: 0x7f090174
public static final int main_content = 2131296628;

// aapt resource value: 0x7f090175
public static final int main_image = 2131296629;

// aapt resource value: 0x7f090176
public static final int mark_delete = 2131296630;

// aapt resource value: 0x7f090177
public static final int mark_download = 2131296631;

// aapt resource value: 0x7f090178
public static final int markdown_content_old = 2131296632;

// aapt resource value: 0x7f090179
public static final int masked = 2131296633;

// aapt resource value: 0x7f09017a
public static final int material_clock_display = 2131296634;

// aapt resource value: 0x7f09017b
public static final int material_clock_face = 2131296635;

// aapt resource value: 0x7f09017c
public static final int material_clock_hand = 2131296636;

// aapt resource value: 0x7f09017d
public static final int material_clock_period_am_button = 2131296637;

// aapt resource value: 0x7f09017e
public static final int material_clock_period_pm_button = 2131296638;

// aapt resource value: 0x7f09017f
public static final int material_clock_period_toggle = 2131296639;

// aapt resource value: 0x7f090180
public static final int material_hour_text_input = 2131296640;

// aapt resource value: 0x7f090181
public static final int material_hour_tv = 2131296641;

// aapt resource value: 0x7f090182
public static final int material_label = 2131296642;

// aapt resource value: 0x7f090183
public static final int material_minute_text_input = 2131296643;

// aapt resource value: 0x7f090184
public static final int material_minute_tv = 2131296644;

// aapt resource value: 0x7f090185
public static final int material_textinput_timepicker = 2131296645;

// aapt resource value: 0x7f090186
public static final int material_timepicker_cancel_button = 2131296646;

// aapt resource value: 0x7f090187
public static final int material_timepicker_container = 2131296647;

// aapt resource value: 0x7f090188
public static final int material_timepicker_edit_text = 2131296648;

// aapt resource value: 0x7f090189
public static final int material_timepicker_mode_button = 2131296649;

// aapt resource value: 0x7f09018a
public static final int material_timepicker_ok_button = 2131296650;

// aapt resource value: 0x7f09018b
public static final int material_timepicker_view = 2131296651;

// aapt resource value: 0x7f09018c
public static final int material_value_index = 2131296652;

// aapt resource value: 0x7f09018d
public static final int md_flag = 2131296653;

// aapt resource value: 0x7f09018e
public static final int media_actions = 2131296654;

// aapt resource value: 0x7f09018f
public static final int menu_crop = 2131296655;

// aapt resource value: 0x7f090190
public static final int menu_item_Todo = 2131296656;

// aapt resource value: 0x7f090191
public static final int menu_item_close = 2131296657;

// aapt resource value: 0x7f090192
public static final int menu_item_delete = 2131296658;

// aapt resource value: 0x7f090193
public static final int menu_item_write = 2131296659;

// aapt resource value: 0x7f090194
public static final int menu_loader = 2131296660;

// aapt resource value: 0x7f090195
public static final int message = 2131296661;

// aapt resource value: 0x7f090196
public static final int middle = 2131296662;

// aapt resource value: 0x7f090197
public static final int min = 2131296663;

// aapt resource value: 0x7f090198
public static final int mini = 2131296664;

// aapt resource value: 0x7f090199
public static final int month = 2131296665;

// aapt resource value: 0x7f09019a
public static final int month_grid = 2131296666;

// aapt resource value: 0x7f09019b
public static final int month_navigation_bar = 2131296667;

// aapt resource value: 0x7f09019c
public static final int month_navigation_fragment_toggle = 2131296668;

// aapt resource value: 0x7f09019d
public static final int month_navigation_next = 2131296669;

// aapt resource value: 0x7f09019e
public static final int month_navigation_previous = 2131296670;

// aapt resource value: 0x7f09019f
public static final int month_title = 2131296671;

// aapt resource value: 0x7f0901a0
public static final int more = 2131296672;

// aapt resource value: 0x7f0901a1
public static final int motion_base = 2131296673;

// aapt resource value: 0x7f0901a2
public static final int mtrl_anchor_parent = 2131296674;

// aapt resource value: 0x7f0901a3
public static final int mtrl_calendar_day_selector_frame = 2131296675;

// aapt resource value: 0x7f0901a4
public static final int mtrl_calendar_days_of_week = 2131296676;

// aapt resource value: 0x7f0901a5
public static final int mtrl_calendar_frame = 2131296677;

// aapt resource value: 0x7f0901a6
public static final int mtrl_calendar_main_pane = 2131296678;

// aapt resource value: 0x7f0901a7
public static final int mtrl_calendar_months = 2131296679;

// aapt resource value: 0x7f0901a8
public static final int mtrl_calendar_selection_frame = 2131296680;

// aapt resource value: 0x7f0901a9
public static final int mtrl_calendar_text_input_frame = 2131296681;

// aapt resource value: 0x7f0901aa
public static final int mtrl_calendar_year_selector_frame = 2131296682;

// aapt resource value: 0x7f0901ab
public static final int mtrl_card_checked_layer_id = 2131296683;

// aapt resource value: 0x7f0901ac
public static final int mtrl_child_content_container = 2131296684;

// aapt resource value: 0x7f0901ad
public static final int mtrl_internal_children_alpha_tag = 2131296685;

// aapt resource value: 0x7f0901ae
public static final int mtrl_motion_snapshot_view = 2131296686;

// aapt resource value: 0x7f0901af
public static final int mtrl_picker_fullscreen = 2131296687;

// aapt resource value: 0x7f0901b0
public static final int mtrl_picker_header = 2131296688;

// aapt resource value: 0x7f0901b1
public static final int mtrl_picker_header_selection_text = 2131296689;

// aapt resource value: 0x7f0901b2
public static final int mtrl_picker_header_title_and_selection = 2131296690;

// aapt resource value: 0x7f0901b3
public static final int mtrl_picker_header_toggle = 2131296691;

// aapt resource value: 0x7f0901b4
public static final int mtrl_picker_text_input_date = 2131296692;

// aapt resource value: 0x7f0901b5
public static final int mtrl_picker_text_input_range_end = 2131296693;

// aapt resource value: 0x7f0901b6
public static final int mtrl_picker_text_input_range_start = 2131296694;

// aapt resource value: 0x7f0901b7
public static final int mtrl_picker_title_text = 2131296695;

// aapt resource value: 0x7f0901b8
public static final int mtrl_view_tag_bottom_padding = 2131296696;

// aapt resource value: 0x7f0901b9
public static final int multiply = 2131296697;

// aapt resource value: 0x7f0901ba
public static final int my_flag_block = 2131296698;

// aapt resource value: 0x7f0901bb
public static final int my_todo = 2131296699;

// aapt resource value: 0x7f0901bc
public static final int navigation_header_container = 2131296700;

// aapt resource value: 0x7f0901bd
public static final int never = 2131296701;

// aapt resource value: 0x7f0901be
public static final int noScroll = 2131296702;

// aapt resource value: 0x7f0901bf
public static final int none = 2131296703;

// aapt resource value: 0x7f0901c0
public static final int normal = 2131296704;

// aapt resource value: 0x7f0901c1
public static final int normal_signUp = 2131296705;

// aapt resource value: 0x7f0901c2
public static final int note_list = 2131296706;

// aapt resource value: 0x7f0901c3
public static final int notification_background = 2131296707;

// aapt resource value: 0x7f0901c4
public static final int notification_main_column = 2131296708;

// aapt resource value: 0x7f0901c5
public static final int notification_main_column_container = 2131296709;

// aapt resource value: 0x7f0901c6
public static final int off = 2131296710;

// aapt resource value: 0x7f0901c7
public static final int old_password = 2131296711;

// aapt resource value: 0x7f0901c8
public static final int on = 2131296712;

// aapt resource value: 0x7f0901c9
public static final int options1 = 2131296713;

// aapt resource value: 0x7f0901ca
public static final int options2 = 2131296714;

// aapt resource value: 0x7f0901cb
public static final int options3 = 2131296715;

// aapt resource value: 0x7f0901cc
public static final int optionspicker = 2131296716;

// aapt resource value: 0x7f0901cd
public static final int outline = 2131296717;

// aapt resource value: 0x7f0901ce
public static final int outmost_container = 2131296718;

// aapt resource value: 0x7f0901cf
public static final int outward = 2131296719;

// aapt resource value: 0x7f0901d0
public static final int packed = 2131296720;

// aapt resource value: 0x7f0901d1
public static final int page_name_tv = 2131296721;

// aapt resource value: 0x7f0901d2
public static final int page_set = 2131296722;

// aapt resource value: 0x7f0901d3
public static final int page_statistic_tv = 2131296723;

// aapt resource value: 0x7f0901d4
public static final int parallax = 2131296724;

// aapt resource value: 0x7f0901d5
public static final int parent = 2131296725;

// aapt resource value: 0x7f0901d6
public static final int parentPanel = 2131296726;

// aapt resource value: 0x7f0901d7
public static final int parentRelative = 2131296727;

// aapt resource value: 0x7f0901d8
public static final int parent_matrix = 2131296728;

// aapt resource value: 0x7f0901d9
public static final int password = 2131296729;

// aapt resource value: 0x7f0901da
public static final int password_ep = 2131296730;

// aapt resource value: 0x7f0901db
public static final int password_toggle = 2131296731;

// aapt resource value: 0x7f0901dc
public static final int path = 2131296732;

// aapt resource value: 0x7f0901dd
public static final int pathRelative = 2131296733;

// aapt resource value: 0x7f0901de
public static final int peekHeight = 2131296734;

// aapt resource value: 0x7f0901df
public static final int percent = 2131296735;

// aapt resource value: 0x7f0901e0
public static final int pin = 2131296736;

// aapt resource value: 0x7f0901e1
public static final int point = 2131296737;

// aapt resource value: 0x7f0901e2
public static final int position = 2131296738;

// aapt resource value: 0x7f0901e3
public static final int postLayout = 2131296739;

// aapt resource value: 0x7f0901e4
public static final int preViewArea = 2131296740;

// aapt resource value: 0x7f0901e5
public static final int pre_first = 2131296741;

// aapt resource value: 0x7f0901e6
public static final int pre_title = 2131296742;

// aapt resource value: 0x7f0901e7
public static final int pref_container = 2131296743;

// aapt resource value: 0x7f0901e8
public static final int preview = 2131296744;

// aapt resource value: 0x7f0901e9
public static final int preview_text = 2131296745;

// aapt resource value: 0x7f0901ea
public static final int privacy = 2131296746;

// aapt resource value: 0x7f0901eb
public static final int progressBar = 2131296747;

// aapt resource value: 0x7f0901ec
public static final int progress_circular = 2131296748;

// aapt resource value: 0x7f0901ed
public static final int progress_horizontal = 2131296749;

// aapt resource value: 0x7f0901ee
public static final int pullLoadMoreRecyclerView_talk = 2131296750;

// aapt resource value: 0x7f0901ef
public static final int qucikbarView = 2131296751;

// aapt resource value: 0x7f0901f0
public static final int radio = 2131296752;

// aapt resource value: 0x7f0901f1
public static final int ratio = 2131296753;

// aapt resource value: 0x7f0901f2
public static final int rectangles = 2131296754;

// aapt resource value: 0x7f0901f3
public static final int recycler_view = 2131296755;

// aapt resource value: 0x7f0901f4
public static final int redo = 2131296756;

// aapt resource value: 0x7f0901f5
public static final int repeat = 2131296757;

// aapt resource value: 0x7f0901f6
public static final int restart_button = 2131296758;

// aapt resource value: 0x7f0901f7
public static final int reverseSawtooth = 2131296759;

// aapt resource value: 0x7f0901f8
public static final int right = 2131296760;

// aapt resource value: 0x7f0901f9
public static final int rightMove = 2131296761;

// aapt resource value: 0x7f0901fa
public static final int rightToLeft = 2131296762;

// aapt resource value: 0x7f0901fb
public static final int right_icon = 2131296763;

// aapt resource value: 0x7f0901fc
public static final int right_side = 2131296764;

// aapt resource value: 0x7f0901fd
public static final int rotate_scroll_wheel = 2131296765;

// aapt resource value: 0x7f0901fe
public static final int rounded = 2131296766;

// aapt resource value: 0x7f0901ff
public static final int row_index_key = 2131296767;

// aapt resource value: 0x7f090200
public static final int rv_topbar = 2131296768;

// aapt resource value: 0x7f090201
public static final int sample_tv = 2131296769;

// aapt resource value: 0x7f090202
public static final int save = 2131296770;

// aapt resource value: 0x7f090203
public static final int save_non_transition_alpha = 2131296771;

// aapt resource value: 0x7f090204
public static final int save_overlay_view = 2131296772;

// aapt resource value: 0x7f090205
public static final int sawtooth = 2131296773;

// aapt resource value: 0x7f090206
public static final int scale = 2131296774;

// aapt resource value: 0x7f090207
public static final int scale_scroll_wheel = 2131296775;

// aapt resource value: 0x7f090208
public static final int screen = 2131296776;

// aapt resource value: 0x7f090209
public static final int scroll = 2131296777;

// aapt resource value: 0x7f09020a
public static final int scrollIndicatorDown = 2131296778;

// aapt resource value: 0x7f09020b
public static final int scrollIndicatorUp = 2131296779;

// aapt resource value: 0x7f09020c
public static final int scrollView = 2131296780;

// aapt resource value: 0x7f09020d
public static final int scrollable = 2131296781;

// aapt resource value: 0x7f09020e
public static final int searchTextRecyclerView = 2131296782;

// aapt resource value: 0x7f09020f
public static final int searchWord = 2131296783;

// aapt resource value: 0x7f090210
public static final int search_badge = 2131296784;

// aapt resource value: 0x7f090211
public static final int search_bar = 2131296785;

// aapt resource value: 0x7f090212
public static final int search_button = 2131296786;

// aapt resource value: 0x7f090213
public static final int search_close_btn = 2131296787;

// aapt resource value: 0x7f090214
public static final int search_edit_frame = 2131296788;

// aapt resource value: 0x7f090215
public static final int search_go_btn = 2131296789;

// aapt resource value: 0x7f090216
public static final int search_local = 2131296790;

// aapt resource value: 0x7f090217
public static final int search_mag_icon = 2131296791;

// aapt resource value: 0x7f090218
public static final int search_plate = 2131296792;

// aapt resource value: 0x7f090219
public static final int search_src_text = 2131296793;

// aapt resource value: 0x7f09021a
public static final int search_voice_btn = 2131296794;

// aapt resource value: 0x7f09021b
public static final int second = 2131296795;

// aapt resource value: 0x7f09021c
public static final int seekbar = 2131296796;

// aapt resource value: 0x7f09021d
public static final int seekbar_value = 2131296797;

// aapt resource value: 0x7f09021e
public static final int select_dialog_listview = 2131296798;

// aapt resource value: 0x7f09021f
public static final int selected = 2131296799;

// aapt resource value: 0x7f090220
public static final int selection_type = 2131296800;

// aapt resource value: 0x7f090221
public static final int setBook = 2131296801;

// aapt resource value: 0x7f090222
public static final int setChara = 2131296802;

// aapt resource value: 0x7f090223
public static final int setting = 2131296803;

// aapt resource value: 0x7f090224
public static final int settings = 2131296804;

// aapt resource value: 0x7f090225
public static final int share = 2131296805;

// aapt resource value: 0x7f090226
public static final int shareTv = 2131296806;

// aapt resource value: 0x7f090227
public static final int share_int = 2131296807;

// aapt resource value: 0x7f090228
public static final int shortcut = 2131296808;

// aapt resource value: 0x7f090229
public static final int showCustom = 2131296809;

// aapt resource value: 0x7f09022a
public static final int showHome = 2131296810;

// aapt resource value: 0x7f09022b
public static final int showTitle = 2131296811;

// aapt resource value: 0x7f09022c
public static final int sin = 2131296812;

// aapt resource value: 0x7f09022d
public static final int skipCollapsed = 2131296813;

// aapt resource value: 0x7f09022e
public static final int slide = 2131296814;

// aapt resource value: 0x7f09022f
public static final int smallLabel = 2131296815;

// aapt resource value: 0x7f090230
public static final int snackbar_action = 2131296816;

// aapt resource value: 0x7f090231
public static final int snackbar_text = 2131296817;

// aapt resource value: 0x7f090232
public static final int snap = 2131296818;

// aapt resource value: 0x7f090233
public static final int snapMargins = 2131296819;

// aapt resource value: 0x7f090234
public static final int sort = 2131296820;

// aapt resource value: 0x7f090235
public static final int spacer = 2131296821;

// aapt resource value: 0x7f090236
public static final int special_effects_controller_view_tag = 2131296822;

// aapt resource value: 0x7f090237
public static final int spinner = 2131296823;

// aapt resource value: 0x7f090238
public static final int spline = 2131296824;

// aapt resource value: 0x7f090239
public static final int split_action_bar = 2131296825;

// aapt resource value: 0x7f09023a
public static final int spread = 2131296826;

// aapt resource value: 0x7f09023b
public static final int spread_inside = 2131296827;

// aapt resource value: 0x7f09023c
public static final int square = 2131296828;

// aapt resource value: 0x7f09023d
public static final int src_atop = 2131296829;

// aapt resource value: 0x7f09023e
public static final int src_in = 2131296830;

// aapt resource value: 0x7f09023f
public static final int src_over = 2131296831;

// aapt resource value: 0x7f090240
public static final int standard = 2131296832;

// aapt resource value: 0x7f090241
public static final int star = 2131296833;

// aapt resource value: 0x7f090242
public static final int start = 2131296834;

// aapt resource value: 0x7f090243
public static final int startHorizontal = 2131296835;

// aapt resource value: 0x7f090244
public static final int startToEnd = 2131296836;

// aapt resource value: 0x7f090245
public static final int startVertical = 2131296837;

// aapt resource value: 0x7f090246
public static final int state_aspect_ratio = 2131296838;

// aapt resource value: 0x7f090247
public static final int state_rotate = 2131296839;

// aapt resource value: 0x7f090248
public static final int state_scale = 2131296840;

// aapt resource value: 0x7f090249
public static final int staticLayout = 2131296841;

// aapt resource value: 0x7f09024a
public static final int staticPostLayout = 2131296842;

// aapt resource value: 0x7f09024b
public static final int status = 2131296843;

// aapt resource value: 0x7f09024c
public static final int status_bar_latest_event_content = 2131296844;

// aapt resource value: 0x7f09024d
public static final int stop = 2131296845;

// aapt resource value: 0x7f09024e
public static final int stretch = 2131296846;

// aapt resource value: 0x7f09024f
public static final int submenuarrow = 2131296847;

// aapt resource value: 0x7f090250
public static final int submit = 2131296848;

// aapt resource value: 0x7f090251
public static final int submit_area = 2131296849;

// aapt resource value: 0x7f090252
public static final int swipeRefreshLayout = 2131296850;

// aapt resource value: 0x7f090253
public static final int switchWidget = 2131296851;

// aapt resource value: 0x7f090254
public static final int sync_scroll = 2131296852;

// aapt resource value: 0x7f090255
public static final int tabMode = 2131296853;

// aapt resource value: 0x7f090256
public static final int tabing = 2131296854;

// aapt resource value: 0x7f090257
public static final int tablayout_edit = 2131296855;

// aapt resource value: 0x7f090258
public static final int tag = 2131296856;

// aapt resource value: 0x7f090259
public static final int tag_accessibility_actions = 2131296857;

// aapt resource value: 0x7f09025a
public static final int tag_accessibility_clickable_spans = 2131296858;

// aapt resource value: 0x7f09025b
public static final int tag_accessibility_heading = 2131296859;

// aapt resource value: 0x7f09025c
public static final int tag_accessibility_pane_title = 2131296860;

// aapt resource value: 0x7f09025d
public static final int tag_name = 2131296861;

// aapt resource value: 0x7f09025e
public static final int tag_on_apply_window_listener = 2131296862;

// aapt resource value: 0x7f09025f
public static final int tag_on_receive_content_listener = 2131296863;

// aapt resource value: 0x7f090260
public static final int tag_on_receive_content_mime_types = 2131296864;

// aapt resource value: 0x7f090261
public static final int tag_pri = 2131296865;

// aapt resource value: 0x7f090262
public static final int tag_screen_reader_focusable = 2131296866;

// aapt resource value: 0x7f090263
public static final int tag_state_description = 2131296867;

// aapt resource value: 0x7f090264
public static final int tag_transition_group = 2131296868;

// aapt resource value: 0x7f090265
public static final int tag_unhandled_key_event_manager = 2131296869;

// aapt resource value: 0x7f090266
public static final int tag_unhandled_key_listeners = 2131296870;

// aapt resource value: 0x7f090267
public static final int tag_window_insets_animation_callback = 2131296871;

// aapt resource value: 0x7f090268
public static final int talk_detail_comment = 2131296872;

// aapt resource value: 0x7f090269
public static final int talk_detail_content_new = 2131296873;

// aapt resource value: 0x7f09026a
public static final int test_checkbox_android_button_tint = 2131296874;

// aapt resource value: 0x7f09026b
public static final int test_checkbox_app_button_tint = 2131296875;

// aapt resource value: 0x7f09026c
public static final int test_radiobutton_android_button_tint = 2131296876;

// aapt resource value: 0x7f09026d
public static final int test_radiobutton_app_button_tint = 2131296877;

// aapt resource value: 0x7f09026e
public static final int text = 2131296878;

// aapt resource value: 0x7f09026f
public static final int text2 = 2131296879;

// aapt resource value: 0x7f090270
public static final int textEnd = 2131296880;

// aapt resource value: 0x7f090271
public static final int textInputLayout = 2131296881;

// aapt resource value: 0x7f090272
public static final int textInputLayout2 = 2131296882;

// aapt resource value: 0x7f090273
public static final int textSpacerNoButtons = 2131296883;

// aapt resource value: 0x7f090274
public static final int textSpacerNoTitle = 2131296884;

// aapt resource value: 0x7f090275
public static final int textStart = 2131296885;

// aapt resource value: 0x7f090276
public static final int textTop = 2131296886;

// aapt resource value: 0x7f090277
public static final int text_fingerprint = 2131296887;

// aapt resource value: 0x7f090278
public static final int text_input_end_icon = 2131296888;

// aapt resource value: 0x7f090279
public static final int text_input_error_icon = 2131296889;

// aapt resource value: 0x7f09027a
public static final int text_input_start_icon = 2131296890;

// aapt resource value: 0x7f09027b
public static final int text_length = 2131296891;

// aapt resource value: 0x7f09027c
public static final int text_name = 2131296892;

// aapt resource value: 0x7f09027d
public static final int text_view_crop = 2131296893;

// aapt resource value: 0x7f09027e
public static final int text_view_rotate = 2131296894;

// aapt resource value: 0x7f09027f
public static final int text_view_scale = 2131296895;

// aapt resource value: 0x7f090280
public static final int textinput_counter = 2131296896;

// aapt resource value: 0x7f090281
public static final int textinput_error = 2131296897;

// aapt resource value: 0x7f090282
public static final int textinput_helper_text = 2131296898;

// aapt resource value: 0x7f090283
public static final int textinput_placeholder = 2131296899;

// aapt resource value: 0x7f090284
public static final int textinput_prefix_text = 2131296900;

// aapt resource value: 0x7f090285
public static final int textinput_suffix_text = 2131296901;

// aapt resource value: 0x7f090286
public static final int time = 2131296902;

// aapt resource value: 0x7f090287
public static final int timeView = 2131296903;

// aapt resource value: 0x7f090288
public static final int timepicker = 2131296904;

// aapt resource value: 0x7f090289
public static final int tips = 2131296905;

// aapt resource value: 0x7f09028a
public static final int title = 2131296906;

// aapt resource value: 0x7f09028b
public static final int titleDividerNoCustom = 2131296907;

// aapt resource value: 0x7f09028c
public static final int titleTv = 2131296908;

// aapt resource value: 0x7f09028d
public static final int title_input = 2131296909;

// aapt resource value: 0x7f09028e
public static final int title_template = 2131296910;

// aapt resource value: 0x7f09028f
public static final int toHtml = 2131296911;

// aapt resource value: 0x7f090290
public static final int toMd = 2131296912;

// aapt resource value: 0x7f090291
public static final int toPDF = 2131296913;

// aapt resource value: 0x7f090292
public static final int toPic = 2131296914;

// aapt resource value: 0x7f090293
public static final int toTxt = 2131296915;

// aapt resource value: 0x7f090294
public static final int toast_layout_root = 2131296916;

// aapt resource value: 0x7f090295
public static final int todo_finish = 2131296917;

// aapt resource value: 0x7f090296
public static final int todo_time = 2131296918;

// aapt resource value: 0x7f090297
public static final int toggle = 2131296919;

// aapt resource value: 0x7f090298
public static final int tool = 2131296920;

// aapt resource value: 0x7f090299
public static final int toolbar = 2131296921;

// aapt resource value: 0x7f09029a
public static final int toolbar_buttons = 2131296922;

// aapt resource value: 0x7f09029b
public static final int toolbar_title = 2131296923;

// aapt resource value: 0x7f09029c
public static final int top = 2131296924;

// aapt resource value: 0x7f09029d
public static final int topPanel = 2131296925;

// aapt resource value: 0x7f09029e
public static final int touch_outside = 2131296926;

// aapt resource value: 0x7f09029f
public static final int transitionToEnd = 2131296927;

// aapt resource value: 0x7f0902a0
public static final int transitionToStart = 2131296928;

// aapt resource value: 0x7f0902a1
public static final int transition_current_scene = 2131296929;

// aapt resource value: 0x7f0902a2
public static final int transition_layout_save = 2131296930;

// aapt resource value: 0x7f0902a3
public static final int transition_position = 2131296931;

// aapt resource value: 0x7f0902a4
public static final int transition_scene_layoutid_cache = 2131296932;

// aapt resource value: 0x7f0902a5
public static final int transition_transform = 2131296933;

// aapt resource value: 0x7f0902a6
public static final int translate = 2131296934;

// aapt resource value: 0x7f0902a7
public static final int triangle = 2131296935;

// aapt resource value: 0x7f0902a8
public static final int tvTitle = 2131296936;

// aapt resource value: 0x7f0902a9
public static final int tv_choose_book = 2131296937;

// aapt resource value: 0x7f0902aa
public static final int tv_choose_chapter = 2131296938;

// aapt resource value: 0x7f0902ab
public static final int tv_group = 2131296939;

// aapt resource value: 0x7f0902ac
public static final int tv_login = 2131296940;

// aapt resource value: 0x7f0902ad
public static final int ua = 2131296941;

// aapt resource value: 0x7f0902ae
public static final int ucrop = 2131296942;

// aapt resource value: 0x7f0902af
public static final int ucrop_frame = 2131296943;

// aapt resource value: 0x7f0902b0
public static final int ucrop_photobox = 2131296944;

// aapt resource value: 0x7f0902b1
public static final int unchecked = 2131296945;

// aapt resource value: 0x7f0902b2
public static final int undo = 2131296946;

// aapt resource value: 0x7f0902b3
public static final int uniform = 2131296947;

// aapt resource value: 0x7f0902b4
public static final int unlabeled = 2131296948;

// aapt resource value: 0x7f0902b5
public static final int up = 2131296949;

// aapt resource value: 0x7f0902b6
public static final int useLogo = 2131296950;

// aapt resource value: 0x7f0902b7
public static final int view_offset_helper = 2131296951;

// aapt resource value: 0x7f0902b8
public static final int view_overlay = 2131296952;

// aapt resource value: 0x7f0902b9
public static final int view_tree_lifecycle_owner = 2131296953;

// aapt resource value: 0x7f0902ba
public static final int view_tree_saved_state_registry_owner = 2131296954;

// aapt resource value: 0x7f0902bb
public static final int view_tree_view_model_store_owner = 2131296955;

// aapt resource value: 0x7f0902bc
public static final int viewpager_mynote = 2131296956;

// aapt resource value: 0x7f0902bd
public static final int viewpager_myyun = 2131296957;

// aapt resource value: 0x7f0902be
public static final int visible = 2131296958;

// aapt resource value: 0x7f0902bf
public static final int visible_removing_fragment_view_tag = 2131296959;

// aapt resource value: 0x7f0902c0
public static final int web_name = 2131296960;

// aapt resource value: 0x7f0902c1
public static final int web_password = 2131296961;

// aapt resource value: 0x7f0902c2
public static final int web_url = 2131296962;

// aapt resource value: 0x7f0902c3
public static final int white_text = 2131296963;

// aapt resource value: 0x7f0902c4
public static final int widget_list_item_layout = 2131296964;

// aapt resource value: 0x7f0902c5
public static final int widget_list_item_tv = 2131296965;

// aapt resource value: 0x7f0902c6
public static final int withText = 2131296966;

// aapt resource value: 0x7f0902c7
public static final int withinBounds = 2131296967;

// aapt resource value: 0x7f0902c8
public static final int wrap = 2131296968;

// aapt resource value: 0x7f0902c9
public static final int wrap_content = 2131296969;

// aapt resource value: 0x7f0902ca
public static final int wrapped_composition_tag = 2131296970;

// aapt resource value: 0x7f0902cb
public static final int wrapper_controls = 2131296971;

// aapt resource value: 0x7f0902cc
public static final int wrapper_reset_rotate = 2131296972;

// aapt resource value: 0x7f0902cd
public static final int wrapper_rotate_by_angle = 2131296973;

// aapt resource value: 0x7f0902ce
public static final int wrapper_states = 2131296974;

// aapt resource value: 0x7f0902cf
public static final int write_mode = 2131296975;

// aapt resource value: 0x7f0902d0
public static final int wysiwyg_mode = 2131296976;

// aapt resource value: 0x7f0902d1
public static final int year = 2131296977;

// aapt resource value: 0x7f0902d2
public static final int zero_corner_chip = 2131296978;

/**
 * The private constructor and the final class together mean this type is never instantiated or
 * subclassed. Code only reads its static constants, such as R$id.toolbar, and never needs an
 * object of this class.
 */
private R$id() {
}
}
