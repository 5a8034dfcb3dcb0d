/*
 * Runs the coin purchase screen: the user picks a preset amount chip or types an amount, chooses a
 * payment channel among WeChat, Alipay and an external pay page, accepts the recharge agreement
 * and taps pay. The pay button validates the amount, then hands it to GiftSchemeListener, which
 * either opens a gift popup or calls submitRecharge directly. submitRecharge asks the server for
 * an order and passes the reply to the WeChat or Alipay helpers; for the external type it also
 * opens the pay page. selectedAmount and payType are shared state written by the chips, the text
 * field and the channel rows, and read when paying. onCreate must bind the views before loading
 * promotions and pay types, and a local PAY_SUCCESS broadcast closes the screen.
 */
package com.galtarex.pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galtarex.util.AliPayUtils;
import com.galtarex.util.PrepayIdInfo;
import com.galtarex.util.WXpayUtils;
import com.miroren.lottery.common.util.ValidationUtil;
import com.miroren.lottery.common.util.StringUtils;
import com.miroren.lottery.common.util.ConfigManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseFragmentActivity;
import com.umeng.common.ui.activities.WebViewActivity;
import com.umeng.common.ui.util.ViewFinder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyCoinActivity extends BaseFragmentActivity {
    /**
     * Chip backgrounds swapped by the chip listener and amountWatcher; both are loaded in
     * initViews, so those listeners rely on initViews having run.
     */
    protected Drawable selectedBackground;
    protected Drawable unselectedBackground;
    protected Drawable unusedDrawableA;
    protected Drawable unusedDrawableB;
    protected Drawable unusedDrawableX;
    protected Drawable unusedDrawableY;
    protected Drawable unusedDrawableZ;
    protected Drawable unusedDrawableC;

    /**
     * Assigned in onCreate before any view is bound; every server call here (promotion config,
     * login code, top-up) goes through it.
     */
    protected CommunitySDK communitySdk;
    /**
     * Taken from the intent extra "user" or, failing that, the logged-in user; it is only passed
     * on to the VIP screen.
     */
    protected CommUser currentUser;

    private LinearLayout returnButton;
    private TextView coinIntroLink;
    private LinearLayout coinCount10Layout;
    private LinearLayout coinCount20Layout;
    private LinearLayout coinCount50Layout;
    private LinearLayout coinCount80Layout;
    private LinearLayout coinCount100Layout;
    private LinearLayout coinCount200Layout;
    private EditText amountInput;
    private TextView agreementCheckBox;
    private TextView agreementLink;
    private TextView vipLink;
    Button payButton;
    private Button unusedButton;
    private LinearLayout activityLayout;
    private TextView activityTitleText;
    private TextView activityTimeText;
    /**
     * Position i in this list must match coinAmounts[i], because the chip listener takes the
     * amount by position; initViews adds the layouts in the order 10, 20, 50, 80, 100, 200 to keep
     * that pairing.
     */
    private List<LinearLayout> coinCountLayouts= new ArrayList<>();
    private int[] coinAmounts= {10, 20, 50, 80, 100, 200};
    /**
     * Digits taken from payConfig's payShowType naming the in-app channels to show; empty means
     * only the external page is offered. It stays null until initPayTypes runs, and
     * TextUtils.isEmpty treats null the same as empty.
     */
    private String payShowType=null;
    /**
     * 1 is WeChat, 2 Alipay, 3 the external page; it indexes payTypeCheckboxes at type - 1 and
     * Constants.payTypes at type. It is 0 until initPayTypes sets it.
     */
    private int payType=0;
    /**
     * Parallel lists in the order WeChat, Alipay, web, addressed by position in selectPayType and
     * initPayTypes.
     */
    List<ImageView> payTypeCheckboxes;
    List<LinearLayout> payTypeLayouts;
    protected Drawable checkedDrawable;
    protected Drawable uncheckedDrawable;
    private LinearLayout videoPaymentLayout;
    /**
     * The amount that gets charged: 80 by default from initViews, then replaced by a tapped chip
     * or by valid typed text cut to two decimals. The pay button and submitRecharge both read it.
     */
    private BigDecimal selectedAmount;
    PrepayIdInfo prepayInfo;
    /**
     * Gift popup state written by GiftSchemeListener when a promotion matches;
     * GiftConfirmClickListener reads the dialog and the checked radio id, and checkGiftScheme
     * resets giftApplied before each lookup.
     */
    RadioGroup giftRadioGroup;
    TextView giftConfirmButton;
    boolean giftApplied=false;
    protected AlertDialog giftDialog=null;

    /**
     * Maps the tapped channel row to a pay type; the try/catch keeps any exception from
     * selectPayType inside the listener, where it is only logged.
     */
    View.OnClickListener payTypeClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v){
            try{
                int id =v.getId();
                if (id == R.id.dialog_my_wallet) {
                    selectPayType(0);
                }else if (id == R.id.dialog_wechat) {
                    selectPayType(1);
                }else if(id == R.id.dialog_zhifubao){
                    selectPayType(2);
                }else if(id == R.id.dialog_web){
                    selectPayType(3);
                }
            }catch (Exception ex){
                Log.e("share error ", ex.getMessage());
            }

        }
    };
    /**
     * Highlights the tapped chip and resets every other chip in a single pass over
     * coinCountLayouts. Text colors reach direct TextView children and TextViews one level inside
     * a RelativeLayout child, so deeper nesting is not recolored. The activity panel is hidden
     * first and shown again only if the tapped chip carries promotion data.
     */
    private View.OnClickListener coinCountClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinearLayout selected=(LinearLayout)(v);
            activityLayout.setVisibility(View.GONE);
            for(int i=0;i<coinCountLayouts.size();i++){
                LinearLayout coinCountLayout= coinCountLayouts.get(i);
                if(selected.getId()==coinCountLayout.getId()){
                    coinCountLayout.setBackgroundDrawable(selectedBackground);
                    coinCountLayout.setSelected(true);
                    for(int j=0;j<coinCountLayout.getChildCount();j++){
                        View childView=coinCountLayout.getChildAt(j);
                        if(childView instanceof TextView){
                            ((TextView)childView).setTextColor(Color.parseColor("#EC292D"));
                        }else if(childView instanceof RelativeLayout){
                            for(int k=0;k<((RelativeLayout)childView).getChildCount();k++){
                                View childView1=((RelativeLayout)childView).getChildAt(k);
                                if(childView1 instanceof TextView){
                                    ((TextView)childView1).setTextColor(Color.parseColor("#EC292D"));
                                }
                            }
                        }
                    }
                    // The amount comes from the chip's position, e.g. tapping the fourth chip
                    // gives coinAmounts[3] = 80.
                    selectedAmount= BigDecimal.valueOf(coinAmounts[i]);
                    if(payType==1){
                        payButton.setText("微信支付 ￥"+String.valueOf(selectedAmount));
                    }else if(payType==2){
                        payButton.setText("支付宝支付 ￥"+String.valueOf(selectedAmount));
                    }else if(payType==3){
                        payButton.setText("去充值");
                    }
                    // The video payment row shows only for a positive amount when at least one
                    // in-app channel is configured.
                    if(selectedAmount.compareTo(BigDecimal.ZERO)>0&&!TextUtils.isEmpty(payShowType)){
                        videoPaymentLayout.setVisibility(View.VISIBLE);
                    }else{
                        videoPaymentLayout.setVisibility(View.GONE);
                    }
                    // Clearing the typed amount fires amountWatcher with empty text, which leaves
                    // selectedAmount untouched, so the chip amount set above survives.
                    amountInput.setText("");
                    amountInput.clearFocus();
                    try{
                        // The tag is a JSONObject only after loadActivityConfig matched this chip;
                        // before that the cast throws and the catch hides the panel.
                        // substring(0,10) keeps the first ten characters of each time and throws
                        // on a shorter string, which also ends in the catch.
                        JSONObject activeConfig=(JSONObject)coinCountLayout.getTag();
                        if(activeConfig!=null&&activeConfig.has("activityConfigOne")){
                            activityLayout.setVisibility(View.VISIBLE);
                            activityTitleText.setText(activeConfig.getString("activityConfigOne"));
                            String activityStartTime= activeConfig.getString("activityStartTime").substring(0,10);
                            String activityEndTime= activeConfig.getString("activityEndTime").substring(0,10);
                            activityTimeText.setText("活动时间（"+ activityStartTime +"~"+activityEndTime+"）");
                        }

                    }catch (Exception e){
                        activityLayout.setVisibility(View.GONE);
                    }


                }else{
                    // Every chip other than the tapped one gets the unselected background and the
                    // muted text colors.
                    coinCountLayout.setBackgroundDrawable(unselectedBackground);
                    coinCountLayout.setSelected(false);
                    for(int j=0;j<coinCountLayout.getChildCount();j++){
                        View childView=coinCountLayout.getChildAt(j);
                        if(childView instanceof TextView){
                            ((TextView)childView).setTextColor(Color.parseColor("#999999"));
                        }else if(childView instanceof RelativeLayout){
                            for(int k=0;k<((RelativeLayout)childView).getChildCount();k++){
                                View childView1=((RelativeLayout)childView).getChildAt(k);
                                if(childView1 instanceof TextView){
                                    ((TextView)childView1).setTextColor(Color.parseColor("#000000"));
                                }
                            }
                        }


                    }

                }

            }


        }
    };

    /**
     * Acts only for type 3. With no in-app channel configured it first shows a dialog saying the
     * recharge happens outside the app; its neutral button goes on to openPayPage and its positive
     * button just closes the dialog. With channels configured it calls openPayPage at once.
     */
    private void checkExternalRecharge(int payType){
        if(payType==3){
            if(TextUtils.isEmpty(payShowType)){
                AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("外部充值");
                builder.setMessage("由于app支付限制，需要跳转到app外部充值，多谢支持！");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }

                });

                builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPayPage();
                    }

                });
                builder.show();
            }else{
                openPayPage();
            }
        }
    }
    /**
     * Chooses the external route from payConfig's browserType: outSide opens the URL outside the
     * app through StringUtils.openUrl and closes this screen, inSide loads it in WebViewActivity,
     * and miniProgram launches a WeChat mini program from miniGramUsername and miniGramPath
     * without using the URL. Any other value does nothing, and with no payConfig stored the screen
     * just finishes.
     */
    private void openPayPage() {
        String payConfig = ConfigManager.getInstance().getString("payConfig",null);
        if (TextUtils.isEmpty(payConfig)) {
            finish();
        } else {
            JSONObject param = new JSONObject();
            communitySdk.getGaolatUserDefaultLoginCode(getApplicationContext(),param,new Listeners.SimpleFetchListener<JsonResponse>() {
                @Override
                public void onStart() {
                }
                @Override
                public void onComplete(JsonResponse response) {
                   // A missing key or malformed JSON lands in the catch, which only prints the
                   // stack trace.
                   try{
                       String loginCode=response.mJsonObject.getString("loginCode");
                       JSONObject payConfigJson=new JSONObject(payConfig);
                       String browserType=payConfigJson.getString("browserType");
                       String browserPayLink= payConfigJson.getString("browserPayLink");
                       // Newlines are stripped from the login code before it goes into the query,
                       // e.g. a link L and code "abc\n" give L?client=appPay&loginCode=abc.
                       String xphoneUrl=browserPayLink+"?client=appPay"+"&loginCode="+loginCode.replace("\n","");
                       if("outSide".equals(browserType)){
                           StringUtils.openUrl(BuyCoinActivity.this,xphoneUrl);
                           finish();
                       }else if("inSide".equals(browserType)){
                           Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                           intent.putExtra("url",xphoneUrl);
                           startActivity(intent);
                       }else if("miniProgram".equals(browserType)){
                           IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
                           WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                           req.userName = payConfigJson.getString("miniGramUsername");
                           req.path =  payConfigJson.getString("miniGramPath");
                           req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                           api.sendReq(req);
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                }
            });
        }
    }

    /**
     * Maps type 1 to 3 onto checkbox index type - 1: the other boxes are unchecked, the chosen one
     * checked, the button label updated, and the choice stored under Constants.PAY_TYPE so
     * initPayTypes restores it on the next visit. Example: type 2 unchecks indexes 0 and 2, checks
     * index 1 and puts the Alipay text with the current amount on the button.
     */
    private void selectPayType(int type){
        for(int i=0;i<payTypeCheckboxes.size();i++){
            if(i!=type-1){
                payTypeCheckboxes.get(i).setImageDrawable(uncheckedDrawable);
            }
        }
        payType=type;
        if(type==1){
            // The amount is concatenated through BigDecimal.toString, so the chip value 80 shows
            // as 80 and a typed 12.5 as 12.50.
            payButton.setText("微信支付 ￥"+selectedAmount);
        }else if(type==2){
            payButton.setText("支付宝支付 ￥"+selectedAmount);
        }else if(type==3){
            payButton.setText("去充值");
        }
        payTypeCheckboxes.get(type-1).setImageDrawable(checkedDrawable);
        ConfigManager.getInstance().putString(Constants.PAY_TYPE, payType+"");
    }
    /**
     * Fetches the promotion config (request argument "1") and marks each chip whose tag string
     * equals an entry's activityConfigMoney. A marked chip shows its badge (second child of its
     * first RelativeLayout child) with the shared activityConfigOne label and gets the entry as
     * its new tag, which coinCountLayoutClickListener later reads. If the chip is already
     * selected, as the 80 chip is by default, the activity panel is filled at once.
     */
    private void loadActivityConfig(){
        communitySdk.getFavourableActivityConfigInfo("1",new Listeners.SimpleFetchListener<JsonResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
                    @Override
                    public void onComplete(JsonResponse response) {
                        response.toString();
                        // When handleResponseCheck returns true, processing stops and no chip is
                        // marked.
                        if (NetworkUtils.handleResponseCheck(response)) {
                            return;
                        }
                        try{
                            JSONObject json=response.mJsonObject;
                            // Stays empty when the response has no activityConfig, so matched
                            // badges then show empty text.
                            String activityConfigOne="";
                            if(json != null&&json.has("activityConfig")){
                                JSONObject activityConfigJson=json.getJSONObject("activityConfig");
                                if(activityConfigJson!=null){
                                    activityConfigOne = activityConfigJson.getString("activityConfigOne");
                                }
                            }
                            if(json ==null||!(json.has("activityDetailsConfig"))){
                                return;
                            }
                            JSONArray activityDetailsConfig=json.getJSONArray("activityDetailsConfig");
                            if(activityDetailsConfig!=null){
                                for(int i=0;i<activityDetailsConfig.length();i++){
                                    JSONObject activityDetails=activityDetailsConfig.getJSONObject(i);
                                    String amount= activityDetails.getString("activityConfigMoney");
                                    for(int j=0;j<coinCountLayouts.size();j++){
                                        LinearLayout coinCountLayout= coinCountLayouts.get(j);
                                        try{
                                            // Once matched, a chip's tag is a JSONObject, so the
                                            // String cast throws for any later entry and the empty
                                            // catch skips that chip; each chip keeps the first
                                            // matching entry.
                                            if(amount.equals((String) coinCountLayout.getTag())){
                                                RelativeLayout coinCountLayout1=(RelativeLayout)coinCountLayout.getChildAt(0);
                                                TextView coinCount1With2=(TextView) coinCountLayout1.getChildAt(1);
                                                coinCount1With2.setVisibility(View.VISIBLE);
                                                coinCount1With2.setText(activityConfigOne);
                                                coinCountLayout.setTag(activityDetails);
                                                if(coinCountLayout.isSelected()){
                                                    activityLayout.setVisibility(View.VISIBLE);
                                                    activityTitleText.setText(activityDetails.getString("activityConfigOne"));
                                                    String activityStartTime= activityDetails.getString("activityStartTime").substring(0,10);
                                                    String activityEndTime= activityDetails.getString("activityEndTime").substring(0,10);
                                                    activityTimeText.setText("活动时间（"+ activityStartTime +"~"+activityEndTime+"）");
                                                }
                                            }
                                        }catch (Exception e){
                                        }
                                    }

                                }
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            com.umeng.comm.core.utils.Log.e("获取优惠活动配置信息","获取优惠活动配置信息失败");
                        }

                    }
                }
        );
    }

    /**
     * Works out the starting pay type from payConfig and the stored preference, hides the rows of
     * channels not listed in payShowType, and ends by applying the result through selectPayType.
     */
    private void initPayTypes() {
        try{
            String payConfig = ConfigManager.getInstance().getString("payConfig",null);
            if (!TextUtils.isEmpty(payConfig)) {
                JSONObject payConfigJson=new JSONObject(payConfig);
                payShowType =payConfigJson.optString("payShowType");
                // No in-app channel listed: all three rows and the video payment row are hidden
                // and the external page becomes the only route.
                if(TextUtils.isEmpty(payShowType)){
                    videoPaymentLayout.setVisibility(View.GONE);
                    payTypeLayouts.get(0).setVisibility(View.GONE);
                    payTypeLayouts.get(1).setVisibility(View.GONE);
                    payTypeLayouts.get(2).setVisibility(View.GONE);
                    payType=3;
                }else{
                    // The stored choice wins over payTypeDefualt, then the checks below move it
                    // off any hidden channel in sequence: hidden 1 falls to 2, hidden 2 falls to
                    // 3, hidden 3 goes back to 1 or else 2. Example: payShowType "13" with stored
                    // 2 ends at 3, "12" with stored 3 ends at 1, and "3" with stored 1 passes
                    // through 2 and ends at 3.
                    payType=Integer.parseInt(ConfigManager.getInstance().getString(Constants.PAY_TYPE,payConfigJson.getString("payTypeDefualt")));
                    if(payShowType.contains("1")){
                        payTypeLayouts.get(0).setVisibility(View.VISIBLE);
                    }else{
                        payTypeLayouts.get(0).setVisibility(View.GONE);
                        if(payType==1){
                            payType=2;
                        }
                    }
                    if(payShowType.contains("2")){
                        payTypeLayouts.get(1).setVisibility(View.VISIBLE);
                    }else{
                        payTypeLayouts.get(1).setVisibility(View.GONE);
                        if(payType==2){
                            payType=3;
                        }
                    }
                    if(payShowType.contains("3")){
                        payTypeLayouts.get(2).setVisibility(View.VISIBLE);
                    }else{
                        payTypeLayouts.get(2).setVisibility(View.GONE);
                        if(payType==3){
                            if(payShowType.contains("1")){
                                payType=1;
                            }else if(payShowType.contains("2")){
                                payType=2;
                            }
                        }

                    }
                }
            }else{
                // With no payConfig stored at all, WeChat is the default.
                payType=1;
            }
            // A parse failure above skips this call, leaving the checkboxes as initViews left
            // them.
            this.selectPayType(payType);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Binds every view and listener; it must run before loadActivityConfig and initPayTypes, which
     * use the lists and layouts created here. The default state is the 80 chip selected with
     * selectedAmount 80 and the agreement marked accepted.
     */
    private void initViews(ViewFinder ViewFinder) {
        selectedBackground = getResources().getDrawable(R.drawable.umeng_comm_members_ds_yesbg);
        //  "2 灰色表示未选中"
        unselectedBackground = getResources().getDrawable(R.drawable.umeng_comm_members_ds_nobg1);


        this.returnButton = (LinearLayout) ViewFinder.findViewById(ResFinder.getId( "button_return"));
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.coinIntroLink = (TextView)findViewById(ResFinder.getId( "buy_coin_content"));
        coinIntroLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", Constants.WEB_LINK_JBSTATE);
                startActivity(intent);
            }
        });
        this.coinCount10Layout=(LinearLayout) ViewFinder.findViewById(ResFinder.getId( "buy_coin_count10"));
        this.coinCount20Layout=(LinearLayout)ViewFinder.findViewById(ResFinder.getId( "buy_coin_count20"));
        this.coinCount50Layout=(LinearLayout)ViewFinder.findViewById(ResFinder.getId( "buy_coin_count50"));
        this.coinCount80Layout=(LinearLayout)ViewFinder.findViewById(ResFinder.getId( "buy_coin_count80"));
        coinCount80Layout.setSelected(true);
        this.coinCount100Layout=(LinearLayout)ViewFinder.findViewById(ResFinder.getId( "buy_coin_count100"));
        this.coinCount200Layout=(LinearLayout)ViewFinder.findViewById(ResFinder.getId( "buy_coin_count200"));
        this.coinCountLayouts.add(coinCount10Layout);
        this.coinCountLayouts.add(coinCount20Layout);
        this.coinCountLayouts.add(coinCount50Layout);
        this.coinCountLayouts.add(coinCount80Layout);
        this.coinCountLayouts.add(coinCount100Layout);
        this.coinCountLayouts.add(coinCount200Layout);
        for(LinearLayout coinCountLayout:coinCountLayouts){
            coinCountLayout.setOnClickListener(this.coinCountClickListener);
        }
        selectedAmount= BigDecimal.valueOf(80);
        this.amountInput= (EditText)ViewFinder.findViewById(ResFinder.getId( "buy_coin_account"));
        this.amountInput.addTextChangedListener(amountWatcher);
        this.amountInput.clearFocus();
        this.agreementCheckBox= (TextView) ViewFinder.findViewById(ResFinder.getId( "acceptance_agreement_select"));
        agreementCheckBox.setSelected(true);
        agreementCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAgreement(v);
            }
        });
        this.agreementLink=(TextView) ViewFinder.findViewById(ResFinder.getId( "agreement_link"));
        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", Constants.WEB_LINK_CZPROTOCOLBOOK);
                startActivity(intent);
            }
        });
        this.vipLink=(TextView) ViewFinder.findViewById(ResFinder.getId( "buy_vip_link"));
        vipLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyCoinActivity.this.getApplicationContext(), BuyMasertVipActivity.class);
                intent.putExtra("user", currentUser);
                startActivity(intent);
            }
        });
        this.payButton= (Button) ViewFinder.findViewById(ResFinder.getId( "pay_commit_button"));
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // Disabled to block repeated taps while a request is pending. Each early
                    // return re-enables it; otherwise GiftSchemeListener or the top-up callback in
                    // submitRecharge does. The checks run in order: negative amount, more than
                    // 10000, agreement not accepted, then zero or null amount.
                    payButton.setEnabled(false);
                    if(null!=selectedAmount&&selectedAmount.compareTo(BigDecimal.ZERO)<0){
                        AlertDialog  dialog= new AlertDialog.Builder(BuyCoinActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
                        dialog.setMessage("购买金币额必须大于零");
                        dialog.show();
                        payButton.setEnabled(true);
                        return;
                    }
                    if(null!=selectedAmount&&selectedAmount.compareTo(BigDecimal.valueOf(10000))>0){
                        AlertDialog  dialog= new AlertDialog.Builder(BuyCoinActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
                        dialog.setMessage("单次购买金币额不能大于10000");
                        dialog.show();
                        payButton.setEnabled(true);
                        return;
                    }
                    if(!agreementCheckBox.isSelected()){
                        AlertDialog  dialog= new AlertDialog.Builder(BuyCoinActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
                        dialog.setMessage("充值前请您务必阅读并且同意《充值服务协议》");
                        dialog.show();
                        payButton.setEnabled(true);
                        return;
                    }
                    if(null!=selectedAmount&&selectedAmount.compareTo(BigDecimal.ZERO)>0){
                        // Marks the pending payment as a coin purchase so payResultReceiver closes
                        // this screen when PAY_SUCCESS arrives.
                        Constants.PAY_OPRATION="PAY_OPRATION_BUY_COIN";
                        checkGiftScheme(selectedAmount.toString());
                    } else{
                        AlertDialog  dialog= new AlertDialog.Builder(BuyCoinActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
                        dialog.setMessage("请选择或者录入需要购买的金币数额");
                        dialog.show();
                        payButton.setEnabled(true);
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    payButton.setEnabled(true);
                }


            }
        });
        this.activityLayout=(LinearLayout)ViewFinder.findViewById(ResFinder.getId( "preferential_activities_layout"));
        this.activityTitleText=(TextView) ViewFinder.findViewById(ResFinder.getId( "preferential_activities_info1"));
        this.activityTimeText=(TextView) ViewFinder.findViewById(ResFinder.getId( "preferential_activities_info2"));
        payTypeCheckboxes=new ArrayList<>();
        payTypeCheckboxes.add((ImageView) ViewFinder.findViewById(ResFinder.getId( "recharge_wechat_cb")));
        payTypeCheckboxes.add((ImageView) ViewFinder.findViewById(ResFinder.getId( "recharge_zhifubao_cb")));
        payTypeCheckboxes.add((ImageView) ViewFinder.findViewById(ResFinder.getId( "recharge_web_cb")));
        payTypeLayouts=new ArrayList<>();
        payTypeLayouts.add((LinearLayout) ViewFinder.findViewById(ResFinder.getId( "dialog_wechat")));
        payTypeLayouts.add((LinearLayout) ViewFinder.findViewById(ResFinder.getId( "dialog_zhifubao")));
        payTypeLayouts.add((LinearLayout) ViewFinder.findViewById(ResFinder.getId( "dialog_web")));
        for(LinearLayout payTypeLayout:payTypeLayouts) {
            payTypeLayout.setOnClickListener(payTypeClickListener);
        }
        videoPaymentLayout=(LinearLayout) ViewFinder.findViewById(ResFinder.getId( "video_payment"));
        checkedDrawable = getResources().getDrawable(R.drawable.payment_duigou_yes);
        uncheckedDrawable= getResources().getDrawable(R.drawable.payment_duigou_no);
        // payType is still 0 here because initPayTypes runs later, so the else branch checks
        // WeChat; initPayTypes then overwrites these states through selectPayType.
        if(payType==1){
            payTypeCheckboxes.get(0).setImageDrawable(checkedDrawable);
            payTypeCheckboxes.get(1).setImageDrawable(uncheckedDrawable);
        }else if(payType==2){
            payTypeCheckboxes.get(0).setImageDrawable(uncheckedDrawable);
            payTypeCheckboxes.get(1).setImageDrawable(checkedDrawable);
        }else{
            payTypeCheckboxes.get(0).setImageDrawable(checkedDrawable);
            payTypeCheckboxes.get(1).setImageDrawable(uncheckedDrawable);
        }
    }

    /**
     * Resets giftApplied and lets GiftSchemeListener decide, for this amount string, between a
     * gift popup and a direct recharge.
     */
    private void checkGiftScheme(String amount){
        giftApplied=false;
        communitySdk.getFavourableActivityConfigInfo("1",new GiftSchemeListener(this,amount));
    }

    /**
     * Finishes the screen only while the shared static Constants.PAY_OPRATION holds the
     * coin-purchase value, which the pay button and the Alipay branch set before paying.
     */
    private BroadcastReceiver payResultReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("PAY_OPRATION_BUY_COIN".equals(Constants.PAY_OPRATION)){
                System.out.println("广播监听到：BuyCoinActivity-mReceiver 充值金币成功时的广播");
                finish();
            }
        }
    };


    /**
     * Registered in onCreate and removed in onDestroy; through LocalBroadcastManager it receives
     * only PAY_SUCCESS broadcasts sent inside this app.
     */
    private void registerPayReceiver() {
        // 创建IntentFilter实例
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PAY_SUCCESS");
        // 注册广播：
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(payResultReceiver, intentFilter);

    }

    private void unregisterPayReceiver() {
        // 取消监听：
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(payResultReceiver);
    }

    private TextWatcher amountWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try{
                String payMoney=String.valueOf(amountInput.getText());
                // A trailing dot gets a 0 appended before parsing, e.g. "12." parses as 12.0.
                if(!TextUtils.isEmpty(payMoney)&&payMoney.endsWith(".")){
                    payMoney=payMoney+'0';
                }
                if (!TextUtils.isEmpty(payMoney)&&ValidationUtil.isDecimal(payMoney)) {
                    selectedAmount = new BigDecimal(payMoney);
                    // Extra decimals are cut, not rounded, e.g. 3.456 becomes 3.45.
                    selectedAmount=selectedAmount.setScale(2,BigDecimal.ROUND_DOWN);
                    if(payType==1){
                        payButton.setText("微信支付 ￥"+String.valueOf(selectedAmount));
                    }else if(payType==2){
                        payButton.setText("支付宝支付 ￥"+String.valueOf(selectedAmount));
                    }else if(payType==3){
                        payButton.setText("去充值");
                    }
                    // compareTo ignores scale, so "12.0" against 12.00 counts as equal and the
                    // field stays as typed. For "3.456" the field is rewritten to 3.45, which
                    // re-enters this method once with text that no longer changes.
                    if(selectedAmount.compareTo(new BigDecimal(payMoney))!=0){
                        amountInput.setText(selectedAmount.toString());
                    }
                    // A valid typed amount replaces any chip choice, so every chip gets the
                    // unselected look.
                    for(LinearLayout coinCountLayout:coinCountLayouts){
                        coinCountLayout.setBackgroundDrawable(unselectedBackground);
                        for(int j=0;j<coinCountLayout.getChildCount();j++){
                            View childView=coinCountLayout.getChildAt(j);
                            if(childView instanceof TextView){
                                ((TextView)childView).setTextColor(Color.parseColor("#999999"));
                            }else if(childView instanceof RelativeLayout){
                                for(int k=0;k<((RelativeLayout)childView).getChildCount();k++){
                                    View childView1=((RelativeLayout)childView).getChildAt(k);
                                    if(childView1 instanceof TextView){
                                        ((TextView)childView1).setTextColor(Color.parseColor("#000000"));
                                    }
                                }
                            }


                        }
                    }

                }else if(!TextUtils.isEmpty(payMoney)){
                    amountInput.setText("");
                }
            }catch (Exception e){
                e.printStackTrace();
            }



        }
    };

    /**
     * The selected state is what the pay button checks; the check mark text only mirrors it.
     */
    private void toggleAgreement(View v) {
        TextView toggleButton=(TextView)(v);
        if(toggleButton.isSelected()){
            toggleButton.setSelected(false);
            toggleButton.setText("");
        }else{
            toggleButton.setSelected(true);
            toggleButton.setText("✓");
        }

    }

    /**
     * Called with the chosen couponType from GiftConfirmClickListener or with "1" from
     * GiftSchemeListener. For type 3 checkExternalRecharge first opens the external route; the
     * top-up request is sent for every type, carrying selectedAmount and the channel code
     * Constants.payTypes[payType].
     */
    final void submitRecharge(String payMoney, String couponType) {
        checkExternalRecharge(payType);
        communitySdk.appUserTopUpGoldCoin(selectedAmount.toString(),"app",couponType,Constants.payTypes[payType],new Listeners.SimpleFetchListener<JsonResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
                    @Override
                    public void onComplete(JsonResponse response) {
                        // Re-enabled as soon as the server answers, before any error branch can
                        // return.
                        payButton.setEnabled(true);
                        response.toString();
                        // Error code 80012 gets its own too-frequent dialog before the generic
                        // response check.
                        if(response.errCode==80012){
                            AlertDialog  dialog= new AlertDialog.Builder(BuyCoinActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
                            dialog.setMessage("调用支付太频繁，请稍后再试！");
                            dialog.show();
                            return;
                        }
                        if (NetworkUtils.handleResponseCheck(response)) {
                            return;
                        }
                        JSONObject json=response.mJsonObject;
                        try{
                            // resultCode picks the payment SDK: WX_APP_SUCCESS goes to WXpayUtils,
                            // ALI_APP_SUCCESS to AliPayUtils with a fresh copy of the JSON, and
                            // any other code shows errCodeDes in a dialog.
                            if ("WX_APP_SUCCESS".equals(json.getString("resultCode"))) {
                                WXpayUtils.payByPrepay(BuyCoinActivity.this, json);
                            } else if ("ALI_APP_SUCCESS".equals(json.getString("resultCode"))) {
                                json.toString();
                                JSONObject jsonObj = new JSONObject(json.toString());
                                // Marks the payment as a coin purchase right before the Alipay
                                // hand-off so the success broadcast closes this screen.
                                Constants.PAY_OPRATION="PAY_OPRATION_BUY_COIN";
                                AliPayUtils.payByPrepay(BuyCoinActivity.this,jsonObj);
                            }else{
                                String errCodeDes=json.getString("errCodeDes");
                                AlertDialog  dialog= new AlertDialog.Builder(BuyCoinActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
                                dialog.setMessage("充值发生错误！"+errCodeDes+"，请稍后再试");
                                dialog.show();
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            AlertDialog  dialog= new AlertDialog.Builder(BuyCoinActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();
                            dialog.setMessage("充值发生错误！"+e.getMessage());
                            dialog.show();
                        }

                    }
                }
        );

    }
    /**
     * Order matters: the SDK comes first, the theme is set before setContentView, and the views
     * are bound before promotions and pay types are loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        communitySdk = CommunityFactory.getCommSDK(getApplicationContext());
        try {
            setTheme(ResFinder.getStyle(Constants.theme));
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerPayReceiver();
        try {
            // Without extras getExtras() returns null, the call throws, and the catch falls back
            // to the logged-in user.
            currentUser = (CommUser) getIntent().getExtras().getParcelable("user");
        } catch (Exception e) {
            currentUser = CommConfig.getConfig().loginedUser;
        }
        setContentView(ResFinder.getLayout("umeng_comm_members_jbcz_layout"));
        ViewFinder ViewFinder = new ViewFinder(getWindow().getDecorView());
        initViews(ViewFinder);
        loadActivityConfig();
        initPayTypes();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerPayReceiver so the closed activity no longer receives payment
        // broadcasts.
        unregisterPayReceiver();
    }
}
