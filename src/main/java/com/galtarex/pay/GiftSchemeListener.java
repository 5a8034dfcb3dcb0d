/*
 * Runs after the pay button, deciding whether a gift promotion applies to the amount. It reloads
 * the promotion config and takes the first entry with activityConfigMoney ≤ amount <
 * activityConfigMoneyEnd. On a match it builds a popup holding one radio button per gift, whose
 * confirm button submits through GiftConfirmClickListener. With no match it calls submitRecharge
 * with coupon type "1". Results go straight into BuyCoinActivity's fields giftApplied, giftDialog,
 * giftRadioGroup and giftConfirmButton.
 */
package com.galtarex.pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.Log;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

class GiftSchemeListener extends Listeners.SimpleFetchListener<JsonResponse> {
    final BuyCoinActivity buyCoinActivity;
    final String amount;

    GiftSchemeListener(BuyCoinActivity buyCoinActivity,String amount) {
        this.buyCoinActivity=buyCoinActivity;
        this.amount=amount;
    }

    @Override
    public void onStart() {
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    @Override
    public void onComplete(JsonResponse response) {
        response.toString();
        // When handleResponseCheck returns true, nothing follows: no popup and no recharge
        // request.
        if (NetworkUtils.handleResponseCheck(response)) {
            return;
        }
        try{
            JSONObject json=response.mJsonObject;
            // Without an activityDetailsConfig array, neither a popup nor a recharge request
            // follows.
            if(json != null&&json.has("activityDetailsConfig")){
                JSONArray activityDetailsConfig=json.getJSONArray("activityDetailsConfig");
                if(activityDetailsConfig!=null) {
                    for(int i=0;i<activityDetailsConfig.length();i++){
                        JSONObject activityDetails=activityDetailsConfig.getJSONObject(i);
                        // Both amounts are parsed outside the per-entry try, so a non-numeric
                        // value ends the whole loop in the outer catch and no recharge is sent.
                        BigDecimal fromAmount=new BigDecimal(activityDetails.getString("activityConfigMoney"));
                        BigDecimal toAmount=new BigDecimal(activityDetails.getString("activityConfigMoneyEnd"));
                        try{
                            // Re-enabled for each entry examined, before the range test.
                            buyCoinActivity.payButton.setEnabled(true);
                            // The range is half-open: with from 50 and end 100, amount 80 matches,
                            // while 100 does not and moves on to the next entry.
                            if(fromAmount.compareTo(new BigDecimal(amount))<=0&&toAmount.compareTo(new BigDecimal(amount))>0){
                                buyCoinActivity.giftApplied=true;
                                buyCoinActivity.giftDialog= new AlertDialog.Builder(buyCoinActivity, AlertDialog.THEME_HOLO_LIGHT).create();
                                // The popup layout becomes the window content only after show(),
                                // and the radio group and button are looked up only after that
                                // because they live in that layout.
                                buyCoinActivity.giftDialog.show();
                                buyCoinActivity.giftDialog.getWindow().setGravity(Gravity.CENTER);
                                buyCoinActivity.giftDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
                                buyCoinActivity.giftDialog.getWindow().setContentView(buyCoinActivity.getLayoutInflater().inflate(R.layout.gift_scheme_popup,null));
                                buyCoinActivity.giftDialog.setOnCancelListener(new GiftDialogCancelListener(this));
                                buyCoinActivity.giftRadioGroup=((RadioGroup)(buyCoinActivity.giftDialog.findViewById(R.id.RadioGroup01)));
                                buyCoinActivity.giftConfirmButton=(TextView)(buyCoinActivity.giftDialog.findViewById(R.id.window_button));
                                JSONArray giftSchemes=activityDetails.getJSONArray("activityConfigFour");
                                for(int j=0;j<giftSchemes.length();j++){
                                    JSONObject giftScheme=giftSchemes.getJSONObject(j);
                                    try{

                                        RadioButton rb = new RadioButton(buyCoinActivity);
                                        // couponType becomes the radio id, so
                                        // getCheckedRadioButtonId later returns it directly; the
                                        // first gift is pre-checked, and a gift with missing keys
                                        // is skipped by the empty catch.
                                        rb.setId(giftScheme.getInt("couponType"));
                                        rb.setText(giftScheme.getString("remark"));
                                        rb.setTextColor(Color.parseColor("#666666"));
                                        rb.setLineSpacing(60,0);
                                        rb.setTextSize(15);
                                        rb.setPadding(30,10,30,10);
                                        if(j==0){
                                            rb.setChecked(true);
                                        }
                                        buyCoinActivity.giftRadioGroup.setPadding(0, 30, 0,0);
                                        buyCoinActivity.giftRadioGroup.addView(rb);
                                    }catch (Exception e){

                                    }
                                }
                                buyCoinActivity.giftConfirmButton.setOnClickListener(new GiftConfirmClickListener(this));
                                // Only the first matching entry is used.
                                break;
                            }
                        }catch (Exception e){


                        }
                    }
                    // giftApplied was reset in checkGiftScheme, so it is true only if this
                    // response opened a popup.
                    if(!buyCoinActivity.giftApplied){
                        buyCoinActivity.submitRecharge(amount,"1");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("获取优惠活动配置信息","获取优惠活动配置信息失败");
        }

    }
}
