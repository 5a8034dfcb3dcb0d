package com.umeng.comm.core.constants;

import android.graphics.Color;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings and keys of the community and of the app's prediction, pay and login screens.
 * The server and web-page addresses follow OUT_SIDE_SERVER_URL (set by CommunityHelper from the
 * pref lottery_server_lundao_url): {@link #initWebLinks(String)} derives the page links from it.
 */
public class Constants {

    // ---- lotteries and prediction lists
    public static String LOTTERY = "1";
    public static final String LOTTERY1 = "1";
    public static final String LOTTERY2 = "2";
    public static final String LOTTERY5 = "5";
    public static boolean AK_CHANGE = false;
    /** 0 = the feed list under a ranking row is hidden, 1 = shown. */
    public static int LIST_FEED_HIDE_OR_SHOW = 0;
    public static final int LIST_TYPE_RQ = 0;
    public static final int LIST_TYPE_JB = 1;
    public static final int LIST_TYPE_LH = 2;
    public static final int LIST_TYPE_YB = 3;
    public static final int LIST_TYPE_ZB = 4;
    public static final int LIST_TYPE_QB = 5;
    /** List names indexed by a ranking row's listType (0 金榜, 1 连红榜, 2 月榜, 3 周榜, 4 期榜). */
    public static final String[] LISTNAMES = {"jinBangList", "lianHongList", "monthList", "weekList", "serialList"};
    /** Shown title of each list name. */
    public static final Map<String, String> LISTNAMEMAP = new HashMap<String, String>();
    static {
        String[] titles = {"金榜", "连红榜", "月榜", "周榜", "期榜"};
        for (int i = 0; i < LISTNAMES.length; i++) {
            LISTNAMEMAP.put(LISTNAMES[i], titles[i]);
        }
    }
    public static JSONObject PREDICTIONSETTINGLIST = new JSONObject();
    public static List<String> TYPEIDLIST;
    /** Kind of feed list: 0 prediction ranking, 1 prediction feeds, 2 friends' prediction feeds. */
    public static Integer PREDICTION_RANK = 1;
    /** Shown name of a user status, indexed by CommUser.status. */
    public static final String[] STATUSNAME = {"正常", "禁言", "锁定", "注销", "", "", "", "", "", ""};

    // ---- Intent keys
    public static final String TAG_LOTTERY = "lottery";
    public static final String TAG_SERIAL = "serial";
    public static final String TAG_SERIAL_FROM = "serialFrom";
    public static final String TAG_SERIAL_TO = "serialTo";
    public static final String TAG_SERIAL_COUNT = "serialCount";
    public static final String TAG_YIELDS = "yields";
    public static final String TAG_FEED_COUNT = "feedCount";
    public static final String TAG_PREDICTIONTRUECOUNT = "predictionTrueCount";
    public static final String TAG_PREDICTIONFEEDCOUNT = "predictionFeedCount";
    public static final String TAG_DATE_FROM = "dateFrom";
    public static final String TAG_DATE_END = "dateEnd";
    public static final String TAG_INDEX = "index";
    public static final String TAG_LISTNAME = "listName";
    public static final String TAG_PREDICTION_TYPE_ID = "predictionTypeId";
    public static final String TAG_ORDER_BY_KEY = "orderByKey";
    public static final String TAG_BILL_INFO_JSON = "billInfoJson";

    // ---- theme colours
    public static String theme = "UmengDefault";
    public static int jjzj4 = Color.rgb(0x33, 0x99, 0x33);
    public static int jjzj6 = Color.rgb(0x33, 0x66, 0xcc);
    public static int jjzj8 = Color.rgb(0xff, 0x99, 0x00);
    public static int jjzj10 = Color.rgb(0xe6, 0x2e, 0x2e);

    private static boolean isNight() {
        return "NightTheme".equals(theme);
    }

    public static int getBgColorByTheme1() {
        return isNight() ? Color.rgb(0x2b, 0x2b, 0x2b) : Color.rgb(0xee, 0xee, 0xee);
    }

    public static int getBgColorByTheme2() {
        return isNight() ? Color.rgb(0x1e, 0x1e, 0x1e) : Color.WHITE;
    }

    public static int getBgColorByTheme3() {
        return isNight() ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xf5, 0xf5, 0xf5);
    }

    public static int getTextColorByTheme() {
        return isNight() ? Color.rgb(0xcc, 0xcc, 0xcc) : Color.rgb(0x33, 0x33, 0x33);
    }

    public static int getTextColorByTheme4() {
        return isNight() ? Color.rgb(0x99, 0x99, 0x99) : Color.rgb(0x66, 0x66, 0x66);
    }

    // ---- server and network
    /** Community server base url ending with "/", or "" when none is set. */
    public static String OUT_SIDE_SERVER_URL = "";
    /** Fallback base url; none is built in. */
    public static String OUT_SIDE_SERVER_URL_DEFAULT = "";
    public static String UMENG_APPKEY = "UMENG_APPKEY_PLACEHOLDER";
    public static String UMENG_SECRET = "UMENG_SECRET_PLACEHOLDER";
    public static String UMENG_MESSAGE_SECRET = "UMENG_MESSAGE_SECRET_PLACEHOLDER";
    public static String umeng_uniqueKey = "UMENG_UNIQUE_KEY_PLACEHOLDER";
    public static String REQUEST_ACCESS_TOKEN = "";
    public static String COOKIE = "";
    public static int CONNECTION_TIME_OUT = 15000;
    public static int SOCKET_READ_TIME_OUT = 20000;
    /** Page size of list requests. */
    public static int COUNT = 20;
    public static String NET_ENV = "";
    public static String DEVICE_ID = "";
    public static String IMEI = "";
    public static String MAC = "";
    public static String SN = "";
    public static String ANDROID_ID = "";
    public static int BITMAP_BYTES_LIMIT = 1024;
    public static int BITMAP_WIDTH = 2048;
    public static int BITMAP_HEIGHT = 1536;
    /** Marks both ends of a topic name. */
    public static String TOPIC_GAT = "#";

    // ---- web pages (see initWebLinks)
    public static String WEB_LINK_BDSM = "";
    public static String WEB_LINK_YCSM = "";
    public static String WEB_LINK_YCTJ = "";
    public static String WEB_LINK_CZPROTOCOLBOOK = "";
    public static String WEB_LINK_DREAM = "";
    public static String WEB_LINK_GLGG = "";
    public static String WEB_LINK_JBSTATE = "";
    public static String WEB_LINK_USERZTSTATE = "";
    public static String WEB_LINK_USER_AGREEMENT = "";
    public static String WEB_LINK_YHQSYSTATE = "";
    public static String WEB_LINK_ZZPROTOCOLBOOK = "";
    public static String WEB_LUCK_DRAW_URL = "";
    public static String WEB_SHARE_PAGE_YCJG_URL = "";
    public static String WEB_SHARE_PAGE_YCMZ_URL = "";
    public static String WEB_SHARE_PAGE_YCRB_URL = "";
    public static String WEB_ZNHGWEBLINK_URL = "";
    public static String QR_CODE_URL = "";
    /** Link board of the discover tab (JSON), null until fetched. */
    public static String WEB_DISC_LINK_CONFIG_NEW = null;
    /** Link board of the tool tab (JSON array). */
    public static String WEB_TOOL_LINK_CONFIG_NEW = "[]";

    /** Points every web-page link at the pages of the given server base url ("…/"). */
    public static void initWebLinks(String base) {
        String page = base + "web/page/";
        WEB_LINK_BDSM = page + "bdsm?client=app";
        WEB_LINK_YCSM = page + "ycsm?client=app";
        WEB_LINK_YCTJ = page + "yctj?client=app";
        WEB_LINK_CZPROTOCOLBOOK = page + "czprotocolbook?client=app";
        WEB_LINK_DREAM = page + "dream?client=app";
        WEB_LINK_GLGG = page + "glgg?client=app";
        WEB_LINK_JBSTATE = page + "jbstate?client=app";
        WEB_LINK_USERZTSTATE = page + "userztstate?client=app";
        WEB_LINK_USER_AGREEMENT = page + "useragreement?client=app";
        WEB_LINK_YHQSYSTATE = page + "yhqsystate?client=app";
        WEB_LINK_ZZPROTOCOLBOOK = page + "zzprotocolbook?client=app";
        WEB_LUCK_DRAW_URL = page + "luckdraw?client=app";
        WEB_SHARE_PAGE_YCJG_URL = page + "share/ycjg";
        WEB_SHARE_PAGE_YCMZ_URL = page + "share/ycmz";
        WEB_SHARE_PAGE_YCRB_URL = page + "share/ycrb";
        WEB_ZNHGWEBLINK_URL = page + "znhg?client=app";
        QR_CODE_URL = page + "qrcode";
    }

    // ---- login and pay
    public static String WX_UID = "";
    /** What the next WeChat authorisation is for: wechat_login, use_login, use_binding… */
    public static String WECHAT_AUTION_USE = "wechat_aution_use";
    public static String LOGIN_PAGE_CONFIG = "2";
    public static String SET_PASSWORD = "";
    public static int SET_PASSWORD_CHECK_LEVEL = 1;
    public static String SET_AFFIRM_PSAAWORD = "";
    public static String BINDING_PHONE_MINI_GRAM_PATH = "";
    public static String BINDING_PHONE_MINI_GRAM_USERNAME = "";
    /** Pref key of the last chosen pay type. */
    public static final String PAY_TYPE = "pay_type";
    public static String PAY_OPRATION = "";
    /** Pay type names sent to the server, indexed by pay type (1 WeChat, 2 Alipay, 3 gold coins). */
    public static final String[] payTypes = {"", "WX_APP", "ALI_APP", "GAOLAT"};
    public static final int WEI_XIN = 1;
    public static final int REWARD_FEED = 1;
    public static final int REWARD_USER = 2;
    public static final int REWARD_GAOLAT = 3;

    // ---- UI state
    public static int BROWSER_ICON_INDEX = 1;
    public static float SCREEN_HEIGHT_POSITION = 0;
    public static int SCREEN_WIDTH = 0;
}
