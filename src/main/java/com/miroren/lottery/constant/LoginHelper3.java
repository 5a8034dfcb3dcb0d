/*
 * Keeps an account's login state and runs the login exchanges with the server. Login flags, the
 * platform name, the password-set flag and a saved user JSON live in the application's
 * SharedPreferences, while the third-party profile (snsAccount) and a step log (logBuffer) are
 * static fields shared by all callers. The static methods send parameters to login endpoints,
 * store any returned user through UserSession and turn the reply's status into a callback.
 * LoginManager, built on a thread with a Looper, starts device or third-party logins, runs those
 * calls in AsyncTasks and routes results through its Handler, which shows progress, sets
 * loginStatus on success and tells its LoginListener2.
 */
package com.miroren.lottery.constant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gaolat.LoginCallback;
import com.miroren.bigchar2.ui.gaolat.ThirdPartyLoginDialog;
import com.miroren.bigchar2.ui.paperLotteryMsg.ColumnistFollowManager;
import com.miroren.bigchar2.ui.paperLotteryMsg.ColumnistsLoadedCallback;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.util.AppUtils;
import com.miroren.lottery.util.AppUtils2;
import com.miroren.lottery.util.CommonUtils2;
import com.miroren.lottery.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import user.User;
import user.UserInfoListener;
import user.UserSession;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything outside LoginManager is static; the preference getters and setters all go through
 * LingLingApplication.getInstance().getSharedPrefs(), so a value written by one caller is seen by
 * every other caller in the process.
 */
public class LoginHelper3 {
    /**
     * Step trace built by appendLog with numbered markers such as 5 doForGenerate or 3 snsaccount
     * is null; it keeps growing until clearLog, and submitFeedback uploads it after a failed
     * login.
     */
    public static String logBuffer = "";

    /**
     * SharedPreferences keys: each constant from here down is the name handed to getString,
     * getBoolean, getLong or an Editor put call, not a stored value.
     */
    public static final String lastLoadUserIdForCommunity = "lastloaduseridforcommunity";
    public static final String currentLoginPlatform = "currentloginplatform";
    public static final String loginStatus = "loginstatus";
    public static final String loginPhoneNumber = "loginphonenumber";
    public static final String loginUnionId = "loginunionid";
    public static final String loginPassword = "loginpassword";
    public static final String loginFromPhone = "loginfromphone";
    public static final String loginUserInfo = "loginuserinfo";
    /**
     * The value under this key is the whole current user serialized with toJson, written by
     * saveLastLoginUserId and rebuilt by getLastLoginUser.
     */
    public static final String lastLoginUserId = "lastloginuserid";
    public static final String setPwdKey = "setpwd";
    /**
     * In-memory only: the third-party profile from the latest authorization or onWeixinUserInfo.
     * It is lost when the process ends, cleared by logout, and read by the login tasks on their
     * background threads.
     */
    public static ShareUserInfo snsAccount;

    /**
     * Preference key set to true after a generate result or a successful solidity login; no method
     * in this class sets it back to false.
     */
    public static String loginUserJustGenerate = "loginUserJustGenerate";

    /**
     * Values of the reply's status field; loginWithSns, loginWithMac and loginWithSnsNoSolidity
     * compare them with equals, and any other status goes to onFail with the raw reply.
     */
    public final static String snsHasBindKey = "snshasbind";
    public final static String macHasBindKey = "machasbind";
    public final static String generateKey = "generate";
    public final static String failKey = "fail";
    public final static String emptyValue = "";
    public final static String lundaoNameKey = "lundao_name";

    /**
     * 手机登录时，用户id不超过该值才视为有效登录
     */
    public final static long maxPhoneLoginUserId = 1540000L;

    /**
     * Stores the server's setpwd flag. Each login method calls it with the reply's value before
     * dispatching the callback, except loginWithGaolatid, which writes true only after onSuccess
     * has run.
     */
    public static void setSetPwd(boolean b) {
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putBoolean(setPwdKey, b);
        // commit writes synchronously, so a read made after this returns sees the new value.
        editor.commit();
    }

    /**
     * Sends the third-party identity together with the device address to /solidityUserWithSns.
     * LoginManager calls it only from SolidityLoginTask, after the user accepts the bind dialog,
     * so it runs off the UI thread.
     */
    public static void loginWithSolidity(String platform, String snsUserId, String snsUniOnId, String snsUserName, String macaddr, SolidityCallback callback) {
        try {
            snsUserName = AppUtils.sanitizeKey(snsUserName, "").replaceAll("", "_");
            String url = LotteryConfig.buildLoginUrl("/solidityUserWithSns");
            // execute returns the reply body as a string, so the calling thread waits here until
            // the server answers or the socket times out.
            String json = AppUtils2.createDefaultHelper().setUrl(url)
                    .addParam("snsuserid", snsUserId)
                    .addParam("platform", platform)
                    .addParam("snsusername", snsUserName)
                    .addParam("macaddr", macaddr)
                    .addParam("snsunionid", snsUniOnId)
                    .addParam("", CommonUtils2.getDeviceInfo())
                    .addParam("version", String.valueOf(CommonUtils2.getAppVersionCode()))
                    .execute();
            JSONObject object = new JSONObject(json);
            // org.json getBoolean throws JSONException when the key is missing, which lands in the
            // generic catch and reaches onError7.
            boolean success = object.getBoolean("soliditysuccess");

            // The user is saved before setpwd is read, so a reply with soliditysuccess true but no
            // setpwd leaves the new user stored while the caller receives onError7 instead of
            // onResult.
            if (success) {
                //先更新本地保存的User对象
                JSONObject userObject = object.getJSONObject("user");
                UserSession.saveUser(userObject.toString());
            }
            boolean setpwd = object.getBoolean("setpwd");
            setSetPwd(setpwd);

            // The result text is the processed name followed by the raw reply; doSolidityLogin
            // passes it as msg.obj of MSG_LOGIN_FAILED when success is false.
            callback.onResult(success, snsUserName + json);
        } catch (SocketTimeoutException e) {
            callback.onTimeout();
            MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
        } catch (Exception e) {
            callback.onError7(e.getMessage());
            MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
        }
    }

    /**
     * Appends without a separator, so callers supply their own leading line break and step number.
     */
    public static void appendLog(String str) {
        logBuffer += str;
    }

    /**
     * 登录是否有效
     */
    public static boolean isLoginValid() {
        // checkLoginStatus may reset a stale flag as a side effect, so this check can also clear
        // loginStatus and loginFromPhone.
        boolean isLogin = checkLoginStatus();
        if (!isLogin) {
            return false;
        }

        // Device and token logins stay valid only for user ids up to maxPhoneLoginUserId: id
        // 1540000 passes, id 1540001 returns false even though loginStatus is true.
        if (isLoginFromPhone()) {
            return UserSession.getCurrentUser().getId() <= maxPhoneLoginUserId;
        }

        return true;
    }

    /**
     * Null until setLoginPlatform stores a name and again after logout; checkLoginPlatform and
     * checkSnsAccountLogin stop with MSG_NO_PLATFORM on null.
     */
    public static String getLoginPlatform() {
        return LingLingApplication.getInstance().getSharedPrefs().getString(currentLoginPlatform, null);
    }

    public static ShareUserInfo getSnsAccount() {
        return snsAccount;
    }

    /**
     * -1 stands for no stored value, the same number logout writes.
     */
    public static long getLastLoadUserIdForCommunity() {
        return LingLingApplication.getInstance().getSharedPrefs().getLong(lastLoadUserIdForCommunity, -1);
    }

    /**
     * saveLastLoginUserId is called only from logout in this class, so this returns the user held
     * at the last logout, or null if no logout has been recorded; onLoginSuccess compares its id
     * with the new user's.
     */
    public static User getLastLoginUser() {
        String userJson = LingLingApplication.getInstance().getSharedPrefs().getString(lastLoginUserId, null);
        if (userJson == null) {
            return null;
        }

        User user = new User();
        user.fromJson(userJson);
        return user;
    }

    /**
     * On Android, putString with a null value removes the key, so getLundaoName returns its null
     * default afterwards.
     */
    public static void clearLundaoName() {
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putString(lundaoNameKey, null);
        editor.commit();
    }

    /**
     * Builds a one-line diagnostic such as status:true, a tab, getId:42 and a tab, or getUser:
     * null when no user is held; it reads the raw flag and, unlike checkLoginStatus, writes
     * nothing.
     */
    public static String getLoginDebugInfo() {
        String info;
        boolean b = LingLingApplication.getInstance().getSharedPrefs().getBoolean(loginStatus, false);
        info = "status:" + b + "\t";
        if (UserSession.getCurrentUser() == null) {
            info += "getUser: null";
        } else {
            info += "getId:" + UserSession.getCurrentUser().getId() + "\t";
        }

        return info;
    }

    /**
     * Treats the stored flag as valid only while UserSession holds a user with a positive id;
     * otherwise it clears loginStatus and loginFromPhone and returns false, so a flag left behind
     * by a lost user corrects itself on the next check.
     */
    public static boolean checkLoginStatus() {
        SharedPreferences sharedPrefs = LingLingApplication.getInstance().getSharedPrefs();
        boolean b = sharedPrefs.getBoolean(loginStatus, false);
        if (b) {
            // Example: flag true with current user id 0 returns false and rewrites both flags;
            // flag true with id 7 returns true and writes nothing.
            if (UserSession.getCurrentUser() == null || UserSession.getCurrentUser().getId() <= 0) {
                SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
                editor.putBoolean(loginStatus, false);
                editor.putBoolean(loginFromPhone, false);
                editor.commit();
                b = false;
            }
        }

        return b;
    }

    /**
     * 获取保存在本地的lundao_name
     */
    public static String getLundaoName() {
        return LingLingApplication.getInstance().getSharedPrefs().getString(lundaoNameKey, null);
    }

    /**
     * Set true by doMacLogin and doGaolatidLogin on success; cleared by logout and by
     * checkLoginStatus when the session has no usable user.
     */
    public static boolean isLoginFromPhone() {
        return LingLingApplication.getInstance().getSharedPrefs().getBoolean(loginFromPhone, false);
    }

    public static boolean isLoginUserJustGenerate() {
        return LingLingApplication.getInstance().getSharedPrefs().getBoolean(loginUserJustGenerate, false);
    }

    public static boolean isSetPwd() {
        return LingLingApplication.getInstance().getSharedPrefs().getBoolean(setPwdKey, false);
    }

    /**
     * Device-plus-third-party login run from SnsLoginTask. It waits for the reply, then maps
     * status onto the callback; result records the last step reached, so an error report shows
     * where the method stopped.
     */
    public static void loginWithSns(String resultPlatformName, String snsUserId, String snsUniOnId,
                                    String snsUserName, String macAddr, SnsLoginCallback callback) {
        String result = "0:";
        try {
            // Writes false under a key whose name is the platform string itself, not one of the
            // constants above, before any network work starts.
            SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
            editor.putBoolean(resultPlatformName, false);
            editor.commit();

            snsUserName = AppUtils.sanitizeKey(snsUserName, "");
            // Step markers: a reply that is not valid JSON fails after marker 3 and reaches
            // onError4 as 3: followed by the JSONException text; a reply lacking status fails at
            // 4:, one lacking setpwd fails at 5:.
            result = "1:";
            String url = LotteryConfig.buildLoginUrl("/loginWithSns");
            result = "2:";
            String json = AppUtils2.createDefaultHelper().setUrl(url)
                    .addParam("snsuserid", snsUserId)
                    .addParam("platform", resultPlatformName)
                    .addParam("snsusername", snsUserName)
                    .addParam("macaddr", macAddr)
                    .addParam("snsunionid", snsUniOnId)
                    .addParam("", CommonUtils2.getDeviceInfo())
                    .addParam("version", String.valueOf(CommonUtils2.getAppVersionCode()))
                    .execute();
            result = "3:";
            JSONObject object = new JSONObject(json);
            result = "4:";
            String status = object.getString("status");
            result = "5:";

            boolean setpwd = object.getBoolean("setpwd");
            setSetPwd(setpwd);
            result = "6:";
            // snshasbind and generate both carry a user object that is saved before the callback,
            // so onLoginSuccess finds it through UserSession.getCurrentUser; machasbind saves
            // nothing and leads LoginManager to the bind dialog.
            if (snsHasBindKey.equals(status)) {
                result = "7:";
                JSONObject userObject = object.getJSONObject("user");
                result = "8:";
                UserSession.saveUser(userObject.toString());
                result = "9:";
                callback.onSnsHasBind();
            } else if (generateKey.equals(status)) {
                result = "11:";
                JSONObject userObject = object.getJSONObject("user");
                result = "12:";
                UserSession.saveUser(userObject.toString());
                result = "13:";
                callback.onGenerate();
            } else if (macHasBindKey.equals(status)) {
                result = "15:";
                callback.onMacHasBind();
            } else {
                // Any other status hands the whole raw reply to onFail.
                callback.onFail(json);
            }
        } catch (SocketTimeoutException e) {
            callback.onTimeout();
            MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
        } catch (Exception e) {
            // e.toString() keeps the exception class name, so the text reads like
            // 3:org.json.JSONException followed by its message.
            callback.onError4(result + e.toString());
            MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
        }
    }

    /**
     * Device-only login for MacLoginTask, with the same request shape as loginWithSns minus the
     * third-party fields. The statuses store differently here: generate and machasbind save the
     * returned user, while snshasbind saves none and LoginManager reports it as MSG_MAC_BOUND.
     */
    public static void loginWithMac(String macAddr, SnsLoginCallback callback) {
        try {
            String url = LotteryConfig.buildLoginUrl("/loginWithMac");
            String json = AppUtils2.createDefaultHelper().setUrl(url)
                    .addParam("macaddr", macAddr)
                    .addParam("", CommonUtils2.getDeviceInfo())
                    .addParam("version", String.valueOf(CommonUtils2.getAppVersionCode()))
                    .execute();
            JSONObject object = new JSONObject(json);
            String status = object.getString("status");

            boolean setpwd = object.getBoolean("setpwd");
            setSetPwd(setpwd);

            if (snsHasBindKey.equals(status)) {
                callback.onSnsHasBind();
            } else if (generateKey.equals(status)) {
                JSONObject userObject = object.getJSONObject("user");
                UserSession.saveUser(userObject.toString());
                callback.onGenerate();
            } else if (macHasBindKey.equals(status)) {
                JSONObject userObject = object.getJSONObject("user");
                UserSession.saveUser(userObject.toString());

                callback.onMacHasBind();
            } else {
                callback.onFail(json);
            }
        } catch (SocketTimeoutException e) {
            callback.onTimeout();
            MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
        } catch (Exception e) {
            // Only the exception message is passed, with no step marker, unlike loginWithSns.
            callback.onError4(e.getMessage());
            MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
        }
    }

    /**
     * Logs in with the token ThirdPartyLoginDialog passes to onBindResult; the token goes out as
     * userid, where String.valueOf turns a null token into the text null. Errors here are not
     * reported to MobclickAgent, unlike the other login methods.
     */
    public static void loginWithGaolatid(String token, String mac, GaolatLoginCallback callback) {
        try {
            String url = LotteryConfig.buildLoginUrl("/loginWithGaolatid");
            String number = token;
            String json = AppUtils2.createDefaultHelper().setUrl(url)
                    .addParam("userid", String.valueOf(number))
                    .addParam("", mac)
                    .execute();
            JSONObject object = new JSONObject(json);
            boolean success = object.getBoolean("success");
            // The user is saved and onSuccess runs before setSetPwd(true), so code inside
            // onSuccess still sees the previous setpwd value.
            if (success) {
                JSONObject userObject = object.getJSONObject("user");
                UserSession.saveUser(userObject.toString());
                callback.onSuccess();
                setSetPwd(true);
            } else {
                // When success is false, a boolean from the reply chooses onBindResult(true) or
                // onBindResult(false); a missing key throws and reaches onError5.
                boolean bound = object.getBoolean("");
                callback.onBindResult(bound);
            }
        } catch (SocketTimeoutException e) {
            callback.onTimeout();
        } catch (Exception e) {
            callback.onError5(e.getMessage());
        }
    }

    /**
     * Third-party login without the device address, run after the user declines the bind dialog.
     * Only snshasbind and generate count as success here, so a machasbind status falls through to
     * onFail.
     */
    public static void loginWithSnsNoSolidity(String resultPlatformName, String snsUserId, String snsUniOnId, String snsUserName, SnsNoSolidityCallback callback) {
        // result only ever reaches 1:, so every error after the name is processed reports the
        // prefix 1:.
        String result = "0:";
        try {
            snsUserName = AppUtils.sanitizeKey(snsUserName, "");
            result = "1:";
            String url = LotteryConfig.buildLoginUrl("/loginWithSnsNoSolidity");
            String json = AppUtils2.createDefaultHelper().setUrl(url)
                    .addParam("snsuserid", snsUserId)
                    .addParam("platform", resultPlatformName)
                    .addParam("snsusername", snsUserName)
                    .addParam("snsunionid", snsUniOnId)
                    .addParam("", CommonUtils2.getDeviceInfo())
                    .addParam("version", String.valueOf(CommonUtils2.getAppVersionCode()))
                    .execute();
            JSONObject object = new JSONObject(json);
            String status = object.getString("status");
            boolean setpwd = object.getBoolean("setpwd");
            setSetPwd(setpwd);
            if (snsHasBindKey.equals(status)) {
                JSONObject userObject = object.getJSONObject("user");
                UserSession.saveUser(userObject.toString());
                callback.onSnsHasBind();
            } else if (generateKey.equals(status)) {
                JSONObject userObject = object.getJSONObject("user");
                UserSession.saveUser(userObject.toString());
                callback.onGenerate();
            } else {
                callback.onFail(json);
            }
        } catch (SocketTimeoutException e) {
            callback.onTimeout();
            MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
        } catch (Exception e) {
            callback.onError6(result + e.toString());
            MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
        }
    }

    /**
     * Ends the session in a fixed order: flags, lundao name and getpriorlisttime first, then a
     * snapshot of the current user via saveLastLoginUserId, and only then
     * UserSession.saveUser(null). The snapshot needs the current user, so it has to stay ahead of
     * that last call.
     */
    public static void logout() {
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putBoolean(loginStatus, false);
        editor.putBoolean(loginFromPhone, false);
        editor.commit();

        clearLundaoName();

        // getpriorlisttime is stamped with the login time by onLoginSuccess; 0 resets it here.
        editor.putLong("getpriorlisttime", 0);
        editor.commit();
        saveLastLoginUserId();
        setLoginFromPhone(false);
        // -1 matches the default that getLastLoadUserIdForCommunity returns when nothing is
        // stored.
        setLastLoadUserIdForCommunity(-1);

        setLoginPlatform(null);
        setSnsAccount(null);

        UserSession.saveUser(null);
    }

    public static void clearLog() {
        logBuffer = "";
    }

    /**
     * A null platform removes the key, which is how logout makes getLoginPlatform return null.
     */
    public static void setLoginPlatform(String platform) {
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putString(currentLoginPlatform, platform);
        editor.commit();
    }

    public static void setSnsAccount(ShareUserInfo shareAccount) {
        snsAccount = shareAccount;
    }

    public static void setLastLoadUserIdForCommunity(long lastLoadUserIdForCommunity) {
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putLong(LoginHelper3.lastLoadUserIdForCommunity, lastLoadUserIdForCommunity);
        editor.commit();
    }

    /**
     * Requires a current user because toJson is called on it directly; logout calls this before
     * clearing the user.
     */
    public static void saveLastLoginUserId() {
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putString(lastLoginUserId, UserSession.getCurrentUser().toJson());
        editor.commit();
    }

    public static void setLoginFromPhone(boolean isSet) {
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putBoolean(loginFromPhone, isSet);
        editor.commit();
    }

    public static void setLoginUserJustGenerate(boolean isSet) {
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putBoolean(loginUserJustGenerate, isSet);
        editor.commit();
    }

    public static void setLundaoName(String name) {
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putString(lundaoNameKey, name);
        editor.commit();
    }

    /**
     * These callbacks run on the thread that called the login method, which in LoginManager is an
     * AsyncTask background thread, so the implementations there post to the Handler instead of
     * touching views.
     */
    private interface SolidityCallback {
        void onResult(boolean soliditysuccess, String result);

        void onTimeout();

        void onError7(String msg);
    }

    /**
     * onError4 receives the step-marked text from loginWithSns but only the exception message from
     * loginWithMac.
     */
    private interface SnsLoginCallback {
        void onSnsHasBind();

        void onGenerate();

        void onMacHasBind();

        void onMessage(String result);

        void onFail(String result);

        void onTimeout();

        void onError4(String result);
    }

    /**
     * Has no machasbind outcome; that status reaches onFail.
     */
    private interface SnsNoSolidityCallback {
        void onSnsHasBind();

        void onGenerate();

        void onFail(String result);

        void onTimeout();

        void onError6(String result);
    }

    /**
     * onBindResult is used only when the reply's success flag is false.
     */
    private interface GaolatLoginCallback {
        void onSuccess();

        void onBindResult(boolean hasBind);

        void onTimeout();

        void onError5(String errorMsg);
    }

    /**
     * Called from the Handler's MSG_LOGIN_SUCCESS branch, on the Handler's thread, after
     * loginStatus has been committed as true.
     */
    public interface LoginListener2 {
        public void onLoginFinished();
    }

    /**
     * Drives one login UI: startLogin runs a device login, showLoginDialog offers third-party or
     * token login. Work runs in AsyncTasks and results come back as Handler messages. The Handler
     * is created without a Looper argument, so an instance must be built on a thread that has one,
     * normally the main thread; context must also be an Activity for MSG_START_PLATFORM_AUTH.
     */
    public static class LoginManager {
        //统一处理Login流程中需要更新UI或与用户交互的事件，与网络有关，后台直接调用Handler.sendMessage()，转交到前台
        final static int MSG_FETCH_USER = 1;
        /**
         * Message codes dispatched on msg.what by the Handler below; they must stay distinct, and
         * MSG_SHOW_MESSAGE shares its branch with MSG_SHOW_NOTICE.
         */
        final static int MSG_HIDE_LOADING = 2;
        final static int MSG_NETWORK_ERROR = 3;
        final static int MSG_NO_PLATFORM = 4;
        final static int MSG_RETRY_LOGIN = 5;
        final static int MSG_LOGIN_FAILED = 6;
        final static int MSG_SHOW_NOTICE = 7;
        final static int MSG_LOGIN_SUCCESS = 8;
        final static int MSG_INIT_DONE = 9;
        final static int MSG_INIT_FAILED = 10;
        final static int MSG_SHOW_ERROR_OBJ = 11;
        final static int MSG_SHOW_BIND_DIALOG = 12;
        final static int MSG_CONFIRM_BIND = 13;
        final static int MSG_MAC_BOUND = 14;
        final static int MSG_TIMEOUT = 15;
        final static int MSG_GAOLATID_BOUND = 16;
        final static int MSG_GAOLATID_FAILED = 17;
        final static int MSG_START_PLATFORM_AUTH = 18;
        final static int MSG_LOGIN_STARTING = 19;
        final static int MSG_SHOW_MESSAGE = 20;
        /**
         * Created on the first showLoginDialog call and kept; MSG_LOGIN_SUCCESS dismisses it and
         * unregisters its receiver.
         */
        private ThirdPartyLoginDialog gaolatDialog;
        /**
         * Null until showLoginDialog runs; the merge and unionId lookups call it, and with a null
         * value the resulting exception ends in their outer catch.
         */
        protected CommunitySDK communitySdk;

        private Context context;
        private LoginListener2 listener;

        public LoginManager(Context context, LoginListener2 listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Runs on the thread that constructed this LoginManager, so background callbacks hand off
         * UI work by sending messages here.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LoginManager.MSG_FETCH_USER:
                        // Opens the progress dialog that MSG_HIDE_LOADING, MSG_LOGIN_SUCCESS and
                        // the community SDK callbacks later close through
                        // CommonUtils2.dismissProgress.
                        CommonUtils2.showProgressDialog(LoginManager.this.context, "" + DESHelper.decrypt(""), "");
                        break;
                    case LoginManager.MSG_HIDE_LOADING:
                        CommonUtils2.dismissProgress();
                        break;
                    case LoginManager.MSG_NETWORK_ERROR:
                        showToast("网络不给力啊");
                        break;
                    case LoginManager.MSG_NO_PLATFORM:
                        showToast("");
                        // sendEmptyMessage queues MSG_HIDE_LOADING behind the current message, so
                        // the dialog closes after this branch ends; FeedbackTask then uploads
                        // logBuffer in the background.
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        new FeedbackTask().execute();
                        break;
                    case LoginManager.MSG_RETRY_LOGIN:
                        showToast("");
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        new FeedbackTask().execute();
                        break;
                    case LoginManager.MSG_LOGIN_FAILED:
                        appendLog("");
                        showToast("");
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        new FeedbackTask().execute();
                        break;
                    case LoginManager.MSG_SHOW_MESSAGE:
                    case LoginManager.MSG_SHOW_NOTICE:
                        // msg.obj must be a String; MSG_SHOW_NOTICE carries one advice line per
                        // message from onLoginSuccess.
                        CommonUtils2.showAlert(LoginManager.this.context, (String) msg.obj);
                        break;
                    // The only place loginStatus becomes true; every login path that succeeds ends
                    // here, and checkLoginStatus afterwards still demands a user with a positive
                    // id.
                    case LoginManager.MSG_LOGIN_SUCCESS: {
                        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
                        editor.putBoolean(loginStatus, true);
                        editor.commit();

                        if ("use_binding".equals(Constants.WECHAT_AUTION_USE)) {
                            showToast("");
                            showToast("");
                        } else {
                            showToast("");
                            showToast("");
                        }

                        CommonUtils2.dismissProgress();
                        // gaolatDialog stays null when the login began from startLogin, which
                        // never creates it.
                        if (gaolatDialog != null) {
                            gaolatDialog.dismiss();
                            gaolatDialog.unregisterLoginReceiver();
                        }

                        // 保存登录状态结束，通知调用者，登录结束
                        listener.onLoginFinished();
                    }
                    break;
                    case MSG_INIT_DONE:
                        showToast("初始化信息成功！");
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        break;
                    case MSG_INIT_FAILED:
                        showToast("");
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        break;
                    // Both token outcomes share this branch, so the user sees the same toast
                    // whether the token was bound or not.
                    case MSG_GAOLATID_BOUND:
                    case MSG_GAOLATID_FAILED:
                        showToast("");
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        break;
                    case LoginManager.MSG_CONFIRM_BIND:
                        showToast("" + DESHelper.decrypt("") + "");
                        break;
                    case LoginManager.MSG_SHOW_ERROR_OBJ:
                        showToast((String) msg.obj);
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        new FeedbackTask().execute();
                        break;
                    case LoginManager.MSG_SHOW_BIND_DIALOG:
                        showBindDialog();
                        break;
                    // Timeouts show an alert and close progress but start no FeedbackTask, unlike
                    // MSG_LOGIN_FAILED and MSG_RETRY_LOGIN.
                    case LoginManager.MSG_TIMEOUT:
                        CommonUtils2.showAlert(LoginManager.this.context, "");
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        break;
                    // Queues MSG_LOGIN_FAILED after the alert, so a device already tied to a
                    // third-party account also hides loading and uploads feedback.
                    case LoginManager.MSG_MAC_BOUND:
                        CommonUtils2.showAlert(LoginManager.this.context, "该手机已经绑定社交帐号，请使用该帐号登录！");
                        handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                        break;
                    // Maps the stored platform name to a SHARE_MEDIA by comparing with each
                    // constant's toString; the name must be non-null, which checkLoginPlatform and
                    // checkSnsAccountLogin ensure before sending this message. getPlatformInfo
                    // reports back through authListener.
                    case LoginManager.MSG_START_PLATFORM_AUTH:
                        String platform = LoginHelper3.getLoginPlatform();
                        SHARE_MEDIA platformValue = null;

                        if (platform.equals(SHARE_MEDIA.QQ.toString())) {
                            platformValue = SHARE_MEDIA.QQ;
                        } else if (platform.equals(SHARE_MEDIA.SINA.toString())) {
                            platformValue = SHARE_MEDIA.SINA;
                        } else if (platform.equals(SHARE_MEDIA.WEIXIN.toString())) {
                            platformValue = SHARE_MEDIA.WEIXIN;
                        }

                        // A name other than QQ, SINA or WEIXIN returns from handleMessage after
                        // queuing MSG_NO_PLATFORM.
                        if (platformValue == null) {
                            handler.sendEmptyMessage(MSG_NO_PLATFORM);
                            return;
                        }

                        // authorize
                        UMShareAPI.get(context).getPlatformInfo((Activity) context, platformValue, authListener);
                        break;
                    case LoginManager.MSG_LOGIN_STARTING:
                        showToast("开始登录，请稍候!");
                        break;
                    default:
                        break;
                }
            }

        };

        /**
         * Receives the getPlatformInfo result; cancel and error both show a toast and end in
         * MSG_LOGIN_FAILED.
         */
        private UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(context, "取消获取用户信息", Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessage(MSG_LOGIN_FAILED);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // A null data map is ignored: no message is sent and no login starts.
                if (data != null) {
                    Toast.makeText(LoginManager.this.context, "获取用户信息成功",
                            Toast.LENGTH_SHORT).show();
                    // The profile must be stored before SnsLoginTask starts because the task reads
                    // it back with getSnsAccount on its own thread.
                    setSnsAccount(new ShareUserInfo(platform, data));
                    //开始登录
                    new SnsLoginTask().execute();

                    // In binding mode a binding broadcast also goes out and checkLoginPlatform
                    // runs; with snsAccount just set it skips authorization and goes to
                    // fetchUserInfoByUnionId, alongside the SnsLoginTask started above.
                    if ("use_binding".equals(Constants.WECHAT_AUTION_USE)) {
                        Intent intent = new Intent();
                        intent.setAction("binding");
                        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intent);
                        checkLoginPlatform();
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(LoginManager.this.context, "获取用户信息失败",
                        Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessage(MSG_LOGIN_FAILED);
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
        };

        /**
         * Runs on SnsLoginTask's background thread; every outcome is turned into Handler messages.
         */
        private void doSnsLogin(ShareUserInfo account) {
            SnsLoginCallback callback = new SnsLoginCallback() {
                @Override
                public void onSnsHasBind() {
                    // MSG_LOGIN_SUCCESS is queued before onLoginSuccess runs here, so the UI
                    // success branch and the init request proceed side by side rather than one
                    // after the other.
                    handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    appendLog("\n5 doForSnsHasBind");
                    onLoginSuccess();
                }

                @Override
                public void onGenerate() {
                    appendLog("\n5 doForGenerate");
                    handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    onLoginSuccess();
                    // The just-generated flag is written only after onLoginSuccess returns.
                    LoginHelper3.setLoginUserJustGenerate(true);
                }

                @Override
                public void onMacHasBind() {
                    appendLog("\n5 doForMacHasBind");
                    // machasbind defers the decision to showBindDialog, whose buttons start
                    // SolidityLoginTask or SnsNoSolidityWorkTask.
                    handler.sendEmptyMessage(MSG_SHOW_BIND_DIALOG);
                }

                @Override
                public void onMessage(String msg) {
                    Message message = new Message();
                    message.what = MSG_SHOW_MESSAGE;
                    message.obj = msg;
                    handler.sendMessage(message);
                }

                @Override
                public void onFail(String result) {
                    appendLog("\n5 doForFail");
                    Message message = new Message();
                    message.what = MSG_LOGIN_FAILED;
                    message.obj = result;
                    handler.sendMessage(message);
                }

                @Override
                public void onTimeout() {
                    appendLog("\n5 onTimeout");
                    handler.sendEmptyMessage(MSG_TIMEOUT);
                }

                @Override
                public void onError4(String errorMsg) {
                    // Errors go out as MSG_RETRY_LOGIN; that branch does not read msg.obj.
                    Message message = new Message();
                    message.what = MSG_RETRY_LOGIN;
                    message.obj = errorMsg;
                    handler.sendMessage(message);
                }
            };
            // account must be non-null; authListener and onWeixinUserInfo set it before starting
            // SnsLoginTask, and checkSnsAccountLogin starts the task only when it is set.
            LoginHelper3.loginWithSns(getLoginPlatform(), account.getOpenId(), account.getUnionId(), account
                            .getScreenName(),
                    UserSession.getMacAddress(), callback);
        }

        /**
         * Static and synchronous; FeedbackTask runs it off the UI thread after a failure branch of
         * the Handler. An empty buffer sends nothing.
         */
        private static void submitFeedback() {
            try {
                if (TextUtils.isEmpty(logBuffer)) {
                    //如果没有详细的log，那就不提交
                    return;
                }
                // The replacements rewrite the shared buffer itself, so later appends mix with the
                // rewritten text. Example: newline, 3 abc, tab, Bob becomes !3+abc-Bob.
                logBuffer = logBuffer.replace("\n", "!");
                logBuffer = logBuffer.replace("\t", "-");
                logBuffer = logBuffer.replace(" ", "+");
                logBuffer = logBuffer.replace(":", "@");
                String url = LotteryConfig.buildLoginUrl("/submitFeedback");
                String json = AppUtils2.createDefaultHelper().setUrl(url)
                        .addParam("owner", CommonUtils2.getAppVersionName())
                        .addParam("content", logBuffer)
                        .execute();
            } catch (SocketTimeoutException e) {
                MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
            } catch (Exception e) {
                MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
            }
        }

        /**
         * Reloads columnists only when the server's version is newer, and stores the version
         * inside the loaded callback, so if loading never completes the next login tries again.
         * Example: local 0, server 3 loads and then stores 3; local 3, server 3 does nothing.
         */
        private void checkColumnistVersion(final int version) {
            SharedPreferences sharedPrefs = LingLingApplication.getInstance().getSharedPrefs();
            int localVersion = sharedPrefs.getInt("columnistversion", 0);
            if (localVersion < version) {
                //更新本地的版本号
                ColumnistFollowManager.loadColumnists(new ColumnistsLoadedCallback() {
                    @Override
                    public void onColumnistsLoaded() {
                        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
                        editor.putInt("columnistversion", version);
                        editor.commit();

                    }
                });
            }
        }

        /**
         * Reads data_version from PreferenceManager's default store. A newer server version wipes
         * LotteryNumbersDao before saving it: local 2, server 3 deletes all rows and stores 3;
         * server 2 returns at once.
         */
        private void updateDataVersion(final int version) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance());
            int localVersion = sharedPreferences.getInt("data_version", 0);
            if (localVersion >= version) {
                return;
            }

            //清空数据库
            LotteryNumbersDao lotteryNumbersDao = LotteryNumbersDao.getInstance(LingLingApplication.getInstance());
            // Rows are deleted before the version is written, so if the process stops between the
            // two steps the old version remains and the wipe repeats on the next login.
            lotteryNumbersDao.deleteAll();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("data_version", version);
            editor.commit();

        }

        /**
         * 合并用户账号
         */
        private void mergeUserInfo(String baseUserId) {
            // Asks the community SDK to merge the community user now logged in (mergeUserId) into
            // baseUserId from the unionId lookup. The outcome goes out as a local broadcast,
            // binding_error or binding_complete, to receivers in this process.
            try {
                JSONObject jsonObject = new JSONObject();
                // If no community user is logged in, the exception from reading its id ends in the
                // outer catch and nothing is broadcast.
                CommUser user = CommConfig.getConfig().loginedUser;
                String userId = user.id;
                try {
                    jsonObject.put("baseUserId", baseUserId);
                    jsonObject.put("mergeUserId", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                communitySdk.userInfoMerge(context, jsonObject, new Listeners.SimpleFetchListener<JsonResponse>() {

                    @Override
                    public void onComplete(JsonResponse response) {
                        try {
                            CommonUtils2.dismissProgress();

                            // errCode 1 shows errMsg in a dialog and still broadcasts
                            // binding_error; each step has its own catch, so a failed dialog does
                            // not stop the broadcast.
                            if (response.errCode == 1) {
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
                                    builder.setTitle("");
                                    builder.setMessage(response.errMsg);

                                    builder.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                } catch (Exception ex) {
                                    ex.getMessage();
                                }
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("binding_error");
                                    LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            } else {
                                // 处理请求异常
                                if (NetworkUtils.handleResponseComm(response)) {
                                    // handleResponseComm returning true is treated as a failed
                                    // request; otherwise a reply with a JSON body counts as a
                                    // completed bind, and one without a body broadcasts nothing.
                                    Intent intent = new Intent();
                                    intent.setAction("binding_error");
                                    LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intent);
                                } else {
                                    if (response.mJsonObject != null) {
                                        Intent intent = new Intent();
                                        intent.setAction("binding_complete");
                                        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intent);

                                    }


                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 合并新微信
         */
        private void mergeUserInfoByNewWx(String unionId, String sourceUid, String iconUrl) {
            // Same response handling as mergeUserInfo; runs when the unionId lookup finds no
            // userInfo, and the request carries the unionId, the third-party open id as sourceUid
            // and the icon URL.
            try {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("unionId", unionId);
                    jsonObject.put("sourceUid", sourceUid);
                    jsonObject.put("iconUrl", iconUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                communitySdk.userInfoMergeByNewWx(context, jsonObject, new Listeners.SimpleFetchListener<JsonResponse>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(JsonResponse response) {
                        try {
                            CommonUtils2.dismissProgress();

                            if (response.errCode == 1) {
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
                                    builder.setTitle("");
                                    builder.setMessage(response.errMsg);

                                    builder.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                } catch (Exception ex) {
                                    ex.getMessage();
                                }
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("binding_error");
                                    LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            } else {
                                // 处理请求异常
                                if (NetworkUtils.handleResponseComm(response)) {
                                    Intent intent = new Intent();
                                    intent.setAction("binding_error");
                                    LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intent);
                                } else {
                                    if (response.mJsonObject != null) {
                                        Intent intent = new Intent();
                                        intent.setAction("binding_complete");
                                        LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intent);

                                    }


                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 通过UnionId获取用户信息
         */
        private void fetchUserInfoByUnionId(String openId, String icon, String unionId) {
            // Looks up an account by unionId and picks which merge follows. A request error
            // reported by handleResponseComm ends quietly after the progress dialog is closed.
            try {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("unionId", unionId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                communitySdk.getUserInfoByUnionId(context, jsonObject, new Listeners.SimpleFetchListener<JsonResponse>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(JsonResponse response) {
                        try {
                            CommonUtils2.dismissProgress();

                            // 处理请求异常
                            if (NetworkUtils.handleResponseComm(response)) {
                                return;
                            } else {
                                if (response.mJsonObject != null) {
                                    String token = null;

                                    JSONObject uidObject = response.mJsonObject;

                                    // With userInfo present, a value read from it becomes the base
                                    // id for mergeUserInfo; without it, mergeUserInfoByNewWx runs
                                    // with openId as sourceUid and the icon URL.
                                    if (uidObject.has("userInfo")) {
                                        token = uidObject.getJSONObject("userInfo").getString("");

                                        mergeUserInfo(token);

                                    } else {
                                        mergeUserInfoByNewWx(unionId, openId, icon);
                                    }


                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Binding-mode counterpart of checkSnsAccountLogin: with a stored platform, a missing
         * profile triggers authorization, and a present one goes to the unionId lookup instead of
         * a login task.
         */
        private void checkLoginPlatform() {
            appendLog("\n2");
            if (LoginHelper3.getLoginPlatform() == null) {
                handler.sendEmptyMessage(MSG_NO_PLATFORM);
                return;
            }

            ShareUserInfo snsAccount = getSnsAccount();
            if (snsAccount == null) {
                appendLog("\n3 snsaccount is null");
                handler.sendEmptyMessage(MSG_START_PLATFORM_AUTH);
            } else {
                appendLog("\n3 " + snsAccount.getOpenId() + "\t" + snsAccount.getScreenName());
                fetchUserInfoByUnionId(snsAccount.getOpenId(), snsAccount.getProfileImageUrl(), snsAccount.getUnionId());
            }
        }

        /**
         * Runs on SnsNoSolidityWorkTask's thread after the user declines the bind dialog; it
         * expects snsAccount to hold the profile from the doSnsLogin that raised that dialog.
         */
        private void loginWithSnsNoSolidityWork() {
            final ShareUserInfo account = getSnsAccount();
            SnsNoSolidityCallback callback = new SnsNoSolidityCallback() {
                @Override
                public void onSnsHasBind() {
                    handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    appendLog("\n10 in doLoginWithSnsNoSolidityWork doForSnsHasBind");
                    onLoginSuccess();
                }

                @Override
                public void onGenerate() {
                    appendLog("\n10 in doLoginWithSnsNoSolidityWork doForGenerate");
                    handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    onLoginSuccess();
                    LoginHelper3.setLoginUserJustGenerate(true);
                }

                @Override
                public void onFail(String result) {
                    appendLog("\n10 in doLoginWithSnsNoSolidityWork doForFail");
                    Message message = new Message();
                    message.what = MSG_LOGIN_FAILED;
                    message.obj = result;
                    handler.sendMessage(message);
                }

                @Override
                public void onTimeout() {
                    appendLog("\n10 in doLoginWithSnsNoSolidityWork onTimeout");
                    handler.sendEmptyMessage(MSG_TIMEOUT);
                }

                // Errors go out as MSG_RETRY_LOGIN, the same as the other login flows.
                @Override
                public void onError6(String errorMsg) {
                    Message message = new Message();
                    message.what = MSG_RETRY_LOGIN;
                    message.obj = errorMsg;
                    handler.sendMessage(message);
                }
            };

            LoginHelper3.loginWithSnsNoSolidity(getLoginPlatform(), account.getOpenId(), account.getUnionId(), account
                    .getScreenName(), callback);
        }

        /**
         * 已有第三方账号信息时直接登录，否则先获取平台用户信息
         */
        private void checkSnsAccountLogin() {
            // Called when ThirdPartyLoginDialog reports a successful authorization; a null
            // platform stops here with MSG_NO_PLATFORM.
            appendLog("\n2");
            if (LoginHelper3.getLoginPlatform() == null) {
                handler.sendEmptyMessage(MSG_NO_PLATFORM);
                return;
            }
            ShareUserInfo snsAccount = getSnsAccount();
            // In binding mode the profile is fetched again through MSG_START_PLATFORM_AUTH even
            // when one is stored, so the authListener path and its binding broadcast run each
            // time.
            if (snsAccount == null || "use_binding".equals(Constants.WECHAT_AUTION_USE)) {
                appendLog("\n3 snsaccount is null");
                handler.sendEmptyMessage(MSG_START_PLATFORM_AUTH);
            } else {
                appendLog("\n3 " + snsAccount.getOpenId() + "\t" + snsAccount.getScreenName());
                //开始登录
                new SnsLoginTask().execute();
            }
        }

        /**
         * Runs on SolidityLoginTask's thread after the user accepts binding; a missing profile
         * ends it without sending any message.
         */
        private void doSolidityLogin() {
            final ShareUserInfo account = getSnsAccount();
            if (account == null) {
                return;
            }

            appendLog("\n 9 begin in doSolidityWork");
            SolidityCallback callback = new SolidityCallback() {
                @Override
                public void onResult(boolean soliditysuccess, String result) {
                    // soliditysuccess true is handled like generate: success message, init
                    // request, then the just-generated flag; false sends the combined
                    // name-and-reply text as msg.obj of MSG_LOGIN_FAILED.
                    if (soliditysuccess) {
                        appendLog("\n 10 soliditysuccess in doSolidityWork");
                        handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                        onLoginSuccess();
                        LoginHelper3.setLoginUserJustGenerate(true);
                    } else {
                        appendLog("\n 10 LOGINFAIL in doSolidityWork");
                        Message message = new Message();
                        message.what = MSG_LOGIN_FAILED;
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void onTimeout() {
                    appendLog("\n 10 onTimeout in doSolidityWork");
                    handler.sendEmptyMessage(MSG_TIMEOUT);
                }

                @Override
                public void onError7(String errorMsg) {
                    Message message = new Message();
                    message.what = MSG_RETRY_LOGIN;
                    message.obj = errorMsg;
                    handler.sendMessage(message);
                    appendLog("\n 10 onExection in doSolidityWork");
                }
            };

            LoginHelper3.loginWithSolidity(getLoginPlatform(), account.getOpenId(), account.getUnionId(), account
                    .getScreenName(), UserSession.getMacAddress(), callback);
        }

        /**
         * mac登录流程
         */
        private void doMacLogin() {
            // Device-only flow for MacLoginTask. snshasbind, meaning the device is tied to a
            // third-party account, is shown as MSG_MAC_BOUND, which chains into MSG_LOGIN_FAILED;
            // generate and machasbind both mark loginFromPhone, which makes isLoginValid apply the
            // maxPhoneLoginUserId limit.
            SnsLoginCallback callback = new SnsLoginCallback() {
                @Override
                public void onSnsHasBind() {
                    //手机已绑定社交帐号，请使用原来的帐号登录
                    handler.sendEmptyMessage(MSG_MAC_BOUND);
                }

                @Override
                public void onGenerate() {
                    // loginFromPhone is written before MSG_LOGIN_SUCCESS is queued, so the success
                    // branch and onLoginSuccess already see a phone login.
                    LoginHelper3.setLoginFromPhone(true);
                    handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    onLoginSuccess();
                    LoginHelper3.setLoginUserJustGenerate(true);
                }

                @Override
                public void onMacHasBind() {
                    LoginHelper3.setLoginFromPhone(true);
                    handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    onLoginSuccess();
                }

                @Override
                public void onMessage(String msg) {
                }

                @Override
                public void onFail(String result) {
                    Message message = new Message();
                    message.what = MSG_LOGIN_FAILED;
                    message.obj = result;
                    handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                }

                @Override
                public void onTimeout() {
                    handler.sendEmptyMessage(MSG_TIMEOUT);
                }

                @Override
                public void onError4(String errorMsg) {
                    Message message = new Message();
                    message.what = MSG_RETRY_LOGIN;
                    message.obj = errorMsg;
                    handler.sendMessage(message);
                }
            };
            LoginHelper3.loginWithMac(UserSession.getMacAddress(), callback);
        }

        /**
         * Token login from the dialog's onBindResult, run on GaolatLoginTask's thread; success
         * also counts as a phone login for isLoginValid.
         */
        private void doGaolatidLogin(String gaolatId, String deviceMac) {
            LoginHelper3.loginWithGaolatid(gaolatId, deviceMac, new GaolatLoginCallback() {
                @Override
                public void onSuccess() {
                    LoginHelper3.setLoginFromPhone(true);
                    handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    onLoginSuccess();
                }

                @Override
                public void onBindResult(boolean hasBind) {
                    if (hasBind) {
                        handler.sendEmptyMessage(MSG_GAOLATID_BOUND);
                    } else {
                        handler.sendEmptyMessage(MSG_GAOLATID_FAILED);
                    }
                }

                @Override
                public void onTimeout() {
                    handler.sendEmptyMessage(MSG_TIMEOUT);
                }

                @Override
                public void onError5(String errorMsg) {
                    Message message = new Message();
                    message.what = MSG_RETRY_LOGIN;
                    message.obj = errorMsg;
                    handler.sendMessage(message);
                }
            });

        }

        /**
         * Toasts need a Looper thread; background callbacks reach this only through the Handler.
         */
        public void showToast(String content) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        }

        /**
         * Called from the Handler for MSG_SHOW_BIND_DIALOG, so it runs on the UI thread, where
         * building dialogs and calling AsyncTask.execute are allowed.
         */
        public void showBindDialog() {
            appendLog("\n6 in popSolidityDialog");
            AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle(R.string.app_name);
            builder.setMessage("是否绑定该手机原来的" + DESHelper.decrypt("") + "");

            builder.setPositiveButton(R.string.dialog_ok, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //先使用Solidity登录,如果登录失败再给出错误提示
                    appendLog("\n7 in popSolidityDialog dialog_ok click ");
                    // Accepting binds through SolidityLoginTask; the dialog is dismissed before
                    // the task starts.
                    handler.sendEmptyMessage(MSG_CONFIRM_BIND);
                    dialog.dismiss();
                    new SolidityLoginTask().execute();
                }
            });

            builder.setNegativeButton(R.string.dialog_cancel, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    appendLog("\n7 in popSolidityDialog dialog_cancel click ");

                    // Declining continues with a login that sends no device address, through
                    // SnsNoSolidityWorkTask.
                    Message message = new Message();
                    message.what = MSG_LOGIN_STARTING;
                    message.obj = "";
                    handler.sendMessage(message);
                    dialog.dismiss();
                    new SnsNoSolidityWorkTask().execute();
                }
            });

            builder.create().show();
        }

        /**
         * Post-login setup, called on the background thread of whichever task finished the login.
         * It needs a current user, so each caller's login method saves the reply's user first;
         * with none it returns without sending MSG_INIT_DONE.
         */
        void onLoginSuccess() {
            try {
                User cu = UserSession.getCurrentUser();
                if (cu == null) {
                    return;
                }
                User lastUser = LoginHelper3.getLastLoginUser();
                if (lastUser != null) {
                    // Compares with the user stored at the last logout: a different id resets
                    // columnistversion to 0 so checkColumnistVersion reloads columnists for the
                    // new identity. Example: last user 12, current 15 resets; both 12 keeps the
                    // stored version.
                    if (lastUser.getId() != cu.getId()) {
                        //如果切换了身份则清空预测专栏
                        SharedPreferences sharedPrefs = LingLingApplication.getInstance().getSharedPrefs();
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putInt("columnistversion", 0);
                        editor.commit();
                    }
                }
                // The listener updates the data version and the columnist version, then posts each
                // advice line as its own MSG_SHOW_NOTICE alert; an empty list posts none.
                UserSession.requestInitInfo(new UserInfoListener() {
                    @Override
                    public void onInitInfo(int dataVersion, int positionId, int columnistVersion, User gluser, List<String> adviceList) {
                        updateDataVersion(dataVersion);
                        checkColumnistVersion(columnistVersion);

                        for (int i = 0; i < adviceList.size(); i++) {
                            Message message = new Message();
                            message.what = MSG_SHOW_NOTICE;
                            message.obj = adviceList.get(i);
                            handler.sendMessage(message);
                        }
                    }
                });

                // getpriorlisttime gets the current time in milliseconds; logout sets it back to
                // 0.
                long currentTime = System.currentTimeMillis();
                SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
                editor.putLong("getpriorlisttime", currentTime);
                editor.commit();
                // MSG_INIT_DONE is sent once requestInitInfo returns; an exception anywhere in
                // this method sends MSG_INIT_FAILED instead.
                handler.sendEmptyMessage(MSG_INIT_DONE);
            } catch (Exception e) {
                handler.sendEmptyMessage(MSG_INIT_FAILED);
            }
        }

        /**
         * Entry point for a WeChat user known to the community SDK: sets the platform to WEIXIN,
         * builds a profile map keyed openid, screen_name, unionid and profile_image_url, stores it
         * as snsAccount and starts SnsLoginTask, so it must be called on the UI thread.
         */
        public void onWeixinUserInfo(CommUser user) {
            setLoginPlatform(SHARE_MEDIA.WEIXIN.toString());
            Map<String, String> userData = new HashMap<String, String>();
            userData.put("openid", user.sourceUid);
            userData.put("screen_name", user.name);
            if (user.gender != null){
                user.gender = CommUser.Gender.MALE;
                userData.put("gender", user.gender.name());
            }
            userData.put("unionid", user.unionId);
            userData.put("profile_image_url", user.iconUrl);
            setSnsAccount(new ShareUserInfo(SHARE_MEDIA.WEIXIN, userData));
            //开始登录
            new SnsLoginTask().execute();
        }

        /**
         * Device-login entry: a valid stored login returns at once, no network queues
         * MSG_NETWORK_ERROR, otherwise MacLoginTask runs; checkLoginStatus may clear a stale flag
         * on the way.
         */
        public void startLogin() {
            //设备号是否已经通过验证
            if (LoginHelper3.checkLoginStatus()) {
                return;
            }
            //网络是否可用
            boolean isNetAvailable = NetworkUtil.isNetworkAvailable(LingLingApplication.getInstance());
            if (!isNetAvailable) {
                handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                return;
            }

            new MacLoginTask().execute();
        }

        /**
         * Third-party entry: requires network, clears logBuffer so a later feedback upload covers
         * only this attempt, and binds communitySdk for the merge calls.
         */
        public void showLoginDialog() {
            boolean isAvailable = NetworkUtil.isNetworkAvailable(LingLingApplication.getInstance());
            if (!isAvailable) {
                handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                return;
            }
            clearLog();
            communitySdk = CommunityFactory.getCommSDK(this.context);
            // The dialog is created once per LoginManager and reused; its callbacks capture this
            // instance.
            if (gaolatDialog == null) {
                gaolatDialog = new ThirdPartyLoginDialog(context, new LoginCallback() {
                    @Override
                    public void onAuthFinished(SHARE_MEDIA platform, boolean ok) {
                        if (ok) {
                            // Authorization success continues in checkSnsAccountLogin; failure
                            // shows a per-platform message through MSG_SHOW_ERROR_OBJ, which also
                            // uploads feedback.
                            checkSnsAccountLogin();
                        } else {
                            Message message = new Message();
                            message.what = MSG_SHOW_ERROR_OBJ;
                            if (platform == SHARE_MEDIA.WEIXIN) {
                                message.obj = "";
                            } else if (platform == SHARE_MEDIA.SINA) {
                                message.obj = "";
                            } else if (platform == SHARE_MEDIA.QQ) {
                                message.obj = "";
                            } else {
                                message.obj = "";
                            }

                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onBindResult(String token, String mac) {
                        // token and mac become params[0] and params[1] of GaolatLoginTask.
                        new GaolatLoginTask().execute(token, mac);
                    }

                });
            }
            gaolatDialog.show();
        }

        /**
         * Each task moves one waiting login call off the UI thread; the empty onPreExecute and the
         * onPostExecute overrides add nothing beyond AsyncTask's defaults.
         */
        private class SolidityLoginTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {
                doSolidityLogin();
                return null;
            }

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }

        /**
         * Started only from the cancel button of showBindDialog.
         */
        private class SnsNoSolidityWorkTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {
                loginWithSnsNoSolidityWork();
                return null;
            }

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }

        /**
         * Started from the Handler's failure branches; it has no UI work of its own.
         */
        private class FeedbackTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {
                submitFeedback();
                return null;
            }

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }

        /**
         * Takes exactly two string arguments, token first and device address second.
         */
        private class GaolatLoginTask extends AsyncTask<String, Void, Void> {

            @Override
            protected Void doInBackground(String... params) {
                // Requires both arguments; showLoginDialog passes token then mac.
                String std_id = params[0];
                String mac = params[1];
                doGaolatidLogin(std_id, mac);
                return null;
            }

            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the UI thread, so the progress request is queued before
                // doInBackground begins the network call.
                handler.sendEmptyMessage(MSG_FETCH_USER);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }

        /**
         * Started only by startLogin after the login and network checks pass.
         */
        private class MacLoginTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {
                doMacLogin();
                return null;
            }

            @Override
            protected void onPreExecute() {
                handler.sendEmptyMessage(MSG_FETCH_USER);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }

        /**
         * Started by authListener, checkSnsAccountLogin and onWeixinUserInfo once snsAccount is
         * set.
         */
        private class SnsLoginTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {
                // Reads the static profile when the task runs rather than when it is created, so a
                // setSnsAccount in between changes which account logs in.
                doSnsLogin(getSnsAccount());
                return null;
            }

            @Override
            protected void onPreExecute() {
                // In binding mode no progress dialog is opened here; the unionId lookup started
                // alongside closes progress itself.
                if (!"use_binding".equals(Constants.WECHAT_AUTION_USE)) {
                    handler.sendEmptyMessage(MSG_FETCH_USER);
                }
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }
    }
}
