/*
 * Static helpers that configure and drive the community SDK. initCommunity is the setup path: it
 * picks a theme from the skin setting and registers GaolatLoginImpl as the login implementation
 * and NullPushImpl for push. It also writes image limits and the outside server URL into the SDK's
 * shared static Constants, and only then calls initSDK. The remaining helpers log the user out,
 * open the SDK's settings screen, or reopen that screen after selected login errors.
 */
package com.miroren.bigchar2.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galtarex.util.CommunityUtil;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.util.AppUtils;
import com.miroren.lottery.util.AppUtils2;
import com.miroren.lottery.util.SkinManager;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.push.NullPushImpl;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.sdkmanager.PushSDKManager;
import com.umeng.common.ui.activities.SettingActivity;
import com.umeng.common.ui.util.BroadcastUtils;

import user.UserSession;

/*
 * 社区的一些辅助类， 默认以及 配置
 * 社区的基本功能
 */
public class CommunityHelper {

	/**
	 * 默认的一些常量
	 */
	public static final String EMPTY_TEXT = "";

	public static final int DEFAULT_FLAG = 0;

	
	
	/**
	 * 启动第三方设置界面Activity (跳过了输入框, 直接调用设置界面)
	 * 
	 * @param activity
	 * @param loginUser
	 * @param fromGaolat
	 */
	public static void startUserSettings(Activity activity, CommUser loginUser, boolean fromGaolat) {

		// The SDK's SettingActivity receives the launching activity's class and the user;
		// "firstsetting" is false on every call.
		Intent intent = new Intent(activity, SettingActivity.class);
		intent.putExtra("type_class", activity.getClass());
		intent.putExtra("user_setting", "user_setting");
		intent.putExtra("user", loginUser);
		intent.putExtra("fromgaolat", true);
		//是否第一次登陆
		intent.putExtra("firstsetting", false);
		activity.startActivity(intent);
	}
	
	/**
	 * 得到SDK对象，用来修改用户登录，昵称，token等信息
	 * 
	 * @param context
	 * @return
	 */
	public static CommunitySDK getCommunitySDK(Context context) {
		return CommunityFactory.getCommSDK(context);
	}

	private static String getClassName() {
		String className = CommunityHelper.class.getName();
		return className;
	}

	/**
	 * 初始化社区SDK
	 */
	public static void initCommunity(Context context) {
		// Any exception during setup is printed and swallowed, so the steps after the failing one
		// are skipped and the SDK is left partly configured instead of crashing the caller.
		try {
			applyTheme(context);
			// First step 设置登录模块的实现
			addLoginImpl();
			// Second step , 若开发者不想使用推送服务，设置该NullPushImpl类即可
			addNullPushImpl();
            // 图片压缩上传规则
            Constants.BITMAP_BYTES_LIMIT = 1024;
            // These width and height bounds for uploaded images are global SDK constants, like the
            // byte limit set just above.
            Constants.BITMAP_WIDTH = 2048;
            Constants.BITMAP_HEIGHT = 1536;

			String url = LotteryConfig.getLundaoUrl();
			
	        	// Inside the time window, the busy URL replaces the normal one, but only if it is
	        	// non-empty; otherwise the normal URL stays.
	        	if(AppUtils.isInTimeWindow()) {
				String busyUrl = LotteryConfig.getLundaoBusyUrl();
				if(!AppUtils2.isEmpty(busyUrl)) {
					url = busyUrl;
				}
			}
			
			if(AppUtils2.isEmpty(url) ||
			    !(url.startsWith("http://")||url.startsWith("https://"))
			) {
				Constants.OUT_SIDE_SERVER_URL ="";
			} else {
				if(!url.endsWith("/")) {
					url +="/";
				}
				Constants.OUT_SIDE_SERVER_URL = url;
			}

			// initSDK runs after the login, push, theme and URL settings are in place; prediction
			// settings are then applied with the same SDK instance.
			CommunitySDK sdk = getCommunitySDK(context);
			sdk.initSDK(context);
			CommunityUtil.initPredictionSetting(context, sdk);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 设置社区皮肤
	 * @param context
	 */
	public static void applyTheme(Context context) {
        // A normal skin maps to the SDK's default theme, and any other skin to the night theme.
        boolean isNormalSkin = (new SkinManager(context)).isNormalSkin();
 		if(isNormalSkin) {
			Constants.theme = "UmengDefault" ;
		} else {
			Constants.theme = "NightTheme" ;
		}
	}
	
	/**
	 * Logs out through the SDK singleton; the logout broadcast is sent only when the SDK reports
	 * completion, whatever status code it passes.
	 */
	public static void logoutUser(final Context context) {
		CommunitySDK commSDK = CommunitySDKImpl.getInstance();
        commSDK.logout(context, new LoginListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(int stCode, CommUser commUser) {
            	//在这里发送登出广播
            	BroadcastUtils.sendUserLogoutBroadcast(context);
            }
        });
	}
	
	public static void restoreLoginFromError(Activity activity, LoginResponse loginResponse) {
		int code = loginResponse.errCode;
		// Only these three error codes trigger recovery, and only while a local user session
		// exists. The settings screen then opens with a CommUser built from the local user id and
		// username; other codes are ignored.
		if(code == 10012 || code == 10013 || code == 10016) {
			//先检查用户是否存在
			if (UserSession.getCurrentUser() != null) {
				CommUser commuser = new CommUser(String.valueOf(UserSession.getCurrentUser().getId()));
				commuser.name = UserSession.getCurrentUser().getUsername();
				CommunityHelper.startUserSettings(activity, commuser, true);
			}
		}
	}

	/**
	 * 第三方登录替代实现
	 */
	protected static void addLoginImpl() {
		LoginSDKManager.getInstance().addAndUse(new GaolatLoginImpl());
	}

	/**
	 *  不使用推送，使用NullPushImpl这个类
	 */
	protected static void addNullPushImpl() {
		// The push implementation is registered under its simple class name and then selected by
		// that same key, so addImpl has to run before useThis.
		final String key = NullPushImpl.class.getSimpleName();
		PushSDKManager.getInstance().addImpl(key, new NullPushImpl());
		PushSDKManager.getInstance().useThis(key);
	}

}
