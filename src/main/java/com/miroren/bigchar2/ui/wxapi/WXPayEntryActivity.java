/*
 * Receives payment results from the SDK. onCreate and onNewIntent pass the launching intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this handler. onResp acts only on pay
 * responses: it shows a toast for each handled error code and closes. On success it sends a local
 * "PAY_SUCCESS" broadcast before finishing. Responses of any other type only show a toast and
 * leave the activity open.
 */
package com.miroren.bigchar2.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.comm.common.ui.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, "");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused when relaunched. setIntent keeps getIntent() pointing at the
        // newest intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        new StringBuilder().append("onPayFinish, errCode = ").append(resp.errCode).append(",errStr=").append(resp.errStr).append(",openId=").append(resp.openId).append(",transaction=").append(resp.transaction).append(",str=").append(resp.toString());

        int type=resp.getType();

        // Only pay-command responses go through the error-code switch.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            switch (resp.errCode) {
                // On a user cancel, a toast is shown and the page closes.
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    //如果是-2，表示用户取消
                    Toast.makeText(this, "用户取消支付", Toast.LENGTH_SHORT).show();
                    finish();
                    break;

                }
                case BaseResp.ErrCode.ERR_COMM: {
                    Toast.makeText(this, "发生错误\t可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                }

                // Send failures and unsupported responses show nothing and leave the activity
                // open, as does any unlisted code.
                case BaseResp.ErrCode.ERR_SENT_FAILED: {
                    break;
                }
                // Code 0 means success. The broadcast goes through LocalBroadcastManager, so only
                // in-process receivers registered for "PAY_SUCCESS" hear it.
                case 0: {

                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    //如果是0，一般表示支付成功
                    Intent intent = new Intent();
                    //设置intent的响应事件
                    intent.setAction("PAY_SUCCESS");
                    //发送广播
                    LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
                    //销毁当前页面
                    finish();
                    break;
                }
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    break;
            }

        } else {
            // A non-pay response triggers a toast, but finish() is not called here.
            Toast.makeText(this, "请使用微信支付", Toast.LENGTH_SHORT).show();
        }

    }

}
