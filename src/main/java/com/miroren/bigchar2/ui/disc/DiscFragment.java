/*
 * Builds a discovery page of link rows and keeps two countdown labels running toward the next draw
 * time. onCreateView inflates the layout into rootView, and onActivityCreated then wires the views
 * and builds the rows. The rows come from a JSON array of link entries, sorted by "order". Each
 * row opens its URL in one of several ways, chosen by the entry's "extra" value. onResume starts a
 * one-second LiveCountdownTimer, or shows live text inside the draw window, and onPause cancels
 * the timer. When AdHelper.adNoControlFlag is set, onResume removes the rows and builds them again
 * from the current config.
 */
package com.miroren.bigchar2.ui.disc;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.more.OnlineUpdateActivity;
import com.miroren.forum.AdWebViewActivity;
import com.miroren.forum.NewGaolatWebViewActivity;
import com.miroren.lottery.common.util.ConfigManager;
import com.miroren.lottery.common.util.TimeConfig;
import com.miroren.lottery.constant.AdHelper;
import com.miroren.lottery.constant.LotteryConfig;
import com.miroren.lottery.util.CommonUtils2;
import com.miroren.lottery.util.DataRefresher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.Log;
import com.umeng.common.ui.colortheme.ColorQueque;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现页面
 */
public class DiscFragment extends ToolboardFragment implements
        View.OnClickListener {

    /**
     * JSON keys of one link entry; KEY_URL also names the intent extra that carries the page
     * address.
     */
    private static final String KEY_SHORT = "short";
    private static final String KEY_URL = "url";
    private static final String KEY_URLS = "urls";
    private static final String KEY_NAME = "name";
    private static final String KEY_ORDER = "order";
    private static final String KEY_EXTRA = "extra";
    /**
     * Entries sorted by order, kept so onResume can find and remove the rows they created.
     */
    private List<JSONObject> navItems;

    private TextView countdownQxc;
    private TextView countdownPlw;
    private LiveCountdownTimer countdownTimer;
    private LinearLayout toolLayout;
    private LinearLayout navContainer;
    private TextView toolTextView;

    /**
     * Reads Constants.WEB_DISC_LINK_CONFIG_NEW and adds one row per entry into navContainer. Any
     * missing name, short or order key throws a JSONException out of this method, so the rows
     * after it are not added.
     */
    private void initContainer() throws Exception{
        navContainer 	= rootView.findViewById(R.id.disc_container);

        // The hidden demo row and its two demo views exist only as templates for the padding,
        // background, layout params and text colour of each new row.
        View navGaolatDemo = rootView.findViewById(R.id.nav_gaolat_demo);
        View urlsDemoIco 	= rootView.findViewById(R.id.nav_gaolat_urls_demo_ico_tv);
        TextView urlsDemoName 	= rootView.findViewById(R.id.nav_gaolat_urls_demo_name_tv);
        navGaolatDemo.setVisibility(View.GONE);
        String jsonString = Constants.WEB_DISC_LINK_CONFIG_NEW;
        if (jsonString == null) {
            // No link config yet: reset the config version and rebuild once it has been fetched
            ConfigManager.getInstance().putString("configVersion", "0");
            ConfigManager.getInstance().fetchConfig(new ConfigManager.ConfigCallback() {
                @Override
                public void onSuccess(String response) {
                    LotteryConfig.applyManualServerUrls();
                    DataRefresher.refresh();
                    try {
                        initContainer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Exception e) {}
            });
            return;
        }
        JSONArray con 	= new JSONArray(jsonString);
        navItems = new ArrayList();
        for(int i = 0; i<con.length(); i++){
            navItems.add(con.getJSONObject(i));
        }
        // Items missing "order" sort as 0; if jo2's lookup throws after jo1's succeeded, only
        // order2 stays 0.
        Collections.sort(navItems, new Comparator<JSONObject>(){
            @Override
            public int compare(JSONObject jo1, JSONObject jo2) {
                Integer order1 = 0;
                Integer order2 = 0;
                try {
                    order1 = jo1.getInt(KEY_ORDER);
                    order2 = jo2.getInt(KEY_ORDER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return order1.compareTo(order2);
            }
        });

        for(int i = 0; i < navItems.size(); i++){
            final JSONObject item = navItems.get(i);
            LinearLayout navUrls 	= new LinearLayout(getActivity());
            navUrls.setOrientation(LinearLayout.HORIZONTAL);
            navUrls.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // newDrawable gives each row its own drawable copy instead of sharing the demo row's
            // drawable instance.
            navUrls.setBackgroundDrawable(navGaolatDemo.getBackground().getConstantState().newDrawable());
            navUrls.setPadding(0, navGaolatDemo.getPaddingTop(), 0, navGaolatDemo.getPaddingBottom());
            navUrls.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout innerLayout = new LinearLayout(getActivity());
            innerLayout.setOrientation(LinearLayout.HORIZONTAL);
            innerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            innerLayout.setGravity(Gravity.CENTER_VERTICAL);
            innerLayout.setBackgroundDrawable(ColorQueque.getDrawable("gaolat_bt"));

            final String name = item.getString(KEY_NAME);
            String shortString = item.getString(KEY_SHORT);
            TextView urlsIco 		= new TextView(getActivity());
            urlsIco.setLayoutParams(urlsDemoIco.getLayoutParams());
            urlsIco.setGravity(Gravity.CENTER);
            urlsIco.setBackgroundResource(R.drawable.red_ico_circle_bg);
            urlsIco.setTextSize(19);
            urlsIco.setTextColor(getResources().getColor(R.color.red));
            urlsIco.setText(shortString);
            TextView urlsName 		= new TextView(getActivity());
            urlsName.setLayoutParams(urlsDemoName.getLayoutParams());
            urlsName.setGravity(Gravity.CENTER_VERTICAL);
            urlsName.setTextSize(19);
            urlsName.setTextColor(urlsDemoName.getTextColors());
            urlsName.setText(name);

            innerLayout.addView(urlsIco);
            innerLayout.addView(urlsName);
            navUrls.addView(innerLayout);
            // The order value is used as the child index. Because items go in ascending order, an
            // entry with order 2 lands at index 2 among the container's children. An order larger
            // than the current child count makes addView throw.
            navContainer.addView(navUrls, item.getInt(KEY_ORDER));
            navUrls.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Routing by extra: one prefix records an ad event; "outside" hands the
                        // URL to an external viewer via ACTION_VIEW; "sendUserInfo" and the
                        // default branch open AdWebViewActivity with query parameters added;
                        // "internet" opens the raw URL in NewGaolatWebViewActivity.
                        if(item.has(KEY_EXTRA) && item.getString(KEY_EXTRA).startsWith("baiducontent")) {
                            AdHelper.recordAdEvent(item.getString("appid"), item.getInt("feedsid"), name, getActivity());
                        } else if(item.has(KEY_EXTRA) && item.getString(KEY_EXTRA).startsWith("outside")){
                            Uri uri = Uri.parse(item.getString(KEY_URL));
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } else if (item.has(KEY_EXTRA) && item.getString(KEY_EXTRA).equals("sendUserInfo")) {
                            int versionCode 	= OnlineUpdateActivity.getVersionCode(getContext());
                            Intent intent = new Intent(getActivity(), AdWebViewActivity.class);
                            BaseBean user = CommConfig.getConfig().loginedUser;

                            String userInfoParams = "";
                            // User id and access token are appended only for a logged-in user with
                            // a non-empty id; otherwise userInfoParams stays "".
                            if (user != null && !TextUtils.isEmpty(user.id)) {
                                String userId = user.id;
                                userInfoParams = "&userId="+userId+"&access_token="+ Constants.REQUEST_ACCESS_TOKEN;
                            }

                            String url = item.getString(KEY_URL);
                            // The first added parameter takes '?' only if the URL has none yet, so
                            // a URL like "page?a=1" becomes
                            // "page?a=1&client=app&appVersionCode=...".
                            if (url.contains("?")) {
                                url += "&client=app&appVersionCode="+versionCode+"&lottery="+Constants.LOTTERY+userInfoParams;
                            } else {
                                url += "?client=app&appVersionCode="+versionCode+"&lottery="+Constants.LOTTERY+userInfoParams;
                            }
                            intent.putExtra(KEY_URL, url);
							// The user parameters are stripped before logging, so the id and token
							// never reach the log.
							Log.d("GaolatDiscFragment", "initContainer1,url=" + url.replace(userInfoParams, ""));
                            startActivity(intent);
                        } else if (item.has(KEY_EXTRA) && item.getString(KEY_EXTRA).equals("internet")) {
                            Intent intent = new Intent(getActivity(), NewGaolatWebViewActivity.class);
                            intent.putExtra(KEY_URL, item.getString(KEY_URL));
                            intent.putExtra("title", name);
                            startActivity(intent);
                        } else {
                            int versionCode 	= OnlineUpdateActivity.getVersionCode(getContext());
                            Intent intent = new Intent(getActivity(), AdWebViewActivity.class);
                            String url = item.getString(KEY_URL);
                            String title = item.getString(KEY_NAME);
                            // The separator is appended first, then client=newApp is added only if
                            // no client parameter is present. "page" becomes
                            // "page?client=newApp&appVersionCode=N&lottery=L", and
                            // "page?client=web" becomes
                            // "page?client=web&appVersionCode=N&lottery=L".
                            if (url.contains("?")) {
                                url += "&";
                            } else {
                                url += "?";
                            }
                            if (url.contains("client=")) {
                                url += "appVersionCode="+versionCode+"&lottery="+Constants.LOTTERY;
                            } else {
                                url += "client=newApp&appVersionCode="+versionCode+"&lottery="+Constants.LOTTERY;
                            }
                            intent.putExtra(KEY_URL, url);
                            intent.putExtra("title_name", title);
							Log.d("GaolatDiscFragment", "initContainer2,url=" + url);
                            startActivity(intent);
                        }
                        // The click event is sent only when the chosen branch finished without
                        // throwing.
                        MobclickAgent.onEvent(LingLingApplication.getInstance(), "click", name);
                    } catch (Exception e) {

                    }
                }
            });

        }
    }

    /**
     * A countdown that rewrites both labels on each tick and switches them to live text when it
     * finishes. The null checks skip updates when the labels have not been looked up yet.
     */
    class LiveCountdownTimer extends CountDownTimer {
        private static final int SECONDS_PER_DAY = 24 * 60 * 60;
        private static final int SECONDS_PER_HOUR = 60 * 60;
        private static final int SECONDS_PER_MINUTE = 60;

        public LiveCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (null != countdownQxc) {
				CommonUtils2.showAlert(DiscFragment.this.getActivity(),
						DESHelper.decrypt("") + ""
								+ DESHelper.decrypt("") + "！");
                countdownQxc.setText(DESHelper.decrypt("") + "直播中");
                countdownPlw.setText(DESHelper.decrypt("") + "直播中");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (null != countdownQxc) {
                // Splits the remaining time into units. For 90061000 ms, that is 90061 s: days 1,
                // rest 3661, hours 1, hourRest 61, minutes 1, seconds 1.
                int days = (int) millisUntilFinished / 1000 / SECONDS_PER_DAY;
                long rest = (millisUntilFinished / 1000) % SECONDS_PER_DAY;
                int hours = (int) (rest / SECONDS_PER_HOUR);
                int hourRest = (int) (rest % SECONDS_PER_HOUR);
                int minutes = hourRest / SECONDS_PER_MINUTE;
                int seconds = hourRest % SECONDS_PER_MINUTE;
                StringBuffer sbQixingcai = new StringBuffer();
                StringBuffer sbPailiewu = new StringBuffer();
                sbQixingcai.append(DESHelper.decrypt("") + "剩余：");
                sbPailiewu.append(DESHelper.decrypt("") + "剩余：");
                // Days appear only on the first label. On both labels, zero hours and zero minutes
                // are left out, but seconds always appear.
                if (days > 0) {
                    sbQixingcai.append(days);
                    sbQixingcai.append("天");
                }
                if (hours > 0) {
                    sbQixingcai.append(hours);
                    sbQixingcai.append("小时");
                    sbPailiewu.append(hours);
                    sbPailiewu.append("小时");
                }
                if (minutes > 0) {
                    sbQixingcai.append(minutes);
                    sbQixingcai.append("分");
                    sbPailiewu.append(minutes);
                    sbPailiewu.append("分");
                }
                sbQixingcai.append(seconds);
                sbQixingcai.append("秒");
                sbPailiewu.append(seconds);
                sbPailiewu.append("秒");
                countdownQxc.setText(sbQixingcai.toString());
                // At 23 hours and 50 or more minutes remaining, the second label shows live text
                // instead of the countdown.
                if (23 == hours && minutes >= 50) {
                    countdownPlw.setText(DESHelper.decrypt("") + "直播中");
                } else {
                    countdownPlw.setText(sbPailiewu.toString());
                }
            }
        }
    }

    private void initCountdownViews() {
        countdownQxc = rootView.findViewById(R.id.disc_live_countdowntime_qxc);
        countdownPlw = rootView.findViewById(R.id.disc_live_countdowntime_plw);
        // Boolean.valueOf is true only for "true" in any letter case; a missing value defaults to
        // "false", which hides both labels.
        if(Boolean.valueOf(com.miroren.lottery.common.util.ConfigManager.getInstance().getString("showForliveCountTimeNew",
                "false"))) {
            countdownQxc.setVisibility(View.VISIBLE);
            countdownPlw.setVisibility(View.VISIBLE);
        } else {
            countdownQxc.setVisibility(View.GONE);
            countdownPlw.setVisibility(View.GONE);
        }
    }

    private void initToolButton() {
        toolLayout = (LinearLayout) rootView.findViewById(R.id.to_tool_fragment);
        toolLayout.setOnClickListener(this);
    }

    /**
     * True only on Sunday, Tuesday or Friday, in the ten minutes starting at
     * TimeConfig.lotteryOpenTime ("HH:mm"), read in the device's default time zone. "21:30" gives
     * 21:30 through 21:39. The hour must match, so a start minute of 55 leaves only 55 to 59.
     */
    private boolean isLiveWindowToday() {
        long startTime = System.currentTimeMillis();
        Calendar gmtCal = Calendar.getInstance();
        gmtCal.setTimeInMillis(startTime);
        int dayOfWeek = gmtCal.get(Calendar.DAY_OF_WEEK);
        if (Calendar.SUNDAY == dayOfWeek || Calendar.TUESDAY == dayOfWeek || Calendar.FRIDAY == dayOfWeek) {
            String[] lotteryTime = TimeConfig.lotteryOpenTime.split(":");
            int hour = Integer.parseInt(lotteryTime[0]);
            int minute = Integer.parseInt(lotteryTime[1]);
            if (gmtCal.get(Calendar.HOUR_OF_DAY) == hour && gmtCal.get(Calendar.MINUTE) >= minute && gmtCal.get(Calendar.MINUTE) < minute + 10) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same ten-minute window as isLiveWindowToday, but on any day of the week.
     */
    private boolean isWithinLiveWindow() {
        long startTime = System.currentTimeMillis();
        Calendar gmtCal = Calendar.getInstance();
        gmtCal.setTimeInMillis(startTime);
        String[] lotteryTime = TimeConfig.lotteryOpenTime.split(":");
        int hour = Integer.parseInt(lotteryTime[0]);
        int minute = Integer.parseInt(lotteryTime[1]);
        return (gmtCal.get(Calendar.HOUR_OF_DAY) == hour && gmtCal.get(Calendar.MINUTE) >= minute && gmtCal.get(Calendar.MINUTE) < minute + 10);
    }

    /**
     * initContainer runs last, and its exceptions are caught here, so a bad link config leaves the
     * tip, live entry and countdown labels already set up.
     */
    private void initViews() {
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(DESHelper.decrypt(""));
        infoBuilder.append("直播");
        TextView disc_tip1 	= (TextView) rootView.findViewById(R.id.disc_tip1);
        disc_tip1.setText(infoBuilder.toString());

        View navGaolatLive 	= rootView.findViewById(R.id.nav_gaolat_live);
        navGaolatLive.setOnClickListener(this);

        initCountdownViews();

        initToolButton();

        try {
            initContainer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void launchActivity(Class<?> cls, Bundle dataExtra) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if(null != dataExtra){
            intent.putExtras(dataExtra);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    @Override
    public void onClick(View v) {
        // The tool ids map to fixed indexes passed to openToolByIndex. The live entry and the tool
        // entry act directly and leave toolIdx at 0.
        int i = v.getId();
        int toolIdx = 0;
        if (i == R.id.nav_gaolat_live) {
            startActivity(new Intent(getActivity(), GaolatLiveLotteryActivity.class));

        } else if (i == R.id.tool_tuya) {
            toolIdx = 4;
        } else if (i == R.id.tool_currentsearch) {
            toolIdx = 5;
        } else if (i == R.id.souma) {
            toolIdx = 3;
        } else if (i == R.id.tool_classic_dream) {
            toolIdx = 7;
        } else if (i == R.id.to_tool_fragment) {
            clickToolEntry();

        }
        if (toolIdx > 0) {
            openToolByIndex(toolIdx);
        }
    }

    /**
     * toolTextView comes from setToolTextView. Until it is set, a toast asks the user to open the
     * tools tab above instead.
     */
    private void clickToolEntry() {
        if (null != toolTextView) {
            toolTextView.performClick();
        } else {
            Toast.makeText(getActivity(), "请点击上方-工具-查看", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, and the result is stored in rootView, which the
        // init methods read.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.discover_main, null);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer started in onResume so it does not keep updating the labels while the
        // page is paused.
        if (null != countdownTimer) {
            countdownTimer.cancel();
        }

    }

    public void setToolTextView(TextView textView) {
        toolTextView = textView;
    }

    /**
     * Each resume starts a new timer from the time left until LotteryConfig.nextDrawTimeMillis().
     */
    @Override
    public void onResume() {
        super.onResume();
        long remainingTime = LotteryConfig.nextDrawTimeMillis() - System.currentTimeMillis();

        // Inside the Sunday, Tuesday or Friday window, the first label shows live text and the
        // method returns early. No timer is started, and no row rebuild happens on that resume.
        if (isLiveWindowToday()) {
            countdownQxc.setText(DESHelper.decrypt("") + "直播中");
            return;
        } else if (isWithinLiveWindow()) {
            countdownPlw.setText(DESHelper.decrypt("") + "直播中");
        }

        // A non-positive remaining time means the draw time has passed, so both labels get fixed
        // status text instead of a timer.
        if (remainingTime > 0) {
            countdownTimer = new LiveCountdownTimer(remainingTime, 1000L);
            countdownTimer.start();
        } else {
            countdownQxc.setText(DESHelper.decrypt("") + "进行中");
            countdownPlw.setText(DESHelper.decrypt("") + "直播中");
        }
        if(AdHelper.adNoControlFlag) {
            if(null != navItems && !navItems.isEmpty() && null != navContainer) {
                // Rows are removed from the highest order down, so removing one never shifts the
                // index of a row still to be removed.
                for(int i = navItems.size() - 1; i >= 0; i--) {
                    JSONObject item = navItems.get(i);
                    try {
                        navContainer.removeViewAt(item.getInt(KEY_ORDER));
                    } catch (JSONException e) {
                    }
                }
                try {
                    initContainer();
                    // The flag is cleared only if the rebuild did not throw, so a failed rebuild
                    // is tried again on the next resume.
                    AdHelper.adNoControlFlag = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
