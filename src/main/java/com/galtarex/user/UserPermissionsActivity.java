/*
 * Shows the signed-in user's profile, membership level, held roles and the benefits of each level,
 * and lets the user pick a level to buy. onCreate binds the views in initTitleLayout and then
 * calls loadUserInfo. When the profile request succeeds, its callback clears the role list and
 * starts three more requests: loadPermissions for the status text and held roles, loadVipStatus
 * for the progress track, and loadVipConfig for the level tabs and benefit panels. Those callbacks
 * share isVip, currentRoleId, maxRoleId and selectedRoleId, and selectVip reads them to show one
 * panel and write the buy button label. Tab clicks and horizontal swipes also go through
 * selectVip, and the buy button passes selectedRoleId to BuyVipActivity. A local purchase-success
 * broadcast reruns loadUserInfo, and the containers are cleared before they are refilled.
 */
package com.galtarex.user;

import android.util.Log;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galtarex.pay.BuyVipActivity;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.activities.BaseFragmentActivity;
import com.umeng.common.ui.activities.WebViewActivity;
import com.umeng.common.ui.colortheme.ColorQueque;
import com.umeng.common.ui.util.BroadcastUtils;
import com.umeng.common.ui.widgets.RoundBorderImageView;
import com.umeng.common.ui.widgets.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPermissionsActivity extends BaseFragmentActivity {

    private LinearLayout backButton;
    private RoundImageView headerImage;
    private RoundBorderImageView headerBorderImage;
    private TextView vipLevelBadge;
    private TextView userNameText;
    private TextView statusText;
    private TextView statusRemarkLink; // 状态说明 打开链接按钮
    private LinearLayout vipListLayout; // 角色信息布局
    /**
     * Progress points for levels 0 to 4. loadVipStatus restyles points 1 to 4 by comparing each
     * index with the reported level, and puts the current-level marker inside one of them.
     */
    private RelativeLayout vipLevelPoint0;
    private RelativeLayout vipLevelPoint1;
    private RelativeLayout vipLevelPoint2;
    private RelativeLayout vipLevelPoint3;
    private RelativeLayout vipLevelPoint4;
    /**
     * Connector segments leading up to points 1 to 4. Each one is coloured grey when its level is
     * above the user's level and red otherwise.
     */
    private RelativeLayout vipLevelLine1;
    private RelativeLayout vipLevelLine2;
    private RelativeLayout vipLevelLine3;
    private RelativeLayout vipLevelLine4;
    /**
     * Labels under the points. loadVipConfig writes the role names for levels 1 to 4, the status
     * loaders recolour the current one, and selectVip copies a name into the buy button label.
     */
    private TextView vipLevelName0;
    private TextView vipLevelName1;
    private TextView vipLevelName2;
    private TextView vipLevelName3;
    private TextView vipLevelName4;

    /**
     * vip会员权益说明布局
     */
    private LinearLayout selectVipNameLayout; // 说明角色TAB选择器
    private LinearLayout permissionsRemarkLayout; // 角色权益说明布局
    // 角色权益说明布局
    private LinearLayout remarkLayout1;
    /**
     * Benefit panels for levels 2 to 4. loadVipConfig tags each one ("vip2" to "vip4") when it
     * fills it. selectVip treats a null tag as a level not offered and then leaves the selection
     * and the button label unchanged.
     */
    private LinearLayout remarkLayout2;
    private LinearLayout remarkLayout3;
    private LinearLayout remarkLayout4;
    /**
     * Its text is written by selectVip and sent to BuyVipActivity as the title extra, so the label
     * and selectedRoleId must change together.
     */
    public Button buyVipButton; // 选择会员等级按钮
    /**
     * Read from the "user" extra in onCreate. Its id is sent with the permissions request, and the
     * whole object is forwarded to BuyVipActivity.
     */
    protected CommUser user; // 登录的用户
    protected CommunitySDK communitySDK;

    /**
     * Set true by loadVipStatus for a VIP response and by loadPermissions for each returned role
     * entry. selectVip picks a renewal, upgrade or downgrade prefix only while this is true.
     */
    Boolean isVip = false;
    /**
     * Level from the VIP check, stored by loadVipStatus. The same field is passed to loadVipConfig
     * as its argument.
     */
    Integer vipRoleId= 1;
    /**
     * Level the user holds, as reported by the permissions list; only values below 4 are stored.
     * selectVip compares it with the chosen level to pick the button prefix.
     */
    Integer currentRoleId= 1;
    /**
     * Level whose benefit panel is showing. Swipes move it one step at a time, and the buy button
     * sends it to BuyVipActivity as "roleId".
     */
    public Integer selectedRoleId = 1;
    /**
     * Highest level found in the config list. The shown code only raises it, and it serves as the
     * first selection and as the upper limit for left swipes.
     */
    Integer maxRoleId= 1;


    /**
     * 设置 滑动切换权益说明 相关参数
     */
    float touchDownX = 0;
    /**
     * touchDownX and touchDownY hold where the finger went down, and touchX and touchY hold the
     * last move position. The swipe listener compares the X values when the finger lifts.
     */
    float touchDownY = 0;
    float touchX = 0;
    float touchY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Applies the theme found by name from Constants.theme before any content is set. If
            // the lookup fails, the default theme stays and creation continues.
            setTheme(ResFinder.getStyle(Constants.theme));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered first so that a purchase completed from this screen triggers a reload.
        // onDestroy removes the same receiver instance.
        registerPurchaseReceiver();
        communitySDK = CommunityFactory.getCommSDK(getApplicationContext());


        // Android requires this call before setContentView, so it comes ahead of the try block
        // that inflates the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // Any exception here, including a missing extras bundle, skips the layout, the view
            // binding and the loading that follow. The exception is only printed.
            user = getIntent().getExtras().getParcelable("user");
            int id = ResFinder.getLayout("user_permissions_home_layout");
            setContentView(id);
            // View binding must run before loadUserInfo, because its callbacks write to the fields
            // that initTitleLayout fills.
            initTitleLayout();
            // 加载登录用户信息 信息
            loadUserInfo();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Requests the profile. On success it fills the header, clears the role list and then
        // starts the permissions, VIP-status and config requests, so all three depend on this
        // response passing the check.
        communitySDK.getUserInfo(new  Listeners.SimpleFetchListener<JsonResponse>() {
            @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
            @Override
            public void onComplete(JsonResponse response) {
                response.toString();
                // Work continues only when handleResponseCheck returns false; otherwise the
                // callback does nothing.
                if(!NetworkUtils.handleResponseCheck(response)){
                    try {
                        JSONObject userJson = response.mJsonObject;
                        if(userJson!=null){
                            // The "data" value is read as a string and parsed again, so it is
                            // handled the same way whether the server sends an object or JSON
                            // text. The same pattern is used for "vipInfo".
                            JSONObject data = new JSONObject(userJson.getString("data"));
                            // Header errors are caught here on their own, so a bad avatar or VIP
                            // field still lets the three follow-up requests run.
                            try {
                                // 用户头像
                                String iconUrl = data.getString("iconUrl");
                                // Example: ".../a.png!v1024" becomes ".../a.png!v240". Any other
                                // suffix is used unchanged.
                                if(iconUrl.endsWith("!v1024")){ // 使用较小尺寸的头像
                                    iconUrl = iconUrl.replace("!v1024", "!v240");
                                }
                                headerImage.setImageUrl(iconUrl);
                                headerBorderImage.setImageUrl(iconUrl);
                                userNameText.setText(data.getString("userName"));

                                // VIP信息
                                JSONObject vipInfo = new JSONObject(data.getString("vipInfo"));
                                if(vipInfo.has("vipRoleId")){
                                    // This local variable hides the vipRoleId field, so the header
                                    // styling here does not change the field that is passed to
                                    // loadVipConfig below.
                                    int vipRoleId = vipInfo.getInt("vipRoleId");
                                    // Level 0 shows the plain round avatar and hides the badge.
                                    // Any other value shows the bordered avatar, a gold name and a
                                    // badge whose drawable key ends in the level; for example,
                                    // level 2 uses "gaolat_bt_user_vip_drawable2".
                                    if(vipRoleId == 0) {
                                        headerImage.setVisibility(View.VISIBLE);
                                        headerBorderImage.setVisibility(View.GONE);
                                        vipLevelBadge.setVisibility(View.GONE);
                                    } else{
                                        userNameText.setTextColor(Color.parseColor("#ffc107"));
                                        headerImage.setVisibility(View.GONE);
                                        headerBorderImage.setVisibility(View.VISIBLE);
                                        vipLevelBadge.setVisibility(View.VISIBLE);
                                        vipLevelBadge.setText(vipInfo.getString("vipRoleName"));
                                        vipLevelBadge.setBackgroundDrawable(ColorQueque.getDrawable("gaolat_bt_user_vip_drawable" + vipRoleId));
                                    }

                                }else{
                                    // A vipInfo without vipRoleId is styled the same as level 0.
                                    headerImage.setVisibility(View.VISIBLE);
                                    headerBorderImage.setVisibility(View.GONE);
                                    vipLevelBadge.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // Cleared here because loadPermissions, and loadVipStatus for non-VIP
                        // users, append to this list. Without this, a reload after a purchase
                        // would list the roles twice.
                        vipListLayout.removeAllViews();

                        //加载VIP权益信息
                        loadPermissions();

                        //获取用户会员类型值
                        loadVipStatus();

                        //获取VIP会员说明信息
                        loadVipConfig(vipRoleId);

                    } catch (Exception e) {
                        // Only a message is logged. If parsing fails before the clear above, none
                        // of the three follow-up requests start.
                        Log.e("获取登录用户信息","获取登录用户信息失败");

                    }
                }
            }

            @Override
            public void onStart() {
            }

        });
    }

    /**
     * 加载用户VIP信息
     */
    private void loadVipStatus() {

        // Asks whether the user is VIP. A VIP response restyles the progress track up to the
        // returned level. A non-VIP response adds a level-0 entry to the role list and marks point
        // 0.
        communitySDK.checkUserIsVip(new  Listeners.SimpleFetchListener<JsonResponse>() {
            @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
            @Override
            public void onComplete(JsonResponse response) {
                response.toString();
                if(!NetworkUtils.handleResponseCheck(response)){
                    try {

                        //TAB标签当前选择的样式初始化
                        Drawable selectbgdrawable = ColorQueque.getDrawable("umeng_comm_wdqx_button_bg3");
                        // A 35x35 px marker centred in its parent. A view can have only one
                        // parent, so each branch below adds it to at most one point.
                        LinearLayout selectLayout = new LinearLayout(getApplicationContext());
                        RelativeLayout.LayoutParams selectparams = new RelativeLayout.LayoutParams(35, 35);
                        selectparams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        selectLayout.setLayoutParams(selectparams);
                        selectLayout.setBackgroundDrawable(selectbgdrawable);

                        JSONObject userJson = response.mJsonObject;

                        // getBoolean throws if "isVipUser" is missing; the catch below then leaves
                        // the track unstyled.
                        if(userJson.getBoolean("isVipUser")) { //是VIP会员
                            isVip = true;
                            // Stores the level in the field. The buy prefix in selectVip is based
                            // on currentRoleId from loadPermissions, not on this value.
                            vipRoleId = userJson.getInt("vipRoleId");
                            Drawable pointbg1 = getResources().getDrawable(R.drawable.umeng_comm_wdqx_button_bg1);
                            Drawable pointbg2 = getResources().getDrawable(R.drawable.umeng_comm_wdqx_button_bg2);

                            // Both points styles use a fixed 46x46 px size. Each params object is
                            // shared by every point that takes that style.
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(46, 46);
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(46, 46);

                            //判断VIP4显示
                            if(vipRoleId < 4) {
                                vipLevelPoint4.setBackgroundDrawable(pointbg1);
                                vipLevelPoint4.setLayoutParams(params1);
                                vipLevelLine4.setBackgroundColor(Color.parseColor("#999999"));
                            } else {
                                vipLevelPoint4.setBackgroundDrawable(pointbg2);
                                vipLevelPoint4.setLayoutParams(params2);
                                vipLevelLine4.setBackgroundColor(Color.parseColor("#f98486"));
                            }

                            //判断VIP3显示
                            if(vipRoleId < 3) {
                                vipLevelPoint3.setBackgroundDrawable(pointbg1);
                                vipLevelPoint3.setLayoutParams(params1);
                                vipLevelLine3.setBackgroundColor(Color.parseColor("#999999"));
                            } else {
                                vipLevelPoint3.setBackgroundDrawable(pointbg2);
                                vipLevelPoint3.setLayoutParams(params2);
                                vipLevelLine3.setBackgroundColor(Color.parseColor("#f98486"));
                            }

                            //判断VIP2显示
                            if(vipRoleId < 2) {
                                vipLevelPoint2.setBackgroundDrawable(pointbg1);
                                vipLevelPoint2.setLayoutParams(params1);
                                vipLevelLine2.setBackgroundColor(Color.parseColor("#999999"));
                            } else {
                                vipLevelPoint2.setBackgroundDrawable(pointbg2);
                                vipLevelPoint2.setLayoutParams(params2);
                                vipLevelLine2.setBackgroundColor(Color.parseColor("#f98486"));
                            }

                            //判断VIP1显示
                            if(vipRoleId < 1) {
                                vipLevelPoint1.setBackgroundDrawable(pointbg1);
                                vipLevelPoint1.setLayoutParams(params1);
                                vipLevelLine1.setBackgroundColor(Color.parseColor("#999999"));
                            } else {
                                vipLevelPoint1.setBackgroundDrawable(pointbg2);
                                vipLevelPoint1.setLayoutParams(params2);
                                vipLevelLine1.setBackgroundColor(Color.parseColor("#f98486"));
                            }

                            //VIP 0始终使用已开通样式
                            vipLevelPoint0.setBackgroundDrawable(pointbg2);
                            vipLevelPoint0.setLayoutParams(params2);

                            //添加当前VIP标签
                            if(vipRoleId == 1){
                                vipLevelPoint1.addView(selectLayout);
                                vipLevelName1.setTextColor(ColorQueque.getColor("user_ktvip_text1"));
                            }else if(vipRoleId == 2){
                                vipLevelPoint2.addView(selectLayout);
                                vipLevelName2.setTextColor(ColorQueque.getColor("user_ktvip_text2"));
                            }else if(vipRoleId == 3){
                                vipLevelPoint3.addView(selectLayout);
                                vipLevelName3.setTextColor(ColorQueque.getColor("user_ktvip_text3"));
                            }else if(vipRoleId == 4){
                                vipLevelPoint4.addView(selectLayout);
                                vipLevelName4.setTextColor(ColorQueque.getColor("user_ktvip_text4"));
                            }

                        } else { //不是VIP会员
                            // Builds a one-entry role object in the same shape as the permissions
                            // list items so that buildRoleTag can draw it. roleId "0" selects the
                            // colour key "user_ktvip_text0".
                            JSONObject vipInfo = new JSONObject();
                            vipInfo.put("roleId","0");
                            vipInfo.put("roleName","普通用户");
                            vipListLayout.addView(buildRoleTag(vipInfo));

                            vipLevelPoint0.addView(selectLayout);
                            vipLevelName0.setTextColor(Color.parseColor("#f98486"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
            }

        });
    }

    /**
     * 加载用户已拥有权益
     */
    private void loadPermissions() {

        // Fetches the status text and the held roles for user.id. Each role adds a line to
        // vipListLayout, and the final selectVip call applies the new currentRoleId and isVip to
        // the button label.
        communitySDK.getMyPermissions(user.id,new  Listeners.SimpleFetchListener<JsonResponse>() {
            @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
            @Override
            public void onComplete(JsonResponse response) {
                response.toString();
                if(!NetworkUtils.handleResponseCheck(response)){
                    try {
                        JSONObject resultJson = response.mJsonObject;

                        JSONObject finduserJson = resultJson.getJSONObject("userJson");

                        // The status line is statusStr followed by permissionStr when that key
                        // exists and is not empty. For example, "A" and "B" show as "AB".
                        String statusStr = finduserJson.getString("statusStr");
                        String permissionsStr =null;
                        if(finduserJson.has("permissionStr")) {
                            permissionsStr = finduserJson.getString("permissionStr");
                        }
                        if(!TextUtils.isEmpty(permissionsStr)){
                            statusStr = statusStr + permissionsStr ;
                        }

                        statusText.setText(statusStr);

                        //获取并设置当前用户的权益角色集合
                        if(resultJson.has("userRoleList")){
                            JSONArray jsonArray = resultJson.getJSONArray("userRoleList");
                            // Each entry sets isVip, but only entries that have roleId are listed.
                            // roleId is parsed from a string, so a non-numeric value throws and
                            // ends the loop through the catch below.
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject vipObj = jsonArray.getJSONObject(i);
                                if(vipObj.has("roleId")) {
                                    int roleId = Integer.parseInt(vipObj.getString("roleId"));
                                    // Levels 4 and above are listed but not stored, so
                                    // currentRoleId keeps the last listed level below 4. For
                                    // entries 1 then 3, it ends at 3.
                                    if (roleId < 4) {
                                        currentRoleId = roleId;
                                    }
                                    vipListLayout.addView(buildRoleTag(vipObj));
                                }
                                isVip = true;
                            }

                            // Reapplies the selection with the new role data. maxRoleId is
                            // whatever loadVipConfig has raised it to by this time, or its
                            // starting value of 1.
                            selectVip(maxRoleId);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
            }

        });
    }

    /**
     * 加载会员说明信息
     */
    private void loadVipConfig(Integer roleId) {
        // Fetches the level definitions. For each one it adds a tab to selectVipNameLayout and
        // fills the benefit panel picked by its "select" field.
        communitySDK.getVipConfigInfo(new  Listeners.SimpleFetchListener<JsonResponse>() {
            @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
            @Override
            public void onComplete(JsonResponse response) {
                try {
                    response.toString();
                    if(!NetworkUtils.handleResponseCheck(response)){
                        JSONObject resultJson = response.mJsonObject;

                        JSONArray vipConfigArray = resultJson.getJSONArray("vipConfigList");

                        // The tab row and all four panels are emptied first, so a reload rebuilds
                        // them instead of appending.
                        selectVipNameLayout.removeAllViews();
                        remarkLayout1.removeAllViews();
                        remarkLayout2.removeAllViews();
                        remarkLayout3.removeAllViews();
                        remarkLayout4.removeAllViews();

                        for(int i=0;i<vipConfigArray.length();i++){
                            JSONObject vipConfig = vipConfigArray.getJSONObject(i);
                            //构建并添加VIP标签TAB选择项
                            View vipTab = buildVipTab(vipConfig);
                            selectVipNameLayout.addView(vipTab);

                            // 创建权益部分显示布局
                            ViewGroup priviewgroup = null;
                            // Level 1's panel is not tagged and does not raise maxRoleId.
                            // selectVip shows panel 1 without checking a tag, and maxRoleId
                            // already starts at 1.
                            if("vip1".equals(vipConfig.getString("select"))) {
                                //设置VIP等级选择说明文字
                                vipLevelName1.setText(vipConfig.getString("roleName"));
                                priviewgroup = remarkLayout1;
                            }else if("vip2".equals(vipConfig.getString("select"))) {
                                remarkLayout2.setTag("vip2");
                                //设置VIP等级选择说明文字
                                vipLevelName2.setText(vipConfig.getString("roleName"));
                                // maxRoleId only grows here, so list order does not matter:
                                // entries vip3 then vip2 leave it at 3.
                                if(maxRoleId < 2){
                                    //设置最高会员
                                    maxRoleId = 2;
                                }
                                priviewgroup = remarkLayout2;
                            }else if("vip3".equals(vipConfig.getString("select"))) {
                                remarkLayout3.setTag("vip3");
                                //设置VIP等级选择说明文字
                                vipLevelName3.setText(vipConfig.getString("roleName"));
                                if(maxRoleId < 3){
                                    //设置最高会员
                                    maxRoleId = 3;
                                }
                                priviewgroup = remarkLayout3;
                            }else if("vip4".equals(vipConfig.getString("select"))) {
                                remarkLayout4.setTag("vip4");
                                //设置VIP等级选择说明文字
                                vipLevelName4.setText(vipConfig.getString("roleName"));

                                if(maxRoleId < 4){
                                    //设置最高会员
                                    maxRoleId = 4;
                                }
                                priviewgroup = remarkLayout4;
                            }


                            // The header row comes first, followed by one row per benefit entry in
                            // list order.
                            List<LinearLayout> layoutList = buildPermissionViews(vipConfig);
                            for(LinearLayout layout : layoutList){
                                priviewgroup.addView(layout);
                            }

                            //初始选择设置
                            selectVip(maxRoleId);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }

        });
    }

    /**
     * 构建会员全部权益样式
     */
    private List<LinearLayout> buildPermissionViews(JSONObject vipConfig) {
        // On a JSONException the method returns whatever rows were built before the failure, which
        // may be none.
        List<LinearLayout> layoutList = new ArrayList<LinearLayout>();
        try {
            //权益等级背景
            Drawable bgdrawable = ColorQueque.getDrawable("user_ktvip_drawable"+vipConfig.getInt("roleId"));

            //1添加权益会员描述
            LinearLayout brickLayout1 = new LinearLayout(UserPermissionsActivity.this);
            LinearLayout.LayoutParams brickLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            brickLayout1.setLayoutParams(brickLayoutParams1);

            //权益说明左边标题混冲
            LinearLayout briltLeftLayout1 = new LinearLayout(UserPermissionsActivity.this);
            // Each row splits its width 1:3 between the title cell and the content column, using
            // weights with zero width.
            LinearLayout.LayoutParams briltLeftLayoutparams1 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT,1);
            briltLeftLayout1.setLayoutParams(briltLeftLayoutparams1);
            briltLeftLayout1.setPadding(20,20,20,20);
            briltLeftLayout1.setGravity(Gravity.CENTER);

            TextView titleText1 = new TextView(UserPermissionsActivity.this);
            // The title cell height is 60 dp converted to pixels. The same params object is reused
            // for every benefit title below.
            int dip = CommonUtils.dip2px(getApplicationContext(), 60);
            LinearLayout.LayoutParams titleparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip);
            titleText1.setLayoutParams(titleparams1);
            titleText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,19);
            titleText1.setTextColor(Color.WHITE);
            titleText1.setGravity(Gravity.CENTER);
            titleText1.setBackgroundDrawable(ColorQueque.getDrawable("umeng_comm_wdqx_name_button_bg"));
            titleText1.setText("优惠折扣");

            // This replaces the background set two lines above, so the level drawable is the one
            // that shows.
            titleText1.setBackgroundDrawable(bgdrawable);

            briltLeftLayout1.addView(titleText1);
            brickLayout1.addView(briltLeftLayout1);

            //权益说明内容
            LinearLayout briltRightLayout1 = new LinearLayout(UserPermissionsActivity.this);
            LinearLayout.LayoutParams briltRightLayoutparams1 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,3);
            briltRightLayout1.setLayoutParams(briltRightLayoutparams1);
            briltRightLayout1.setOrientation(LinearLayout.VERTICAL);

            LinearLayout brick2Layout1 = new LinearLayout(UserPermissionsActivity.this);
            // The content box has a fixed height of 180 px, not dp. The 100 px and 60 px price
            // rows below are also raw pixels.
            LinearLayout.LayoutParams brick2Layout1Params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 180);
            brick2Layout1.setLayoutParams(brick2Layout1Params1);
            brick2Layout1.setGravity(Gravity.CENTER);
            TextView dispText1 = new TextView(UserPermissionsActivity.this);
            // Inside the content box, the description and the price column share the width 5:2.
            LinearLayout.LayoutParams dispTextparams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,5);
            dispText1.setLayoutParams(dispTextparams1);
            // setLineHeight exists only from API 28, so older devices keep the default line
            // spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                dispText1.setLineHeight(36);
            }
            dispText1.setTextColor(Color.parseColor("#999999"));
            dispText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
            dispText1.setText(vipConfig.getString("description"));
            brick2Layout1.addView(dispText1);

            LinearLayout costLayout = new LinearLayout(UserPermissionsActivity.this);
            LinearLayout.LayoutParams costLayoutparams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,2);
            costLayout.setLayoutParams(costLayoutparams);
            costLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout price1Layout = new LinearLayout(UserPermissionsActivity.this);
            LinearLayout.LayoutParams price1Layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
            price1Layout.setLayoutParams(price1Layoutparams);
            price1Layout.setGravity(Gravity.CENTER);

            TextView price1Text = new TextView(UserPermissionsActivity.this);
            RelativeLayout.LayoutParams price1textParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            price1textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            price1Text.setLayoutParams(price1textParams);
            price1Text.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            price1Text.setTextColor(Color.parseColor("#EC292D"));
            price1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            // Prices are shown as received, with no number formatting; for example, purchaseAmount
            // "30" gives "¥ 30". The original price below is shown the same way.
            price1Text.setText("¥ "+vipConfig.getString("purchaseAmount"));
            price1Layout.addView(price1Text);
            costLayout.addView(price1Layout);


            LinearLayout price2Layout = new LinearLayout(UserPermissionsActivity.this);
            LinearLayout.LayoutParams price2Layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60);
            price2Layout.setLayoutParams(price2Layoutparams);
            price2Layout.setGravity(Gravity.CENTER);

            TextView price2Text = new TextView(UserPermissionsActivity.this);
            RelativeLayout.LayoutParams price2textParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            price2textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            price2Text.setLayoutParams(price2textParams);
            price2Text.setGravity(Gravity.TOP | Gravity.CENTER);
            price2Text.setTextColor(Color.parseColor("#999999"));
            price2Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            price2Text.setText("原价 ¥ "+vipConfig.getString("originalPurchaseAmount"));
            price2Layout.addView(price2Text);
            costLayout.addView(price2Layout);
            brick2Layout1.addView(costLayout);

            briltRightLayout1.addView(brick2Layout1);

            // A 1 px light grey divider under the row's content; each benefit row below gets the
            // same divider.
            View viewLine1 = new LinearLayout(UserPermissionsActivity.this);
            LinearLayout.LayoutParams viewLineLine1lpminitial = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            viewLine1.setLayoutParams(viewLineLine1lpminitial);
            viewLine1.setBackgroundColor(Color.parseColor("#eeeeee"));
            briltRightLayout1.addView(viewLine1);
            brickLayout1.addView(briltRightLayout1);


            layoutList.add(brickLayout1);

            // If this list is missing, the outer catch returns only the header row.
            JSONArray jsonArray = vipConfig.getJSONArray("permissionsList");

            for(int j=0;j<jsonArray.length();j++){
                // 单条权益解析失败时跳过该条
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    LinearLayout brickLayout = new LinearLayout(UserPermissionsActivity.this);
                    LinearLayout.LayoutParams brickLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    brickLayout.setLayoutParams(brickLayoutParams);

                    //权益说明左边标题混冲
                    LinearLayout briltLeftLayout = new LinearLayout(UserPermissionsActivity.this);
                    LinearLayout.LayoutParams briltLeftLayoutparams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT,1);
                    briltLeftLayout.setLayoutParams(briltLeftLayoutparams);
                    briltLeftLayout.setPadding(20,20,20,20);
                    briltLeftLayout.setGravity(Gravity.CENTER);

                    TextView titleText = new TextView(UserPermissionsActivity.this);
                    titleText.setLayoutParams(titleparams1);
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                    titleText.setTextColor(Color.WHITE);
                    titleText.setGravity(Gravity.CENTER);

                    titleText.setBackgroundDrawable(bgdrawable);
                    titleText.setText(jsonObject.getString("permissionsName"));

                    briltLeftLayout.addView(titleText);
                    brickLayout.addView(briltLeftLayout);

                    //权益说明内容
                    LinearLayout briltRightLayout = new LinearLayout(UserPermissionsActivity.this);
                    LinearLayout.LayoutParams briltRightLayoutparams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,3);
                    briltRightLayout.setLayoutParams(briltRightLayoutparams);
                    briltRightLayout.setOrientation(LinearLayout.VERTICAL);


                    LinearLayout brick2Layout = new LinearLayout(UserPermissionsActivity.this);
                    LinearLayout.LayoutParams brick2Layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 180);
                    brick2Layout.setLayoutParams(brick2Layoutparams);
                    brick2Layout.setGravity(Gravity.CENTER);


                    TextView dispText = new TextView(UserPermissionsActivity.this);
                    LinearLayout.LayoutParams dispTextparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    dispText.setLayoutParams(dispTextparams);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        dispText.setLineHeight(36);
                    }
                    dispText.setTextColor(Color.parseColor("#999999"));
                    dispText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                    dispText.setText(jsonObject.getString("description"));
                    brick2Layout.addView(dispText);
                    briltRightLayout.addView(brick2Layout);

                    View viewLine = new LinearLayout(UserPermissionsActivity.this);
                    LinearLayout.LayoutParams viewLinelpminitial = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    viewLine.setLayoutParams(viewLinelpminitial);
                    viewLine.setBackgroundColor(Color.parseColor("#eeeeee"));
                    briltRightLayout.addView(viewLine);
                    brickLayout.addView(briltRightLayout);


                    layoutList.add(brickLayout);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return layoutList;
    }

    /**
     * 构建会员选择标签
     */
    private View buildVipTab(JSONObject vipConfig) {
        // Returns the tab container even if JSON reading fails partway, so a bad entry still adds
        // a partial tab.
        LinearLayout vipTabItem = new LinearLayout(UserPermissionsActivity.this);
        try {
            // Each tab has weight 1, so the tabs share the row equally.
            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            vipTabItem.setLayoutParams(layParams);
            vipTabItem.setGravity(Gravity.CENTER);


            ImageView imgView=new ImageView(UserPermissionsActivity.this);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(50, LinearLayout.LayoutParams.WRAP_CONTENT);
            imgView.setLayoutParams(imgParams);

            // The icon and the text colour are looked up by level; for example, roleId 2 uses
            // "my_cwyh_icon2" and "user_ktvip_text2".
            Drawable imgdrawable = ColorQueque.getDrawable("my_cwyh_icon"+vipConfig.getInt("roleId"));
            imgView.setImageDrawable(imgdrawable);
            vipTabItem.addView(imgView);

            TextView tabText=new TextView(UserPermissionsActivity.this);
            LinearLayout.LayoutParams vipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            vipParams.setMargins(10, 0, 0, 0);
            tabText.setLayoutParams(vipParams);
            tabText.setGravity(Gravity.CENTER);
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);

            tabText.setText(vipConfig.getString("roleName"));
            tabText.setTextColor(ColorQueque.getColor("user_ktvip_text"+vipConfig.getInt("roleId")));
            vipTabItem.addView(tabText);

            //设置TAB标签隐藏数据roleId
            vipTabItem.setTag(vipConfig.getInt("roleId"));
            vipTabItem.setOnClickListener(vipClickListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vipTabItem;
    }

    /**
     * 绑定VIP标签动作事件
     */
    private View.OnClickListener vipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            try {
                // A tab whose tag is not an Integer makes the cast fail. The catch swallows it and
                // nothing is selected.
                Integer roleId = (Integer)view.getTag();
                selectVip(roleId);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };

    /**
     * 构建会员标签
     */
    private View buildRoleTag(JSONObject vipObj) {
        // One row per held role: the role name in its level colour, then an optional end-time
        // suffix in grey.
        LinearLayout rootLayout = new LinearLayout(getApplicationContext());
        try {
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rootLayout.setPadding(0,0,20,0);
            rootLayout.setLayoutParams(rootParams);

            TextView vipNameText = new TextView(getApplicationContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); // 定义显示的布局
            vipNameText.setLayoutParams(params);
            vipNameText.setPadding(20,0,20,0);
            String roleName = vipObj.getString("roleName");
            vipNameText.setText(roleName);
            // roleId is read as a string, so numeric and string ids build the same key, such as
            // "user_ktvip_text0" for the level-0 entry added for non-VIP users.
            vipNameText.setTextColor(Integer.valueOf(ColorQueque.getColor("user_ktvip_text"+vipObj.getString("roleId"))));
            vipNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            vipNameText.setVisibility(View.VISIBLE);
            rootLayout.addView(vipNameText);

            // Entries without endTime, such as the level-0 entry, show only the name.
            if(vipObj.has("endTime")){
                String endTime = vipObj.getString("endTime");
                TextView endTimeText = new TextView(getApplicationContext());
                // Reuses the name's layout params object; both are wrap-content.
                endTimeText.setLayoutParams(params);
                endTimeText.setPadding(0,0,20,0);
                endTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                endTimeText.setTextColor(Color.parseColor("#999999"));
                endTimeText.setText("("+endTime+"到期)");
                rootLayout.addView(endTimeText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootLayout;
    }

    /**
     * 注册开通VIP购买成功广播
     */
    private void registerPurchaseReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only this exact action string is matched, so the sender must broadcast it through
        // LocalBroadcastManager.
        filter.addAction("PAY_OPRATION_BUY_VIP_SUCCESS");

        // The manager is app-wide and keeps a reference to the receiver, which in turn refers to
        // this activity. That is why onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(vipPurchaseReceiver, filter);
    }


    /**
     * 购买VIP成功广播
     */
    private BroadcastReceiver vipPurchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            System.out.println("广播监听到：UserPermissionsActivity-mReceiver 购买vip成功时的广播");
            // Reruns the whole chain, which clears and refills the role list, tabs and panels for
            // the new level.
            loadUserInfo();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the same receiver instance that registerPurchaseReceiver registered in onCreate.
        BroadcastUtils.unRegisterBroadcast(getApplicationContext(), vipPurchaseReceiver);
    }

    /**
     * Turns horizontal drags over the benefit area into one-level steps.
     */
    private void setSwipeListener(final LinearLayout layout) {
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {//触屏事件
                // Returning true for ACTION_DOWN claims the gesture, so the ACTION_MOVE and
                // ACTION_UP events that follow are delivered to this listener.
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //手指按下时的位置
                        touchDownX = e.getX();
                        touchDownY = e.getY();
                        // 清除上一次手势的移动位置
                        touchX = touchDownX;
                        touchY = touchDownY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A drag must be longer than 25 px. For example, down at x=300 and last
                        // move at x=250 gives -50, a left swipe to the next level, while a 20 px
                        // drag is ignored. Vertical distance is not checked.
                        if(touchX - touchDownX > 0 && Math.abs(touchX-touchDownX) > 25) {
                            //向右滑动切换权益说明布局、
                            if(selectedRoleId>1){
                                selectVip(selectedRoleId-1);
                            }
                        }else if(touchX - touchDownX < 0 && Math.abs(touchX-touchDownX) > 25) {
                            //向左滑动切换权益说明布局、
                            if(selectedRoleId<maxRoleId){
                                selectVip(selectedRoleId+1);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchX = e.getX();
                        touchY = e.getY();
                        break;
                }
                return true;
            }
        });
    }


    /**
     * 选中当前vip元素
     */
    private void selectVip(Integer roleId) {
        // All four panels are hidden first, so at most one is visible afterwards.
        remarkLayout1.setVisibility(View.GONE);
        remarkLayout2.setVisibility(View.GONE);
        remarkLayout3.setVisibility(View.GONE);
        remarkLayout4.setVisibility(View.GONE);

        if(roleId == null) {
            //未指定角色时，设置第一个标签的选中效果
            TextView selectView = (TextView)selectVipNameLayout.getChildAt(0);
            selectView.setTextColor(Color.parseColor("#ec292d"));
            selectView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29);
            if ("NightTheme".equals(Constants.theme)) {
                selectView.setBackgroundDrawable(getResources().getDrawable(com.umeng.comm.ui.R.drawable.umeng_comm_yhq_select_bg2));
            } else {
                selectView.setBackgroundDrawable(getResources().getDrawable(com.umeng.comm.ui.R.drawable.umeng_comm_yhq_select_bg));
            }

        }else {
            // 恢复所有元素的原始效果
            for(int i=0;i<selectVipNameLayout.getChildCount();i++) {
                LinearLayout linearLayout = (LinearLayout)selectVipNameLayout.getChildAt(i);
                TextView textView = (TextView)linearLayout.getChildAt(1);
                // 设置选中效果
                if(((Integer)linearLayout.getTag()).equals(roleId)) {

                    if ("NightTheme".equals(Constants.theme)) {
                        linearLayout.setBackgroundDrawable(getResources().getDrawable(com.umeng.comm.ui.R.drawable.umeng_comm_yhq_select_bg2));
                    } else {
                        linearLayout.setBackgroundDrawable(getResources().getDrawable(com.umeng.comm.ui.R.drawable.umeng_comm_yhq_select_bg));
                    }

                }else {
                    if ("NightTheme".equals(Constants.theme)) {
                        linearLayout.setBackgroundColor(Color.parseColor("#696969"));
                    } else {
                        linearLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    }
                }
            }

        }
        //设置按钮文字
        String prefixText = "开通";
        // When isVip is true: the same level gives the renewal prefix, a higher level the upgrade
        // prefix, and a lower level the downgrade prefix. For example, currentRoleId 2 with roleId
        // 3 gives compareTo < 0 and the upgrade prefix. Non-VIP users keep the opening prefix.
        if(isVip&&currentRoleId.equals(roleId)){
            prefixText = "续费";
        }else if(isVip&&currentRoleId.compareTo(roleId)<0){
            prefixText = "升级为";
        }else if(isVip&&currentRoleId.compareTo(roleId)>0){
            prefixText = "降级续费为";
        }

        // Level 0 falls into panel 1, so a non-VIP selection still offers level 1. selectedRoleId
        // becomes 1 here without any tag check.
        if(roleId == null || roleId == 0 || roleId == 1){
            //显示权益说明
            remarkLayout1.setVisibility(View.VISIBLE);
            selectedRoleId = 1;
            // The label is the prefix, then the level name that loadVipConfig wrote into
            // vipLevelName1, then a fixed suffix, joined with no spaces.
            String button = prefixText+vipLevelName1.getText()+"会员";
            buyVipButton.setText(button);


        }else if(roleId == 2){
            //显示权益说明
            remarkLayout2.setVisibility(View.VISIBLE);
            // Without the tag set by loadVipConfig, the panel is shown but selectedRoleId and the
            // label keep their previous values. Levels 3 and 4 below follow the same rule.
            if(remarkLayout2.getTag()!=null) {
                selectedRoleId = 2;
                String button = prefixText+vipLevelName2.getText()+"会员";
                buyVipButton.setText(button);
            }

        }else if(roleId == 3){
            //显示权益说明
            remarkLayout3.setVisibility(View.VISIBLE);
            if(remarkLayout3.getTag()!=null) {
                selectedRoleId = 3;
                String button = prefixText+vipLevelName3.getText()+"会员";
                buyVipButton.setText(button);
            }

        }else if(roleId == 4){
            //显示权益说明
            remarkLayout4.setVisibility(View.VISIBLE);
            if(remarkLayout4.getTag()!=null) {
                selectedRoleId = 4;
                String button = prefixText+vipLevelName4.getText()+"会员";
                buyVipButton.setText(button);
            }
        }




    }


    /**
     * 初始化页头
     */
    private void initTitleLayout() {
        // Binds every view field by resource name through ResFinder. The loaders and selectVip
        // write to these fields, so this must run before any of them.
        backButton = (LinearLayout) findViewById(ResFinder.getId("button_return"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerImage = (RoundImageView) findViewById(ResFinder.getId("umeng_comm_user_header")); // 头像
        headerBorderImage = (RoundBorderImageView) findViewById(ResFinder.getId("umeng_comm_user_header1")); // VIP头像
        vipLevelBadge = (TextView) findViewById(ResFinder.getId("user_portrait_img_btn_vip_level")); // VIP等级
        userNameText = (TextView) findViewById(ResFinder.getId("umeng_comm_user_name")); // 用户昵称
        statusText = (TextView) findViewById(ResFinder.getId("user_status_text"));

        statusRemarkLink = (TextView) findViewById(ResFinder.getId("user_status_remark_link")); // 状态说明
        statusRemarkLink.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                // Opens the status explanation page, whose address is kept in Constants.
                intent.putExtra("url", Constants.WEB_LINK_USERZTSTATE);
                startActivity(intent);
            }
        });

        // VIP权益信息
        vipListLayout = (LinearLayout) findViewById(ResFinder.getId("user_vip_list_layout")); // VIP列表

        vipLevelPoint0 = (RelativeLayout) findViewById(ResFinder.getId("user_vip_level_piont_layout0"));
        vipLevelPoint1 = (RelativeLayout) findViewById(ResFinder.getId("user_vip_level_piont_layout1"));
        vipLevelPoint2 = (RelativeLayout) findViewById(ResFinder.getId("user_vip_level_piont_layout2"));
        vipLevelPoint3 = (RelativeLayout) findViewById(ResFinder.getId("user_vip_level_piont_layout3"));
        vipLevelPoint4 = (RelativeLayout) findViewById(ResFinder.getId("user_vip_level_piont_layout4"));

        vipLevelLine1 = (RelativeLayout) findViewById(ResFinder.getId("user_vip_level_line_layout1"));
        vipLevelLine2 = (RelativeLayout) findViewById(ResFinder.getId("user_vip_level_line_layout2"));
        vipLevelLine3 = (RelativeLayout) findViewById(ResFinder.getId("user_vip_level_line_layout3"));
        vipLevelLine4 = (RelativeLayout) findViewById(ResFinder.getId("user_vip_level_line_layout4"));

        vipLevelName0 = (TextView) findViewById(ResFinder.getId("user_vip_level_name_text0"));
        vipLevelName1 = (TextView) findViewById(ResFinder.getId("user_vip_level_name_text1"));
        vipLevelName2 = (TextView) findViewById(ResFinder.getId("user_vip_level_name_text2"));
        vipLevelName3 = (TextView) findViewById(ResFinder.getId("user_vip_level_name_text3"));
        vipLevelName4 = (TextView) findViewById(ResFinder.getId("user_vip_level_name_text4"));


        selectVipNameLayout = (LinearLayout) findViewById(ResFinder.getId("select_vip_name_layout")); // 选择VIP名字布局
        permissionsRemarkLayout = (LinearLayout) findViewById(ResFinder.getId("permissions_remark_layout")); // VIP权益说明布局
        // VIP权益说明
        remarkLayout1 = (LinearLayout) findViewById(ResFinder.getId("permissions_remark_layout1"));
        remarkLayout2 = (LinearLayout) findViewById(ResFinder.getId("permissions_remark_layout2"));
        remarkLayout3 = (LinearLayout) findViewById(ResFinder.getId("permissions_remark_layout3"));
        remarkLayout4 = (LinearLayout) findViewById(ResFinder.getId("permissions_remark_layout4"));
        // Swipes are detected on the container that holds the panels, not on each panel, so
        // changing which panel is visible does not affect the gesture.
        setSwipeListener(permissionsRemarkLayout);

        // 开通VIP
        buyVipButton = (Button) findViewById(ResFinder.getId("goto_buy_vip_button"));
        buyVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes user, selectedRoleId and the current label, so the purchase screen
                // receives the level the panels show and uses the label's wording as its title.
                Intent intent = new Intent(getApplicationContext(),BuyVipActivity.class);
                intent.putExtra("user", user);
                intent.putExtra("roleId", selectedRoleId);
                intent.putExtra(BuyVipActivity.titleExtraKey, buyVipButton.getText());
                startActivity(intent);

            }
        });

    }


}
