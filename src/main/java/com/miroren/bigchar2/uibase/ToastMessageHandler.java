/*
 * Shows toasts on the given context, either directly or by status code. sendStatus posts a message
 * whose what field is the code, and handleMessage later maps codes 1, 2, 11 and 12 to fixed short
 * toasts, ignoring other codes and the message text.
 */
package com.miroren.bigchar2.uibase;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 提示处理
 */
public class ToastMessageHandler extends Handler {

	private Context context;

	public ToastMessageHandler(Context context) {
		this.context = context;
	}

	public void showLongToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public void showShortToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public void sendStatus(int code, String message) {
		Message msg = new Message();
		msg.obj = message;
		msg.what = code;
		sendMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			showShortToast("网络不给力啊");
			break;
		case 2:
			showShortToast("哎呀，服务器好忙,等下再来吧");
			break;
		case 11:
			showShortToast("暂无数据");
			break;
		case 12:
			showShortToast("数据已经最新");
			break;
		}
	}

}
