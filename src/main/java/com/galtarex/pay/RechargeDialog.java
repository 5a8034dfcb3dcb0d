/*
 * Shows a bottom-anchored dialog for choosing how to pay an amount: by wallet (type 0) or by one
 * of three other methods (types 1 to 3). The chosen type lives in the static payType and is
 * mirrored into the confirm button's tag. Each selection also saves the type through ConfigManager
 * under PAY_TYPE. onCreate binds the views, may restore a saved type, applies a stored payConfig
 * JSON that hides rows and moves the type off hidden ones, and ends with selectPayType.
 * updateAmount sets the amount and balance text after creation.
 */
package com.galtarex.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miroren.lottery.common.util.ConfigManager;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.util.ViewFinder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeDialog extends Dialog {


    private Context context;

    /**
     * 是否只能充值
     */
    private boolean walletOnly;
    /**
     * 钱包 0   微信 1   支付宝 2   浏览器充值 3
     */
    public static int payType = Constants.WEI_XIN;
    /**
     * Amount appended to the confirm label by selectPayType; zero until updateAmount runs.
     */
    private BigDecimal amount = BigDecimal.ZERO;
    TextView balanceText;
    LinearLayout walletLayout;
    /**
     * Check icons indexed by pay type 0 to 3, in the order they are added in bindViews.
     */
    List<ImageView> payCheckIcons;
    TextView amountText;
    TextView confirmPay;
    private View.OnClickListener confirmListener;
    LinearLayout closeButton;
    /**
     * Rows for types 1, 2 and 3 only, so a row's index is its type minus 1; the wallet row is held
     * separately.
     */
    List<LinearLayout> payLayouts;

    public RechargeDialog(Context context, int theme) {
        super(context, theme);

    }

    /**
     * @param walletOnly 只能充值
     */
    public RechargeDialog(Context context, int theme, boolean walletOnly, View.OnClickListener confirmListener) {
        super(context, theme);
        this.context = context;
        this.walletOnly = walletOnly;
        this.confirmListener = confirmListener;
    }

    /**
     * Clears every other check icon, stores the type, and tags and relabels the confirm button. It
     * then marks the chosen icon and saves the type as a string. type must be 0 to 3 because it
     * indexes payCheckIcons, and type 0 leaves the confirm text unchanged.
     */
    private void selectPayType(int type) {
        for (int index = 0; index < payCheckIcons.size(); index++) {
            if (index != type) {
                payCheckIcons.get(index).setImageDrawable(ResFinder.getDrawable("payment_kxduigou_no"));
            }
        }
        payType = type;
        confirmPay.setTag(payType);
        if (payType == 1) {
            confirmPay.setText("微信支付 ￥ " + amount);
        } else if (payType == 2) {
            confirmPay.setText("支付宝支付 ￥ " + amount);
        } else if (payType == 3) {
            confirmPay.setText("浏览器充值");
        }

        payCheckIcons.get(type).setImageDrawable(ResFinder.getDrawable("payment_duigou_yes"));
        ConfigManager.getInstance().putString(Constants.PAY_TYPE, payType + "");
    }

    /**
     * Routes taps on the close row and the four option rows by view id; exceptions are only
     * logged.
     */
    View.OnClickListener optionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                int id = v.getId();
                if (id == R.id.recharge_dialog_close) {
                    RechargeDialog.this.dismiss();
                } else if (id == R.id.dialog_my_wallet) {
                    selectPayType(0);
                } else if (id == R.id.dialog_wechat) {
                    selectPayType(1);
                } else if (id == R.id.dialog_zhifubao) {
                    selectPayType(2);
                } else if (id == R.id.dialog_web) {
                    selectPayType(3);
                }
            } catch (Exception e) {
                Log.e("share error ", e.getMessage());
            }

        }
    };

    /**
     * Must run before anything reads the view fields; it registers optionClickListener on all four
     * option rows and on the close row.
     */
    private void bindViews(ViewFinder viewFinder) {
        balanceText = (TextView) viewFinder.findViewById(ResFinder.getId("dialog_balance"));
        walletLayout = (LinearLayout) viewFinder.findViewById(ResFinder.getId("dialog_my_wallet"));
        amountText = (TextView) viewFinder.findViewById(ResFinder.getId("recharge_num"));
        confirmPay = (TextView) viewFinder.findViewById(ResFinder.getId("dialog_confirm_pay"));
        payCheckIcons = new ArrayList<>();
        payCheckIcons.add((ImageView) viewFinder.findViewById(ResFinder.getId("recharge_wallet_cb")));
        payCheckIcons.add((ImageView) viewFinder.findViewById(ResFinder.getId("recharge_wechat_cb")));
        payCheckIcons.add((ImageView) viewFinder.findViewById(ResFinder.getId("recharge_zhifubao_cb")));
        payCheckIcons.add((ImageView) viewFinder.findViewById(ResFinder.getId("recharge_web_cb")));

        payLayouts = new ArrayList<>();
        payLayouts.add((LinearLayout) viewFinder.findViewById(ResFinder.getId("dialog_wechat")));
        payLayouts.add((LinearLayout) viewFinder.findViewById(ResFinder.getId("dialog_zhifubao")));
        payLayouts.add((LinearLayout) viewFinder.findViewById(ResFinder.getId("dialog_web")));
        for (LinearLayout layout : payLayouts) {
            layout.setOnClickListener(optionClickListener);
        }
        walletLayout.setOnClickListener(optionClickListener);
        closeButton = (LinearLayout) viewFinder.findViewById(ResFinder.getId("recharge_dialog_close"));
        closeButton.setOnClickListener(optionClickListener);
    }

    /**
     * Needs the views bound in onCreate, so it must be called after the dialog is created. Balance
     * text is set only when walletOnly is false. The closing selectPayType writes the confirm
     * label again with the new amount, so an amount of 30 with type 1 ends as the type-1 label
     * followed by ￥ 30.
     */
    public void updateAmount(BigDecimal amount, BigDecimal balance, int type) {
        amountText.setText("￥ " + amount.toString());
        this.amount = amount;
        if (type == 1) {
            confirmPay.setText("微信支付 ￥ " + amount.toString());
        } else if (type == 2) {
            confirmPay.setText("支付宝支付 ￥ " + amount.toString());
        } else if (type == 3) {
            confirmPay.setText("浏览器充值");
        }
        if (!walletOnly) {
            balanceText.setText("可用余额：" + balance.toString());
        }

        selectPayType(type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        bindViews(new ViewFinder(getWindow().getDecorView()));

        // Wallet-only mode hides the wallet row and restores the saved type, defaulting to 1; the
        // stored value must parse as an integer.
        if (walletOnly) {
            walletLayout.setVisibility(View.GONE);
            payCheckIcons.get(1).setVisibility(View.VISIBLE);
            int typer = Integer.parseInt(ConfigManager.getInstance().getString(Constants.PAY_TYPE, "1"));
            payType = typer;
            confirmPay.setTag(typer);
        }

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
//        获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        confirmPay.setOnClickListener(confirmListener);

        // payShowType lists the visible types as digits checked with contains, so "13" shows types
        // 1 and 3. An empty value hides all three rows and forces type 3.
        String payConfig = ConfigManager.getInstance().getString("payConfig", null);
        if (!TextUtils.isEmpty(payConfig)) {
            try {
                JSONObject obj = new JSONObject(payConfig);
                String show = obj.getString("payShowType");
                if (TextUtils.isEmpty(show)) {
                    payLayouts.get(0).setVisibility(View.GONE);
                    payLayouts.get(1).setVisibility(View.GONE);
                    payLayouts.get(2).setVisibility(View.GONE);
                    payType = 3;
                } else {
                    // payTypeDefualt is read as the fallback argument even when a saved type
                    // exists, so the key must be present or a JSONException is thrown.
                    int typer = Integer.parseInt(ConfigManager.getInstance().getString(Constants.PAY_TYPE, obj.getString("payTypeDefualt")));
                    payType = typer;
                    // Each hidden option moves payType on: 1 to 2, 2 to 3, and 3 back to 1, or
                    // else to 2 if that is shown. For example, show "1" with saved type 2 turns 2
                    // into 3, then 3 into 1. Type 0 is never moved.
                    if (show.contains("1")) {
                        payLayouts.get(0).setVisibility(View.VISIBLE);
                    } else {
                        payLayouts.get(0).setVisibility(View.GONE);
                        if (payType == 1) {
                            payType = 2;
                        }
                    }

                    if (show.contains("2")) {
                        payLayouts.get(1).setVisibility(View.VISIBLE);
                    } else {
                        payLayouts.get(1).setVisibility(View.GONE);
                        if (payType == 2) {
                            payType = 3;
                        }
                    }
                    if (show.contains("3")) {
                        payLayouts.get(2).setVisibility(View.VISIBLE);
                    } else {
                        payLayouts.get(2).setVisibility(View.GONE);
                        if (payType == 3 && show.contains("1")) {
                            payType = 1;
                        } else if (payType == 3 && show.contains("2")) {
                            payType = 2;
                        }
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        // Without a payConfig, the type is whatever payType already held: the wallet-only restore,
        // a value left by an earlier instance, or its initial value.
        selectPayType(payType);
    }


}
