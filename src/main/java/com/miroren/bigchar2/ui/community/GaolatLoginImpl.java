/*
 * Provides the community SDK's login by turning the app's own account into a CommUser. login tries
 * three sources in order: a phone-bound user stored in shared preferences, then the current app
 * session, then starting the app login flow or broadcasting a request for another login. Each
 * success path reports status 200 with the user to the listener. If the main path throws, a
 * fallback rebuilds a minimal user from the session or reports -1. logout only reports 200.
 */
package com.miroren.bigchar2.ui.community;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.lottery.constant.LoginHelper2;
import com.miroren.lottery.util.AppUtils;
import com.miroren.lottery.util.AppUtils2;
import com.miroren.lottery.util.CommonUtils2;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import user.User;
import user.UserSession;

public class GaolatLoginImpl implements Loginable {

	public static final boolean isDebug = false;
	
	@SuppressWarnings("unused")
	@Override
	public void login(final Context context, final LoginListener listener) {
		try{
			//看看系统中是否存在绑定过场景，如果存在直接返回
			boolean _flag = LingLingApplication.getInstance().getSharedPrefs().getBoolean("loginfromphone", false);
			if(_flag) {
				String _userInfo = LingLingApplication.getInstance().getSharedPrefs().getString("loginuserinfo", "");
				JSONObject _jsonObject = new JSONObject(_userInfo);
				CommUser _localUser = new CommUser(_jsonObject);
				SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();
				editor.putBoolean("loginstatus", true);
				editor.putString("currentloginplatform", SHARE_MEDIA.WEIXIN.toString());
				editor.commit();
				listener.onComplete(200, _localUser);
				// The just-generated flag is cleared only after the listener has been called, so
				// the listener still sees it set.
				if(LoginHelper2.isLoginUserJustGenerate()) {
					LoginHelper2.setLoginUserJustGenerate(false);;
				}
			} else if(LoginHelper2.checkLoginStatus() && (UserSession.getCurrentUser() != null)) {
				String _username = ""; 
				//尝试验证用户是否有效
				if (!LoginHelper2.isSessionValid()) {
					CommonUtils2.showAlert(context, "\u5f53\u524d\u7528\u6237\u53ea\u6709\u6e38\u5ba2\u6743\u9650\uff0c\u8bf7\u4f7f\u7528\u7b2c\u4e09\u65b9\u8d26\u6237\u767b\u5f55!");
					return;
				}

				User currentUser = UserSession.getCurrentUser();
				CommUser commuser =  null;
				
				//第三方登录，使用第三方账号的ID
				if(SHARE_MEDIA.WEIXIN.toString().equals(LoginHelper2.getCurrentLoginPlatform())) {
					commuser = new CommUser(LoginHelper2.getSnsAccount().getOpenId());
					Constants.WX_UID = LoginHelper2.getSnsAccount().getUnionId();
					commuser.source = Source.WEIXIN;
				} else {
					//以前的方式，利用灵聊lottery帐号
					commuser = new CommUser(String.valueOf(currentUser.getId()));;
				}
				// An empty or literal "null" username gives just the id, so id 42 gives "42".
				// Otherwise the name is the username followed by the id, so "tom" and 42 give
				// "tom42". If that has 20 or more characters, or if sanitizing or filtering
				// throws, the name falls back to the id.
				if(AppUtils2.isEmpty(currentUser.getUsername()) || "null".equals(currentUser.getUsername())) {
					_username = String.valueOf(currentUser.getId());
				} else {
					_username = currentUser.getUsername() + String.valueOf(currentUser.getId());
					//手动处理敏感字眼
					if(_username.length() >= 20) {
						_username = String.valueOf(currentUser.getId());
					} else {
						try {
							_username = AppUtils.sanitizeKey(_username, String.valueOf(currentUser.getId()));
							_username = AppUtils.filterSensitiveWords(context, _username);
						} catch (Exception e) {
							_username = String.valueOf(currentUser.getId());
						}
					}
				}
				commuser.name = _username;
				
				//处理性别的问题
				//1.手机注册用户 性别默认为男
				//2.第三方注册用户（新生成), 从第三方信息里面获取
				//3.第三方注册用户（直接登录）,默认为男
				if(LoginHelper2.isLoginFromPhone()) {
					// 手机注册用户保持默认性别
				} else if(LoginHelper2.isLoginUserJustGenerate()) {
					if((LoginHelper2.getSnsAccount() != null) && LoginHelper2.getSnsAccount().getGender() != null) {
						if(CommUser.Gender.MALE == LoginHelper2.getSnsAccount().getGender()) {
							commuser.gender = CommUser.Gender.MALE;
						} else {
							commuser.gender = CommUser.Gender.FEMALE;
						}
					}
				}
				
				// iconUrl comes from the SNS account whenever one exists, whichever branch set the
				// gender.
				if(LoginHelper2.getSnsAccount() != null) {
					commuser.iconUrl = LoginHelper2.getSnsAccount().getProfileImageUrl();
				}
				listener.onComplete(200, commuser);
				
				//用户被重新设置回来 
				if(LoginHelper2.isLoginUserJustGenerate()) {
					LoginHelper2.setLoginUserJustGenerate(false);
				}
			} else {
				//只有微信授权的时候，才提供登录
				if("wechat_login".equals(Constants.WECHAT_AUTION_USE)) {
					LoginHelper2.LoginCompletedListener completedListener = new LoginHelper2.LoginCompletedListener() {
						@Override
						public void onLoginCompleted() {
							CommunitySDKImpl.getInstance().login(context, listener);
						}
					};
					new LoginHelper2.LoginController(context, completedListener).startGaolatLogin();
					//限定值
					Constants.WECHAT_AUTION_USE = "use_login";
				} else {
					Intent intent = new Intent();
					intent.setAction("umeng.community.other.login");
					LocalBroadcastManager.getInstance(ResFinder.getApplicationContext()).sendBroadcast(intent);
				}
			}
		} catch(Exception ex) {
			// This fallback runs after any exception in the main path. It builds the same id and
			// source as above but uses the plain id as the name and skips the session-validity
			// check. With no session the listener gets -1 and null; if the fallback also throws, a
			// toast is shown and the listener gets -1 as well.
			try {
				//尝试验证用户是否有效
				if (LoginHelper2.checkLoginStatus() && (UserSession.getCurrentUser() != null)) {
					User currentUser = UserSession.getCurrentUser();
					CommUser commuser = null;
					if(SHARE_MEDIA.WEIXIN.toString().equals(LoginHelper2.getCurrentLoginPlatform())) {
						commuser = new CommUser(LoginHelper2.getSnsAccount().getOpenId());
						Constants.WX_UID = LoginHelper2.getSnsAccount().getUnionId();
						commuser.source = Source.WEIXIN;
					} else {
						//以前的方式，利用灵聊lottery帐号
						commuser = new CommUser(String.valueOf(currentUser.getId()));;
					}
					commuser.name = String.valueOf(currentUser.getId());
					listener.onComplete(200, commuser);
				} else {
					listener.onComplete(-1, null);
				}
			} catch(Exception _ex) {
				Toast.makeText(context, "\u7528\u6237\u4fe1\u606f\u5f02\u5e38", Toast.LENGTH_SHORT).show();
				listener.onComplete(-1, null);
			}
		}
	}

	@Override
	public void logout(Context context, LoginListener listener) {
		// Only reports success to the listener; no local login state is cleared here.
		listener.onComplete(200, null);
	}
	
}
