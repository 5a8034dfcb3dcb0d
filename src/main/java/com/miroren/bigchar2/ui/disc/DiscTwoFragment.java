/*
 * Builds a discovery screen with a poster slider, two lottery countdown labels, a list of link
 * rows, a grid of recommended tools and an optional advertisement banner. onCreateView inflates
 * the layout into rootView. onActivityCreated then runs setupViews, which wires the fixed buttons
 * and calls the poster, link and recommend loaders, and then initAdvertisingSpace. Each onResume
 * refetches draw times and restarts the countdown timer, and onPause cancels it. When
 * AdHelper.adNoControlFlag is set, onResume uses linkItems to remove the link rows it inserted
 * into discContainer at their order indexes, then rebuilds them.
 */
package com.miroren.bigchar2.ui.disc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import anim.SlideAnimationHandler;
import com.galtarex.util.SerUtils;
import com.galtarex.util.ToastUtils;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.more.OnlineUpdateActivity;
import com.miroren.forum.AdWebViewActivity;
import com.miroren.forum.NewGaolatWebViewActivity;
import com.miroren.lottery.common.util.ConfigManager;
import com.miroren.lottery.common.util.StringUtils;
import com.miroren.lottery.common.util.TimeConfig;
import com.miroren.lottery.constant.AdHelper;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.util.CommonUtils2;
import com.miroren.lottery.util.DataRefresher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.colortheme.ColorQueque;
import com.umeng.common.ui.widgets.NetworkImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the fixed navigation views registered in setupViews; onClick
 * tells them apart by view id.
 */
public class DiscTwoFragment extends ToolboardFragment implements View.OnClickListener {

    /**
     * JSON keys read from the link and tool config objects. NAME_KEY gives a row's label and
     * SHORT_KEY the text inside its round icon.
     */
    private static final String NAME_KEY = "name";

    private static final String SHORT_KEY = "short";

    /**
     * An item's order value is both its sort key and the child index at which its row is inserted
     * into discContainer. onResume removes rows by that same index.
     */
    private static final String ORDER_KEY = "order";

    /**
     * Holds the target address. Each click handler passes it to CommonUtils.makeUrl or opens it
     * directly, depending on the extra value.
     */
    private static final String URL_KEY = "url";

    /**
     * Selects how a click navigates; every handler compares it against fixed strings such as web,
     * outside or activity.
     */
    private static final String EXTRA_KEY = "extra";

    private static final String CONTENT_KEY = "content";

    private static final String URLS_KEY = "urls";
    /**
     * 功能标识
     */
    private static final String SEQ_KEY = "seq";

    /**
     * 推荐索引
     */
    private static final String RECOMMEND_INDEX_KEY = "recommendIndex";

    /**
     * 短名称背景色
     */
    private static final String SHORT_COLOR_KEY = "shortColor";

    private TextView qxcCountdownView;
    private TextView plwCountdownView;
    /**
     * Created by loadLotteryResults on each resume when a draw is still ahead, and cancelled in
     * onPause. Only the latest instance is kept here.
     */
    private LiveCountdownTimer countdownTimer;
    private SliderLayout sliderLayout;
    private TextView liveIconView;
    /**
     * Replaced by each completed poster fetch; the slide click handlers capture their own poster
     * objects rather than reading this array.
     */
    private JSONArray posterList = null;
    /**
     * Link items sorted by order. onResume needs the same list that built the rows so it can
     * remove exactly those child indexes before rebuilding.
     */
    private List<JSONObject> linkItems;
    private LinearLayout discContainer;
    /**
     * Assigned at the start of setupViews. loadPosterSlides and loadLotteryResults both call
     * through it, so neither may run before setupViews.
     */
    protected CommunitySDK communitySdk;
    /**
     * 发现板块三展示的内容
     */
    private LinearLayout recommendLayout;
    /**
     * 跳转方式标识
     */
    private static final String SHOW_TYPE_KEY = "showType";

    /**
     * Looked up by resource name at the end of setupViews. initAdvertisingSpace, which runs after
     * setupViews, shows or hides it.
     */
    private LinearLayout activitiesLayout;

    private NetworkImageView activityImage;

    /**
     * 启动指定的Activity
     */
    @Override
    protected void launchActivity(Class<?> cls, Bundle bundle) {
        // Builds an explicit intent for cls and copies the bundle's extras only when a bundle is
        // given.
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Requests posterType 2 from the community SDK. The asynchronous callback rebuilds every slide
     * in sliderLayout from the returned posterlist, so calling this again replaces the slides
     * rather than adding to them.
     */
    public void loadPosterSlides() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("posterType", 2);
        } catch (JSONException e) {
            // The checked JSONException from put is rethrown unchecked, so a failure here ends the
            // call before any request is sent.
            throw new RuntimeException(e);
        }

        communitySdk.getPosterList(getContext(),
                jsonObject,
                new Listeners.SimpleFetchListener<JsonResponse>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(JsonResponse jsonResponse) {
                        try {
                            // Clearing happens before the empty check, so a response with an empty
                            // list leaves the slider with no slides at all.
                            sliderLayout.removeAllSliders();
                            JSONObject result = jsonResponse.mJsonObject;
                            // getJSONArray throws when the key is absent. The outer catch then
                            // logs it, after the existing slides have already been removed.
                            posterList = result.getJSONArray("posterlist");
                            if (posterList == null || posterList.length() <= 0) {
                                return;
                            }
                            // 添加幻灯片
                            for (int i = 0; i < posterList.length(); i++) {
                                JSONObject poster = (JSONObject) posterList.get(i);
                                BaseSliderView spv = new com.daimajia.slider.library.SliderTypes.TextSliderView(getContext());
                                spv.description(poster.getString("name"))
                                        .image("http:" + poster.getString("imageUrl"))
                                        .setScaleType(BaseSliderView.ScaleType
                                                .Fit);
                                spv.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        try {
                                            // A slide click does nothing unless linkUrl is
                                            // non-empty and remark holds a JSON string. The
                                            // remark's showType picks the route: inAppActivity
                                            // fires an ACTION_VIEW intent on the URI, inAppWeb
                                            // opens AdWebViewActivity with a rebuilt URL, and
                                            // outApp hands the URL to StringUtils.openUrl. Any
                                            // other or missing showType leaves the click without
                                            // effect.
                                            if (poster.has("linkUrl") && !TextUtils.isEmpty(poster.getString("linkUrl"))) {
                                                try {
                                                    String jumpUrl = poster.getString("linkUrl");
                                                    // 如果有跳转对象则根据类型来展示
                                                    if (poster.has("remark") && !TextUtils.isEmpty(poster.getString("remark"))) {
                                                        JSONObject remark = new JSONObject(poster.getString("remark"));
                                                        // 真实资源页
                                                        if (remark.has(SHOW_TYPE_KEY) && "inAppActivity".equals(remark.getString(SHOW_TYPE_KEY))) {
                                                            Uri uri = Uri.parse(jumpUrl);
                                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                            startActivity(intent);
                                                            // 跳至内部网页
                                                        } else if (remark.has(SHOW_TYPE_KEY) && "inAppWeb".equals(remark.getString(SHOW_TYPE_KEY))) {
                                                            // The app's version code and the remark object go
                                                            // into makeUrl. An empty result means no page is
                                                            // opened.
                                                            int versionCode = OnlineUpdateActivity.getVersionCode(getContext());
                                                            // make curl
                                                            jumpUrl = CommonUtils.makeUrl(jumpUrl, versionCode, remark, getContext());
                                                            if (!TextUtils.isEmpty(jumpUrl)) {
                                                                Intent intent = new Intent(getActivity(), AdWebViewActivity.class);
                                                                intent.putExtra("url", jumpUrl);
                                                                Log.d("GaolatDiscTwoFragment1，url=", jumpUrl);
                                                                startActivity(intent);
                                                            }
                                                            // 外部浏览器
                                                        } else if (remark.has(SHOW_TYPE_KEY) && "outApp".equals(remark.getString(SHOW_TYPE_KEY))) {
                                                            StringUtils.openUrl(getContext(), jumpUrl);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // Each slide carries a bundle whose extra entry holds the poster
                                // name.
                                spv.bundle(new Bundle());
                                spv.getBundle()
                                        .putString("extra", poster.getString("name"));

                                sliderLayout.addSlider(spv);
                            }
                            // The transformer, indicator, animation and a 2000 ms duration are
                            // applied only after every poster was added. An exception inside the
                            // loop skips them.
                            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
                            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                            sliderLayout.setCustomAnimation(new SlideAnimationHandler());
                            sliderLayout.setDuration(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Order matters: the SDK handle must exist before loadPosterSlides runs. The live views must
     * be bound before loadLotteryResults runs from onResume, which the fragment lifecycle delivers
     * after onActivityCreated.
     */
    private void setupViews() {
        communitySdk = CommunityFactory.getCommSDK(getContext());
        sliderLayout = (SliderLayout) rootView.findViewById(R.id.slider);
        String text = DESHelper.decrypt("") + "直播";
        TextView disc_tip1 = (TextView) rootView.findViewById(R.id.disc_tip1);
        disc_tip1.setText(text);
        disc_tip1.setTextSize(20);
        // 绑定
        rootView.findViewById(R.id.nav_gaolat_live)
                .setOnClickListener(DiscTwoFragment.this);
        // Five tool entries share this fragment's listener. onClick maps them to clickToolEntry or
        // to a tool index.
        for (int id : new int[]{R.id.to_tool_fragment, R.id.tool_tuya, R.id.tool_currentsearch, R.id.souma, R.id.tool_classic_dream}) {
            rootView.findViewById(id).setOnClickListener(DiscTwoFragment.this);
        }
        //直播彩种
        initLiveViews();
        //加载图片轮播
        loadPosterSlides();
        // Both loaders share one try, so an exception thrown by loadDiscItems also skips
        // loadRecommendItems on this pass.
        try {
            loadDiscItems();
            loadRecommendItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activitiesLayout = (LinearLayout) rootView.findViewById(ResFinder.getId("preferential_activities_layout"));
        activityImage = (NetworkImageView) rootView.findViewById(ResFinder.getId("user_gaolat_huodong_hf"));
    }

    /**
     * Builds a cell shaped like a recommend item, but with a fixed ">>" icon and the label 更多, and
     * appends it to recommendRow. Its click asks the parent DiscMainFragment to select tab 1. A
     * null parent does nothing, and a parent of another type fails the cast inside the caught
     * block.
     */
    private void addMoreButton(final LinearLayout recommendRow) {
        try {

            // 添加单元格
            LinearLayout layout = new LinearLayout(getActivity());
            // Zero width with weight 1 makes every cell in a row take an equal share of the row's
            // width. The row that receives this button splits its width among its item cells and
            // the button.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundDrawable(ResFinder.getDrawable("gaolat_bt"));
            recommendRow.addView(layout);

            // 第一子布局
            LinearLayout itemTopLayout = new LinearLayout(getActivity());
            // Inside the vertical cell, the icon area has weight 2 and the label weight 1, so
            // extra height is shared between them in a two to one ratio.
            LinearLayout.LayoutParams itemTopLayoutParams = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT, 2.0f);
            itemTopLayout.setLayoutParams(itemTopLayoutParams);
            itemTopLayout.setBackgroundDrawable(ResFinder.getDrawable("gaolat_itemmiddle_press"));
            itemTopLayout.setGravity(Gravity.CENTER);
            layout.addView(itemTopLayout);

            // 图标
            TextView shortView = new TextView(getActivity());
            RelativeLayout.LayoutParams shortViewParams = new RelativeLayout.LayoutParams(DeviceUtils
                    .dp2px(getContext(), 50), DeviceUtils.dp2px(getContext(), 50));
            shortView.setLayoutParams(shortViewParams);
            shortView.setBackgroundDrawable(ResFinder.getDrawable("tool_ico_circle_bg5"));
            shortView.setGravity(Gravity.CENTER);
            shortView.setTextSize(22);
            shortView.setText(">>");
            shortView.setTextColor(Color.WHITE);
            itemTopLayout.addView(shortView);

            // 第二子布局
            TextView nameView = new TextView(getActivity());
            LinearLayout.LayoutParams nameViewParams = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            nameView.setLayoutParams(nameViewParams);
            nameView.setGravity(Gravity.CENTER_HORIZONTAL);
            nameView.setText("更多");
            nameView.setTextSize(20);
            nameView.setTextColor(Color.BLACK);
            nameView.setBackgroundDrawable(ResFinder.getDrawable("gaolat_itemmiddle_press"));
            layout.addView(nameView);

            // 绑定事件
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        DiscMainFragment discMainFragment = (DiscMainFragment) DiscTwoFragment.this.getParentFragment();
                        if (discMainFragment != null) {
                            discMainFragment.changeSelectedTab(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one clickable cell for a recommended tool item. The cell is added to the row before
     * its children are built, so an exception partway through leaves the cell in the row with only
     * the children made so far.
     */
    private void addRecommendItem(final LinearLayout recommendRow, JSONObject item) {
        try {
            // 添加单元格
            LinearLayout layout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundDrawable(ResFinder.getDrawable("gaolat_bt"));
            recommendRow.addView(layout);

            // 第一子布局
            LinearLayout itemTopLayout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams itemTopLayoutParams = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT, 2.0f);
            itemTopLayout.setLayoutParams(itemTopLayoutParams);
            itemTopLayout.setBackgroundDrawable(ResFinder.getDrawable("gaolat_itemmiddle_press"));
            itemTopLayout.setGravity(Gravity.CENTER);
            layout.addView(itemTopLayout);

            // 图标
            TextView shortView = new TextView(getActivity());
            RelativeLayout.LayoutParams shortViewParams = new RelativeLayout.LayoutParams(DeviceUtils
                    .dp2px(getContext(), 50), DeviceUtils.dp2px(getContext(), 50));
            shortView.setLayoutParams(shortViewParams);
            shortView.setBackgroundDrawable(ResFinder.getDrawable("tool_ico_circle_bg7"));
            // The circle background is cast to a GradientDrawable so it can be recoloured with the
            // item's shortColor. Color.parseColor throws IllegalArgumentException for a string it
            // cannot read, which the outer catch logs.
            GradientDrawable myGrad = (GradientDrawable) shortView.getBackground();
            myGrad.setColor(Color.parseColor(item.getString(SHORT_COLOR_KEY)));
            shortView.setGravity(Gravity.CENTER);
            shortView.setTextSize(22);
            shortView.setText(item.getString(SHORT_KEY));
            shortView.setTextColor(Color.WHITE);
            itemTopLayout.addView(shortView);

            // 第二子布局
            TextView nameView = new TextView(getActivity());
            LinearLayout.LayoutParams nameViewParams = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            nameView.setLayoutParams(nameViewParams);
            nameView.setGravity(Gravity.CENTER_HORIZONTAL);
            String text = item.getString(NAME_KEY);
            // Labels longer than four characters are cut to the first four; for example 开奖号码查询
            // shows as 开奖号码.
            nameView.setText(text.length() > 4 ? text.substring(0, 4) : text);
            nameView.setTextSize(20);
            nameView.setBackgroundColor(Color.WHITE);
            nameView.setBackgroundDrawable(ResFinder.getDrawable("gaolat_itemmiddle_press"));
            layout.addView(nameView);

            // 绑定事件
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Use of the item is recorded by its seq before any branch runs, so even
                        // an unmatched extra value counts as a use.
                        ToolboardConfig.addLastUseItemNew(item.getInt(SEQ_KEY));
                        // The extra value chooses the target. web opens AdWebViewActivity with a
                        // makeUrl result and title_name. outside opens NewGaolatWebViewActivity
                        // with the raw url and title. activity delegates to
                        // launchConfiguredTarget. Any other value, or no extra, only records the
                        // use.
                        if (item.has(EXTRA_KEY) && item.getString(EXTRA_KEY).equals("web")) {
                            int versionCode = OnlineUpdateActivity.getVersionCode(getContext());
                            String url = item.getString(URL_KEY);
                            String title = item.getString(NAME_KEY);
                            // make curl
                            url = CommonUtils.makeUrl(url, versionCode, item, getContext());
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent(getActivity(), AdWebViewActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("title_name", title);
                                Log.d("GaolatDiscTwoFragment4，url=", url);
                                startActivity(intent);
                            }
                        } else if (item.has(EXTRA_KEY) && item.getString(EXTRA_KEY).equals
                                ("outside")) {
                            Intent intent = new Intent(getActivity(), NewGaolatWebViewActivity
                                    .class);
                            intent.putExtra("url", item.getString(URL_KEY));
                            intent.putExtra("title", item.getString(NAME_KEY));
                            startActivity(intent);
                        } else if (item.has(EXTRA_KEY) && item.getString(EXTRA_KEY).equals
                                ("activity")) {
                            launchConfiguredTarget(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a full-width row with 10 dp margins above and below, coloured from the theme's
     * bg_color, and returns it. It returns null when building the row throws.
     */
    private LinearLayout createRecommendRow(LinearLayout recommendLayout) {
        try {
            // 添加行
            LinearLayout row = new LinearLayout(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                            .WRAP_CONTENT);
            params.setMargins(0, DeviceUtils.dp2px(getContext(), 10), 0, DeviceUtils.dp2px
                    (getContext(), 10));
            row.setLayoutParams(params);
            row.setBackgroundColor(ColorQueque
                    .getColor("bg_color"));

            recommendLayout.addView(row);

            return row;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 加载直播控件
     */
    private void initLiveViews() {
        // Binds the live icon and the two countdown labels that loadLotteryResults and
        // LiveCountdownTimer later write to.
        liveIconView = (TextView) rootView.findViewById(R.id.nav_gaolat_urls_demo_ico_tv_zhibo);
        qxcCountdownView = (TextView) rootView.findViewById(R.id.disc_live_countdowntime_qxc);
        plwCountdownView = (TextView) rootView.findViewById(R.id.disc_live_countdowntime_plw);

        liveIconView.setTextSize(22);
        // Boolean.valueOf is true only for the text "true", ignoring case. A missing or other
        // config value therefore hides both countdown labels.
        boolean showLiveCountTime = Boolean.valueOf(ConfigManager.getInstance().getString("showForliveCountTimeNew", "false"));
        if (showLiveCountTime) {
            qxcCountdownView.setVisibility(View.VISIBLE);
            plwCountdownView.setVisibility(View.VISIBLE);
        } else {
            qxcCountdownView.setVisibility(View.GONE);
            plwCountdownView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载截至倒计时
     */
    public void loadLotteryResults() {
        // Requests draw information for lottery list 1,2. The callback reads the two end-time
        // strings into a new LiveCountdownTimer, or writes fixed status text when a live window is
        // open or no time is left. It is called from every onResume, after onPause has cancelled
        // the previous timer.
        JSONObject body = new JSONObject();
        try {
            String lotteryCode = "1,2";
            body.put("lotteryList", lotteryCode);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        communitySdk.getKjxgxxJson(getContext(), body, new Listeners.SimpleFetchListener<JsonResponse>() {
            @Override
            public void onComplete(JsonResponse response) {
                try {
                    //取七星彩和排列五的开奖时间，并开始倒计时
                    JSONObject jsonObject = response.mJsonObject.getJSONObject("data");
                    String qxcEndTime = jsonObject.getString("qxcXqKjsj");
                    String plwEndTime = jsonObject.getString("plwXqKjsj");

                    //距离开奖的时间
                    long initialCountTimeMs = LotteryConfig.nextDrawTimeMillis() - System.currentTimeMillis();

                    //开奖日开奖时间后十分钟内显示直播中
                    if (isWeekendLiveWindow()) {
                        qxcCountdownView.setText(DESHelper.decrypt("") + "直播中");
                        return;
                    }

                    //开奖时间后十分钟内排列五显示直播中
                    if (isLiveWindow()) {
                        plwCountdownView.setText(DESHelper.decrypt("") + "直播中");
                    }

                    // A positive remaining time starts a one-second timer. Zero or negative time
                    // writes fixed status text to both labels instead.
                    if (initialCountTimeMs > 0) {
                        // 定义倒计时器对象
                        countdownTimer = new LiveCountdownTimer(initialCountTimeMs, 1000, qxcEndTime, plwEndTime);
                        countdownTimer.start();
                    } else {
                        qxcCountdownView.setText(DESHelper.decrypt("") + "进行中");
                        plwCountdownView.setText(DESHelper.decrypt("") + "直播中");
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
     * True during the ten minutes starting at TimeConfig.lotteryOpenTime on any day. For an open
     * time of 20:30, it holds from 20:30 through 20:39 and is false at 20:40. The time string must
     * have an hour and a minute separated by a colon, or parseInt throws to the caller's catch.
     */
    private boolean isLiveWindow() {
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);

        String[] openTimeSplit = TimeConfig.lotteryOpenTime.split(":");
        int drawHour = Integer.parseInt(openTimeSplit[0]);
        int drawMinute = Integer.parseInt(openTimeSplit[1]);

        return calendar.get(Calendar.HOUR_OF_DAY) == drawHour && calendar.get(Calendar.MINUTE) >=
                drawMinute && calendar.get(Calendar.MINUTE) < drawMinute + 10;

    }

    /**
     * Same ten-minute test as isLiveWindow, but only on Calendar days 1, 3 and 6, which are
     * SUNDAY, TUESDAY and FRIDAY. On every other day it returns false before the open time is
     * parsed.
     */
    private boolean isWeekendLiveWindow() {
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);

        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        //开奖日，周日周二和周五
        boolean isLiveDayOpen = (currentDay == 1 ||
                currentDay == 3 ||
                currentDay == 6);
        if (!isLiveDayOpen) {
            return false;
        }

        String[] openTimeSplit = TimeConfig.lotteryOpenTime.split(":");
        int drawHour = Integer.parseInt(openTimeSplit[0]);
        int drawMinute = Integer.parseInt(openTimeSplit[1]);

        return calendar.get(Calendar.HOUR_OF_DAY) == drawHour && calendar.get(Calendar.MINUTE) >=
                drawMinute && calendar.get(Calendar.MINUTE) < drawMinute + 10;
    }

    /**
     * 直播截止时间的倒计时
     */
    class LiveCountdownTimer extends CountDownTimer {

        private String startTime;

        private String endTime;

        /**
         * Unit sizes in seconds for splitting a remaining duration into days, hours, minutes and
         * seconds.
         */
        private static final int SECONDS_PER_DAY = 86400;

        private static final int SECONDS_PER_HOUR = 3600;

        private static final int SECONDS_PER_MINUTE = 60;

        public LiveCountdownTimer(long millisInFuture, long countDownInterval, String startTime, String endTime) {
            super(millisInFuture, countDownInterval);
            this.startTime = startTime;
            this.endTime = endTime;
        }

        /**
         * Runs once when the timer's own duration ends. It shows an alert and switches both labels
         * to the 直播中 status. The null check skips this when the views were never bound.
         */
        @Override
        public void onFinish() {
            if (qxcCountdownView != null) {
                CommonUtils2.showAlert(getActivity(), DESHelper.decrypt("") + "" + DESHelper.decrypt("") + "！");
                qxcCountdownView.setText(DESHelper.decrypt("") + "直播中");
                plwCountdownView.setText(DESHelper.decrypt("") + "直播中");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // When a start time was given, the first label counts down to that parsed time instead
            // of to the timer's remaining value. The two labels can therefore show different
            // times.
            long qxcMillis = millisUntilFinished;
            if (startTime != null) {
                Date startDate = SerUtils.string2Date(startTime, "yyyy-MM-dd HH:mm:ss");
                qxcMillis = startDate.getTime() - System.currentTimeMillis();
            }
            if (qxcCountdownView != null) {
                // Splits the remaining time into units. For example, 93,784,000 ms is 93,784 s:
                // one day uses 86,400, leaving 7,384; two hours use 7,200, leaving 184; three
                // minutes use 180, leaving 4 seconds.
                int days = (int) qxcMillis / 1000 / SECONDS_PER_DAY;
                int hours = (int) (qxcMillis / 1000 % SECONDS_PER_DAY) / SECONDS_PER_HOUR;
                int minutes = (int) (qxcMillis / 1000 % SECONDS_PER_DAY % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
                int seconds = (int) (qxcMillis / 1000 % SECONDS_PER_DAY % SECONDS_PER_HOUR % SECONDS_PER_MINUTE);

                StringBuilder sb = new StringBuilder();
                sb.append(DESHelper.decrypt("")).append("剩余：");
                // Zero days, hours or minutes are left out, but seconds are always shown. For
                // example, 65,000 ms reads as 1分5秒.
                if (days > 0) {
                    sb.append(days).append("天");
                }
                if (hours > 0) {
                    sb.append(hours).append("小时");
                }
                if (minutes > 0) {
                    sb.append(minutes).append("分");
                }
                sb.append(seconds).append("秒");
                qxcCountdownView.setText(sb.toString());

            }
            // This reassigns the callback's parameter, so the second label counts to the parsed
            // endTime when one exists and to the timer's own remaining value otherwise.
            if (endTime != null) {
                Date endDate = SerUtils.string2Date(endTime, "yyyy-MM-dd HH:mm:ss");
                millisUntilFinished = endDate.getTime() - System.currentTimeMillis();
            }
            if (plwCountdownView != null) {
                // Same unit split as the first label, applied to the second label's remaining
                // time.
                int days = (int) millisUntilFinished / 1000 / SECONDS_PER_DAY;
                int hours = (int) (millisUntilFinished / 1000 % SECONDS_PER_DAY) / SECONDS_PER_HOUR;
                int minutes = (int) (millisUntilFinished / 1000 % SECONDS_PER_DAY % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;
                int seconds = (int) (millisUntilFinished / 1000 % SECONDS_PER_DAY % SECONDS_PER_HOUR % SECONDS_PER_MINUTE);
                StringBuilder sb = new StringBuilder();
                sb.append(DESHelper.decrypt("")).append("剩余：");
                if (days > 0) {
                    sb.append(days).append("天");
                }

                if (hours > 0) {
                    sb.append(hours).append("小时");
                }

                if (minutes > 0) {
                    sb.append(minutes).append("分");
                }
                sb.append(seconds).append("秒");

                plwCountdownView.setText(sb.toString());
            }
        }
    }

    /**
     * The live entry opens GaolatLiveLotteryActivity directly, and the tool entry delegates to
     * clickToolEntry. The other four ids set tool indexes 4, 5, 3 and 7. Only an index above zero
     * reaches openToolByIndex, so the first two branches and unknown ids stop at the switch.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public void onClick(View view) {
        Intent intent = new Intent();
        int index = 0;
        switch (view.getId()) {
            case R.id.nav_gaolat_live:
                index = 0;
                intent.setClass(getActivity(), GaolatLiveLotteryActivity.class);

                startActivity(intent);
                break;
            case R.id.to_tool_fragment:
                clickToolEntry();
                break;
            case R.id.tool_tuya:

                index = 4;
                break;
            case R.id.tool_currentsearch:

                index = 5;
                break;
            case R.id.souma:

                index = 3;
                break;
            case R.id.tool_classic_dream:

                index = 7;
                break;
            default:
                break;
        }

        if (index > 0) {
            openToolByIndex(index);
        }
    }

    /**
     * Set from outside through setToolEntry. clickToolEntry falls back to a toast until it is set.
     */
    private TextView toolEntry;

    public void setToolEntry(TextView entry) {
        this.toolEntry = entry;
    }

    /**
     * 触发点击切换到工具
     */
    private void clickToolEntry() {
        // Simulates a tap on the externally supplied entry, so whatever listener that view has
        // handles the switch.
        if (toolEntry != null) {
            toolEntry.performClick();
            return;
        }
        ToastUtils.showShort(getActivity(), "请点击上方-工具-查看");
    }


    /**
     * Builds one row per configured link and inserts it into discContainer at the item's order
     * index. A hidden template row supplies the background, padding, layout params and text
     * colours. JSON and view errors propagate to the caller, except inside click handlers.
     */
    private void loadDiscItems() throws Exception {
        discContainer = (LinearLayout) rootView
                .findViewById(R.id.disc_container);
        LinearLayout itemLayoutView = (LinearLayout) rootView
                .findViewById(R.id.nav_gaolat_demo);

        TextView itemIconView = (TextView) rootView
                .findViewById(R.id.nav_gaolat_urls_demo_ico_tv);
        TextView itemNameView = (TextView) rootView
                .findViewById(R.id.nav_gaolat_urls_demo_name_tv);
        // 隐藏
        itemLayoutView.setVisibility(View.GONE);

        String cacheUrls = Constants.WEB_DISC_LINK_CONFIG_NEW;
        // With no cached link config, the stored config version is set to "0" and a config fetch
        // starts. On success it reloads both the link rows and the recommend grid. The return
        // means nothing is built on this pass, and a failed fetch leaves the list empty.
        if(cacheUrls == null){
                    // 先更新配置
                    ConfigManager.getInstance().putString("configVersion", "0");
                    ConfigManager.getInstance().fetchConfig(new ConfigManager.ConfigCallback() {
                        @Override
                        public void onSuccess(String jsonData) {
                            LotteryConfig.applyManualServerUrls();
                            DataRefresher.refresh();
                            //重新加载
                            try {
                                loadDiscItems();
                                loadRecommendItems();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
                    return;
        }
        // Every array element must be a JSON object, or getJSONObject throws and no row is built.
        JSONArray items = new JSONArray(cacheUrls);
        linkItems = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject object = items.getJSONObject(i);
            linkItems.add(object);
        }
                //按order排序
                Collections.sort(linkItems, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject lhs, JSONObject rhs) {
                        Integer o1 = 0;
                        Integer o2 = 0;
                        try {
                            o1 = lhs.getInt(ORDER_KEY);
                            o2 = rhs.getInt(ORDER_KEY);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return o1.compareTo(o2);
                    }
                });
              
                for (int m = 0; m < linkItems.size(); m++) {                    
                        final JSONObject item = linkItems.get(m);

                        LinearLayout itemLayout = new LinearLayout(getActivity());
                        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                        itemLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        // Creating a new drawable from the template's constant state gives each
                        // row its own drawable instance, rather than one object shared between
                        // rows.
                        itemLayout.setBackgroundDrawable(itemLayoutView
                                .getBackground().getConstantState()
                                .newDrawable());
                        itemLayout.setPadding(0,
                                itemLayoutView.getPaddingTop(), 0,
                                itemLayoutView.getPaddingBottom());
                        itemLayout.setGravity(Gravity.CENTER_VERTICAL);

                        LinearLayout itemDemo = new LinearLayout(getActivity());
                        itemDemo.setOrientation(LinearLayout.HORIZONTAL);
                        itemDemo.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        itemDemo.setGravity(Gravity.CENTER_VERTICAL);
                        itemDemo.setBackgroundDrawable(ColorQueque
                                .getDrawable("gaolat_bt"));

                        
                        final String name = item.getString(NAME_KEY);
                        final String shortName = item.getString(SHORT_KEY);

                        TextView iconView = new TextView(getActivity());
                        iconView.setLayoutParams(itemIconView.getLayoutParams());
                        iconView.setGravity(Gravity.CENTER);
                        iconView.setBackgroundResource(R.drawable.red_ico_circle_bg);
                        iconView.setTextSize(22);
                        iconView.setTextColor(getResources().getColor(R.color.red));
                        iconView.setText(shortName);

                        TextView nameView = new TextView(getActivity());
                        nameView.setLayoutParams(itemNameView.getLayoutParams());
                        nameView.setGravity(Gravity.CENTER_VERTICAL);
                        nameView.setTextSize(20);
                        nameView.setTextColor(itemNameView.getTextColors());
                        nameView.setText(name);

                        itemDemo.addView(iconView);
                        itemDemo.addView(nameView);
                        itemLayout.addView(itemDemo);
                        // Inserts at the item's order index, which must not exceed the current
                        // child count, or addView throws and the remaining items are skipped.
                        // Because the list is sorted, orders 0 and 1 go in first at the top and
                        // push the layout's fixed children down.
                        discContainer.addView(itemLayout, item.getInt(ORDER_KEY));
                        itemLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // An extra starting with baiducontent skips navigation but
                                    // still logs the analytics event. Otherwise, an outside prefix
                                    // opens an ACTION_VIEW intent, sendUserInfo and any unmatched
                                    // or missing extra open AdWebViewActivity with a makeUrl
                                    // result, and internet opens NewGaolatWebViewActivity with the
                                    // raw url.
                                    if (!item.has(EXTRA_KEY) ||
                                            !item.getString(EXTRA_KEY).startsWith("baiducontent")) {
                                        if (item.has(EXTRA_KEY) && item.getString(EXTRA_KEY).startsWith("outside")) {
                                            Uri uri = Uri.parse(item.getString(URL_KEY));
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        } else if (item.has(EXTRA_KEY) && item.getString(EXTRA_KEY).equals("sendUserInfo")) {
                                            int versionCode = OnlineUpdateActivity.getVersionCode(getContext());
                                            String url = item.getString(URL_KEY);
                                            String title = item.getString(NAME_KEY);
                                            // make curl
                                            url = CommonUtils.makeUrl(url, versionCode, item, getContext());
                                            if (!TextUtils.isEmpty(url)) {
                                                Intent intent = new Intent(getActivity(), AdWebViewActivity.class);
                                                intent.putExtra("url", url);
                                                intent.putExtra("title_name", title);
                                                Log.d("GaolatDiscTwoFragment2，url=", url);
                                                startActivity(intent);
                                            }
                                        } else if (item.has(EXTRA_KEY) && item.getString(EXTRA_KEY).equals("internet")) {
                                            Intent intent = new Intent(getActivity(), NewGaolatWebViewActivity.class);
                                            intent.putExtra("url", item.getString(URL_KEY));
                                            intent.putExtra("title", name);
                                            startActivity(intent);
                                        } else {
                                            int versionCode = OnlineUpdateActivity.getVersionCode(getContext());
                                            String url = item.getString(URL_KEY);
                                            String title = item.getString(NAME_KEY);
                                            // make curl
                                            url = CommonUtils.makeUrl(url, versionCode, item, getContext());
                                            if (!TextUtils.isEmpty(url)) {
                                                Intent intent = new Intent(getActivity(), AdWebViewActivity.class);
                                                intent.putExtra("url", url);
                                                intent.putExtra("title_name", title);
                                                Log.d("GaolatDiscTwoFragment3，url=", url);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                    // The analytics event "click" is sent with the item name as
                                    // its value, after the navigation branch.
                                    MobclickAgent.onEvent(LingLingApplication.getInstance(), "click", name);
                                } catch (Exception e) {
                                }
                            }
                        });                    
                }            
    }

    /**
     * Rebuilds the recommend grid from the cached tool config. Each group holds an item array and
     * a baseShortColor. Items marked recommend are collected, sorted by recommendIndex and laid
     * out in rows, and a 更多 cell is appended to the last row. Any failure is logged, and the grid
     * keeps whatever was added before it.
     */
    private void loadRecommendItems() {
        try{
                    recommendLayout = (LinearLayout) rootView.findViewById(R.id.recommend_layout);
                    //清理添加的itemLayout
                    recommendLayout.removeAllViews();
                    // 读取工具配置
                    String cacheUrls = Constants.WEB_TOOL_LINK_CONFIG_NEW;
            
                            JSONArray itemsTmp = new JSONArray(cacheUrls);
                            // The shared entry list is replaced by an empty list on every reload;
                            // this method only resets it.
                            ToolboardConfig.jsonEntries = new ArrayList<>();

                            List<JSONObject> recommends = new ArrayList<>();
                            // 补全短名称颜色并收集推荐项
                            for (int i = 0; i < itemsTmp.length(); i++){
                                JSONObject jsonObject = itemsTmp.getJSONObject(i);
                                JSONArray jsonArray = jsonObject.getJSONArray("item");
                                for(int j = 0; j < jsonArray.length(); j++){
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                                    // Items without their own shortColor take their group's
                                    // baseShortColor. This writes into the parsed objects that
                                    // addRecommendItem later reads.
                                    if (!jsonObject2.has(SHORT_COLOR_KEY)){
                                        jsonObject2.put(SHORT_COLOR_KEY, jsonObject.getString("baseShortColor"));
                                    }
                                    if(jsonObject2.has("recommend") && jsonObject2.getBoolean("recommend")){
                                        recommends.add(jsonObject2);    
                                    }
                                    
                                }
                            }                            

                            // 排序
                            Collections.sort(recommends, new Comparator<JSONObject>() {
                                @Override
                                public int compare(JSONObject lhs, JSONObject rhs) {
                                    try {
                                        Integer o1 = lhs.getInt(RECOMMEND_INDEX_KEY);
                                        Integer o2 = rhs.getInt(RECOMMEND_INDEX_KEY);
                                        return o1.compareTo(o2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return 0;
                                }
                            });
                            // row is the number of cells per row and col is the most rows built.
                            // The row count is the number of recommends divided by 3 and rounded
                            // up; for example, 7 recommends give 3 rows, and 10 would give 4 but
                            // col caps it at 3.
                            BigDecimal row = new BigDecimal(3);
                            BigDecimal col = new BigDecimal(3);
                            // 总的行
                            BigDecimal bigDecimalRow = new BigDecimal(recommends.size()).divide(row, 0, RoundingMode.UP);
                            LinearLayout currentRecommendRow = null;
                            // index runs across the rows, so each new row continues with the next
                            // recommend where the previous row stopped.
                            for (int i = 0, index = 0; i < bigDecimalRow.intValue() && i < col.intValue(); i++) {
                                currentRecommendRow = createRecommendRow(recommendLayout);
                                for (int j = 0; j < row.intValue() && index < recommends.size() - 1; j++, index++) {
                                    addRecommendItem(currentRecommendRow, recommends.get(index));
                                }
                            }
                            // 根据数据的动态，插入 ”更多“
                            addMoreButton(currentRecommendRow);                    
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    /**
     * Reads a cached advertisement JSON from the default shared preferences. The banner shows only
     * while the current time lies within the configured activity period. Its click follows the
     * advertisementLinkSet link type. With no cached data the banner stays hidden.
     */
    private void initAdvertisingSpace(){
        try{
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            String cacheData =sharedPreferences.getString("advertisementInfoConfig4", null);            
            if (!TextUtils.isEmpty(cacheData)){
                // Hidden first, so any exception in parsing or in the time check below leaves the
                // banner hidden.
                activitiesLayout.setVisibility(View.GONE);
                JSONObject data = new JSONObject(cacheData);
                    String startTime = data.getString("activityStartTime");
                    String endTime =  data.getString("activityEndTime");
                    String nowTime = SerUtils.date2string(Calendar.getInstance().getTime(),"yyyy-MM-dd HH:mm:ss");
                    // The times are compared as strings. With zero-padded yyyy-MM-dd HH:mm:ss
                    // text, string order matches time order, and both ends count as inside the
                    // period.
                    if (nowTime.compareTo(startTime)>=0&&nowTime.compareTo(endTime)<=0){
                        activitiesLayout.setVisibility(View.VISIBLE);
                        String imageUrl = data.getString("advertisementImageUrl");
                        // Addresses lacking an http prefix get "http:" prepended, as the poster
                        // images do.
                        if (!imageUrl.startsWith("http")){//防止出错的数据
                            imageUrl = "http:"+imageUrl;
                        }
                        activityImage.setImageUrl(imageUrl);
                        activitiesLayout.setTag(data);
                        // An empty link set leaves the banner visible but with no click listener.
                        if(TextUtils.isEmpty(data.getString("advertisementLinkSet"))){
                            return;
                        }
                        activitiesLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // linkType activity starts the component named by linkTo,
                                    // browser hands linkTo to StringUtils.openUrl, and web opens
                                    // AdWebViewActivity with a makeUrl result. Any other type does
                                    // nothing.
                                    JSONObject array = new JSONObject(data.getString("advertisementLinkSet"));
                                    if ("activity".equals(array.getString("linkType"))){
                                        Intent intent = new Intent();
                                        intent.setClassName(getContext(), array.getString("linkTo"));
                                        startActivity(intent);
                                    }else if("browser".equals(array.getString("linkType"))){
                                        StringUtils.openUrl(getContext(), array.getString("linkTo"));
                                    }else if ("web".equals(array.getString("linkType"))){
                                        int versionCode = OnlineUpdateActivity.getVersionCode(getContext());
                                        String url = array.getString("linkTo");
                                        // make curl
                                        url = CommonUtils.makeUrl(url, versionCode, array, getContext());
                                        if (!TextUtils.isEmpty(url)){
                                            Intent intent = new Intent(DiscTwoFragment.this.getActivity(), AdWebViewActivity.class);
                                            intent.putExtra("url", url);
                                            Log.d("GaolatDiscTwoFragment5，url=", url);
                                            startActivity(intent);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
            }else{
                activitiesLayout.setVisibility(View.GONE);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater i = getActivity().getLayoutInflater();
        // Inflating with a null parent means layout parameters declared on the XML root are not
        // applied. The result is kept in rootView, which every view lookup in this class reads.
        rootView = i.inflate(R.layout.discover_main_two, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound by setupViews before initAdvertisingSpace reads activitiesLayout and
        // activityImage.
        this.setupViews();
        initAdvertisingSpace();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops ticks from writing to the labels while the fragment is paused. onResume
        // then starts a fresh timer.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the countdown restarts from freshly fetched draw times.
        loadLotteryResults();
        // Rows are rebuilt only when the flag is set and a previous build left link items and a
        // container.
        if(AdHelper.adNoControlFlag&& linkItems !=null && !linkItems.isEmpty() && discContainer !=null){
                    // 先移除已添加的布局
                    for (int i = linkItems.size() - 1; i >= 0; i--) {
                        JSONObject item = linkItems.get(i);
                        try {
                            //将对应的内容删除
                            if(discContainer.getChildCount()> item.getInt(ORDER_KEY)){
                                discContainer.removeViewAt(item.getInt(ORDER_KEY));
                            }
                        }catch(Exception ex){
                            ex.printStackTrace();    
                        }
                    }
                    //重新加载
                    try {                            
                            loadDiscItems();
                            loadRecommendItems();
                            // The flag is cleared only when both reloads return without throwing.
                            // Since loadRecommendItems catches its own errors, only a
                            // loadDiscItems failure leaves it set for the next resume.
                            AdHelper.adNoControlFlag=false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
            }
    }
}
