/*
 * Starts an in-app payment from a server-supplied order string and reports the outcome through
 * local broadcasts. payByPrepay runs the blocking payment call on a new thread, then broadcasts
 * PAY_SUCCESS or shows the returned memo. Exceptions fall through to callWebPay, which offers
 * browser payment only when the cached payConfig enables it.
 */
package com.galtarex.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.miroren.lottery.common.util.ConfigManager;
import com.umeng.comm.core.utils.ResFinder;

import java.util.Map;

import org.json.JSONObject;

public class AliPayUtils {
	private static void callWebPay(final Activity context){
		try {
			String payConfig = ConfigManager.getInstance().getString("payConfig", null);
			// Only a payConfig whose payErrorToWebPay is the string "1" sends the offer; malformed
			// JSON or a missing key is printed and ignored.
			if(!TextUtils.isEmpty(payConfig) && "1".equals(new JSONObject(payConfig).getString("payErrorToWebPay"))){
				Intent intent = new Intent();
				intent.putExtra("message", "调用支付宝支付失败，是否使用浏览器充值？");
				intent.setAction("callWebPay");
				LocalBroadcastManager.getInstance(ResFinder.getApplicationContext())
					.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void payByPrepay(final Activity context,JSONObject object){
		
		
		try {
			// A missing aliPayFrom key throws here, so no thread starts and the web-pay fallback
			// runs instead.
			final String orderInfo = object.getString("aliPayFrom");
			orderInfo.toString();
			Runnable payTask = new Runnable(){
		        @Override
		        public void run(){
		        	try {
			            PayTask alipay = new PayTask(context);
			            Map<String,String> result = alipay.payV2(orderInfo, true);
			            result.toString();
			            String sPayState = result.get("resultStatus");
			            if("9000".equals(sPayState)){
			            	Intent intent = new Intent();
							intent.setAction("PAY_SUCCESS");
							LocalBroadcastManager.getInstance(ResFinder.getApplicationContext())
								.sendBroadcast(intent);
			            }else{
			            	// Toast needs a Looper on the calling thread, and this worker thread
			            	// has none until prepare is called.
			            	Looper.prepare();
							Toast.makeText(context, result.get("memo"), Toast.LENGTH_SHORT).show();
							Looper.loop();
							
			            }
		        	} catch (Exception e) {
						e.printStackTrace();
						callWebPay(context);
					}
		        }
		    };
			// 必须异步调用
		    Thread payThread = new Thread(payTask);
		    payThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			callWebPay(context);
		}
	}
}
