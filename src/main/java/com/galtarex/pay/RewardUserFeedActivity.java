/*
 * Shows a tipping screen. The signed-in user picks a preset amount or types a custom one, can
 * cover part or all of it from their coin balance, and then submits the tip. onCreate reads the
 * intent extras, binds the views and then fetches the balance. The click listeners and the text
 * watcher each recompute the shared fields selectedAmount, coinsFromAccount and needToPayAmount
 * and refresh the breakdown views. The server's result code decides whether the tip is done at
 * once, is handed to the WXpayUtils or AliPayUtils prepay flow, or is reported as an error. Two
 * local broadcast receivers finish the screen after an external payment or offer an external
 * recharge page.
 */
package com.galtarex.pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galtarex.util.AliPayUtils;
import com.galtarex.util.WXpayUtils;
import com.miroren.lottery.common.util.ConfigManager;
import com.miroren.lottery.common.util.StringUtils;
import com.miroren.lottery.common.util.ValidationUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.db.ctrl.impl.DatabaseAPI;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseActivity;
import com.umeng.common.ui.activities.WebViewActivity;
import com.umeng.common.ui.util.BroadcastUtils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks only from the return button through onClick; every other control uses one of the
 * listener fields below.
 */
public class RewardUserFeedActivity extends BaseActivity implements
        View.OnClickListener {
    protected CommunitySDK communitySDK;
    protected CommUser currentUser;
    /**
     * Id of the user receiving the tip, sent as "payee" and to appRewardUser; it can stay null
     * when the intent carries no usable target.
     */
    protected String payeeId;
    /**
     * Filled asynchronously by loadFeedById, and only for feed tips; it stays null until that
     * fetch succeeds, so both success paths check it before bumping the reward count.
     */
    protected FeedItem feed;
    protected String payeeName;
    protected String feedId;

    /**
     * Read with Bundle.getInt, so a missing REWARD_TYPE extra yields 0; it is unboxed by equals in
     * every branch that compares it to the Constants reward types.
     */
    protected Integer rewardType;

    protected Drawable amountSelectedBackground;
    protected Drawable amountNormalBackground;

    protected Drawable checkYesBackground;
    protected Drawable checkNoBackground;

    /**
     * Raw account response from loadUserAccount; only its gold_coin_amount and gold_bean_amount
     * fields are read.
     */
    private JSONObject accountInfo;

    /**
     * Views rewardAmount1 to rewardAmount9, in the same order as amountOptions and amountMeanings,
     * so one index selects all three.
     */
    private TextView[] amountViews;
    private LinearLayout customAmountLayout;
    private EditText customAmountInput;
    private TextView toUserNameView;
    private TextView rewardAmountView;
    private TextView rewardMeanView;
    private TextView rewardRemarkView;
    private LinearLayout checkPayLayout;
    private TextView checkPayView;
    private TextView goldCoinAmountView;
    private TextView payFromAccountView;
    private TextView accountLeftView;
    private LinearLayout needToPayLayout;
    private TextView needToPayView;
    private Button payButton;
    /**
     * Page type passed to getUserAccountInfo along with the current user id.
     */
    String accountPageType = "dsPage";

    /**
     * Preset amounts as decimal strings, parallel to amountViews; the last slot is the one the
     * custom-amount watcher checks for.
     */
    String[] amountOptions = {"188.88", "168.88", "88.88", "66.66", "18.88","8.88", "6.66", "2.66", "0.0"};
    /**
     * Caption shown under the chosen amount, looked up by the same index as amountOptions.
     */
    String[] amountMeanings = {"一鸣惊人，八面威风，八方来财", "一鸣惊人，六六大顺，八方来财", "八面威风，八方来财","", "一帆风顺，八方来财","八方来财", "六通四达", "二龙戏珠", "大吉大利，今晚"+ DESHelper.decrypt("")+"吃鸡"};
    /**
     * Starts at 5, so the screen opens on 8.88 with its caption.
     */
    private Integer selectedAmountIndex = 5;
    /**
     * The tip itself; the amount listener, the custom watcher and the pay button all share it, and
     * the pay button refuses values at or below zero or above 10000.
     */
    private BigDecimal selectedAmount = new BigDecimal(amountOptions[selectedAmountIndex]);
    /**
     * Part of the tip not covered by coins; when above zero, the pay button opens the
     * payment-method dialog instead of a plain confirmation.
     */
    private BigDecimal needToPayAmount = new BigDecimal(amountOptions[selectedAmountIndex]);
    /**
     * Sum of the two balance fields from the account response; zero until loadUserAccount
     * completes successfully.
     */
    private BigDecimal goldCoinBalance = BigDecimal.ZERO;
    /**
     * Coins to deduct, sent as goldCoinFee; each recompute that runs with the coin box ticked sets
     * it to the smaller of selectedAmount and goldCoinBalance, and unticking resets it to zero.
     */
    private BigDecimal coinsFromAccount = BigDecimal.ZERO;
    /**
     * Kept so submitReward can dismiss the payment dialog before switching to the external
     * recharge page.
     */
    RechargeDialog rechargeDialog = null;
    
    
    /**
     * Handles a tap on any amount view: it highlights the view, resets the others, records the
     * index and caption, and then recomputes the coin and cash split. Example with 8.88, the coin
     * box ticked and a balance of 5: the account part shows 5, the remaining balance shows 0,
     * coinsFromAccount is 5 and needToPayAmount is 3.88, so the pay line appears.
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final TextView amountView = (TextView) v;
            // Only a view not in the selected state is re-highlighted; the split below is
            // recomputed either way.
            if(!amountView.isSelected()){
                // 选中
                amountView.setBackgroundDrawable(amountSelectedBackground);
                // 取消其他已选中的打赏金额
                for (int i = 0; i < amountViews.length; i++) {
                    final View vs = amountViews[i];
                    if (!amountView.equals(vs)) {
                        vs.setBackgroundDrawable(amountNormalBackground);
                    }else{
                    	//刷新打赏含义文本内容
                    	selectedAmountIndex = i;
                    	rewardMeanView.setText(amountMeanings[selectedAmountIndex]);
                    }
                }
                // 选择确定了打赏金额
                if ("自定义".equals(amountView.getText())) {
                    // 显示自定义输入框
                    customAmountLayout.setVisibility(View.VISIBLE);
                    // 显示需要支付的金额
                    selectedAmount = BigDecimal.ZERO;
                    rewardAmountView.setText(BigDecimal.ZERO.toString());
                } else {
                    customAmountLayout.setVisibility(View.GONE);
                    // The preset is parsed from the same string that is displayed, so the stored
                    // amount and the shown text match exactly.
                    selectedAmount = new BigDecimal(amountOptions[selectedAmountIndex]);
                    rewardAmountView.setText(amountOptions[selectedAmountIndex]);
                }
            }
            //初始化需支付的数额
            needToPayAmount = selectedAmount;
            if (checkPayView.isSelected()) {
				// The balance covers the whole tip, so all of it comes from coins and nothing is
				// left to pay.
				if(goldCoinBalance.compareTo(selectedAmount)>=0){
					payFromAccountView.setText(selectedAmount.toString());
					accountLeftView.setText(goldCoinBalance.subtract(selectedAmount).toString());
					needToPayAmount = BigDecimal.ZERO;
					coinsFromAccount = selectedAmount;
				}else{
					// The balance falls short, so the whole balance is used and the rest is
					// payable; for example, 8.88 against 5 leaves 3.88.
					payFromAccountView.setText(goldCoinBalance.toString());
					accountLeftView.setText(BigDecimal.ZERO.toString());
					needToPayAmount = selectedAmount.subtract(goldCoinBalance);
					coinsFromAccount = goldCoinBalance;
				}
			}
			// The cash line is hidden when nothing remains to pay, which includes the custom
			// option before any input.
			if (needToPayAmount.compareTo(BigDecimal.ZERO)>0) {
				needToPayLayout.setVisibility(View.VISIBLE);
				needToPayView.setText(needToPayAmount.toString());
			}else {
				needToPayLayout.setVisibility(View.GONE);
				needToPayView.setText("0");
			}
        }
    };

    /**
     * Attached to the whole row layout, so a tap anywhere on the row toggles the tick view. The
     * tick view's selected state is the flag every recompute reads. Unticking puts the full
     * balance back in the remaining-balance view and makes the whole tip payable.
     */
    private View.OnClickListener checkPayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	//初始化需支付的数额
        	needToPayAmount = selectedAmount;
            if (checkPayView.isSelected()) {
            	checkPayView.setSelected(false);
            	checkPayView.setText("");
                checkPayView.setBackgroundDrawable(checkNoBackground);
                payFromAccountView.setText(BigDecimal.ZERO.toString());
                accountLeftView.setText(goldCoinBalance.toString());
                coinsFromAccount = BigDecimal.ZERO;
			}else {
				checkPayView.setSelected(true);
				checkPayView.setText("✓");
				checkPayView.setBackgroundDrawable(checkYesBackground);
				if(goldCoinBalance.compareTo(selectedAmount)>=0){
					payFromAccountView.setText(selectedAmount.toString());
					accountLeftView.setText(goldCoinBalance.subtract(selectedAmount).toString());
					coinsFromAccount = selectedAmount;
					needToPayAmount = BigDecimal.ZERO;
				}else{
					payFromAccountView.setText(goldCoinBalance.toString());
					accountLeftView.setText(BigDecimal.ZERO.toString());
					needToPayAmount = selectedAmount.subtract(goldCoinBalance);
					coinsFromAccount = goldCoinBalance;
				}
			}
			if (needToPayAmount.compareTo(BigDecimal.ZERO)>0) {
				needToPayLayout.setVisibility(View.VISIBLE);
				needToPayView.setText(needToPayAmount.toString());;
			}else {
				needToPayLayout.setVisibility(View.GONE);
				needToPayView.setText("0");
			}
            
        }
    };

    /**
     * Recomputes the split while a custom amount is typed, reading the text from customAmountInput
     * instead of the Editable argument.
     */
    private TextWatcher customAmountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int arg1, int before, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try{
                String amountInput = String.valueOf(customAmountInput.getText());
                // A trailing dot gets a zero appended before validation, so "12." is checked and
                // parsed as "12.0".
                if (!TextUtils.isEmpty(amountInput) && amountInput.endsWith(".")) {
                    amountInput += "0";
                }
                // 输入合法检查
                if (!TextUtils.isEmpty(amountInput) && ValidationUtil.isDecimal(amountInput)) {
                    // The watcher acts only while the last option is selected; with a preset
                    // chosen, typing here leaves the amounts unchanged.
                    if(selectedAmountIndex == amountOptions.length-1){
                        //当前选择了自定义
                        selectedAmount = new BigDecimal(amountInput);
                        rewardAmountView.setText(selectedAmount.toString());
                        if (checkPayView.isSelected()) {
                            if(goldCoinBalance.compareTo(selectedAmount)>=0){
                                payFromAccountView.setText(selectedAmount.toString());
                                accountLeftView.setText(goldCoinBalance.subtract(selectedAmount).toString());
                                needToPayAmount = BigDecimal.ZERO;
                                coinsFromAccount = selectedAmount;
                            }else{
                                payFromAccountView.setText(goldCoinBalance.toString());
                                accountLeftView.setText(BigDecimal.ZERO.toString());
                                needToPayAmount = selectedAmount.subtract(goldCoinBalance);
                                coinsFromAccount = goldCoinBalance;
                            }
                        }else{
                        	// With the coin box unticked, the whole custom amount is payable.
                        	needToPayAmount = selectedAmount;
                        }
                        if (needToPayAmount.compareTo(BigDecimal.ZERO)>0) {
                            needToPayLayout.setVisibility(View.VISIBLE);
                            needToPayView.setText(needToPayAmount.toString());;
                        }else {
                            needToPayLayout.setVisibility(View.GONE);
                            needToPayView.setText("0");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(amountInput)) {
                        customAmountInput.setText("");
                    }
                }
            }catch(Exception e){
            	// Any parse or view error is only logged, and the previous amounts stay in place.
            	e.printStackTrace();
            }
        }
    };
    /**
     * Index into Constants.payTypes used by submitReward; onCreate loads the last choice, the
     * payment dialog stores each new one, and 3 selects the external recharge page.
     */
    private int payType = 0;
	/**
	 * Validates the tip and builds the request parameters. It then either opens the payment dialog
	 * when cash is due or asks for a plain confirmation when coins cover everything. The same
	 * rewardParams object is captured by the dialog callbacks and receives payType later, in
	 * submitReward.
	 */
	private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try{
                // Zero occurs when the custom option is picked and no valid amount has been typed;
                // the click stops here after showing a dialog.
                if(selectedAmount.compareTo(BigDecimal.ZERO)<=0){
                	android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(RewardUserFeedActivity.this,
        				android.app.AlertDialog.THEME_HOLO_LIGHT).create();
            		alertDialog.setMessage("");
            		alertDialog.show();
            		return;
                }else if(selectedAmount!=null && selectedAmount.compareTo(new BigDecimal(10000))>0){
                	android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(RewardUserFeedActivity.this,
        				android.app.AlertDialog.THEME_HOLO_LIGHT).create();
            		alertDialog.setMessage("单次打赏金额不能大于10000");
            		alertDialog.show();
            		return;
                }
                JSONObject rewardParams = new JSONObject();
                rewardParams.put("payee", payeeId);
                // total_fee carries the whole tip and goldCoinFee the part taken from coins.
                rewardParams.put("total_fee", selectedAmount.toString());
                rewardParams.put("goldCoinFee", coinsFromAccount.toString());
                rewardParams.put("source", "gaolatVideoApp");
                if(needToPayAmount.compareTo(BigDecimal.ZERO)>0){
                	//如果config未设置payShowType，则跳转到外部充值
                	String payConfig = ConfigManager.getInstance().getString("payConfig", null);
                	// A payConfig without payShowType routes the user to the external recharge
                	// page with payType 3. With no payConfig, or with payShowType set, the in-app
                	// payment dialog is used. Malformed payConfig JSON throws here and falls into
                	// the outer catch.
                	if(!TextUtils.isEmpty(payConfig) && TextUtils.isEmpty(new JSONObject(payConfig).optString("payShowType"))){
                		payType = 3;
                        AlertDialog.Builder builder = new AlertDialog.Builder(RewardUserFeedActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                        builder.setTitle("外部充值");
                        builder.setMessage("由于app支付限制，需要跳转到app外部充值，多谢支持！");
                        
                        // The positive button is labelled cancel and the neutral one confirm, the
                        // same layout as the confirmation dialog below.
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int which) {
        					dialog.cancel();
        					}
                        });
                        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int which) {
        						launchRechargePage();
        						}
                        });
                        builder.show();
                        return;
                	}
                    // 需要显示支付窗口
                	rechargeDialog = new RechargeDialog(RewardUserFeedActivity.this, R.style.recharge_pay_dialog, 
                    		true,
                    		payView -> {
                                // 开始支付
                                payType = Integer.parseInt(payView.getTag().toString());
                                // The choice is read from the tapped view's tag and saved under
                                // Constants.PAY_TYPE, so onCreate preselects it next time.
                                ConfigManager.getInstance().putString(Constants.PAY_TYPE, ""+payType);
                                submitReward(rewardParams,payType);
                            });
                    // updateAmount runs after show and receives the cash amount, the balance and
                    // the current payType.
                    rechargeDialog.show();
                    rechargeDialog.updateAmount(needToPayAmount, goldCoinBalance,payType);
                }else{
                	// Coins cover the whole tip, so only a confirmation is asked for, and payType
                	// is whatever was loaded or last chosen.
                	AlertDialog.Builder builder = new AlertDialog.Builder(RewardUserFeedActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                	builder.setTitle("打赏");
                	builder.setMessage("确定进行打赏？");
                	builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							}
                	});
                	builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							submitReward(rewardParams, payType);
							}
					});
                	builder.show();
                	return;
                }
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
    };
    
    /**
     * Sends the tip through appRewardUser and dispatches on the server's result code. A payType of
     * 3 with cash still due never reaches the server: it opens the recharge page and closes the
     * payment dialog instead. payType also indexes Constants.payTypes, so it must be a valid index
     * there.
     */
    private void submitReward(JSONObject rewardParams, int payType) {
        //如果需要支付，外部浏览器支付
        if(payType==3){
			if(needToPayAmount.compareTo(BigDecimal.ZERO)>0){
            	launchRechargePage();
            	if(rechargeDialog!=null){
            		rechargeDialog.dismiss();
            	}
            	return;
			}
		}
        try {
			rewardParams.put("payType", Constants.payTypes[payType]);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
        // The arguments are the tip, the payee, the feed id (null unless a feed is being tipped),
        // the coin part and the method name.
        communitySDK.appRewardUser(selectedAmount.toString(), payeeId, feedId,coinsFromAccount.toString(),Constants.payTypes[payType],
                new Listeners.SimpleFetchListener<JsonResponse>() {

                    @Override
                    public void onStart() {
                    }

                    @SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
					@Override
                    public void onComplete(JsonResponse response) {
                    	response.toString();
                        // When NetworkUtils.handleResponseCheck returns true, the response is not
                        // examined further.
                        if (NetworkUtils.handleResponseCheck(response)) {
                            return;
                        }
                        JSONObject respJsonObject = response.mJsonObject;
                        try {
							// GAOLAT_PAY_SUCCESS finishes the tip here; WX_APP_SUCCESS and
							// ALI_APP_SUCCESS hand the response to the matching prepay helper; any
							// other code shows errCodeDes.
							if ("GAOLAT_PAY_SUCCESS".equals(respJsonObject.getString("resultCode"))) {
								if (rewardType.equals(Constants.REWARD_FEED)) {
						            Toast.makeText(getApplicationContext(), "打赏完成，感谢您对用户发帖的支持！",
						                    Toast.LENGTH_SHORT).show();
						            if (feed != null) {
						                // Increments the local reward count, saves the feed and
						                // broadcasts the change, so other screens holding this
						                // feed can refresh.
						                feed.virtualRewardUserCount++;
						                DatabaseAPI.getInstance().getFeedDBAPI().saveFeedToDB(feed);
						                BroadcastUtils.sendFeedUpdateBroadcast(
						                        getApplicationContext(), feed);
						            }
						        } else if (rewardType.equals(Constants.REWARD_USER)) {
						            Toast.makeText(getApplicationContext(), "打赏完成，感谢您对用户的支持！",
						                    Toast.LENGTH_SHORT).show();
						        } else if(rewardType.equals(Constants.REWARD_GAOLAT)){
						            Toast.makeText(getApplicationContext(), "打赏完成，感谢您对系统的支持!",
									        Toast.LENGTH_SHORT).show();
								}
						    	RewardUserFeedActivity.this.finish();
							} else if("WX_APP_SUCCESS".equals(respJsonObject.getString("resultCode"))){
								// The shared PAY_OPRATION marker lets payReceiver recognise the
								// later PAY_SUCCESS broadcast as this tip's; the activity stays
								// open until then.
								Constants.PAY_OPRATION = "PAY_OPRATION_REWARD";
								Log.d("appRewardUser", respJsonObject.toString());
								WXpayUtils.payByPrepay(RewardUserFeedActivity.this, respJsonObject);
					    	}else if("ALI_APP_SUCCESS".equals(respJsonObject.getString("resultCode"))){
								Constants.PAY_OPRATION = "PAY_OPRATION_REWARD";
								respJsonObject.toString();
								AliPayUtils.payByPrepay(RewardUserFeedActivity.this, respJsonObject);
					    	}else{
					    		// getString throws when errCodeDes is missing; that JSONException
					    		// is only logged and no dialog appears.
					    		String errCodeDes = respJsonObject.getString("errCodeDes");
					    		android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(RewardUserFeedActivity.this,
					    				android.app.AlertDialog.THEME_HOLO_LIGHT).create();
					    		alertDialog.setMessage("打赏发生错误！"+errCodeDes+"，请稍后再试");
					    		alertDialog.show();
					    		return;
					    	}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
                    }
                });
        
    }

	/**
	 * Opens the recharge destination described by the stored payConfig JSON. It first asks the
	 * server for a login code and appends it to browserPayLink. By browserType it then opens an
	 * outside browser and finishes, sends a mini program launch request, or shows the link in
	 * WebViewActivity. Without payConfig the activity simply finishes.
	 */
	private void launchRechargePage() {
		JSONObject gaolatUserLoginCodeAndToken = new JSONObject();
		String payConfig = ConfigManager.getInstance().getString("payConfig", null);
		if(!TextUtils.isEmpty(payConfig)){
			communitySDK.getGaolatUserDefaultLoginCode(getApplicationContext(),gaolatUserLoginCodeAndToken, new Listeners.SimpleFetchListener<JsonResponse>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onComplete(JsonResponse response) {
					try{
						
						String loginCode = response.mJsonObject.getString("loginCode");
						JSONObject payConf = new JSONObject(payConfig);
						String browserType = payConf.getString("browserType");
						String browserPayLink = payConf.getString("browserPayLink");
						// Newlines are stripped from the code, and the parameter is joined with &,
						// so browserPayLink must already contain a query string.
						String link = browserPayLink+ "&loginCode=" + loginCode.replace("\n", "");
						if("outSide".equals(browserType)){
							StringUtils.openUrl(RewardUserFeedActivity.this,link);
		        			finish();
				        }else if("miniProgram".equals(browserType)){
				        	// The mini program branch ignores the built link and launches the
				        	// release build of miniGramUsername at miniGramPath.
				        	IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "");
							WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
							req.userName = payConf.getString("miniGramUsername");	// 小程序原始id
							req.path = payConf.getString("miniGramPath");			//拉起小程序页面的可带参路径，不填默认拉起小程序首页
							req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
							api.sendReq(req);
				        }else{
				        	Intent webPay = new Intent(getApplicationContext(), WebViewActivity.class);
				        	webPay.putExtra("url", link);
				        	startActivity(webPay);
				        }
					}catch(Exception e){
						// A missing config key or loginCode ends up here, and nothing is opened.
						e.printStackTrace();
					}
				}
			});
		}else{
			finish();
		}
	}

	/**
	 * Fetches the feed being tipped so its reward count can be bumped after success. The result is
	 * kept only when errCode is 0 and a result is present; otherwise feed stays null and the count
	 * update is skipped.
	 */
	private void loadFeedById(String feedId) {
        communitySDK.fetchFeedWithId(feedId, null, new Listeners.SimpleFetchListener<FeedItemResponse>() {

            @Override
            public void onComplete(FeedItemResponse response) {
            	try{
	                if (response.result != null && response.errCode == 0) {
	                    feed = response.result;
	                }
            	}catch(Exception e){
            		e.printStackTrace();
            	}
            }
        });
    }
	
	/**
	 * Sends a local broadcast with the umeng.community.other.login action and then closes;
	 * onCreate calls it before any view exists, so it must not touch the views.
	 */
	private void sendLoginBroadcast() {
        // 广播通知跳转到登录页面
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("umeng.community.other.login");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
        finish();
    }


	/**
	 * Loads the four state backgrounds, binds views by resource name through ResFinder and
	 * attaches the listeners. It must run after setContentView, which supplies the views, and
	 * after readIntentExtras, which supplies payeeName.
	 */
	private void initViews() {
		amountSelectedBackground = this.getResources().getDrawable(R.drawable.umeng_comm_members_ds_yesbg);
		amountNormalBackground = this.getResources().getDrawable(R.drawable.umeng_comm_members_ds_nobg);
		checkYesBackground = this.getResources().getDrawable(R.drawable.umeng_comm_members_yq_yes);
		checkNoBackground = this.getResources().getDrawable(R.drawable.umeng_comm_members_yq_no);
        findViewById(ResFinder.getId("button_return")).setOnClickListener(this);
        // The ids run from rewardAmount1 to rewardAmount9, so view i-1 lines up with
        // amountOptions[i-1].
        amountViews = new TextView[9];
        for (int i = 1; i <= amountViews.length; i++) {
            amountViews[i - 1] = (TextView) findViewById(ResFinder.getId("rewardAmount" + i));
            amountViews[i - 1].setOnClickListener(amountClickListener);
        }
        customAmountLayout = (LinearLayout)findViewById(ResFinder.getId("reward_amount_input_layout"));
        customAmountInput = (EditText)findViewById(ResFinder.getId("reward_amount_input"));
        customAmountInput.addTextChangedListener(customAmountWatcher);
        
        goldCoinAmountView = (TextView) findViewById(ResFinder.getId("gold_coin_amount"));
        payFromAccountView = (TextView) findViewById(ResFinder.getId("pay_coins_from_user_account"));
        accountLeftView = (TextView) findViewById(ResFinder.getId("user_account_coins_left"));
        checkPayLayout = (LinearLayout) findViewById(ResFinder.getId("check_pay_from_account_layout"));
        checkPayView = (TextView) findViewById(ResFinder.getId("check_pay_from_account"));
        // The coin box starts ticked, which matches loadUserAccount, since that method applies the
        // balance without reading this flag.
        checkPayView.setSelected(true);
        checkPayLayout.setOnClickListener(checkPayClickListener);
        needToPayLayout = (LinearLayout) findViewById(ResFinder.getId("need_to_pay_layout"));
        needToPayView = (TextView) findViewById(ResFinder.getId("need_to_pay"));
        
        toUserNameView = (TextView) findViewById(ResFinder.getId("to_user_name"));
        toUserNameView.setText(payeeName);
        rewardAmountView = (TextView) findViewById(ResFinder.getId("reward_amount"));
        // Shows the default option at index 5 before any tap.
        rewardAmountView.setText(amountOptions[selectedAmountIndex]);
        rewardMeanView = (TextView) findViewById(ResFinder.getId("reward_mean"));
        rewardMeanView.setText(amountMeanings[selectedAmountIndex]);
        rewardRemarkView =  (TextView) findViewById(ResFinder.getId("reward_remark"));
        rewardRemarkView.setText("温馨提醒：打赏是您自愿向用户馈赠");
        payButton = (Button) findViewById(ResFinder.getId("reward_pay_button"));
        payButton.setOnClickListener(payClickListener);
    }
	
	/**
	 * Fetches the current user's balance and applies it to the current amount. The balance is
	 * gold_coin_amount plus gold_bean_amount, each converted from a double with
	 * BigDecimal.valueOf. For example, 3.5 and 2 give 5.5, which covers the 8.88 default only
	 * partly and leaves 3.38 to pay.
	 */
	private void loadUserAccount() {
		communitySDK.getUserAccountInfo(currentUser.id, accountPageType,
                new Listeners.SimpleFetchListener<JsonResponse>() {

                    @Override
                    public void onStart() {
                    }

                    @SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
					@Override
                    public void onComplete(JsonResponse response) {
                    	response.toString();
                        if (NetworkUtils.handleResponseCheck(response)) {
                            return;
                        }
                        try {
                        	accountInfo = response.mJsonObject;
                        	// Without account data no payment is possible, so the dialog's only
                        	// button closes the activity.
                        	if(accountInfo==null){
                        		new AlertDialog.Builder(RewardUserFeedActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                        		.setMessage("获取用户账户失败，无法进行支付!")
                        		.setNegativeButton("关闭",
      							new DialogInterface.OnClickListener() {
      								public void onClick(DialogInterface dialog, int which) {
      									RewardUserFeedActivity.this.finish();
      								}
      							}).create().show();
                        		return;
                        	}
                        	
                        	// getDouble throws when a field is missing; the catch below logs it
                        	// and the balance stays zero.
                        	BigDecimal goldCoinAmount1= BigDecimal.valueOf(accountInfo.getDouble("gold_coin_amount"));
                        	BigDecimal goldCoinAmount2= BigDecimal.valueOf(accountInfo.getDouble("gold_bean_amount"));
                        	goldCoinBalance = goldCoinAmount1.add(goldCoinAmount2);
                            goldCoinAmountView.setText(goldCoinBalance.toString());
							if(goldCoinBalance.compareTo(selectedAmount)>=0){
								payFromAccountView.setText(selectedAmount.toString());
								accountLeftView.setText(goldCoinBalance.subtract(selectedAmount).toString());
								needToPayAmount = BigDecimal.ZERO;
								coinsFromAccount = selectedAmount;
							}else{
								payFromAccountView.setText(goldCoinBalance.toString());
								accountLeftView.setText(BigDecimal.ZERO.toString());
								needToPayAmount = selectedAmount.subtract(goldCoinBalance);
								coinsFromAccount = goldCoinBalance;
							}
							if (needToPayAmount.compareTo(BigDecimal.ZERO)>0) {
								needToPayLayout.setVisibility(View.VISIBLE);
								needToPayView.setText(needToPayAmount.toString());;
							}else {
								needToPayLayout.setVisibility(View.GONE);
								needToPayView.setText("0");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
                    }
                });
    }

	/**
	 * Listens for PAY_SUCCESS but reacts only while PAY_OPRATION holds the reward marker set
	 * before a prepay hand-off, so successes from other operations are ignored. It then shows the
	 * same per-type message and feed update as a direct success and finishes.
	 */
	private BroadcastReceiver payReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("PAY_OPRATION_REWARD".equals(Constants.PAY_OPRATION)) {
				System.out.println("广播监听到："
						+ "RewardUserFeedActivity-mReceiver 打赏成功时的广播");
				if (rewardType.equals(Constants.REWARD_FEED)) {
		            Toast.makeText(getApplicationContext(), "打赏完成，感谢您对用户发帖的支持！",
		                    Toast.LENGTH_SHORT).show();
		            if (feed != null) {
		                feed.virtualRewardUserCount++;
		                DatabaseAPI.getInstance().getFeedDBAPI().saveFeedToDB(feed);
		                BroadcastUtils.sendFeedUpdateBroadcast(
		                        getApplicationContext(), feed);
		            }
		        } else if (rewardType.equals(Constants.REWARD_USER)) {
		            Toast.makeText(getApplicationContext(), "打赏完成，感谢您对用户的支持！",
		                    Toast.LENGTH_SHORT).show();
		        } else if(rewardType.equals(Constants.REWARD_GAOLAT)){
		            Toast.makeText(getApplicationContext(), "打赏完成，感谢您对系统的支持!",
					        Toast.LENGTH_SHORT).show();
				}
		    	RewardUserFeedActivity.this.finish();

			}
		}
	};

	/**
	 * Listens for callWebPay while the shared marker is PAY_OPRATION_BUY_COIN and offers the
	 * external recharge page, using the broadcast's message as the dialog text.
	 */
	private final BroadcastReceiver callWebPayReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("PAY_OPRATION_BUY_COIN".equals(Constants.PAY_OPRATION)) {
				System.out.println("RewardUserFeedActivity-监听到调用网页充值广播!");
				try {
		        	// Nothing happens without a payConfig; parsing it first sends a malformed
		        	// config to the catch before any dialog is built.
		        	String payConfig = ConfigManager.getInstance().getString("payConfig", null);
		        	if(!TextUtils.isEmpty(payConfig)){
		        		new JSONObject(payConfig);
		        	}else{
		        		return ;
		        	}
					AlertDialog.Builder builder = new AlertDialog.Builder(RewardUserFeedActivity.this, AlertDialog.THEME_HOLO_LIGHT);
					builder.setTitle("支付异常");
					builder.setMessage(intent.getStringExtra("message"));
					
					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						}
			    	});
			    	builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							launchRechargePage();
							}
			    	});
			    	builder.show();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * Both receivers are registered with LocalBroadcastManager, so only broadcasts sent through it
	 * inside this app reach them; onCreate registers them once the login check has passed.
	 */
	private void registerReceivers() {
        IntentFilter payFilter = new IntentFilter();
        payFilter.addAction("PAY_SUCCESS");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(payReceiver, payFilter);
        
        IntentFilter callWebFilter = new IntentFilter();
        callWebFilter.addAction("callWebPay");
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(callWebPayReceiver, callWebFilter);
    }
	
	/**
	 * Counterpart of registerReceivers, run from onDestroy.
	 */
	private void unregisterReceivers() {
		// Unregister broadcast listeners
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(payReceiver);
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(callWebPayReceiver);
    }
    
	
	/**
	 * Reads the current user and the tip target from the intent. A feed tip takes its payee from
	 * the TO_USER parcelable and starts the feed fetch at once. A user tip falls back to the
	 * TO_USER_ID and TO_USER_NAME strings when no parcelable is given, and the third type uses
	 * only those strings. The intent must carry extras, since getExtras() is dereferenced
	 * directly.
	 */
	public void readIntentExtras() {
        CommUser tempUser;
        tempUser = (CommUser) this.getIntent().getExtras().getParcelable("user");
        currentUser = tempUser;
        
        rewardType = this.getIntent().getExtras().getInt("REWARD_TYPE");
        if (rewardType.equals(Constants.REWARD_FEED)) {
	        tempUser = (CommUser) this.getIntent().getExtras().getParcelable("TO_USER");
	        if(tempUser!=null){
	        	payeeId = tempUser.id;
	        	payeeName = tempUser.name;
	        }
	        feedId = this.getIntent().getExtras().getString("TO_FEED_ID");
	        loadFeedById(feedId);
        }else if(rewardType.equals(Constants.REWARD_USER)){
        	tempUser = (CommUser) this.getIntent().getExtras().getParcelable("TO_USER");
        	if(tempUser!=null){
        		payeeId = tempUser.id;
	        	payeeName = tempUser.name;
        	}else{
        		payeeId = this.getIntent().getExtras().getString("TO_USER_ID");
	        	payeeName = this.getIntent().getExtras().getString("TO_USER_NAME");
        	}
        }else if(rewardType.equals(Constants.REWARD_GAOLAT)){
        	payeeId = this.getIntent().getExtras().getString("TO_USER_ID");
        	payeeName = this.getIntent().getExtras().getString("TO_USER_NAME");
        }
    }
	
	/**
	 * Bound only to the return button in initViews, so every click reaching here closes the
	 * screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * Setup order matters. The login check runs first and ends setup for a guest, before the
	 * receivers are registered. Extras are read before initViews, which shows payeeName. The
	 * stored payType is loaded before the balance fetch that can lead to a payment.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!CommonUtils.isLogin(this)) {
        	sendLoginBroadcast();
        	return;
        }
        try {
            setTheme(ResFinder.getStyle(Constants.theme));
        } catch (Exception e) {
            e.printStackTrace();
        }

        communitySDK = CommunityFactory.getCommSDK(getApplicationContext());
        registerReceivers();
        setContentView(ResFinder.getLayout("reward_user_feed_layout"));
        readIntentExtras();
        initViews();
        // Reads the last chosen payment method, defaulting to 1; parseInt requires the stored
        // value to be numeric.
        payType = Integer.parseInt(ConfigManager.getInstance().getString(Constants.PAY_TYPE, "1"));
        loadUserAccount();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both local receivers so they no longer call back into this finished activity.
        unregisterReceivers();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
