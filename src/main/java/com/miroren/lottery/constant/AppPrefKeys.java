/*
 * Collects the SharedPreferences key strings, option values, sizes and default colors that the
 * lottery screens read and write, so each key has one spelling. Most fields are compile-time
 * constants. The sound URIs and the Color.rgb defaults are computed when the class is initialized,
 * and the two raw-resource URIs need LingLingApplication.getInstance() to return a live
 * application at that moment. The class declares no methods. LotteryConfig reads and writes
 * TIME_FOR_CAISHEN, LAST_LOGIN_TIME, LAST_PAPER_MSG_SERIAL, NOTIFY_PAPER_MSG and
 * LOTTERY_NUMBER_VERSION from here.
 */
package com.miroren.lottery.constant;

import android.graphics.Color;
import android.provider.Settings;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;

/**
 * Holds only static fields, so callers reference it by class name.
 */
public class AppPrefKeys {
    public static final String MENU_SHOW_HIDE = "MENU_SHOW_HIDE";
    public static final String SOUND_SETTING_PREF_NAME = "sound_setting_pre_Name";
    public static final String SOUND_SETTING = "sound_setting";
    /**
     * NUMBER_NOTIFICATION is the general key. The seven keys after it put a lottery prefix in
     * front of the same suffix, so each lottery's notification switch is stored under its own key.
     */
    public static final String NUMBER_NOTIFICATION = "number_notification";
    public static final String QXC_NUMBER_NOTIFICATION = "qxc_number_notification";
    public static final String PLW_NUMBER_NOTIFICATION = "plw_number_notification";
    public static final String FC3D_NUMBER_NOTIFICATION = "3d_number_notification";
    public static final String DLT_NUMBER_NOTIFICATION = "dlt_number_notification";
    public static final String SSQ_NUMBER_NOTIFICATION = "ssq_number_notification";
    public static final String QLC_NUMBER_NOTIFICATION = "qlc_number_notification";
    public static final String LHC_NUMBER_NOTIFICATION = "lhc_number_notification";
    public static final String CHECK_UPDATE_AUTO = "checkupdate_auto";
    public static final String NO_ACTIONBAR_MODE = "no_actionbar_mode";
    /**
     * 是否显示期号
     */
    public static final String SHOW_SERIAL = "show_serial";
    /**
     * 是否显示描述信息
     */
    public static final String SHOW_DESC = "show_desc";
    public static final String SHOW_GENERAL_SERIAL = "show_general_serial";
    public static final String SHOW_DATE = "show_date";
    public static final String SHOW_WEEK = "show_week";
    /**
     * Values for what a row shows. SHOW_CONTENT_ALL is 3, the bitwise OR of SERIAL (1) and NUMBERS
     * (2), and SHOW_CONTENT_DEFAULT equals SHOW_CONTENT_SERIAL.
     */
    public static final int SHOW_CONTENT_SERIAL = 1;
    public static final int SHOW_CONTENT_NUMBERS = 2;
    public static final int SHOW_CONTENT_ALL = 3;
    public static final int SHOW_CONTENT_DEFAULT = 1;
    /**
     * Each style family below offers the values 0 to 3. Where a _DEFAULT is given, it equals one
     * of those four: 1 for PAINT_STYLE, 2 for SPLIT_MODE, and 0 for SERIAL_MODE, FILL_MODE,
     * NODE_TYPE, LINE_TYPE and PEN_TYPE. CIRCLE_STYLE has no default constant.
     */
    public static final int CIRCLE_STYLE_0 = 0;
    public static final int CIRCLE_STYLE_1 = 1;
    public static final int CIRCLE_STYLE_2 = 2;
    public static final int CIRCLE_STYLE_3 = 3;
    public static final int PAINT_STYLE_0 = 0;
    public static final int PAINT_STYLE_1 = 1;
    public static final int PAINT_STYLE_2 = 2;
    public static final int PAINT_STYLE_3 = 3;
    public static final int PAINT_STYLE_DEFAULT = 1;
    public static final int SPLIT_MODE_0 = 0;
    public static final int SPLIT_MODE_1 = 1;
    public static final int SPLIT_MODE_2 = 2;
    public static final int SPLIT_MODE_3 = 3;
    public static final int SPLIT_MODE_DEFAULT = 2;
    public static final int SERIAL_MODE_0 = 0;
    public static final int SERIAL_MODE_1 = 1;
    public static final int SERIAL_MODE_2 = 2;
    public static final int SERIAL_MODE_3 = 3;
    public static final int SERIAL_MODE_DEFAULT = 0;
    public static final int FILL_MODE_0 = 0;
    public static final int FILL_MODE_1 = 1;
    public static final int FILL_MODE_2 = 2;
    public static final int FILL_MODE_3 = 3;
    public static final int FILL_MODE_DEFAULT = 0;
    public static final int NODE_TYPE_0 = 0;
    public static final int NODE_TYPE_1 = 1;
    public static final int NODE_TYPE_2 = 2;
    public static final int NODE_TYPE_3 = 3;
    public static final int NODE_TYPE_DEFAULT = 0;
    public static final int LINE_TYPE_0 = 0;
    public static final int LINE_TYPE_1 = 1;
    public static final int LINE_TYPE_2 = 2;
    public static final int LINE_TYPE_3 = 3;
    public static final int LINE_TYPE_DEFAULT = 0;
    public static final int PEN_TYPE_0 = 0;
    public static final int PEN_TYPE_1 = 1;
    public static final int PEN_TYPE_2 = 2;
    public static final int PEN_TYPE_3 = 3;
    public static final int PEN_TYPE_DEFAULT = 0;

    /**
     * Keys for the paper-message and system-message switches. LotteryConfig.hasNewPaperMsg reads
     * NOTIFY_PAPER_MSG as a boolean that defaults to true.
     */
    public static final String NOTIFY_PAPER_MSG = "notifpapermsg";
    public static final String NOTIFY_SYSTEM_MSG = "notifsystemmsg";
    public static final int NOTIFY_ENABLED = 1;

    public static final String SOUND_NEW_NUMBERS_MAND = "android.resource://" + LingLingApplication.getInstance().getPackageName() + "/" + R.raw.newnumbers_mand;
    public static final String SOUND_NEW_NUMBERS_HN = "android.resource://" + LingLingApplication.getInstance().getPackageName() + "/" + R.raw.newnumbers_hn;
    /**
     * Converts the system default notification URI to a string, the same type as the two
     * raw-resource URIs above.
     */
    public static final String SOUND_DEFAULT_NOTIFICATION = Settings.System.DEFAULT_NOTIFICATION_URI.toString();

    /**
     * Holds the millisecond timestamp that LotteryConfig.shouldRefreshCaishenDay stores on a
     * matching day. Both caishen checks compare the calendar day of this timestamp with today.
     */
    public static final String TIME_FOR_CAISHEN = "timeforcaishen";
    /**
     * 登录检查的时间
     */
    public static final String TIME_FOR_LOGIN_CHECK = "timeforlogincheck";

    /**
     * last version
     */
    public static final String LAST_VERSION = "lastverion";
    /**
     * SIZE_STEP and SIZE_STEP_LARGE are 1 and 10. MIN_TEXT_SIZE (2) and MAX_TEXT_SIZE (50) lie on
     * either side of DEFAULT_TEXT_SIZE (20), so three large steps from the default reach 50.
     */
    public static final int SIZE_STEP = 1;
    public static final int SIZE_STEP_LARGE = 10;
    public static final int MIN_TEXT_SIZE = 2;
    public static final int DEFAULT_TEXT_SIZE = 20;
    public static final int MAX_TEXT_SIZE = 50;
    public static final int DEFAULT_NUMBER_SIZE = 30;
    public static final int DEFAULT_CIRCLE_SIZE = 50;
    public static final int MAX_PROGRESS = 115;
    public static final int PROGRESS_SCALE = 100;
    public static final float MIN_ZOOM = 0.5F;
    public static final float DEFAULT_ZOOM = 1.0F;
    public static final float DEFAULT_TAIL_NUMBER_FACTOR = 0.8F;
    public static final float DEFAULT_NUMBER_SIZE_FACTOR = 0.8F;
    /**
     * share option dialog
     */
    public static final String SHARE_OPTION = "share_option";
    /**
     * Keys for cached coin-system data, kept next to the coin-related defaults below.
     */
    public static final String COIN_SYSTEM_USER = "coinsystem_user";
    public static final String COIN_SYSTEM_PRIOR_LIST = "coinsystem_priorlist";
    public static final String COIN_SYSTEM_PRIOR_TYPE_LIST = "coinsystem_priortypelist";
    public static final int DEFAULT_SPLIT_LINE_HEIGHT = 6;
    public static final int DEFAULT_SPINNER_INDEX = 0;
    /**
     * 金币可兑换物品类型列表
     */
    public static final String COIN_SYSTEM_AWARD_TYPE_LIST = "coinsystem_awardtypelist";
    public static final String MAC_ADDRESS = "macaddress";
    public static final String COIN_SETTING_VERSION = "coinsettingversion";
    public static final String COLUMNIST_VERSION = "columnistversion";
    public static final String GET_PRIOR_LIST_TIME = "getpriorlisttime";
    public static final String SHOW_DUIJIANG_ACTIVITY = "showduijiangactivity";
    public static final String NOTIFY_DUIJIANG = "notifyduijiang";
    public static final String SPLIT_LINE_HEIGHT = "splitlineheight";
    public static final String JIANGBIAO_NUMBER_SIZE = "jiangbiaosetting_numbersize";
    public static final String TUYA_TEXT_SIZE = "tuyatextsize";
    /**
     * 基本圆圈序号
     */
    public static final String TUYA_BASE_CIRCLE = "tuyabasecircle";
    /**
     * 画笔风格：实心空心
     */
    public static final String TUYA_PAINT_STYLE = "tuyapaintstyle";
    /**
     * 单排还是分排显示
     */
    public static final String SPLIT_NUM_SPINNER_INDEX = "slitnumspinnerindex";
    /**
     * 画纸序号spinner
     */
    public static final String SERIAL_SPINNER_INDEX = "serialspinnerindex";
    public static final String TUYA_INTELLIGENCE_LIANXIANG = "tuyaintelligencelianxiang";
    public static final String TOGGLE_BUTTON_SHOW_DIALOG = "toggleButtonShowDialog";
    public static final String TUYA_INTELLIGENCE_TIPS = "tuyaintelligencetips";
    //智能程序类型
    public static final String TUYA_INTELLIGENCE_FILL_MODE = "tuyaintelligencefillmode";
    public static final String TUYA_INTELLIGENCE_NODE_TYPE_INDEX = "tuyaintelligencenodetypeindex";
    public static final String TUYA_INTELLIGENCE_LINE_TYPE_INDEX = "tuyaintelligencelinetypeindex";
    public static final String TUYA_ZOOM = "tuyazoom";
    /**
     * 尾数号码大小调整
     */
    public static final String TAIL_NUMBER_SIZE_FACTOR = "tailnumber_size_factor";
    public static final String TUYA_SINGLE_SHOW_MODE = "tuya_singleshowmode";
    public static final String TUYA_MAGIC_MODE = "tuya_magicmode";
    public static final String TUYA_POINT_MODE = "tuya_pointmode";
    /**
     * 普通画笔颜色
     */
    public static final String TUYA_PEN_COLOR = "tuya_pencolor";

    /**
     * 智能联想文字颜色
     */
    public static final String TUYA_INTELLIGENCE_TEXT_COLOR = "tuya_intelligencetextcolor";
    /**
     * 登录时间
     */
    public static final String SIGNIN_TIME = "signin_time";
    /**
     * 最近一次登录时间
     */
    public static final String LAST_LOGIN_TIME = "lastlogintime";
    public static final String LAST_PAPER_MSG_SERIAL = "lastpapermsgserial";
    public static final String LAST_CHAPING_TIME = "lastchapingtime";
    /**
     * Color.rgb returns an opaque packed int, but because it is a method call, this field is set
     * at class initialization rather than being a compile-time constant.
     */
    public static final int DEFAULT_JB_COLOR_BG1 = Color.rgb(219, 238, 244);
    public static final String SHOW_CHAPING_AFTER_DAY = "showchapingafterday";
    /**
     * 普通画笔类型
     */
    public static final String TUYA_PLAIN_PEN_TYPE = "tuya_plainpen_type";
    /**
     * Both flags are fixed at false, so branches guarded by them do not run in this build.
     */
    public static final boolean DEBUG_TUYA = false;
    public static final boolean DEBUG_BUILD = false;
    /**
     * This is only a prefix. LotteryConfig appends the lottery code to it, so code 3 gives
     * "LotteryNumber_Version3", and each lottery keeps its own data version.
     */
    public static final String LOTTERY_NUMBER_VERSION = "LotteryNumber_Version";
    public static final String PRIVATE_POLICY = "pravatepolicy";

    public static final String NOTIFY_CAISHENDAY_TIME = "notify_caishenday_time";
    public static final String KEEP_SCREEN_WAKE = "keep_screen_wake";
    public static final String DISC_SOFTWARE_NEW = "disc_gaolatsoftware_new";
    public static final String DISC_SOFTWARE_URL_OLD = "disc_gaolatsoftware_url_old";
    public static final String DISC_SHOP_URL_OLD = "disc_gaolatshop_url_old";
    public static final String DISC_SHOW_SOFTWARE_NEWS = "disc_show_gaolatsf_news";
    public static final String KEYWORDS = "keywords";
    public static final String PUSH_BAIDU_VERSION_TAG_STATE = "Push_Baidu_Version_Tag_State";
    public static final String PUSH_UMENG_VERSION_TAG_STATE = "Push_Umeng_Version_Tag_State";
    public static final String UPDATE_BASE_URL = "update_base_url";
    public static final String POINT_ON_SERVER = "point_onserver";
    public static final int NO_CATEGORY = -1;
    public static final String RUBBLE_LOTTERY_CATEGORY = "rubblelotterycategory";
    public static final String SHAKE_LOTTERY_CATEGORY = "Shakelotterycategory";
    public static final String DREAM_LOTTERY_CATEGORY = "Dreamlotterycategory";
    /**
     * Keys for the user-set result-table colors. Each has a DEFAULT_JB_COLOR_ constant with the
     * same suffix, and the BG1 default is declared earlier in the class.
     */
    public static final String JB_COLOR_BG1 = "Jb_Setting_Color_bg1";
    public static final String JB_COLOR_BG2 = "Jb_Setting_Color_bg2";
    public static final String JB_COLOR_NUMBERS = "Jb_Setting_Color_Numbers";
    public static final String JB_COLOR_SERIAL = "Jb_Setting_Color_serial";
    public static final String JB_COLOR_TIME = "Jb_Setting_Color_time";
    public static final String JB_COLOR_SPLITLINE = "Jb_Setting_Color_Splitline";
    public static final String JB_COLOR_SPLITLINE4 = "Jb_Setting_Color_Splitline4";
    public static final String JB_COLOR_OUTLINE = "Jb_Setting_Color_Outline";
    /**
     * These two defaults are written as int literals rather than Color.rgb calls, which makes them
     * compile-time constants, unlike the other color defaults.
     */
    public static final int DEFAULT_JB_COLOR_BG2 = -1;
    public static final int DEFAULT_JB_COLOR_NUMBERS = -16777216;

    /**
     * SERIAL, SPLITLINE4 and OUTLINE use the same rgb triple in three separate calls, so a change
     * to one default leaves the other two as they are.
     */
    public static final int DEFAULT_JB_COLOR_SERIAL = Color.rgb(205, 55, 0);
    public static final int DEFAULT_JB_COLOR_TIME = Color.rgb(169, 169, 169);
    public static final int DEFAULT_JB_COLOR_SPLITLINE = Color.rgb(184, 184, 184);
    public static final int DEFAULT_JB_COLOR_SPLITLINE4 = Color.rgb(205, 55, 0);
    public static final int DEFAULT_JB_COLOR_OUTLINE = Color.rgb(205, 55, 0);
}
