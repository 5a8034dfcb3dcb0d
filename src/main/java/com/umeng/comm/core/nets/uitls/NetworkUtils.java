/*
 * Static helpers that turn a server response's error code into user feedback, plus stream,
 * connectivity and URL utilities. handleResponseAll calls handleResponseComm first, which returns
 * false for success codes 0 and 200, treats network error codes from isNetworkErr as handled
 * without a toast, toasts a string resource for each known code, and otherwise falls back to the
 * server's errMsg. Only when that returns false does handleResponseAll inspect the result payload.
 * getMessage maps nearly the same codes to the same resource names but returns text instead of
 * showing it, so a new code usually belongs in both chains. No state is kept between calls apart
 * from the constant log tag.
 */
package com.umeng.comm.core.nets.uitls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.AbsResponse;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class NetworkUtils {
	
    /**
     * Fully qualified class name, used as the tag for error logs; isConnectedToNetwork logs under
     * its own literal tag instead.
     */
    private static final String TAG = NetworkUtils.class.getName();

	/**
     * convert inputstream to string
     * 
     * @param input
     * @return the content, or null if reading failed
     */
    public static String convertStreamToString(InputStream input) {
        // No charset is passed, so bytes are decoded with the platform default charset; 8192 is
        // the reader's buffer size in chars.
        InputStreamReader isr = new InputStreamReader(input);
        BufferedReader reader = new BufferedReader(isr, 8192);
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            // readLine drops each line terminator and a newline is appended back, so input
            // "a\r\nb" yields "a\nb\n": CRLF becomes LF and a trailing newline is always added,
            // while an empty stream yields the empty string.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            Log.e(TAG, "Caught IOException in convertStreamToString()", e);
            // A read failure discards the partial text and returns null, so callers must
            // null-check before parsing.
            return null;
        } finally {
             // Runs on both the success and failure paths, so the caller's stream is consumed and
             // handed to closeSilently either way and should not be read again.
             Utils.closeSilently(input);
        }
        return sb.toString();
    }
    
    /**
     * Toasts a bare code such as " ( errorCode : 10003)" for any non-zero code and returns true,
     * or returns false with no toast when the code is 0; unlike handleResponseComm, 200 counts as
     * an error here and no string resource is looked up.
     */
    @SuppressLint("WrongConstant")
    public static boolean handResponseWithDefaultCode(Response response){
    	int errCode = response.errCode;
    	if(errCode != 0){
    		String errMsg = " ( " + "errorCode : " + errCode + ")";
    		Toast.makeText(ResFinder.getApplicationContext(), errMsg 
    				, Toast.LENGTH_SHORT).show();
    	} else {
    		return false;
    	}
    	
    	return true;
    }
    
    /**
     * 返回null, 表示不需要提示信息
     * @param errCode
     * @return
     */
    public static String getMessage(int errCode){
        // Stays null for any code not tested below, including 10002, 50005 and 50006, which
        // handleResponseComm treats as handled without a message.
        String msg = null;
    	
        // Every found message starts with a full-width comma before the resolved string, e.g.
        // 10003 gives "，" followed by the ERROR_USER_DID_NOT_LOGIN resource text; the tested codes
        // are distinct, so the order of the tests does not change the result.
        if(errCode == 50003){
        	msg = "，" + ResFinder.getString("umeng_comm_invalid_token");
        } else if(errCode == 10003){
        	msg = "，" + ResFinder.getString("ERROR_USER_DID_NOT_LOGIN");
        } else if(errCode == 10005){
        	msg = "，" + ResFinder.getString("ERROR_USER_IDENTITY_IS_INVAILD");
        } else if(errCode == 10017){
        	msg = "，" + ResFinder.getString("umeng_comm_device_forbidden");
        } else if(errCode == 10011){
        	msg = "，" + ResFinder.getString("umeng_comm_user_unusable");
		}else if(errCode == 70017){
			msg = "，" + ResFinder.getString("umeng_comm_close_community");
    	} else if(errCode == 10004) {
    		msg = "，" + ResFinder.getString("ERROR_USER_DONT_HAVE_PRIVILEGE");
    	} else if(errCode == 10006) {
    		msg = "，" + ResFinder.getString("ERROR_USER_ALREADY_BEEN_CREATED");
    	} else if(errCode == 10007) {
    		msg = "，" + ResFinder.getString("ERROR_USER_ALREADY_BEEN_FOLLOWED");
    	} else if(errCode == 10008) {
    		msg = "，" + ResFinder.getString("ERROR_USER_LOGIN_INFO_NOT_COMPLETE");
    	} else if(errCode == 10009) {
    		msg = "，" + ResFinder.getString("ERROR_USER_CANNOT_FOLLOW_SELF");
    	} else if(errCode == 10010) {
    		msg = "，" + ResFinder.getString("ERROR_USER_NAME_LENGTH_OVERRUN");
    	} else if(errCode == 10012) {
    		msg = "，" + ResFinder.getString("ERROR_USER_NAME_CONTAINS_SENSITIVE_WORDS");
    	} else if(errCode == 10013) {
    		msg = "，" + ResFinder.getString("ERROR_USER_NAME_IS_DUPLICATED");
    	} else if(errCode == 10014) {
    		msg = "，" + ResFinder.getString("ERROR_USER_CUSTOM_LENGTH_OVERRUN");
    	} else if(errCode == 10015) {
    		msg = "，" + ResFinder.getString("ERROR_USER_OPERATION_CONFLICT");
    	} else if(errCode == 10016) {
    		msg = "，" + ResFinder.getString("ERROR_USER_NAME_CONTAINS_ILLEGAL_CHARACTERS");
    	} else if(errCode == 10018) {
    		msg = "，" + ResFinder.getString("ERROR_USER_COLLECTION_FEED_OVERRUN");
    	} else if(errCode == 10019) {
    		msg = "，" + ResFinder.getString("ERROR_FEED_ALREADY_COLLECTED");
    	} else if(errCode == 10020) {
    		msg = "，" + ResFinder.getString("ERROR_FEED_NOT_COLLECTED_YET");
    	} else if(errCode == 20001) {
    		msg = "，" + ResFinder.getString("ERROR_FEED_IS_UNAVAILABLE");
    	} else if(errCode == 20002) {
    		msg = "，" + ResFinder.getString("ERROR_FEED_IS_NOT_EXSIT");
    	} else if(errCode == 20003) {
    		msg = "，" + ResFinder.getString("ERROR_FEED_ALREADY_BEEN_LIKED");
    	} else if(errCode == 20004) {
    		msg = "，" + ResFinder.getString("ERROR_FEED_RELATED_UID_IS_INVALID");
    	} else if(errCode == 20005) {
    		msg = "，" + ResFinder.getString("ERROR_FEED_CANT_BE_REPOSTED");
    	} else if(errCode == 20015) {
    		msg = "，" + ResFinder.getString("ERROR_FEED_LOCKED");
    	} else if(errCode == 20006) {
    		msg = "，" + ResFinder.getString("ERROR_FEED_RELATED_TOPIC_ID_IS_INVALID");
    	} else if(errCode == 20007) {
    		msg = "，" + ResFinder.getString("ERROR_FEED_COMMENT_LENGTH_OVERRUN");
    	} else if(errCode == 20008) {
    		msg = "，" + ResFinder.getString("ERROR_FEED_LENGTH_OVERRUN");
    	} else if(errCode == 20009) {
    		msg = "，" + ResFinder.getString("ERROR_FEED_TYPE_INVALID");
    	} else if(errCode == 20010) {
    		msg = "，" + ResFinder.getString("ERROR_FEED_CUSTOM_LENGTH_OVERRUN");
    	} else if(errCode == 20011) {
    		msg = "，" + ResFinder.getString("ERROR_FEED_REQUEST__INVALID");
    	} else if(errCode == 20016) {
    		msg = "，" + ResFinder.getString("ERROR_FEED_RICHTEXT_NOT_ALLOW_FORWARD");
    	} else if(errCode == 30001) {
    		msg = "，" + ResFinder.getString("ERROR_TOPIC_HAS_BEEN_FOCUSED");
    	} else if(errCode == 30002) {
    		msg = "，" + ResFinder.getString("ERROR_TOPIC_IS_NOT_EXIST");
    	} else if(errCode == 30003) {
    		msg = "，" + ResFinder.getString("ERROR_TOPIC_CANNOT_BE_CREATED");
    	} else if(errCode == 30004) {
    		msg = "，" + ResFinder.getString("ERROR_TOPIC_RANK_INVALID");
    	} else if(errCode == 30005) {
    		msg = "，" + ResFinder.getString("ERROR_TOPIC_NOT_FOCUSED_YET");
    	} else if(errCode == 40001) {
    		msg = "，" + ResFinder.getString("ERROR_SPAMMER_ACTION_IS_INVILD");
    	} else if(errCode == 40002) {
    		msg = "，" + ResFinder.getString("ERROR_SPAMMER_HAS_BEEN_CREATED");
    	} else if(errCode == 40003) {
    		msg = "，" + ResFinder.getString("ERROR_SPAMMER_TYPE_INVALID");
    	} else if(errCode == 50007) {
    		msg = "，" + ResFinder.getString("ERROR_ENCRYPT_DECRYPT");
    	} else if(errCode == 50009) {
    		msg = "，" + ResFinder.getString("ERROR_MISS");
    	} else if(errCode == 50008) {
    		msg = "，" + ResFinder.getString("ERROR_ENCRYPT_DECRYPT_DATA_NOT_COMPLETE");
    	} else if(errCode == 80001) {
    		msg = "，" + ResFinder.getString("ERROR_FANS_DELETE");
    	} else if(errCode == 80002) {
    		msg = "，" + ResFinder.getString("ERROR_BLACK_COUNT_OVERRUN");
    	} else if(errCode == 80003) {
    		msg = "，" + ResFinder.getString("ERROR_BLACK_ADD");
    	} else if(errCode == 80004) {
    		msg = "，" + ResFinder.getString("ERROR_BLACK_REMOVE");
    	} else if(errCode == 80005) {
    		msg = "，" + ResFinder.getString("ERROR_BLACK_BE_SET");
    	} else if(errCode == 80006) {
			msg = "，" + ResFinder.getString("ERROR_USER_BANNED_DONT_HAVE_PRIVILEGE");
		} else if(errCode == 80007) {
			msg = "，" + ResFinder.getString("ERROR_USER_POSTPREDICTIONFEED_MAX");
		} else if(errCode == 48001) {
			msg = "，" + ResFinder.getString("ERROR_WEIXIN_AUTH_LOGIN");
		} else if(errCode == 48005) {
			msg = "，" + ResFinder.getString("ERROR_PREDICTIONPLAN_NULL");
		} else if(errCode == 48006) {
			msg = "，" + ResFinder.getString("ERROR_PREDICTIONPLAN_MAXCOUNT");
		} else if(errCode == 48007) {
			msg = "，" + ResFinder.getString("ERROR_PREDICTIONPLAN_REPEAT");
		} else if(errCode == 48003) {
			msg = "，" + ResFinder.getString("ERROR_DSHUSER");
		} else if(errCode == 48002) {
			msg = "，" + ResFinder.getString("ERROR_CONTAIN_SPANKEYWORD");
		} else if(errCode == 48008) {
			msg = "，" + ResFinder.getString("ERROR_FEED_FREQUENCY_TOO_FAST");
		} else if(errCode == 80008) {
			msg = "，" + ResFinder.getString("ERROR_ORDER_MONEY");
		}
    	return msg;
    }
    
    
    /**
     * 返回是否处理了错误信息
     * @param response
     * @return
     */
    public static boolean handleResponseAll(AbsResponse<?> response){
    	// Error codes are judged first; the result is examined only when handleResponseComm
    	// returns false, which covers success codes and unrecognised codes, including one whose
    	// errMsg was just toasted.
    	if(handleResponseComm(response)){
    		return true;
    	}
    	// A missing result gets the load-failed toast and counts as handled even when the error
    	// code was 0.
    	if(response.result == null){
    		ToastMsg.showShortMsgByResName("umeng_comm_load_failed");
    		return true;
    	} else if(response.result instanceof List){
    		return Utils.isListEmpty((List)response.result) ;
    	}
    	return false;
    }
    /**
	 * 检查错误码，失败且带有错误信息时提示用户（50005、50006仅打印日志），
	 * 返回true表示已处理。
	 */
	@SuppressLint("WrongConstant")
	public static boolean handleResponseCheck(Response response) {
		// Both 0 and 200 count as success, and a failure without message text returns false, so
		// the caller can still act on the code.
		if (response.errCode != 0 && response.errCode != 200 && !TextUtils.isEmpty(response.errMsg)) {
			Context context = ResFinder.getApplicationContext();
			// These two codes are logged rather than toasted but still return true.
			if(response.errCode == 50005 || response.errCode == 50006){
				Log.e(TAG, response.errMsg);
			} else {
				Toast.makeText(context, response.errMsg, Toast.LENGTH_SHORT).show();
			}
			return true;
		}
		return false;
	}
    
    /**
     * 处理通用的错误码， 返回true表示错误已处理
     * @param response
     * @return
     */
    public static boolean handleResponseComm(Response response){
    	int code = response.errCode;
    	// Success codes return false so callers go on to read the result.
    	if(code == 0 || code == 200)
    		return false;
    	
    	// Network failures are marked handled here without any toast.
    	if(isNetworkErr(code)){
    		return true;
    	}
    	
    	// Each known code shows its string resource by name and returns true; the tested values
    	// are distinct, so branch order does not matter, and the resource names match those in
    	// getMessage.
    	if(code == 50003){
    		ToastMsg.showShortMsgByResName("umeng_comm_invalid_token");
    		return true;
    	} else if(code == 10011){
    		ToastMsg.showShortMsgByResName("umeng_comm_user_unusable");
    		return true;
        } else if (code == 10017) {
            ToastMsg.showShortMsgByResName("umeng_comm_device_forbidden");
            return true;
		}else if(code == 70017){
			ToastMsg.showShortMsgByResName("umeng_comm_close_community");
			return true;
    	} else if(code == 10002) { // 不提示，直接视为已处理
			return true;
    	} else if(code == 10003) { // 未登录
    		ToastMsg.showShortMsgByResName("ERROR_USER_DID_NOT_LOGIN");
			return true;
    	} else if(code == 10004) { // 用户无此权限
    		ToastMsg.showShortMsgByResName("ERROR_USER_DONT_HAVE_PRIVILEGE");
			return true;
    	} else if(code == 10005) { // 用户身份非法
    		ToastMsg.showShortMsgByResName("ERROR_USER_IDENTITY_IS_INVAILD");
			return true;
    	} else if(code == 10006) { // 用户已被创建
    		ToastMsg.showShortMsgByResName("ERROR_USER_ALREADY_BEEN_CREATED");
			return true;
    	} else if(code == 10007) { // 用户已被关注过
    		ToastMsg.showShortMsgByResName("ERROR_USER_ALREADY_BEEN_FOLLOWED");
			return true;
    	} else if(code == 10008) { // 用户登录信息不全
    		ToastMsg.showShortMsgByResName("ERROR_USER_LOGIN_INFO_NOT_COMPLETE");
			return true;
    	} else if(code == 10009) { // 用户不能关注自己
    		ToastMsg.showShortMsgByResName("ERROR_USER_CANNOT_FOLLOW_SELF");
			return true;
    	} else if(code == 10010) { // 用户名长度超限
    		ToastMsg.showShortMsgByResName("ERROR_USER_NAME_LENGTH_OVERRUN");
			return true;
    	} else if(code == 10012) { // 用户名包含违禁词
    		ToastMsg.showShortMsgByResName("ERROR_USER_NAME_CONTAINS_SENSITIVE_WORDS");
			return true;
    	} else if(code == 10013) { // 用户名已存在
    		ToastMsg.showShortMsgByResName("ERROR_USER_NAME_IS_DUPLICATED");
			return true;
    	} else if(code == 10014) { // 用户自定义信息长度超限
    		ToastMsg.showShortMsgByResName("ERROR_USER_CUSTOM_LENGTH_OVERRUN");
			return true;
    	} else if(code == 10015) { // 用户操作冲突
    		ToastMsg.showShortMsgByResName("ERROR_USER_OPERATION_CONFLICT");
			return true;
    	} else if(code == 10016) { // 用户名包含非法字符
    		ToastMsg.showShortMsgByResName("ERROR_USER_NAME_CONTAINS_ILLEGAL_CHARACTERS");
			return true;
    	} else if(code == 50009) { // 参数丢失
    		ToastMsg.showShortMsgByResName("ERROR_MISS");
			return true;
    	} else if(code == 10018) { // 用户收藏feed数量超限
    		ToastMsg.showShortMsgByResName("ERROR_USER_COLLECTION_FEED_OVERRUN");
			return true;
    	} else if(code == 10019) { // feed已被收藏
    		ToastMsg.showShortMsgByResName("ERROR_FEED_ALREADY_COLLECTED");
			return true;
    	} else if(code == 10020) { // feed未被收藏
    		ToastMsg.showShortMsgByResName("ERROR_FEED_NOT_COLLECTED_YET");
			return true;
    	} else if(code == 20001) { // feed不可用
    		ToastMsg.showShortMsgByResName("ERROR_FEED_IS_UNAVAILABLE");
			return true;
    	} else if(code == 20002) { // feed不存在
    		ToastMsg.showShortMsgByResName("ERROR_FEED_IS_NOT_EXSIT");
			return true;
    	} else if(code == 20003) { // feed已被赞过
    		ToastMsg.showShortMsgByResName("ERROR_FEED_ALREADY_BEEN_LIKED");
			return true;
    	} else if(code == 20004) { // feed相关uid无效
    		ToastMsg.showShortMsgByResName("ERROR_FEED_RELATED_UID_IS_INVALID");
			return true;
    	} else if(code == 20005) { // feed不能被转发
    		ToastMsg.showShortMsgByResName("ERROR_FEED_CANT_BE_REPOSTED");
			return true;
    	} else if(code == 20015) { // Feed被锁定
    		ToastMsg.showShortMsgByResName("ERROR_FEED_LOCKED");
			return true;
    	} else if(code == 20006) { // feed相关的话题id无效
    		ToastMsg.showShortMsgByResName("ERROR_FEED_RELATED_TOPIC_ID_IS_INVALID");
			return true;
    	} else if(code == 20007) { // Feed评论长度超限
    		ToastMsg.showShortMsgByResName("ERROR_FEED_COMMENT_LENGTH_OVERRUN");
			return true;
    	} else if(code == 20008) { // feed长度超限
    		ToastMsg.showShortMsgByResName("ERROR_FEED_LENGTH_OVERRUN");
			return true;
    	} else if(code == 20009) { // feed类型非法
    		ToastMsg.showShortMsgByResName("ERROR_FEED_TYPE_INVALID");
			return true;
    	} else if(code == 20010) { // Feed自定义信息长度超限
    		ToastMsg.showShortMsgByResName("ERROR_FEED_CUSTOM_LENGTH_OVERRUN");
			return true;
    	} else if(code == 20011) { // feed请求无效
    		ToastMsg.showShortMsgByResName("ERROR_FEED_REQUEST__INVALID");
			return true;
    	} else if(code == 20016) { // 富文本不能被转发
    		ToastMsg.showShortMsgByResName("ERROR_FEED_RICHTEXT_NOT_ALLOW_FORWARD");
			return true;
    	} else if(code == 30001) { // 话题已被关注
    		ToastMsg.showShortMsgByResName("ERROR_TOPIC_HAS_BEEN_FOCUSED");
			return true;
    	} else if(code == 30002) { // 话题不存在
    		ToastMsg.showShortMsgByResName("ERROR_TOPIC_IS_NOT_EXIST");
			return true;
    	} else if(code == 30003) { // 话题不能被创建
    		ToastMsg.showShortMsgByResName("ERROR_TOPIC_CANNOT_BE_CREATED");
			return true;
    	} else if(code == 30004) { // 话题排名无效
    		ToastMsg.showShortMsgByResName("ERROR_TOPIC_RANK_INVALID");
			return true;
    	} else if(code == 30005) { // 话题未被用户关注
    		ToastMsg.showShortMsgByResName("ERROR_TOPIC_NOT_FOCUSED_YET");
			return true;
    	} else if(code == 40001) { // 屏蔽操作非法
    		ToastMsg.showShortMsgByResName("ERROR_SPAMMER_ACTION_IS_INVILD");
			return true;
    	} else if(code == 40002) { // 已屏蔽不能再操作
    		ToastMsg.showShortMsgByResName("ERROR_SPAMMER_HAS_BEEN_CREATED");
			return true;
    	} else if(code == 40003) { // 类型非法
    		ToastMsg.showShortMsgByResName("ERROR_SPAMMER_TYPE_INVALID");
			return true;
    	} else if(code == 50006 || code == 50005) { // 加密相关错误，不提示
			return true;
    	} else if(code == 50007) { // 解密失败
    		ToastMsg.showShortMsgByResName("ERROR_ENCRYPT_DECRYPT");
			return true;
    	} else if(code == 50008) { // 数据不全
    		ToastMsg.showShortMsgByResName("ERROR_ENCRYPT_DECRYPT_DATA_NOT_COMPLETE");
			return true;
    	} else if(code == 80001) {
    		ToastMsg.showShortMsgByResName("ERROR_FANS_DELETE");
			return true;
    	} else if(code == 80002) {
    		ToastMsg.showShortMsgByResName("ERROR_BLACK_COUNT_OVERRUN");
			return true;
    	} else if(code == 80003) {
    		ToastMsg.showShortMsgByResName("ERROR_BLACK_ADD");
			return true;
    	} else if(code == 80004) {
    		ToastMsg.showShortMsgByResName("ERROR_BLACK_REMOVE");
			return true;
    	} else if(code == 80005) {
    		ToastMsg.showShortMsgByResName("ERROR_BLACK_BE_SET");
			return true;
    	} else if(code == 80006) {
			ToastMsg.showShortMsgByResName("ERROR_USER_BANNED_DONT_HAVE_PRIVILEGE");
			return true;
		} else if(code == 80007) {
			ToastMsg.showShortMsgByResName("ERROR_USER_POSTPREDICTIONFEED_MAX");
			return true;
		} else if(code == 48001) {
			ToastMsg.showShortMsgByResName("ERROR_WEIXIN_AUTH_LOGIN");
			return true;
		} else if(code == 48005) {
			ToastMsg.showShortMsgByResName("ERROR_PREDICTIONPLAN_NULL");
			return true;
		} else if(code == 48006) {
			ToastMsg.showShortMsgByResName("ERROR_PREDICTIONPLAN_MAXCOUNT");
			return true;
		} else if(code == 48007) {
			ToastMsg.showShortMsgByResName("ERROR_PREDICTIONPLAN_REPEAT");
			return true;
		} else if(code == 48003) {
			ToastMsg.showShortMsgByResName("ERROR_DSHUSER");
			return true;
		} else if(code == 48002) {
			ToastMsg.showShortMsgByResName("ERROR_CONTAIN_SPANKEYWORD");
			return true;
		} else if(code == 48008) {
			ToastMsg.showShortMsgByResName("ERROR_FEED_FREQUENCY_TOO_FAST");
			return true;
		} else if(code == 80008) {
			ToastMsg.showShortMsgByResName("ERROR_ORDER_MONEY");
			return true;
		} else if(!TextUtils.isEmpty(response.errMsg)){
    		Toast.makeText(ResFinder.getApplicationContext(), response.errMsg, Toast.LENGTH_SHORT).show();
    	}
    	return false;
    }
    
    public static boolean isConnectedToNetwork(Context context) {
        // context must be non-null, since its connectivity service is read directly.
        ConnectivityManager cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which leaves the
        // result false.
        NetworkInfo ni = cManager.getActiveNetworkInfo();
        boolean connected = false;
        if (ni != null && ni.isConnected()) {
            connected = true;
            // The type checks only write debug logs; any connected type, not just Wi-Fi or mobile,
            // returns true.
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.d("network", "connected to wifi");
            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                Log.d("network", "connected to mobile network");
            }
        }
        return connected;
    }
    
	/**
     * 字符串是否是url路径
     * @return
     */
    public static boolean isUrl(String path){
    	if(TextUtils.isEmpty(path)) return false;
    	return path.startsWith("http://") || path.startsWith("https://");
    }
    
    /**
     * 是否是网络错误
     * @param errCode
     * @return
     */
    public static boolean isNetworkErr(int errCode){
    	// Exactly five codes count here; handleResponseComm returns true for them before its toast
    	// chain, so they never show a message there.
    	return errCode == -101 || 
    			errCode == -102 ||
    			errCode == -103 || 
    			errCode == 1 ||
    			errCode == -1;
    }
}
