/*
 * Runs the client side of account login against the lottery server and keeps the resulting login
 * state in the application's SharedPreferences. Static methods each post one request
 * (social-platform id with MAC, MAC alone, binding of a platform account to the MAC's account,
 * account id with password, or platform without MAC), parse the JSON reply, save the returned user
 * through UserSession and report the outcome on a small callback interface. LoginController calls
 * them from AsyncTask workers and turns each outcome into a Handler message, so toasts, dialogs
 * and the progress spinner change on the handler's thread. KEY_LOGIN_STATUS is set true only when
 * MSG_LOGIN_SUCCESS is handled; checkLoginStatus and logout reset it. A static step log is
 * appended along the way and uploaded by FeedbackTask after failures.
 */
package com.miroren.lottery.constant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gaolat.LoginCallback;
import com.miroren.bigchar2.ui.gaolat.LoginDialog;
import com.miroren.bigchar2.ui.paperLotteryMsg.ColumnistFollowManager;
import com.miroren.bigchar2.ui.paperLotteryMsg.ColumnistsLoadedCallback;
import com.miroren.lottery.database.LotteryNumbersDao;
import com.miroren.lottery.util.AppUtils;
import com.miroren.lottery.util.AppUtils2;
import com.miroren.lottery.util.CommonUtils2;
import com.miroren.lottery.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import user.User;
import user.UserInfoListener;
import user.UserSession;

/**
 * 登录前的准备
 */
public class LoginHelper2 {
    /**
     * Outcome of loginWithSns and loginWithMac: one method per known server status, onFail with
     * the raw reply for any other status, onError2 for any other exception and onTimeout for a
     * socket timeout. The static methods call back on the caller's thread, which in
     * LoginController is an AsyncTask worker.
     */
    private interface SnsLoginCallback{
        void onSnsHasBind();
        void onGenerate();
        void onMacHasBind();
        void onFail(String cause);
        void onOtherStatus(String cause);
        void onError2(String cause);
        void onTimeout();
    }
    /**
     * Outcome of loginWithSnsNoSolidity, which knows only the snshasbind and generate statuses;
     * onError3 carries the stage prefix followed by the exception text.
     */
    private interface SnsNoSolidityCallback{
        void onError3(String cause);

        void onSnsHasBind();
        void onGenerate();
        void onFail(String cause);
        void onTimeout();
    }
    /**
     * Outcome of loginWithGaolatId: onSuccess after the user is saved, onNotBound with a boolean
     * read from a refused reply, onFail for parse or other errors and onTimeout for a socket
     * timeout.
     */
    private interface PhoneLoginCallback{
        void onSuccess();

        void onNotBound(boolean timeout);
        void onFail(String cause);
        void onTimeout();
    }

    /**
     * Outcome of solidifyWithSns: onResult receives the server's soliditysuccess flag and a
     * message made of the cleaned platform name followed by the raw reply.
     */
    private interface SolidityCallback{
        void onResult(boolean success,String msg);
        void onFail(String cause);
        void onTimeout();
    }
    /**
     * Asks the server to bind the social-platform account to the account already tied to this MAC
     * address. On soliditysuccess the returned user object becomes the session user; the setpwd
     * flag is stored either way, and only then is onResult called, so a reply lacking setpwd ends
     * in onFail even when the user was already saved. Example:
     * {"soliditysuccess":false,"setpwd":false} saves no user, stores KEY_SET_PWD false and calls
     * onResult(false, name + reply).
     */
    public  static void solidifyWithSns(String platform,String id,String unionid,String name,String macAddress,SolidityCallback callback){
        try {
            //1 准备参数
            String snsName= AppUtils.sanitizeKey(name,"");
            snsName=snsName.replaceAll("","_");
            String url= LotteryConfig.buildLoginUrl("/solidityUserWithSns");
            // The reply is parsed as JSON right after execute() returns, so the request has
            // completed by then; LoginController therefore calls these methods only from
            // AsyncTask.doInBackground.
            String s= AppUtils2.createDefaultHelper().setUrl(url).addParam("snsuserid",id).
                    addParam("platform",platform).addParam("snsusername",snsName).
                    addParam("macaddr",macAddress).addParam("snsunionid",unionid).
                    addParam("",CommonUtils2.getDeviceInfo()).addParam("version", String.valueOf(CommonUtils2.getAppVersionCode())).execute();
            //以下是解析json字符串
            JSONObject jsonObject=new JSONObject(s);
            boolean soliditysuccess=jsonObject.getBoolean("soliditysuccess");
            if(soliditysuccess){
                JSONObject userObject=jsonObject.getJSONObject("user");
                UserSession.saveUser( userObject.toString());
            }
            boolean setPwd=jsonObject.getBoolean("setpwd");
            saveSetPwd(setPwd);
            // The message handed on starts with the cleaned name, so callers see it glued in front
            // of the raw JSON reply.
            callback.onResult(soliditysuccess,snsName+s);
        } catch (SocketTimeoutException e) {
            // Timeouts are reported apart from other errors, and both are also sent to
            // MobclickAgent as an error report tagged loginConstant.
            callback.onTimeout();
            MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
        }catch (Exception e){
            callback.onFail(e.getMessage());
            MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
        }

    }
    /**
     * Logs in with a social-platform identity plus the device MAC and dispatches on the reply's
     * status: snshasbind and generate save the returned user before their callback, machasbind
     * saves nothing because the user must first choose whether to bind, and any other status, fail
     * included, reaches onFail with the raw reply.
     */
    public static void loginWithSns(String platform,String id,String unionid,String name,String macAddress,SnsLoginCallback callback){
        // prefix records the last step reached, so an unexpected exception names where it
        // happened: a reply that is not valid JSON fails after prefix became 3:, giving onError2 a
        // cause such as 3:org.json.JSONException followed by its message.
        String prefix="0:";
        try {
            // A false flag stored under the platform name is committed before any network work, so
            // it is reset even when the request later fails.
            SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
            editor.putBoolean(platform, false);
            editor.commit();
            //1 准备参数
            String snsName= AppUtils.sanitizeKey(name,"");
            prefix="1:";
            String url= LotteryConfig.buildLoginUrl("/loginWithSns");
            prefix="2:";
            String s= AppUtils2.createDefaultHelper().setUrl(url).addParam("snsuserid",id).
                    addParam("platform",platform).addParam("snsusername",snsName).
                    addParam("macaddr",macAddress).addParam("snsunionid",unionid).
                    addParam("",CommonUtils2.getDeviceInfo()).addParam("version", String.valueOf(CommonUtils2.getAppVersionCode())).
                    execute();
            prefix="3:";
            //以下是解析json字符串
            JSONObject jsonObject=new JSONObject(s);
            prefix="4:";
            String status=jsonObject.getString("status");
            prefix="5:";
            // setpwd is read before the status branch, so a reply without that field ends in
            // onError2 with prefix 5: whatever its status.
            boolean setPwd=jsonObject.getBoolean("setpwd");
            saveSetPwd( setPwd);
            prefix="6:";
            if(STATUS_SNS_HAS_BIND.equals(status)){
                prefix="7:";
                JSONObject userObject=jsonObject.getJSONObject("user");
                prefix="8:";
                UserSession.saveUser(userObject.toString());
                prefix="9:";
                callback.onSnsHasBind();
            }else if(STATUS_GENERATE.equals(status)){
                prefix="11:";
                JSONObject userObject=jsonObject.getJSONObject("user");
                prefix="12:";
                UserSession.saveUser( userObject.toString());
                prefix="13:";
                callback.onGenerate();
            }else if(STATUS_MAC_HAS_BIND.equals(status)){
                prefix="15:";
                callback.onMacHasBind();
            }else {
                callback.onFail(s);
            }
        } catch (SocketTimeoutException e) {
            callback.onTimeout();
            MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
        }catch (Exception e){
            // Here onError2 gets e.toString() with the stage prefix, which includes the exception
            // class name, unlike loginWithMac's plain message.
            callback.onError2(prefix+e.toString());
            MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
        }
    }

    /**
     * Logs in by device MAC alone with the status mapping mirrored from loginWithSns: generate and
     * machasbind save the returned user, while snshasbind saves nothing and only signals that this
     * device already belongs to a social account.
     */
    public static void loginWithMac(String macAddress,SnsLoginCallback callback){
        try {
            //1 准备参数
            String url= LotteryConfig.buildLoginUrl("/loginWithMac");
            String s= AppUtils2.createDefaultHelper().setUrl(url).
                    addParam("macaddr",macAddress).
                    addParam("",CommonUtils2.getDeviceInfo()).addParam("version", String.valueOf(CommonUtils2.getAppVersionCode())).
                    execute();

            //以下是解析json字符串
            JSONObject jsonObject=new JSONObject(s);
            String status=jsonObject.getString("status");
            boolean setPwd=jsonObject.getBoolean("setpwd");
            saveSetPwd( setPwd);
            if(STATUS_SNS_HAS_BIND.equals(status)){
               callback.onSnsHasBind();
            }else if(STATUS_GENERATE.equals(status)){
                JSONObject userObject=jsonObject.getJSONObject("user");
                UserSession.saveUser( userObject.toString());
                callback.onGenerate();
            }else if(STATUS_MAC_HAS_BIND.equals(status)){
                JSONObject userObject=jsonObject.getJSONObject("user");
                UserSession.saveUser(userObject.toString());
                callback.onMacHasBind();
            }else {
                callback.onFail(s);
            }
        } catch (SocketTimeoutException e) {
            callback.onTimeout();
            MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
        }catch (Exception e){
            // onError2 receives only e.getMessage() here, which can be null, with no stage prefix.
            callback.onError2(e.getMessage());
            MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
        }
    }
    /**
     * Logs in with an account id and password. On success the user is saved and onSuccess runs
     * before KEY_SET_PWD is set to true, so code running synchronously inside onSuccess still sees
     * the previous setpwd value. Failures from this method are not sent to MobclickAgent.
     */
    public static void loginWithGaolatId(String id,String pwd,PhoneLoginCallback callback){
        try {
            //1 准备参数
            String url= LotteryConfig.buildLoginUrl("/loginWithGaolatid");
            String s= AppUtils2.createDefaultHelper().setUrl(url).
                    addParam("userid",id + "").
                    addParam("", pwd).execute();

            //以下是解析json字符串
            JSONObject jsonObject=new JSONObject(s);
            boolean success=jsonObject.getBoolean("success");
            if( success){
                JSONObject userObject=jsonObject.getJSONObject("user");
                //保存用户信息 备用
                UserSession.saveUser(userObject.toString());
                callback.onSuccess();
                saveSetPwd(true);
            }else {
                 boolean timeout=jsonObject.getBoolean("");
                 // The boolean from a refused reply becomes onNotBound's flag;
                 // doLoginWithGaolatIdWork turns true into MSG_BOUND_OK and false into
                 // MSG_NOT_BOUND.
                 callback.onNotBound( timeout);
            }
        } catch (SocketTimeoutException e) {
            callback.onTimeout();
        }catch (Exception e){
            callback.onFail(e.getMessage());
        }
    }
    /**
     * Logs in with the social-platform identity without sending the MAC address, the path taken
     * when the user declines binding. Only snshasbind and generate count as success, each saving
     * the returned user first; any other status, machasbind included, reaches onFail with the raw
     * reply.
     */
    public static void loginWithSnsNoSolidity(String platform,String id,String unionid,String name,SnsNoSolidityCallback callback){
        // prefix only advances to 1: here, so onError3 tells a failure while cleaning the name
        // (0:) from any later failure (1:).
        String prefix="0:";
        try {

            //1 准备参数
            String snsName= AppUtils.sanitizeKey(name,"");
            prefix="1:";
            String url= LotteryConfig.buildLoginUrl("/loginWithSnsNoSolidity");
            String s= AppUtils2.createDefaultHelper().setUrl(url).addParam("snsuserid",id).
                    addParam("platform",platform).addParam("snsusername",snsName).
                    addParam("snsunionid",unionid).
                    addParam("",CommonUtils2.getDeviceInfo()).addParam("version", String.valueOf(CommonUtils2.getAppVersionCode())).execute();
            //以下是解析json字符串
            JSONObject jsonObject=new JSONObject(s);
            String status=jsonObject.getString("status");
            boolean setPwd=jsonObject.getBoolean("setpwd");
            saveSetPwd( setPwd);
            if(STATUS_SNS_HAS_BIND.equals(status)){
                JSONObject userObject=jsonObject.getJSONObject("user");
                //保存用户信息 备用
                UserSession.saveUser(userObject.toString());
                callback.onSnsHasBind();
            }else if(STATUS_GENERATE.equals(status)){
                JSONObject userObject=jsonObject.getJSONObject("user");
                //保存用户信息 备用
                UserSession.saveUser( userObject.toString());
                callback.onGenerate();
            }
            else{
                callback.onFail(s);
            }
        } catch (SocketTimeoutException e) {
            callback.onTimeout();
            MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
        }catch (Exception e){
            callback.onError3(prefix + e.toString());
            MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
        }
    }


    /**
     * Keys in the preferences returned by LingLingApplication.getSharedPrefs(); KEY_LOGIN_STATUS
     * is the persisted login flag that checkLoginStatus checks against the session user.
     */
    public static final String KEY_LOGIN_STATUS = "loginstatus";//是否登录
    public static final String KEY_LOGIN_USER_INFO="loginuserinfo";
    public static final String KEY_LUNDAO_NAME = "lundao_name";
    /**
     * Holds the previous user serialized as JSON by saveLastLoginUserId and read back by
     * getLastLoginUser.
     */
    public static final String KEY_LAST_LOGIN_USER_ID = "lastloginuserid";//上次登录的用户
    /**
     * Reads default to -1 when unset, and logout writes -1 back.
     */
    public static final String KEY_LAST_LOAD_USER_ID_FOR_COMMUNITY = "lastloaduseridforcommunity";

    /**
     * Holds the SHARE_MEDIA toString() of the platform in use; the MSG_GET_USER_INFO case compares
     * against those strings.
     */
    public static final String KEY_CURRENT_LOGIN_PLATFORM="currentloginplatform";
    public static final String KEY_SET_PWD="setpwd";//是否设置了密码
    /**
     * Ends the session: clears the login and phone flags, the Lundao name, the community user id,
     * the platform and the cached social account, and zeroes getpriorlisttime. saveLastLoginUserId
     * runs before UserSession.saveUser(null), so the user who is leaving is kept as the last login
     * user; with the two calls swapped that record would be removed instead.
     */
    public static void logout() {
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putBoolean(KEY_LOGIN_STATUS, false);//登录设为false
        editor.putBoolean(KEY_LOGIN_FROM_PHONE, false);//登录方式设为false
        editor.commit();
        clearLundaoName();

        // The editor is reused after its first commit; this second commit writes the zeroed
        // getpriorlisttime, which onLoginSuccess later sets to the login time.
        editor.putLong("getpriorlisttime", 0);//页面 重新取得最新列表
        editor.commit();
        saveLastLoginUserId();
        setLoginFromPhone(false);
        setLastLoadUserIdForCommunity(-1);
        setCurrentLoginPlatform(null);
        setSnsAccount(null);
        UserSession.saveUser(null);
    }
    /**
     * Set true by each LoginController path that ends in a server-generated or newly bound
     * account; within this class only true is ever written to it.
     */
    public static boolean isLoginUserJustGenerate(){
        return LingLingApplication.getInstance().getSharedPrefs().getBoolean(loginUserJustGenerateKey, false);
    }
    public static String loginUserJustGenerateKey="loginUserJustGenerate";
    public static void setLoginUserJustGenerate(boolean flag){
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putBoolean(loginUserJustGenerateKey, flag);
        editor.commit();
    }
    /**
     * Reflects the setpwd value of the most recent parsed login reply; false when no login has
     * stored one.
     */
    public static boolean isSetPwd(){
        return LingLingApplication.getInstance().getSharedPrefs().getBoolean(KEY_SET_PWD, false);
    }
    /**
     * Each login method calls this once its reply is parsed far enough, and loginWithGaolatId
     * writes true on success.
     */
    public static void saveSetPwd(boolean setPwd){
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putBoolean(KEY_SET_PWD,setPwd);
        editor.commit();
    }
    public static long getLastLoadUserIdForCommunity(){
        return LingLingApplication.getInstance().getSharedPrefs().getLong(KEY_LAST_LOAD_USER_ID_FOR_COMMUNITY, -1);
    }
    public static void setLastLoadUserIdForCommunity(long id){
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putLong(KEY_LAST_LOAD_USER_ID_FOR_COMMUNITY, id);
        editor.commit();
    }


    /**
     * Social account shared between the static helpers and LoginController: written by
     * authListener and onUserInfoReceived, read by the SNS, binding and no-binding tasks on worker
     * threads, and reset to null by logout.
     */
    public static ShareUserInfo snsAccount;
    public static void setSnsAccount(ShareUserInfo account){
        snsAccount=account;
    }
    public static ShareUserInfo getSnsAccount(){
        return snsAccount;
    }
    /**
     * Step trace of the current login attempt; entries start with a newline and a step number (2,
     * 3, 5, 6, 7, 9, 10) so the uploaded text shows how far the flow got. startGaolatLogin clears
     * it; submitFeedback rewrites it in place but leaves it filled.
     */
    public static String logBuffer = "";
    public static void appendLog(String log){
        logBuffer += log;
    }
    public static void clearLogBuffer(){
        logBuffer = "";
    }
    /**
     * Serializes the session user with toJson, or removes the key when there is no session user,
     * so getLastLoginUser then returns null.
     */
    public static void saveLastLoginUserId(){
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        if(UserSession.getCurrentUser() != null) {
            editor.putString(KEY_LAST_LOGIN_USER_ID, UserSession.getCurrentUser().toJson());
        } else {
            editor.remove(KEY_LAST_LOGIN_USER_ID);
        }
        editor.commit();
    }
    /**
     * logout passes null, which removes the key, so getCurrentLoginPlatform returns null and a
     * later checkSnsAccountWork fails with MSG_LOGIN_FAILED.
     */
    public static void setCurrentLoginPlatform(String platform){
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putString(KEY_CURRENT_LOGIN_PLATFORM, platform);
        editor.commit();
    }
    public static String getCurrentLoginPlatform(){
        SharedPreferences preferences = LingLingApplication.getInstance().getSharedPrefs();
        return preferences.getString(KEY_CURRENT_LOGIN_PLATFORM, null);
    }
    /**
     * Putting null through SharedPreferences removes the key, so getLundaoName falls back to its
     * null default.
     */
    public static void clearLundaoName(){
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putString(KEY_LUNDAO_NAME, null);
        editor.commit();
    }
    /**
     * Returns a fresh User filled by fromJson from the stored JSON, or null when none is stored;
     * onLoginSuccess compares its id with the new user's id.
     */
    public static User getLastLoginUser(){
        SharedPreferences preferences = LingLingApplication.getInstance().getSharedPrefs();
        String json = preferences.getString(KEY_LAST_LOGIN_USER_ID, null);
        if(json == null) return null;
        User user = new User();
        user.fromJson(json);
        return user;
    }
    public static void setLoginFromPhone(boolean fromPhone){
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putBoolean(KEY_LOGIN_FROM_PHONE, fromPhone);//是否是通过手机登陆的
        editor.commit();
    }
    public static void setLundaoName(String name){
        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
        editor.putString(KEY_LUNDAO_NAME, name);
        editor.commit();
    }
    /**
     * Trusts the stored flag only when the session holds a user with a positive id. If the flag is
     * true but UserSession has no user, or its id is 0 or below, both the login and phone flags
     * are reset and false is returned, so later calls see a logged-out state. Example: flag true,
     * user id 0 gives false and cleared flags; flag false gives false without consulting
     * UserSession.
     */
    public static boolean checkLoginStatus(){
        SharedPreferences preferences = LingLingApplication.getInstance().getSharedPrefs();
        boolean status = preferences.getBoolean(KEY_LOGIN_STATUS, false);//登录状态
        if(status){
            if(UserSession.getCurrentUser() == null || UserSession.getCurrentUser().getId() <= 0){
                SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
                editor.putBoolean(KEY_LOGIN_STATUS, false);//登录设为false
                editor.putBoolean(KEY_LOGIN_FROM_PHONE, false);//登录方式设为false
                editor.commit();
                return false;
            }
        }
        return status;
    }
    public static String getLundaoName(){
        return LingLingApplication.getInstance().getSharedPrefs().getString(KEY_LUNDAO_NAME, null);
    }
    public static boolean isLoginFromPhone(){
        return LingLingApplication.getInstance().getSharedPrefs().getBoolean(KEY_LOGIN_FROM_PHONE, false);
    }




    /**
     * Builds a one-line debug string, for example status:true then a tab and getId:42 for user 42,
     * or status:false then a tab and getUser: null when there is no session user.
     */
    public static String describeLoginState(){
        SharedPreferences preferences = LingLingApplication.getInstance().getSharedPrefs();
        String s = "status:" + preferences.getBoolean(KEY_LOGIN_STATUS,false) + "\t";
        if(UserSession.getCurrentUser() == null){s += "getUser: null";}
        else{s += "getId:" + UserSession.getCurrentUser().getId() + "\t";}
        return s;
    }
    /**
     * Returns false when checkLoginStatus fails and true for any login not flagged as phone; only
     * sessions from the MAC and account-id paths, which set the phone flag, reach the final
     * comparison on the user's id.
     */
    public static boolean isSessionValid(){
        if(!checkLoginStatus()){//还未登录
            return false;
        }
        if( !isLoginFromPhone() ){//登录方式是 社交平台或免登录
            return true;
        }
        //登录方式是 手机登录，比较用户id
        return UserSession.getCurrentUser().getId() <= SESSION_TIMEOUT_MILLIS;
    }

    public static final String KEY_LOGIN_UNION_ID = "loginunionid";//保存的unionid
    public static final String KEY_LOGIN_PASSWORD = "loginpassword";//是否已设密码：设过时存下面的标记，不存密码本身
    public static final String SAVED_PASSWORD_MARK = "******";
    /**
     * Set true by the MAC login on generate and machasbind and by a successful account-id login;
     * cleared by logout and by checkLoginStatus when the session user is missing.
     */
    public static final String KEY_LOGIN_FROM_PHONE = "loginfromphone";//登录方式 是否是从手机号登录的

    public static final String KEY_LOGIN_PHONE_NUMBER="loginphonenumber";

    public static final long SESSION_TIMEOUT_MILLIS = 1540000L;

    //以下是个常量
    public static final String STATUS_SNS_HAS_BIND="snshasbind";//平台账号已经注册过
    public static final String STATUS_MAC_HAS_BIND="machasbind";//当前设备的mac已经注册过
    public static final String STATUS_GENERATE="generate";//当前平台账号和mac地址都是新的，服务器为客户端生成的新账号
    /**
     * A reply with this status falls into the else branch of each login method and reaches onFail
     * with the raw reply.
     */
    public static final String STATUS_FAIL="fail";//服务器端出错
    public static final String EMPTY="";

    //-----以上是一个管理方法集合-----------------------------------------------------

    public static class LoginController {
        /**
         * Used for toasts, alerts and progress, and cast to Activity when fetching platform user
         * info, so the social flows need an Activity here.
         */
        private Context context;

        /**
         * Notified on each handled MSG_LOGIN_SUCCESS, after the login flag is stored and the
         * progress and login dialogs are dismissed.
         */
        private final LoginCompletedListener callback;
        public LoginController(Context context, LoginCompletedListener callback) {
            this.context=context;
            this.callback = callback;
        }
        /**
         * Codes for handler; background callbacks post them so that UI work runs on the handler's
         * thread. MSG_LOGIN_FAILED, MSG_CLEAR_AND_RETRY, MSG_RETRY and MSG_SHOW_FAILURE also
         * upload the step log.
         */
        static final int MSG_PREPARE = 1;
        static final int MSG_RESET = 2;
        static final int MSG_NETWORK_ERROR = 3;
        static final int MSG_LOGIN_FAILED = 4;
        static final int MSG_RETRY = 5;
        static final int MSG_CLEAR_AND_RETRY = 6;
        static final int MSG_SHOW_ERROR = 7;
        static final int MSG_LOGIN_SUCCESS = 8;
        static final int MSG_INIT_SUCCESS = 9;
        static final int MSG_INIT_FAILED = 10;
        static final int MSG_SHOW_FAILURE = 11;
        static final int MSG_SHOW_BIND_DIALOG = 12;
        static final int MSG_SHOW_SOLIDITY_DIALOG = 13;
        static final int MSG_ALREADY_BOUND = 14;
        static final int MSG_LOGIN_TIMEOUT = 15;
        static final int MSG_BOUND_OK = 16;
        static final int MSG_NOT_BOUND = 17;
        static final int MSG_GET_USER_INFO=18;
        static final int MSG_STARTING=19;
        static final int MSG_ERROR_MESSAGE=20;
        /**
         * The no-argument Handler binds to the Looper of the thread that constructs the
         * LoginController, which is why the AsyncTask workers route every UI change through it.
         * Many cases finish by posting MSG_RESET, so the progress dialog is dismissed after their
         * toast or alert.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PREPARE:
                        // Posted by SnsLoginTask, GaolatLoginTask and MacLoginTask in
                        // onPreExecute; the binding and no-binding tasks do not post it.
                        CommonUtils2.showProgressDialog(context, "" + DESHelper.decrypt(""), "");
                        break;
                    case MSG_RESET:
                        CommonUtils2.dismissProgress();
                        break;
                    case MSG_NETWORK_ERROR:
                        showToast("网络不给力啊");
                        break;
                    // Reached from checkSnsAccountWork when no social account is cached. The
                    // stored platform string is matched against the toString() of SHARE_MEDIA QQ,
                    // SINA and WEIXIN; any other value posts MSG_LOGIN_FAILED, otherwise the
                    // platform profile is requested and authListener continues the flow.
                    case MSG_GET_USER_INFO:
                        showToast("GETUSERINFO");
                        String platform=LoginHelper2.getCurrentLoginPlatform();
                        SHARE_MEDIA platform3=null;
                        if(platform.equals(SHARE_MEDIA.QQ.toString())){
                            platform3=SHARE_MEDIA.QQ;
                        }else if(platform.equals(SHARE_MEDIA.SINA.toString())){
                            platform3=SHARE_MEDIA.SINA;
                        }else if(platform.equals(SHARE_MEDIA.WEIXIN.toString())){
                            platform3=SHARE_MEDIA.WEIXIN;
                        }
                        if(platform3==null){
                            handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                        }else{
                            UMShareAPI.get(context).getPlatformInfo((Activity) context, platform3, authListener);
                        }

                        break;
                    // Failure cases post MSG_RESET rather than dismissing progress directly, then
                    // start FeedbackTask to upload logBuffer.
                    case MSG_LOGIN_FAILED:
                        showToast( "");
                        handler.sendEmptyMessage(MSG_RESET);
                        //提交一份log
                        new FeedbackTask().execute();
                        break;
                    case MSG_CLEAR_AND_RETRY:
                        appendLog("");
                        showToast( "");
                        handler.sendEmptyMessage(MSG_RESET);
                        //提交一份log
                        new FeedbackTask().execute();
                        break;
                    case MSG_RETRY:
                        showToast( "");
                        handler.sendEmptyMessage(MSG_RESET);
                        //提交一份log
                        new FeedbackTask().execute();
                        break;
                    case MSG_SHOW_ERROR:
                        // msg.obj must be a String; onLoginSuccess posts one of these per message
                        // string returned by the init request.
                        CommonUtils2.showAlert(context, (String) msg.obj);
                        break;
                    case MSG_ERROR_MESSAGE:
                        CommonUtils2.showAlert(context, (String) msg.obj);
                        break;
                    // This case only shows a toast; it is posted when the user accepts the binding
                    // dialog, just before SolidityTask starts.
                    case MSG_SHOW_SOLIDITY_DIALOG:
                        showToast("" + DESHelper.decrypt("") + "");
                        break;
                    // The only place in this class that sets KEY_LOGIN_STATUS to true. dialog is
                    // the LoginDialog from startGaolatLogin and stays null in the MAC-only flow,
                    // hence the check.
                    case MSG_LOGIN_SUCCESS:
                        //设置登录状态
                        SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
                        editor.putBoolean(LoginHelper2.KEY_LOGIN_STATUS, true);
                        editor.commit();

                        CommonUtils2.dismissProgress();
                        showToast( "");
                        showToast( "");
                        if(dialog != null){
                            dialog.dismiss();
                        }
                        callback.onLoginCompleted();
                        break;
                    case MSG_INIT_SUCCESS:
                        showToast( "初始化信息成功！");
                        handler.sendEmptyMessage(MSG_RESET);
                        break;
                    case MSG_INIT_FAILED:
                        showToast( "");
                        handler.sendEmptyMessage(MSG_RESET);
                        break;
                    case MSG_SHOW_FAILURE:
                        showToast((String) msg.obj);
                        handler.sendEmptyMessage(MSG_RESET);
                        //提交一份log
                        new FeedbackTask().execute();
                        break;
                    // Posted when MAC login finds the device tied to a social account; after the
                    // alert it chains to MSG_CLEAR_AND_RETRY, which resets progress and uploads
                    // the log.
                    case MSG_ALREADY_BOUND:
                        CommonUtils2.showAlert(context, "该手机已经绑定社交帐号，请使用该帐号登录！");
                        handler.sendEmptyMessage(MSG_CLEAR_AND_RETRY);
                        break;
                    case MSG_STARTING:
                        showToast("开始登录，请稍候!");
                        break;
                    // Timeouts show an alert and reset progress but, unlike the failure cases, do
                    // not upload the log.
                    case MSG_LOGIN_TIMEOUT:
                        CommonUtils2.showAlert(context, "");
                        handler.sendEmptyMessage(MSG_RESET);
                        break;
                    // Both outcomes of a refused account-id login are handled the same way: a
                    // toast and a progress reset.
                    case MSG_BOUND_OK:
                    case MSG_NOT_BOUND:
                        showToast("");
                        handler.sendEmptyMessage(MSG_RESET);
                        break;
                    // Posted by doLoginWithSnsWork on machasbind; the dialog is built here because
                    // that callback runs on a worker thread.
                    case MSG_SHOW_BIND_DIALOG:
                        popSolidityDialog();
                        break;
                }
            }
        };
        /**
         * Receives the profile requested in MSG_GET_USER_INFO. A non-null profile map is cached as
         * the social account and a new SnsLoginTask starts; a null map does nothing further.
         * Errors and cancellation post MSG_CLEAR_AND_RETRY.
         */
        private UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data2) {
                if(data2!=null){
                    Toast.makeText(context, "获取用户信息成功", Toast.LENGTH_SHORT).show();
                    LoginHelper2.setSnsAccount(new ShareUserInfo(platform, data2));
                    new SnsLoginTask().execute();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessage(MSG_CLEAR_AND_RETRY);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

                Toast.makeText(context, "取消获取用户信息", Toast.LENGTH_SHORT).show();

                handler.sendEmptyMessage(MSG_CLEAR_AND_RETRY);
            }
        };
        /**
         * Runs the login without MAC binding on a worker thread; it posts no MSG_PREPARE, and on
         * this path the progress shown by the earlier SnsLoginTask has not been reset.
         */
        private class NoSolidityLoginTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Void doInBackground(Void... params) {
                //发送平台账号登录参数
                doLoginWithSnsNoSolidityWork();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }
        /**
         * Runs solidifyWithSns through doSolidityWork on a worker thread after the user accepts
         * binding; like NoSolidityLoginTask it posts no MSG_PREPARE.
         */
        private class SolidityTask extends AsyncTask<Void, Void, Void>{

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Void doInBackground(Void... params) {
                doSolidityWork();

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }
        /**
         * Uploads logBuffer on a worker thread; started by the failure cases of handler.
         */
        private class FeedbackTask extends AsyncTask<Void,Void,Void>{
            @Override
            protected void onPreExecute() {
            }
            @Override
            protected Void doInBackground(Void... params) {
                submitFeedback();
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

            }
        }
        /**
         * Shows progress, then logs in with the cached social account on a worker thread;
         * getSnsAccount is read inside doInBackground, so it must be set before the task starts.
         */
        private class SnsLoginTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected void onPreExecute() {
                handler.sendEmptyMessage(MSG_PREPARE);

            }

            @Override
            protected Void doInBackground(Void... params) {
                doLoginWithSnsWork(LoginHelper2.getSnsAccount());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }
        /**
         * Expects exactly two strings, the account id then the password, as passed from
         * LoginDialog's onBindResult.
         */
        private class GaolatLoginTask extends AsyncTask<String, Void, Void> {
            @Override
            protected void onPreExecute() {
                handler.sendEmptyMessage(MSG_PREPARE);
            }

            @Override
            protected Void doInBackground(String... params) {
                String userId=params[0];
                String pwd=params[1];
                doLoginWithGaolatIdWork(userId, pwd);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }
        /**
         * Started by startLogin; shows progress, then runs the MAC-only login on a worker thread.
         */
        private class MacLoginTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected void onPreExecute() {
                handler.sendEmptyMessage(MSG_PREPARE);
            }

            @Override
            protected Void doInBackground(Void... params) {
                loginWithMacWork();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }


        public void showToast(String msg) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        /**
         * The login dialog from the last startGaolatLogin call; MSG_LOGIN_SUCCESS dismisses it
         * when set.
         */
        private LoginDialog dialog;
        /**
         * Entry point for interactive login: does nothing when checkLoginStatus already reports a
         * login, posts MSG_NETWORK_ERROR when offline, and otherwise clears the step log and shows
         * LoginDialog. A finished platform authorization continues in checkSnsAccountWork; an
         * account id and password entered in the dialog go to GaolatLoginTask.
         */
        public void startGaolatLogin() {
            if (checkLoginStatus()) {
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(LingLingApplication.getInstance())) {
                handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                return;
            }
            clearLogBuffer();
            dialog = new LoginDialog(context, new LoginCallback() {
                @Override
                public void onAuthFinished(SHARE_MEDIA platform, boolean success) {

                    if (success) {
                        checkSnsAccountWork();
                    } else {
                        //handle error
                        Message message = new Message();
                        message.what = MSG_SHOW_FAILURE;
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
                public void onBindResult(String userId, String password) {
                    GaolatLoginTask task = new GaolatLoginTask();
                    task.execute(userId, password);
                }
            });
            dialog.show();
        }
        /**
         * Alternative entry that takes an already fetched CommUser: the platform is fixed to
         * WEIXIN and recorded, the user's fields are copied into the profile map ShareUserInfo is
         * built from, and SnsLoginTask starts directly, skipping the profile request in
         * MSG_GET_USER_INFO. Both the openid and unionid entries are filled from user.unionId.
         */
        public void onUserInfoReceived(CommUser user){
            SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
            setCurrentLoginPlatform(platform.toString());
            Map<String,String> data= new HashMap<String,String>();
            data.put("openid",user.unionId);
            data.put("screen_name",user.name);
            // A null gender leaves the key out instead of calling name() on null.
            if(user.gender!=null){
                data.put("gender",user.gender.name());
            }
            data.put("unionid",user.unionId);
            data.put("profile_image_url",user.iconUrl);
            String prefKey="";
            SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
            editor.putString(prefKey,data.toString());
            editor.commit();
            LoginHelper2.setSnsAccount(new ShareUserInfo(platform, data));
            ShareUserInfo snsInfo=LoginHelper2.getSnsAccount();
            String  prefixLog="\n3 " + snsInfo.getOpenId() + "\t" + snsInfo.getScreenName();
            SnsLoginTask task = new SnsLoginTask();
            task.execute();
        }
        /**
         * Silent entry point: skips when already logged in, posts MSG_NETWORK_ERROR when offline,
         * otherwise logs in by MAC address alone in MacLoginTask.
         */
        public void startLogin(){
            if(checkLoginStatus())
                return;

            if (!NetworkUtil.isNetworkAvailable(LingLingApplication.getInstance())) {
                handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                return;
            }
            MacLoginTask task = new MacLoginTask();
            task.execute();
        }
        /**
         * Continues after platform authorization. Without a recorded platform it fails at once;
         * without a cached social account it posts MSG_GET_USER_INFO to fetch the profile first,
         * and with one it starts SnsLoginTask directly. Both later paths add a step 3 entry to the
         * log.
         */
        private void checkSnsAccountWork() {
            appendLog("\n2");
            String plaPkg = LoginHelper2.getCurrentLoginPlatform();
            if (plaPkg == null) {
                handler.sendEmptyMessage(MSG_LOGIN_FAILED);
                return;
            }

            ShareUserInfo snsInfo = LoginHelper2.getSnsAccount();

            if (snsInfo == null) {
                String  prefixLog="\n3 snsaccount is null";
                appendLog(prefixLog);
                handler.sendEmptyMessage(MSG_GET_USER_INFO);
            } else {
                String  prefixLog="\n3 " + snsInfo.getOpenId() + "\t" + snsInfo.getScreenName();
                appendLog(prefixLog);
                SnsLoginTask task = new SnsLoginTask();
                task.execute();
            }
        }
        /**
         * Asks whether to bind the social account to the account already registered for this
         * device. OK logs step 7, shows a toast and runs SolidityTask, which calls solidifyWithSns
         * with the MAC; Cancel shows the starting toast and runs NoSolidityLoginTask, which logs
         * in without the MAC. It builds a dialog, so it needs a Looper thread; in this class it is
         * reached through MSG_SHOW_BIND_DIALOG.
         */
        public void popSolidityDialog(){
            appendLog("\n6 in popSolidityDialog");
            AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);


            builder.setTitle(R.string.app_name);
            String decoded=DESHelper.decrypt("");
            builder.setMessage("是否绑定该手机原来的" + decoded + "");
            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    appendLog("\n7 in popSolidityDialog dialog_ok click ");
                    handler.sendEmptyMessage(MSG_SHOW_SOLIDITY_DIALOG);
                    dialog.dismiss();

                    SolidityTask task = new SolidityTask();
                    task.execute();
                }
            });
            builder.setNegativeButton(R.string.dialog_cancel,new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    appendLog("\n7 in popSolidityDialog dialog_cancel click ");
                    Message msg2=new Message();
                    msg2.what= MSG_STARTING;
                    msg2.obj="";
                    NoSolidityLoginTask task=new NoSolidityLoginTask();
                    handler.sendMessage(msg2);
                    dialog.dismiss();
                    task.execute();
                }
            });
            builder.create().show();
        }
        /**
         * Uploads logBuffer with the app version name as owner; an empty buffer sends nothing. The
         * buffer is rewritten in place first: newline to !, tab to -, space to + and colon to @,
         * so a newline followed by 5 doForFail becomes !5+doForFail. Errors only go to
         * MobclickAgent, and the buffer keeps its rewritten text afterwards.
         */
        private static void submitFeedback(){
            try {
                if(TextUtils.isEmpty(logBuffer))
                    return;
                logBuffer=logBuffer.replace("\n","!");
                logBuffer=logBuffer.replace("\t","-");
                logBuffer=logBuffer.replace(" ","+");
                logBuffer=logBuffer.replace(":","@");
                String url= LotteryConfig.buildLoginUrl("/submitFeedback");
                String s = AppUtils2.createDefaultHelper().setUrl(url).
                        addParam("owner", CommonUtils2.getAppVersionName()).
                        addParam("content",logBuffer).
                        execute();
            } catch ( SocketTimeoutException e ) {
                MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
            }catch (Exception e){
                MobclickAgent.reportError(LingLingApplication.getInstance(), "loginConstant+\n" + e.getMessage());
            }
        }
        /**
         * Runs solidifyWithSns for the cached social account and the current platform with the
         * device MAC. When no account is cached it returns before logging or posting anything.
         */
        private void doSolidityWork() {
            ShareUserInfo snsInfo = LoginHelper2.getSnsAccount();

            if (snsInfo == null) {
                return;
            }
            appendLog("\n 9 begin in doSolidityWork");
            // Success posts MSG_LOGIN_SUCCESS, finishes setup in onLoginSuccess and marks the user
            // as just generated; a false result posts MSG_CLEAR_AND_RETRY with the name-plus-reply
            // text, an exception MSG_RETRY and a timeout MSG_LOGIN_TIMEOUT.
            SolidityCallback callback=new SolidityCallback() {
                @Override
                public void onResult(boolean soliditysuccess, String s) {
                    if (soliditysuccess) {
                        appendLog("\n 10 soliditysuccess in doSolidityWork");
                        handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                        onLoginSuccess();
                        setLoginUserJustGenerate(true);
                    } else {
                        appendLog("\n 10 LOGINFAIL in doSolidityWork");
                        Message msg = new Message();
                        msg.what = MSG_CLEAR_AND_RETRY;
                        msg.obj = s;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onFail(String cause) {
                    Message msg = new Message();
                    msg.what = MSG_RETRY;
                    msg.obj = cause;
                    handler.sendMessage(msg);
                    appendLog("\n 10 onExection in doSolidityWork");
                }

                @Override
                public void onTimeout() {
                    appendLog("\n 10 onTimeout in doSolidityWork");
                    handler.sendEmptyMessage(MSG_LOGIN_TIMEOUT);
                }
            };
            solidifyWithSns( getCurrentLoginPlatform(), snsInfo.getOpenId(), snsInfo.getUnionId(), snsInfo.getScreenName(), UserSession.getMacAddress(), callback);



        }
        /**
         * Runs loginWithSnsNoSolidity for the cached account and current platform. snshasbind and
         * generate both succeed, with only generate marking the user as just generated; an unknown
         * status goes to MSG_CLEAR_AND_RETRY, exceptions to MSG_RETRY and timeouts to
         * MSG_LOGIN_TIMEOUT.
         */
        private void doLoginWithSnsNoSolidityWork(){
            final ShareUserInfo snsInfo = LoginHelper2.getSnsAccount();

            SnsNoSolidityCallback callback=new SnsNoSolidityCallback() {

                @Override
                public void onError3(String cause) {
                    Message msg = new Message();
                    msg.what = MSG_RETRY;
                    msg.obj = cause;
                    handler.sendMessage(msg);
                    return;
                }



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
                    setLoginUserJustGenerate(true);//标记为新生成的用户
                }

                @Override
                public void onFail(String cause) {
                    appendLog("\n10 in doLoginWithSnsNoSolidityWork doForFail");
                    Message msg = new Message();
                    msg.what = MSG_CLEAR_AND_RETRY;
                    msg.obj = cause;
                    handler.sendMessage(msg);
                }

                @Override
                public void onTimeout() {
                    appendLog("\n10 in doLoginWithSnsNoSolidityWork onTimeout");
                    handler.sendEmptyMessage(MSG_LOGIN_TIMEOUT);
                }
            };
            loginWithSnsNoSolidity(getCurrentLoginPlatform(),snsInfo.getOpenId(), snsInfo.getUnionId(), snsInfo.getScreenName(), callback);
        }

        /**
         * Maps the MAC login outcome: generate and machasbind both mark a phone login and succeed,
         * with generate also flagging a new user; snshasbind posts MSG_ALREADY_BOUND so the user
         * is told to use the social account. An unknown status posts MSG_CLEAR_AND_RETRY,
         * exceptions MSG_RETRY and timeouts MSG_LOGIN_TIMEOUT.
         */
        private void loginWithMacWork(){
            SnsLoginCallback callback=new SnsLoginCallback() {
                @Override
                public void onSnsHasBind() {
                    handler.sendEmptyMessage(MSG_ALREADY_BOUND);
                }

                @Override
                public void onGenerate() {
                    // The phone flag is written before MSG_LOGIN_SUCCESS is posted, so
                    // isSessionValid already sees a phone login once the login flag is set.
                    LoginHelper2.setLoginFromPhone(true);//标记为通过手机登录

                    handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    onLoginSuccess();
                    LoginHelper2.setLoginUserJustGenerate(true);//标记为新生成的用户
                }

                @Override
                public void onMacHasBind() {
                    LoginHelper2.setLoginFromPhone(true);//标记为通过手机登录
                    handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    onLoginSuccess();
                }

                @Override
                public void onFail(String cause) {
                    Message msg = new Message();
                    msg.what = MSG_CLEAR_AND_RETRY;
                    msg.obj = cause;
                    handler.sendEmptyMessage(MSG_CLEAR_AND_RETRY);
                }

                @Override
                public void onOtherStatus(String cause) {

                }

                @Override
                public void onError2(String cause) {
                    Message msg = new Message();
                    msg.what = MSG_RETRY;
                    msg.obj = cause;
                    handler.sendMessage(msg);
                    return;
                }

                @Override
                public void onTimeout() {
                    handler.sendEmptyMessage(MSG_LOGIN_TIMEOUT);
                }
            };
            loginWithMac(UserSession.getMacAddress(), callback);
        }
        /**
         * Maps the account-id login: success marks a phone login, posts MSG_LOGIN_SUCCESS and runs
         * onLoginSuccess; a refused reply posts MSG_BOUND_OK or MSG_NOT_BOUND depending on its
         * flag; errors post MSG_RETRY and timeouts MSG_LOGIN_TIMEOUT.
         */
        private void doLoginWithGaolatIdWork(String id,String pwd){
            PhoneLoginCallback callback=new PhoneLoginCallback() {
                @Override
                public void onSuccess() {
                    LoginHelper2.setLoginFromPhone(true);
                    handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    onLoginSuccess();
                }

                @Override
                public void onNotBound(boolean timeout) {

                    if(timeout){
                        handler.sendEmptyMessage(MSG_BOUND_OK);
                    }else{
                        handler.sendEmptyMessage(MSG_NOT_BOUND);
                    }
                }

                @Override
                public void onFail(String cause) {
                    Message msg = new Message();
                    msg.what = MSG_RETRY;
                    msg.obj = cause;
                    handler.sendMessage(msg);
                }

                @Override
                public void onTimeout() {
                    handler.sendEmptyMessage(MSG_LOGIN_TIMEOUT);
                }
            };
            loginWithGaolatId(id, pwd, callback);
        }

        /**
         * Maps the SNS-plus-MAC login: snshasbind and generate succeed, generate also flagging a
         * new user; machasbind posts MSG_SHOW_BIND_DIALOG so the user chooses between binding and
         * plain login; an unknown status posts MSG_CLEAR_AND_RETRY with the raw reply; exceptions
         * and timeouts post MSG_RETRY and MSG_LOGIN_TIMEOUT. Most branches add a step 5 log entry.
         */
        private void doLoginWithSnsWork(final ShareUserInfo snsInfo) {
            SnsLoginCallback callback=new SnsLoginCallback() {
                @Override
                public void onSnsHasBind() {
                    handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    appendLog("\n5 doForSnsHasBind");
                    onLoginSuccess();
                }

                @Override
                public void onGenerate() {
                    appendLog("\n5 doForGenerate");
                    handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
                    onLoginSuccess();
                    setLoginUserJustGenerate(true);
                }

                @Override
                public void onMacHasBind() {
                    appendLog("\n5 doForMacHasBind");
                    handler.sendEmptyMessage(MSG_SHOW_BIND_DIALOG);
                }

                @Override
                public void onFail(String cause) {
                    appendLog("\n5 doForFail");
                    Message msg = new Message();
                    msg.what = MSG_CLEAR_AND_RETRY;
                    msg.obj = cause;
                    handler.sendMessage(msg);
                }

                @Override
                public void onOtherStatus(String cause) {
                    Message msg = new Message();
                    msg.what = MSG_ERROR_MESSAGE;
                    msg.obj = cause;
                    handler.sendMessage(msg);
                }

                @Override
                public void onError2(String cause) {
                    Message msg = new Message();
                    msg.what = MSG_RETRY;
                    msg.obj = cause;
                    handler.sendMessage(msg);
                    return;
                }

                @Override
                public void onTimeout() {
                    appendLog("\n5 onTimeout");
                    handler.sendEmptyMessage(MSG_LOGIN_TIMEOUT);
                }
            };
            // The platform comes from the stored current platform, while the ids and name come
            // from snsInfo.
            loginWithSns(LoginHelper2.getCurrentLoginPlatform(), snsInfo.getOpenId(), snsInfo.getUnionId(), snsInfo.getScreenName(), UserSession.getMacAddress(), callback);
        }


        /**
         * Finishes a login once the user has been saved; with no session user it returns without
         * posting anything. If the previous user differs from the new one, columnistversion is
         * reset to 0 so updateColumnistVersion reloads the columnist list; then the init request
         * is started, getpriorlisttime is set to now and MSG_INIT_SUCCESS is posted. Any exception
         * posts MSG_INIT_FAILED instead.
         */
        void onLoginSuccess() {
            try {
                //此时准备数据
                User user = UserSession.getCurrentUser();
                if (user == null) return;

                //获取上次登陆者
                User lastLoginUser = getLastLoginUser();
                // Example: last user id 7 and new user id 9 set columnistversion to 0, so a server
                // columnistVersion of 3 triggers a reload; with no stored last user nothing is
                // reset.
                if (lastLoginUser != null && lastLoginUser.getId() != user.getId()) {
                    LingLingApplication.getInstance().getSharedPrefs().edit().putInt("columnistversion", 0).commit();
                }
                //初始化高拉自己的信息
                UserSession.requestInitInfo(new UserInfoListener() {
                    @Override
                    public void onInitInfo(int dataVersion, int OtherVersion, int columnistVersion, User user, List<String> params) {
                        updateDataVersion(dataVersion);
                        updateColumnistVersion(columnistVersion);
                        // Each returned string becomes its own alert through MSG_SHOW_ERROR; an
                        // empty list shows none.
                        for(int i=0;i<params.size();i++){
                            Message msg = new Message();
                            msg.what = MSG_SHOW_ERROR;
                            msg.obj = params.get(i);
                            handler.sendMessage(msg);
                        }
                    }
                });
                //保存登录时间
                long time = System.currentTimeMillis();
                SharedPreferences.Editor editor1 = LingLingApplication.getInstance().getSharedPrefs().edit();
                editor1.putLong("getpriorlisttime", time);//页面 重新取得最新列表
                editor1.commit();
                handler.sendEmptyMessage(MSG_INIT_SUCCESS);
            } catch (Exception e) {
                handler.sendEmptyMessage(MSG_INIT_FAILED);
            }
        }
        /**
         * When the server's data version is higher than the stored one, all rows in
         * LotteryNumbersDao are deleted before the new version is stored; an equal or lower
         * version changes nothing. Example: stored 2 and server 3 deletes and stores 3; a first
         * run reads the default 0, so server 1 deletes and stores 1. Storing after the deletion
         * means an interrupted run repeats the deletion next time.
         */
        private void updateDataVersion(int version){
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance());
            int oldV = sp.getInt("data_version", 0);
            if(oldV < version){
                //版本有升级则清除数据库中数据
                LotteryNumbersDao lotteryNumbersDao = LotteryNumbersDao.getInstance(LingLingApplication.getInstance());
                lotteryNumbersDao.deleteAll();

                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("data_version", version);
                editor.commit();
            }
        }
        /**
         * Reloads the columnist list when the server version is higher than the stored one, and
         * stores the new version only inside the loaded callback, so a load that never reports
         * completion keeps the old version and the reload is tried again at the next login.
         * Example: stored 0 and server 3 reloads, then stores 3.
         */
        private void updateColumnistVersion(int columnistVersion) {
            int version = LingLingApplication.getInstance().getSharedPrefs().getInt("columnistversion", 0);
            if (version < columnistVersion) {
                //版本有升级则重新下载最新的专栏表数据
                ColumnistFollowManager.loadColumnists(new ColumnistsLoadedCallback() {
                    @Override
                    public void onColumnistsLoaded() {
                        android.content.SharedPreferences.Editor editor2 = LingLingApplication.getInstance().getSharedPrefs().edit();
                        editor2.putInt("columnistversion", columnistVersion);
                        editor2.commit();
                    }
                });
            }
        }
    }

    /**
     * Called on the handler's thread each time MSG_LOGIN_SUCCESS is handled.
     */
    public interface LoginCompletedListener {
        void onLoginCompleted();
    }

}
