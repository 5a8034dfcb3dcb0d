/*
 * Builds server request URLs and keeps small pieces of app state in the application's
 * SharedPreferences: the server, cache, login, config and lundao URL prefixes, the selected
 * lottery type, per-lottery data versions and a first-load flag. Each build method takes the
 * stored prefix, or the backup URL when AppUtils2 reports backup mode for base, cache or login,
 * and joins it to a path such as the constants declared here. The matching setters write the
 * prefix and clear that backup flag. Date helpers compare today's Calendar date with timestamps
 * stored under AppPrefKeys keys to decide caishen days, login refreshes and the next draw time.
 * Every write uses commit().
 */
package com.miroren.lottery.constant;

import android.content.SharedPreferences;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.lottery.common.util.ConfigManager;
import com.miroren.lottery.common.util.TimeConfig;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.util.AppUtils2;
import com.miroren.lottery.util.DataRefresher;
import com.umeng.comm.core.utils.DESHelper;

import java.util.Calendar;

public class LotteryConfig {
    /**
     * Fallback prefixes for when the matching preference key is unset. The backup prefix is also
     * used when the remote config value is empty or "no".
     */
    private static final String BASE_URL_DEFAULT = "http://www.lottery-main.example/LotteryPlatform/";
    private static final String LOGIN_URL_DEFAULT = "http://www.lottery-login.example/LotteryPlatform/";
    private static final String CACHE_URL_DEFAULT = "http://cache.lottery-data.example/LotteryPlatform/";
    private static final String CONFIG_URL = "http://config.lottery-data.example/Config/";
    private static final String BACKUP_URL_DEFAULT = "http://www.lottery-backup.example/LotteryPlatform/";
    private static final String EMPTY_URL = "";
    private static final String LOCAL_BASE_URL = "http://192.168.0.102:8080/LotteryPlatform/";
    private static final String LOCAL_CONFIG_URL = "http://192.168.1.100:8080/Config/";
    /**
     * Keys under which the setters store the prefixes that the build and get methods read back.
     */
    private static final String KEY_SERVER_BASE_URL = "lottery_server_baseurl";
    private static final String KEY_SERVER_CACHE_URL = "lottery_server_cache_url";
    private static final String KEY_SERVER_LOGIN_URL = "lottery_server_login_url";
    private static final String KEY_SERVER_LUNDAO_URL = "lottery_server_lundao_url";
    private static final String KEY_SERVER_LUNDAO_BUSY_URL = "lottery_server_lundao_busy_url";
    private static final String KEY_SERVER_CONFIG_URL = "lottery_server_config_url";
    public static final boolean DEBUG = false;
    public static String BEIAN_URL = "https://beian.miit.gov.cn/";


    /**
     * Request paths. Each starts with "/", so the build methods append it to the prefix without
     * adding a separator of their own.
     */
    public static final String LOGIN_WITH_SNS = "/loginWithSns";
    public static final String LOGIN_WITH_MAC = "/loginWithMac";
    public static final String LOGIN_WITH_ACCOUNT_ID = "/loginWithGaolatid";
    public static final String SOLIDITY_USER_WITH_SNS = "/solidityUserWithSns";
    public static final String LOGIN_WITH_SNS_NO_SOLIDITY = "/loginWithSnsNoSolidity";
    public static final String BIND_USER_WITH_SNS = "/bindUserWithSns";
    public static final String SET_PASSWORD = "/setPassword";
    public static final String CHANGE_PASSWORD = "/changePassword";
    public static final String CHANGE_USERNAME = "/changeUsername";


    public static final String UPDATE_LUNDAO_USER_INFO = "/updateLundaouserInfo";
    public static final String FIND_LOTTERY_NUMBERS_LIST = "/findLotteryNumbersListWithVersionAes";
    public static final String FIND_LOTTERY_NUMBERS_LIST_BEFORE_SERIAL = "/findLotteryNumbersListBeforeSerialWithVersionAes";
    public static final String FIND_PAPER_MSG_LIST_AFTER_CREATED = "/findPaperMsgListAfterCreated";
    public static final String FIND_PAPER_MSG_LIST_BEFORE_CREATED = "/findPaperMsgListBeforeCreated";

    public static final String CHECK_DATA_VERSION_ONLINE = "/checkDataVersionOnline";
    public static final String HAS_UPDATE_PAPER_MSG = "/hasUpdatePaperMsg";
    public static final String INIT_INFO_FOR_USER = "/initInfoForUser";
    public static final String FETCH_DATA_VERSION = "/fetchDataVersion";

    public static final String FETCH_USER_INFO = "/fetchUserInfo";
    public static final String AWARD = "/award";
    public static final String AWARD_FREE = "/awardfree";
    public static final String CONSUME_COIN = "/consumecoin";
    public static final String REFER_RELATION = "/referrelation";
    public static final String FIND_COIN_SETTING = "/findCoinSetting";

    public static final String FIND_PRIOR_LIST = "/findPriorList";

    public static final String GEN_USERID_FOR_MAC = "/genUseridForMacaddr";
    public static final String BUY_IMITATE_LOTTERY = "/buyImitateLottery";
    public static final String WIN_IMITATE_LOTTERY = "/winImitateLottery";

    public static final String FETCH_TIGER_WITH_LUNDAO_INFOS = "/fetchTigerWhitLundaoInfos";
    public static final String FETCH_HOT_STATISTIC_DATA = "/fetchHotStatisticData";
    public static final String FETCH_STATISTIC_NUMBERS = "/fetchStatisticNumbers";
    public static final String FETCH_STATISTIC_VALUES = "/fetchStatisticValues";

    public static final String FIND_LOTTERY_CONTENT_LIST_AFTER_TIME = "/findLotteryContentListAfterTime";
    public static final String FIND_LOTTERY_CONTENT_LIST_BEFORE_TIME = "/findLotteryContentListBeforeTime";

    public static final String FIND_COLUMNIST_JSON = "/findColumnistJson";
    public static final String FOLLOW_COLUMNIST = "/followColumnist";
    public static final String CANCEL_FOLLOW_COLUMNIST = "/cancelFollowColumnist";
    public static final String SUBMIT_FEEDBACK = "/submitFeedback";


    public static final String EXTEND_PIC_GROUP_TOPIC = "extendPicgroup_topic";
    public static final String EXTEND_PIC_FROM_GROUP_BELONG = "extendPicFromGroup_belong";
    public static final String KEY_MESSAGE = "message";
    public static final String KAIJIANG_LOTTERY = "kaijinag_lottery";//开奖信息
    public static final int PAGE_SIZE_DEFAULT = 50;
    public static final int PAGE_SIZE_SMALL = 40;
    public static final int PAGE_SIZE_MESSAGE = 40;
    public static final int PAGE_SIZE_MAX = 200;
    public static final int PAGE_SIZE_CONTENT = 40;
    /**
     * Result codes run from 1 to 5, and the load modes are 11 and 12, so the two sets do not
     * overlap.
     */
    public static final int RESULT_NO_DATA = 4;
    public static final int RESULT_DATA_LATEST = 5;
    public static final int RESULT_NET_ERROR = 1;
    public static final int RESULT_SERVER_BUSY = 2;
    public static final int RESULT_DISCONNECTED = 3;
    public static final int LOAD_REFRESH = 11;
    public static final int LOAD_MORE = 12;

    /**
     * User-facing Chinese messages: the network is weak, the server is busy so try later, the
     * connection dropped, there is no data yet, and the data is already up to date.
     */
    public static final String MSG_NET_ERROR = "网络不给力啊";
    public static final String MSG_SERVER_BUSY = "哎呀，服务器好忙,等下再来吧";
    public static final String MSG_DISCONNECTED = "连接断开";
    public static final String MSG_NO_DATA = "暂无数据";
    public static final String MSG_DATA_LATEST = "数据已经最新";

    public static final String LOTTERY_INFO_IMGS = "LotteryInfoImgs";

    public static final String KEY_MSG_SHOW_TYPE = "msgshowtype";
    public static final String KEY_MSG_SHOW_COLUMNIST = "msgshowcolumnist";
    public static final String KEY_USERID = "userid";
    public static final String KEY_TITLE = "title";
    public static final String ORDER_BY_NUMBER = "按号码顺序";
    public static final String ORDER_BY_DREAM = "按梦境顺序";
    public static final int SHOW_MODE_0 = 0;
    public static final int SHOW_MODE_1 = 1;
    public static final int SHOW_MODE_2 = 2;
    public static final int SHOW_MODE_DEFAULT = 2;
    public static final int TAB_0 = 0;
    public static final int TAB_1 = 1;
    public static final int TAB_2 = 2;
    public static final int TAB_3 = 3;
    public static final int TAB_4 = 4;
    public static final int TAB_5 = 5;
    public static final int PAGE_0 = 0;
    public static final int PAGE_1 = 1;
    public static final int PAGE_2 = 2;
    public static final int PAGE_3 = 3;
    public static final int MIN_COUNT = 2;
    public static final int MAX_COUNT = 3;
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_7 = 7;
    /**
     * Notification channel ids and display names. The lottery channel name is built at class
     * initialization from a DESHelper.decrypt result plus a suffix, so it is not a compile-time
     * constant.
     */
    public static final String CHANNEL_ID_NORMAL = "COMGAOLATNORMAL";
    public static final String CHANNEL_NAME_NORMAL = "提示通知";
    public static final String CHANNEL_ID_LOTTERY = "COMGAOLATLOTTERY";
    public static final String CHANNEL_NAME_LOTTERY = DESHelper.decrypt("") + "通知";
    public static final String WAKELOCK_TAG = "GL:WakelockTag";
    /**
     * {year, month, day} entries of the caishen days
     */
    public static final int[][] CAISHEN_DAYS = new int[][]{


    };
    /**
     * getLotteryType returns DEFAULT_LOTTERY_TYPE (1) when nothing is stored under this key.
     */
    public static final String KEY_LOTTERY_TYPE = "lottery_type";
    public static final int DEFAULT_LOTTERY_TYPE = 1;
    public static final String KEY_FIRST_TIME_LOAD_NUMBER_LIST = "firstTimeLoadNumberList";

    /**
     * Returns true only on the first call of a matching day. If TIME_FOR_CAISHEN already holds a
     * time with today's year, month and day, it returns false at once. Otherwise it scans
     * CAISHEN_DAYS and, on a match, commits the current time under that key before returning true.
     * A missing key reads as 0, which falls on a past day, so the first call of any day reaches
     * the scan. When no entry matches, nothing is written and the result is false.
     */
    public static final boolean shouldRefreshCaishenDay(SharedPreferences prefs) {
        long time = prefs.getLong(AppPrefKeys.TIME_FOR_CAISHEN, 0);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        Calendar lastcal = Calendar.getInstance();
        lastcal.setTimeInMillis(time);
        if (lastcal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && lastcal.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && lastcal.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        // if today is a caishen day, store today as the caishen day time

        boolean refresh = false;
        for (int i = 0; i < CAISHEN_DAYS.length; i++) {
            int[] data = CAISHEN_DAYS[i];
            // Calendar.MONTH counts from 0, so an entry for March holds 3, which matches 2 + 1.
            if (data[0] == cal.get(Calendar.YEAR)
                    && data[1] == cal.get(Calendar.MONTH) + 1// month is 0 based
                    && data[2] == cal.get(Calendar.DAY_OF_MONTH)) {
                refresh = true;
                break;
            }
        }

        // Storing today's time is what makes the early same-day return fire on later calls,
        // including the calls to isCaishenDayToday.
        if (refresh) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong(AppPrefKeys.TIME_FOR_CAISHEN, cal.getTimeInMillis());
            edit.commit();
        }
        return refresh;
    }

    /**
     * Runs the same day test and scan as shouldRefreshCaishenDay but writes nothing. Because it
     * also returns false once TIME_FOR_CAISHEN holds today, it reports false on a caishen day
     * after shouldRefreshCaishenDay has returned true for that day.
     */
    public static final boolean isCaishenDayToday(SharedPreferences prefs) {
        long time = prefs.getLong(AppPrefKeys.TIME_FOR_CAISHEN, 0);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        Calendar lastcal = Calendar.getInstance();
        lastcal.setTimeInMillis(time);
        if (lastcal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && lastcal.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && lastcal.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        // check whether today is a caishen day

        boolean refresh = false;
        for (int i = 0; i < CAISHEN_DAYS.length; i++) {
            int[] data = CAISHEN_DAYS[i];
            if (data[0] == cal.get(Calendar.YEAR)
                    && data[1] == cal.get(Calendar.MONTH) + 1// month is 0 based
                    && data[2] == cal.get(Calendar.DAY_OF_MONTH)) {
                refresh = true;
                break;
            }
        }
        return refresh;
    }

    /**
     * The default for isFirstTimeLoadNumberList when its key is unset. The field is
     * package-visible and not final, so other classes in this package can change it.
     */
    static boolean defaultFirstTimeLoad = true;

    /**
     * Copies five server prefixes from DataRefresher, using this class's defaults when a value is
     * absent and no prefix for the two lundao URLs. The login, base and cache setters each also
     * turn their backup flag off, so after this call the build methods use the stored prefixes.
     * Each setter commits on its own, so an exception partway through leaves the earlier URLs
     * written and the later ones unchanged.
     */
    public static void applyManualServerUrls() {
        setLoginUrl(DataRefresher.getString("login_manualSLB", LOGIN_URL_DEFAULT));
        setServerBaseUrl(DataRefresher.getString("manualSLB", BASE_URL_DEFAULT));
        setCacheUrl(DataRefresher.getString("cache_manualSLB", CACHE_URL_DEFAULT));
        setLundaoUrl(DataRefresher.getString("lundao_manualSLB", ""));
        setLundaoBusyUrl(DataRefresher.getString("lundao_busy_manualSLB", ""));
    }

    /**
     * The lundao URLs have no built-in default and no backup switch. An empty string comes back
     * when nothing is stored.
     */
    public static String getLundaoBusyUrl() {
        SharedPreferences defaultprefs = LingLingApplication.getInstance().getSharedPrefs();
        return defaultprefs.getString(KEY_SERVER_LUNDAO_BUSY_URL, "");
    }

    public static String getLundaoUrl() {
        SharedPreferences defaultprefs = LingLingApplication.getInstance().getSharedPrefs();
        return defaultprefs.getString(KEY_SERVER_LUNDAO_URL, "");
    }

    /**
     * Joins the stored config prefix, or CONFIG_URL when none is stored, with url. A "/" is added
     * only when url does not already start with one: "/fetchDataVersion" is appended as is, and
     * "fetchDataVersion" becomes "/fetchDataVersion". A null url throws NullPointerException at
     * indexOf.
     */
    public static String buildConfigUrl(String url) {
        String configurl = LingLingApplication.getInstance().getSharedPrefs().getString(KEY_SERVER_CONFIG_URL, CONFIG_URL);
        if (url.indexOf("/") == 0) {
            return configurl + url;
        } else {
            return configurl + "/" + url;
        }
    }

    /**
     * Reads the version under LOTTERY_NUMBER_VERSION plus the code, so code 5 reads
     * "LotteryNumber_Version5". A result of 0 means no version is stored.
     */
    public static int getLotteryNumberVersion(int lottcode) {
        String name = AppPrefKeys.LOTTERY_NUMBER_VERSION + lottcode;
        SharedPreferences prefs = LingLingApplication.getInstance().getSharedPrefs();
        return prefs.getInt(name, 0);
    }

    /**
     * Reads gaolat_back_url from ConfigManager. It falls back to BACKUP_URL_DEFAULT when the key
     * is missing, and also when AppUtils2.isEmpty reports the value empty or the value is the
     * literal "no".
     */
    public static String getGaolatBackUrl() {
        String url = ConfigManager.getInstance().getString("gaolat_back_url", BACKUP_URL_DEFAULT);
        if (AppUtils2.isEmpty(url) || "no".equals(url)) url = BACKUP_URL_DEFAULT;

        return url;
    }

    /**
     * Reads the stored base prefix first and then replaces it with getGaolatBackUrl() while
     * AppUtils2 reports base backup mode. The stored value is therefore ignored until
     * setServerBaseUrl clears the flag. The path is joined with the same rule as buildConfigUrl.
     */
    public static String buildBaseUrl(String url) {
        String baseurl = LingLingApplication.getInstance().getSharedPrefs().getString(KEY_SERVER_BASE_URL, BASE_URL_DEFAULT);

        // for back function
        if (AppUtils2.isUseBaseBackupUrl()) baseurl = getGaolatBackUrl();
        if (url.indexOf("/") == 0) {
            return baseurl + url;
        } else {
            return baseurl + "/" + url;
        }
    }

    /**
     * Uses the same steps as buildBaseUrl, but with the cache prefix and the cache backup flag,
     * which setCacheUrl clears.
     */
    public static String buildCacheUrl(String url) {
        String baseurl = LingLingApplication.getInstance().getSharedPrefs().getString(KEY_SERVER_CACHE_URL, CACHE_URL_DEFAULT);
        // for back function
        if (AppUtils2.isUseCacheBackupUrl()) baseurl = getGaolatBackUrl();
        if (url.indexOf("/") == 0) {
            return baseurl + url;
        } else {
            return baseurl + "/" + url;
        }
    }

    /**
     * Uses the same steps as buildBaseUrl, but with the login prefix and the login backup flag,
     * which setLoginUrl clears.
     */
    public static String buildLoginUrl(String url) {
        String baseurl = LingLingApplication.getInstance().getSharedPrefs().getString(KEY_SERVER_LOGIN_URL, LOGIN_URL_DEFAULT);

        // for back function
        if (AppUtils2.isUseLoginBackupUrl()) baseurl = getGaolatBackUrl();
        if (url.indexOf("/") == 0) {
            return baseurl + url;
        } else {
            return baseurl + "/" + url;
        }
    }

    public static int getLotteryType() {
        int type = LingLingApplication.getInstance().getSharedPrefs().getInt(KEY_LOTTERY_TYPE, DEFAULT_LOTTERY_TYPE);
        return type;
    }

    /**
     * Falls back to defaultFirstTimeLoad as it is at call time, so changing that field only
     * affects devices that have no stored value.
     */
    public static boolean isFirstTimeLoadNumberList() {
        return LingLingApplication.getInstance().getSharedPrefs().getBoolean(KEY_FIRST_TIME_LOAD_NUMBER_LIST, defaultFirstTimeLoad);
    }

    /**
     * Writes under the same key that getLotteryNumberVersion reads. Any exception is printed and
     * swallowed, so callers get no failure signal.
     */
    public static void saveLotteryNumberVersion(int lottcode, int version) {
        try {
            String name = AppPrefKeys.LOTTERY_NUMBER_VERSION + lottcode;
            SharedPreferences prefs = LingLingApplication.getInstance().getSharedPrefs();
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(name, version);
            edit.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setFirstTimeLoadNumberList(boolean value) {
        SharedPreferences.Editor edit = LingLingApplication.getInstance().getSharedPrefs().edit();
        edit.putBoolean(KEY_FIRST_TIME_LOAD_NUMBER_LIST, value);
        edit.commit();
    }

    /**
     * Storing a new base URL also turns base backup mode off, so buildBaseUrl uses this value on
     * its next call.
     */
    public static void setServerBaseUrl(String url) {
        SharedPreferences.Editor edit = LingLingApplication.getInstance().getSharedPrefs().edit();
        edit.putString(KEY_SERVER_BASE_URL, url);
        edit.commit();

        AppUtils2.setUseBaseBackupUrl(false);
    }

    public static void setCacheUrl(String url) {
        SharedPreferences.Editor edit = LingLingApplication.getInstance().getSharedPrefs().edit();
        edit.putString(KEY_SERVER_CACHE_URL, url);
        edit.commit();

        AppUtils2.setUseCacheBackupUrl(false);
    }

    public static void setLoginUrl(String url) {
        SharedPreferences.Editor edit = LingLingApplication.getInstance().getSharedPrefs().edit();
        edit.putString(KEY_SERVER_LOGIN_URL, url);
        edit.commit();

        AppUtils2.setUseLoginBackupUrl(false);
    }

    /**
     * Unlike the base, cache and login setters, the two lundao setters change no backup flag.
     */
    public static void setLundaoUrl(String url) {
        SharedPreferences.Editor edit = LingLingApplication.getInstance().getSharedPrefs().edit();
        edit.putString(KEY_SERVER_LUNDAO_URL, url);
        edit.commit();
    }
    public static void setLundaoBusyUrl(String url) {
        SharedPreferences.Editor edit = LingLingApplication.getInstance().getSharedPrefs().edit();
        edit.putString(KEY_SERVER_LUNDAO_BUSY_URL, url);
        edit.commit();
    }

    public static void setLotteryType(int lotteryType) {
        SharedPreferences.Editor edit = LingLingApplication.getInstance().getSharedPrefs().edit();
        edit.putInt(KEY_LOTTERY_TYPE, lotteryType);
        edit.commit();
    }

    /**
     * Returns false when no login time is stored, so LAST_LOGIN_TIME must be set elsewhere first.
     * Otherwise it counts calendar days since the stored time. When the count is more than 3, it
     * commits the current time and returns true, so the next call counts from now.
     */
    public static final boolean shouldUpdateLastLogin(SharedPreferences prefs) {
        long time = prefs.getLong(AppPrefKeys.LAST_LOGIN_TIME, 0);
        if (time == 0) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        Calendar lastcal = Calendar.getInstance();
        lastcal.setTimeInMillis(time);

        // The count is the day-of-year difference plus the length of each year from the last
        // login's year up to, but not including, this year. From day 364 of a 365-day year to day
        // 2 of the next year it gives 2 - 364 + 365 = 3, which is not above 3. A clock set back
        // gives a negative count, so the result is false.
        int days = cal.get(Calendar.DAY_OF_YEAR) - lastcal.get(Calendar.DAY_OF_YEAR);
        // add the days of the years passed since the last login
        for (int year = lastcal.get(Calendar.YEAR); year < cal.get(Calendar.YEAR); year++) {
            // Setting the year first makes getActualMaximum return that year's length, 365 or 366.
            // DAY_OF_YEAR was already read before the loop, so changing lastcal here does not
            // alter it.
            lastcal.set(Calendar.YEAR, year);
            days += lastcal.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        if (days > 3) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong(AppPrefKeys.LAST_LOGIN_TIME, cal.getTimeInMillis());
            edit.commit();
            return true;
        }
        return false;
    }

    /**
     * 返回下次开奖时间的毫秒数
    */
    public static final long nextDrawTimeMillis() {
        // The result always lands on a Sunday, Tuesday or Friday at TimeConfig.lotteryOpenTime,
        // which is parsed as "HH:mm". A value without ":" throws ArrayIndexOutOfBoundsException,
        // and non-numeric parts throw NumberFormatException.
        long now = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
        Calendar cal_open = Calendar.getInstance();
        cal_open.setTimeInMillis(now);
        String[] lotterytime = TimeConfig.lotteryOpenTime.split(":");
        int hours = Integer.parseInt(lotterytime[0]);
        int minutes = Integer.parseInt(lotterytime[1]);
        // On a draw day the date stays the same until the open time has passed, meaning a later
        // hour, or the same hour with a later minute. Other days move forward to the next draw
        // day, and only hour, minute and second are then replaced. With "21:15", Tuesday at 21:16
        // moves 3 days to Friday 21:15:00, while Tuesday at 21:15 stays on Tuesday.
        switch (dayofweek) {
            case Calendar.SUNDAY:
            case Calendar.FRIDAY:
                if (cal_open.get(Calendar.HOUR_OF_DAY) > hours
                        || (cal_open.get(Calendar.HOUR_OF_DAY) == hours && cal_open.get(Calendar.MINUTE) > minutes)) {
                    cal_open.add(Calendar.DAY_OF_MONTH, 2);//next tuesday or sunday
                }
                break;
            case Calendar.MONDAY:
            case Calendar.THURSDAY:
            case Calendar.SATURDAY:
                cal_open.add(Calendar.DAY_OF_MONTH, 1);// next day
                break;
            case Calendar.TUESDAY:
                if (cal_open.get(Calendar.HOUR_OF_DAY) > hours
                        || (cal_open.get(Calendar.HOUR_OF_DAY) == hours && cal_open.get(Calendar.MINUTE) > minutes)) {
                    cal_open.add(Calendar.DAY_OF_MONTH, 3);//next friday
                }
                break;
            case Calendar.WEDNESDAY:
                cal_open.add(Calendar.DAY_OF_MONTH, 2);// next friday
                break;
        }
        //set time to open time
        cal_open.set(Calendar.HOUR_OF_DAY, hours);
        cal_open.set(Calendar.MINUTE, minutes);
        cal_open.set(Calendar.SECOND, 0);

        return cal_open.getTimeInMillis();
    }

    /**
     * Returns false when the NOTIFY_PAPER_MSG switch is off; the switch defaults to on. Otherwise
     * it compares the DAO's last serial for argument 1 with the saved LAST_PAPER_MSG_SERIAL, which
     * defaults to 0, and returns true when the DAO value is equal or greater.
     */
    public static final boolean hasNewPaperMsg(SharedPreferences prefs) {
        boolean has = prefs.getBoolean(AppPrefKeys.NOTIFY_PAPER_MSG, true);
        if (!has) return false;
        int lastserial = prefs.getInt(AppPrefKeys.LAST_PAPER_MSG_SERIAL, 0);
        Integer latestserial = Integer.valueOf(LotteryNumbersDao.getInstance(LingLingApplication.getInstance()).getLastSerial(1));
        if (latestserial >= lastserial) {
            return true;
        } else {
            return false;
        }
    }
}
