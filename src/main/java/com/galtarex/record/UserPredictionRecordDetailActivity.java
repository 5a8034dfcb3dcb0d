/*
 * Shows one user's prediction record for a lottery: statistic badges, the user's avatar and name,
 * a reward entry and a fragment listing the records. onCreate reads the user, lottery, prediction
 * type and ranking context from the intent extras and requests the user's record through
 * CommunitySDK.getUserRecord. The layout is set only inside that request's onComplete, which
 * builds the list of prediction types, calls initTitleLayout and then showStatistics for the type
 * that was asked for. After that, tapping a type in the horizontal bar highlights it, calls
 * showStatistics again with that type's item, and scrolls the bar so the chosen type sits near the
 * centre. The fields filled in onCreate and onComplete are shared by all of these steps, so every
 * view-touching method depends on onComplete having run first.
 */
package com.galtarex.record;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galtarex.pay.RewardUserFeedActivity;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listener.Listeners;
import com.umeng.comm.core.nets.responses.JsonResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.activities.UserInfoActivity;
import com.umeng.common.ui.activities.BaseFragmentActivity;
import com.umeng.common.ui.util.ViewFinder;
import com.umeng.common.ui.widgets.BaseView;
import com.umeng.common.ui.widgets.RoundImageView;

import config.AppConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPredictionRecordDetailActivity extends BaseFragmentActivity {

    /**
     * Obtained from CommunityFactory in onCreate and used only to request the user's record.
     */
    protected CommunitySDK communitySdk;
    /**
     * The user whose record is shown, read from the "user" extra; its id drives the request and
     * its icon, name and gender fill the header.
     */
    protected CommUser user;
    /**
     * Lottery id as a string; initTitleLayout parses it with Integer.parseInt to index
     * AppConstants.ENCODED_TABLE, so a non-numeric value throws there and is caught in onComplete.
     */
    protected String lotteryId;
    /**
     * Type id from the intent; it picks which item of the response becomes selectedPrediction and
     * which tab starts highlighted. Bundle.getInt yields 0 when the extra is absent.
     */
    protected Integer predictionTypeId;
    protected String serial;
    protected String serialFrom;
    protected String serialTo;
    protected String dateFrom = null;
    protected String dateEnd = null;
    /**
     * Picks the title mode in initTitleLayout: "serialList", "weekList" and "monthList" show a
     * ranking line, and any other value shows the type bar.
     */
    protected String listName;
    /**
     * Zero-based rank, shown as "NO." plus index + 1, so index 0 reads NO.1.
     */
    protected Integer index;
    /**
     * Stays null until onComplete assigns it, and addFragment dereferences it, so no fragment can
     * be added before the response arrives.
     */
    protected FragmentManager fragmentManager = null;
    private UserPredictionRecordDetailFragment statisticsFragment = null;
    /**
     * Every item of the response's "items" array, each holding the counts, streaks and yield of
     * one prediction type.
     */
    protected JSONArray predictionItems;
    /**
     * The item whose predictionTypeId equals predictionTypeId. When several items match, the last
     * one wins.
     */
    protected JSONObject selectedPrediction;
    /**
     * Built in onComplete with only predictionTypeId and predictionTypeName per item, in the same
     * order as predictionItems.
     */
    protected JSONArray predictionTypes;

    private LinearLayout predictionTypeList;
    /**
     * Holds one entry for each element of predictionTypes, in the same order. Each TextView's id
     * is set to its type id, and typeClickListener relies on that id.
     */
    private TextView[] typeViews;
    private HorizontalScrollView typeScrollView;
    private BaseView baseView;
    private RelativeLayout textLineLayout;
    private LinearLayout serialLineLayout;
    private TextView serialText;
    private TextView hitCountView;
    private TextView recentStreakView;
    private TextView maxStreakView;
    private TextView yieldView;
    private LinearLayout userIconLayout;
    private LinearLayout userNameLayout;
    private RoundImageView userIconView;
    private TextView userNameView;
    private TextView rewardUserView;
    /**
     * One-based position of the highlighted tab; 0 means none is highlighted, and then
     * scrollToSelectedType adds no widths and scrolls to 0.
     */
    int selectedTypeIndex = 0;

    /**
     * Fills the title bar and header, and must run after setContentView because every view here is
     * looked up by id.
     */
    private void initTitleLayout() {
        ViewFinder finder = new ViewFinder(getWindow().getDecorView());
        ImageButton settingsBtn = (ImageButton) finder.findViewById(ResFinder.getId("umeng_comm_title_setting_btn"));
        settingsBtn.setVisibility(View.INVISIBLE);
        findViewById(ResFinder.getId("umeng_comm_title_back_btn"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        textLineLayout = (RelativeLayout) this.findViewById(ResFinder.getId("prediction_record_text_line"));
        serialLineLayout = (LinearLayout) this.findViewById(ResFinder.getId("prediction_record_serial_line"));
        typeScrollView = (HorizontalScrollView) this.findViewById(ResFinder.getId("scrollView"));
        TextView titleTv = (TextView) findViewById(ResFinder.getId("umeng_comm_title_tv"));
        serialText = (TextView) this.findViewById(ResFinder.getId("prediction_record_serial"));

        // Type name shown in ranking titles. It stays empty when the lottery's setting list has no
        // matching predictionTypeId or the lookup throws.
        String pname = "";
        try {
            // The settings are stored under a key built from "predictionSetting,lottery:" and the
            // lottery id. The array is fetched again inside the loop, which yields the same array.
            JSONArray lottery = Constants.PREDICTIONSETTINGLIST.getJSONArray("predictionSetting,lottery:" + lotteryId);
            for (int i = 0; i < lottery.length(); i++) {
                JSONObject pt = Constants.PREDICTIONSETTINGLIST.getJSONArray("predictionSetting,lottery:"
                        + lotteryId).getJSONObject(i);
                Integer ptid = pt.getInt("predictionTypeId");
                if (predictionTypeId.equals(ptid)) {
                    pname = pt.getString("name");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only this branch and the two below show the ranking line. The type bar is built only in
        // the final branch, so typeViews and predictionTypeList stay null in ranking modes.
        if ("serialList".equals(listName)) {
            titleTv.setText(DESHelper.decrypt(AppConstants.ENCODED_TABLE[Integer.parseInt(lotteryId)]) + ":" + pname + "期榜");
            List<String> remark = new ArrayList<String>();
            // Emphasizes characters 1 up to serial.length() + 1, which are the serial digits after
            // the one-character prefix. For serial "123", the content "第123期 NO.5" gets the range
            // "1,4", covering "123".
            remark.add("1," + (serial.length() + 1));
            serialText.setText(makeformatString("第" + serial + "期 NO." + (index + 1), remark));
            serialLineLayout.setVisibility(View.VISIBLE);
        } else if ("weekList".equals(listName)) {
            titleTv.setText(DESHelper.decrypt(AppConstants.ENCODED_TABLE[Integer.parseInt(lotteryId)]) + ":" + pname + "周榜");
            // Week and month rankings show a date range instead of a serial, taken from the
            // dateFrom and dateEnd extras.
            serialText.setText(dateFrom + "~" + dateEnd + " NO." + (index + 1));
            serialLineLayout.setVisibility(View.VISIBLE);
        } else if ("monthList".equals(listName)) {
            titleTv.setText(DESHelper.decrypt(AppConstants.ENCODED_TABLE[Integer.parseInt(lotteryId)]) + ":" + pname + "月榜");
            serialText.setText(dateFrom + "~" + dateEnd + " NO." + (index + 1));
            serialLineLayout.setVisibility(View.VISIBLE);
        } else {
            // Any other listName shows the per-user record view. It shows the text line with the
            // badges and replaces the ranking line with the type bar.
            titleTv.setText(DESHelper.decrypt(AppConstants.ENCODED_TABLE[Integer.parseInt(lotteryId)]) + ":战绩详情");
            textLineLayout.setVisibility(View.VISIBLE);
            serialLineLayout.setVisibility(View.GONE);
            typeScrollView.setVisibility(View.VISIBLE);
            initPredictionTypeList();//初始化预测分类选择栏
            // Posted because the tabs have width 0 until the bar has been laid out, and
            // scrollToSelectedType measures those widths.
            typeScrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollToSelectedType();
                }
            });
        }

        userIconView = (RoundImageView) this.findViewById(ResFinder.getId("user_prediction_record_user_icon"));
        // The placeholder image for the avatar is chosen by the user's gender.
        ImgDisplayOption option = ImgDisplayOption.getOptionByGender(user.gender);
        userIconView.setImageUrl(user.iconUrl, option);
        userNameView = (TextView) this.findViewById(ResFinder.getId("user_prediction_record_user_name"));
        userNameView.setText(user.name);

        userIconLayout = (LinearLayout) this.findViewById(ResFinder.getId("user_icon_layout"));
        userNameLayout = (LinearLayout) this.findViewById(ResFinder.getId("user_name_layout"));
        // Only the icon layout opens the profile. userNameLayout is looked up but gets no
        // listener.
        userIconLayout.setOnClickListener(userClickListener);
        rewardUserView = (TextView) this.findViewById(ResFinder.getId("reward_user_tv"));
        rewardUserView.setOnClickListener(rewardClickListener);

        baseView = (BaseView) finder.findViewById(ResFinder.getId("umeng_comm_baseview"));
        baseView.setEmptyViewText(ResFinder.getString("umeng_comm_no_feed"));
    }

    /**
     * Opens UserInfoActivity for the shown user and passes this class's name, the lottery id and
     * fromFlag 1 as extras.
     */
    private View.OnClickListener userClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(UserPredictionRecordDetailActivity.this, UserInfoActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("type_class", UserPredictionRecordDetailActivity.this.getClass().getName());
            intent.putExtra(Constants.TAG_LOTTERY, lotteryId);
            intent.putExtra("fromFlag", 1);
            UserPredictionRecordDetailActivity.this.startActivity(intent);
        }
    };
    /*================================     点击登录回调    =======================================*/
    private View.OnClickListener rewardClickListener = new Listeners.LoginOnViewClickListener() {

        @Override
        protected void doAfterLogin(View v) {
            Intent intent = new Intent(getApplicationContext(), RewardUserFeedActivity.class);
            // This local shadows the field: the logged-in user goes out as "user", while the shown
            // user goes out as "TO_USER".
            CommUser user = CommConfig.getConfig().loginedUser;
            intent.putExtra("REWARD_TYPE", Constants.REWARD_USER);
            intent.putExtra("user", user);
            intent.putExtra("TO_USER", UserPredictionRecordDetailActivity.this.user);
            UserPredictionRecordDetailActivity.this.startActivity(intent);
        }
    };

    /**
     * Adds one TextView per element of predictionTypes to the bar and highlights the one whose id
     * matches the selected item, or predictionTypeId when selectedPrediction is null.
     */
    private void initPredictionTypeList() {
        try {
            predictionTypeList = (LinearLayout) this.findViewById(ResFinder.getId("prediction_type_List"));
            Integer selectedPTypeId = selectedPrediction != null ? selectedPrediction.getInt("predictionTypeId") : predictionTypeId;
            typeViews = new TextView[predictionTypes.length()];
            for (int i = 0; i < predictionTypes.length(); i++) {
                JSONObject predictionType = (JSONObject) predictionTypes.get(i);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView typeName = new TextView(this);
                typeName.setLayoutParams(ll);
                // The view id is the prediction type id, which typeClickListener later matches
                // against predictionItems.
                typeName.setId(predictionType.getInt("predictionTypeId"));
                typeName.setText(predictionType.getString("predictionTypeName"));
                typeName.setGravity(Gravity.CENTER);
                typeName.setTextSize(18);
                typeName.setPadding(15, 5, 15, 5);
                if (selectedPTypeId.equals(predictionType.getInt("predictionTypeId"))) {
                    typeName.setTextColor(Color.WHITE);
                    typeName.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_grzj_checkedbg));
                    // Stored one-based so scrollToSelectedType can loop up to and including this
                    // tab. For the third type, i is 2 and the index becomes 3.
                    selectedTypeIndex = i + 1;
                } else {
                    // Unselected tabs get grey text and no background. This is the same look that
                    // typeClickListener restores on deselection.
                    typeName.setTextColor(Color.parseColor("#9B9B9B"));
                    typeName.setBackgroundDrawable(null);
                }
                typeName.setOnClickListener(typeClickListener);
                this.typeViews[i] = typeName;
                predictionTypeList.addView(typeName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights the tapped tab, greys out all the others, and shows statistics for the tapped
     * tab's type.
     */
    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v;
            for (int i = 0; i < typeViews.length; i++) {
                TextView item = typeViews[i];
                try {
                    // The tapped view is matched against typeViews by equals, which finds the tab
                    // that was clicked.
                    if (tv.equals(item)) {
                        selectedTypeIndex = i + 1;
                        item.setTextColor(Color.WHITE);
                        item.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_grzj_checkedbg));
                        // Every item whose type id equals the tab's id triggers showStatistics. If
                        // the same id appears twice, the last call's fragment is the one left
                        // shown.
                        for (int j = 0; j < predictionItems.length(); j++) {
                            JSONObject statistics = predictionItems.getJSONObject(j);
                            if (statistics.getInt("predictionTypeId") == item.getId()) {
                                showStatistics(user, lotteryId, statistics);
                            }
                        }
                    } else {
                        item.setTextColor(Color.parseColor("#9B9B9B"));
                        item.setBackgroundDrawable(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs after the loop, so selectedTypeIndex already points at the tapped tab.
            scrollToSelectedType();
        }
    };

    /**
     * Fills the four badges from one item of predictionItems, colors each by range, and then
     * replaces the list fragment with one for that item's type. A missing key throws a
     * JSONException and stops the method at that point.
     */
    private void showStatistics(CommUser user, String lotteryId, JSONObject statistics) {
        try {
            hitCountView = (TextView) UserPredictionRecordDetailActivity.this.findViewById(ResFinder.getId("user_prediction_record_jjzj"));
            recentStreakView = (TextView) UserPredictionRecordDetailActivity.this.findViewById(ResFinder.getId("user_prediction_record_zxlz"));
            maxStreakView = (TextView) UserPredictionRecordDetailActivity.this.findViewById(ResFinder.getId("user_prediction_record_zglz"));
            yieldView = (TextView) UserPredictionRecordDetailActivity.this.findViewById(ResFinder.getId("user_prediction_record_syl"));
            Integer truecount = statistics.getInt("predictionTrueCount");
            Integer count = statistics.getInt("predictionFeedCount");
            // Reads as "近<count>中<truecount>". For example, count 10 and truecount 7 gives
            // "近10中7".
            hitCountView.setText("近" + count + "中" + truecount);
            Integer newContinuity = statistics.getInt("newcontinuity");
            recentStreakView.setText(newContinuity + "连中");
            Integer continuity = statistics.getInt("continuity");
            maxStreakView.setText("最高" + continuity + "连中");
            Double ckl = statistics.getDouble("yields");
            // new BigDecimal(double) keeps the exact binary value. It is multiplied by 100 and
            // rounded half up to a whole percent, so yields 0.456 becomes 45.6, then 46, shown as
            // "46%".
            BigDecimal b = new BigDecimal(ckl);
            b = b.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP);
            yieldView.setText(b.toString() + "%");
            // Each count badge follows the same bands: 0 hides it, 3–4, 5–6, 7–8 and above 8 get
            // stronger colors and backgrounds, and any other nonzero value uses grey with the
            // first background.
            if (truecount == 0) {
                hitCountView.setVisibility(View.GONE);
            } else {
                hitCountView.setVisibility(View.VISIBLE);
                // With truecount 7, this band and the next fail, the 7–8 band matches, and the
                // badge gets Constants.jjzj8 and the mzlbg4 background.
                if (truecount > 2 && truecount <= 4) {
                    hitCountView.setTextColor(Constants.jjzj4);
                    hitCountView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_jjzj_mzlbg2));
                } else if (truecount > 4 && truecount <= 6) {
                    hitCountView.setTextColor(Constants.jjzj6);
                    hitCountView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_jjzj_mzlbg3));
                } else if (truecount > 6 && truecount <= 8) {
                    hitCountView.setTextColor(Constants.jjzj8);
                    hitCountView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_jjzj_mzlbg4));
                } else if (truecount > 8) {
                    hitCountView.setTextColor(Constants.jjzj10);
                    hitCountView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_jjzj_mzlbg5));
                } else {
                    hitCountView.setTextColor(Color.parseColor("#9B9B9B"));
                    hitCountView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_jjzj_mzlbg1));
                }
            }
            // The current streak uses the same bands as the hit count, but with the zxlz
            // backgrounds.
            if (newContinuity == 0) {
                recentStreakView.setVisibility(View.GONE);
            } else {
                recentStreakView.setVisibility(View.VISIBLE);
                if (newContinuity > 2 && newContinuity <= 4) {
                    recentStreakView.setTextColor(Constants.jjzj4);
                    recentStreakView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_zxlz_mzlbg2));
                } else if (newContinuity > 4 && newContinuity <= 6) {
                    recentStreakView.setTextColor(Constants.jjzj6);
                    recentStreakView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_zxlz_mzlbg3));
                } else if (newContinuity > 6 && newContinuity <= 8) {
                    recentStreakView.setTextColor(Constants.jjzj8);
                    recentStreakView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_zxlz_mzlbg4));
                } else if (newContinuity > 8) {
                    recentStreakView.setTextColor(Constants.jjzj10);
                    recentStreakView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_zxlz_mzlbg5));
                } else {
                    recentStreakView.setTextColor(Color.parseColor("#9B9B9B"));
                    recentStreakView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_zxlz_mzlbg1));
                }
            }

            // The highest streak uses the same bands again, with the grzj backgrounds.
            if (continuity == 0) {
                maxStreakView.setVisibility(View.GONE);
            } else {
                maxStreakView.setVisibility(View.VISIBLE);
                if (continuity > 2 && continuity <= 4) {
                    maxStreakView.setTextColor(Constants.jjzj4);
                    maxStreakView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_grzj_mzlbg2));
                } else if (continuity > 4 && continuity <= 6) {
                    maxStreakView.setTextColor(Constants.jjzj6);
                    maxStreakView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_grzj_mzlbg3));
                } else if (continuity > 6 && continuity <= 8) {
                    maxStreakView.setTextColor(Constants.jjzj8);
                    maxStreakView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_grzj_mzlbg4));
                } else if (continuity > 8) {
                    maxStreakView.setTextColor(Constants.jjzj10);
                    maxStreakView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_grzj_mzlbg5));
                } else {
                    maxStreakView.setTextColor(Color.parseColor("#9B9B9B"));
                    maxStreakView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_grzj_mzlbg1));
                }
            }

            // The yield is compared as a whole percent: 0 or below hides it, and the bands are
            // 20–39, 40–59, 60–79 and 80 and up. For example, 46 falls in the 40–59 band, and 1–19
            // uses grey.
            if (b.compareTo(BigDecimal.ZERO) <= 0) {
                yieldView.setVisibility(View.GONE);
            } else {
                yieldView.setVisibility(View.VISIBLE);
                if (b.compareTo(new BigDecimal(20)) >= 0 && b.compareTo(new BigDecimal(40)) < 0) {
                    yieldView.setTextColor(Constants.jjzj4);
                    yieldView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_syl_mzlbg2));
                } else if (b.compareTo(new BigDecimal(40)) >= 0 && b.compareTo(new BigDecimal(60)) < 0) {
                    yieldView.setTextColor(Constants.jjzj6);
                    yieldView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_syl_mzlbg3));
                } else if (b.compareTo(new BigDecimal(60)) >= 0 && b.compareTo(new BigDecimal(80)) < 0) {
                    yieldView.setTextColor(Constants.jjzj8);
                    yieldView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_syl_mzlbg4));
                } else if (b.compareTo(new BigDecimal(80)) >= 0) {
                    yieldView.setTextColor(Constants.jjzj10);
                    yieldView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_syl_mzlbg5));
                } else {
                    yieldView.setTextColor(Color.parseColor("#9B9B9B"));
                    yieldView.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_syl_mzlbg1));
                }
            }

            // The whole badge line is hidden only when all four values are empty. That means three
            // zero counts and a yield that rounds to 0% or below.
            if ((truecount == 0) && (newContinuity == 0) && (continuity == 0) && b.compareTo(BigDecimal.ZERO) <= 0) {
                textLineLayout.setVisibility(View.GONE);
            } else {
                textLineLayout.setVisibility(View.VISIBLE);
            }

            // A fresh fragment is built on every call and replaces the one shown, with its class name
            // as tag. The page number passed to it is the prediction type id.
            statisticsFragment = new UserPredictionRecordDetailFragment();
            statisticsFragment.setUser(user);
            statisticsFragment.setLottery(lotteryId);
            statisticsFragment.setPageNum(statistics.getInt("predictionTypeId"));
            statisticsFragment.setSerial(serial);
            statisticsFragment.setSerialFrom(serialFrom);
            statisticsFragment.setSerialTo(serialTo);
            // The start and end dates are passed to setFeedTypeFilter and setRecordFilter as they
            // are.
            statisticsFragment.setFeedTypeFilter(dateFrom);
            statisticsFragment.setRecordFilter(dateEnd);
            this.addFragment(ResFinder.getId("user_prediction_record_detail_fragment_container"), statisticsFragment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls the type bar so the middle of the selected tab lines up with the middle of the bar.
     * Any failure, such as a null bar in ranking mode, is caught and printed.
     */
    private void scrollToSelectedType() {
        int w = 0;
        try {
            // It adds the full widths of the tabs before the selected one and half the selected
            // one. For widths 100, 120, 80 with index 3, w is 100 + 120 + 40 = 260.
            for (int i = 0; i < selectedTypeIndex; i++) {
                TextView tv = (TextView) predictionTypeList.getChildAt(i);
                if (i == (selectedTypeIndex - 1)) {
                    w += tv.getWidth() / 2;
                } else {
                    w += tv.getWidth();
                }
            }
            int hsvwidth = typeScrollView.getWidth() / 2;
            // With a 300-pixel bar the half width is 150, so the example scrolls to 110. When w is
            // 150 or less, the bar goes back to 0.
            if (w > hsvwidth) {
                typeScrollView.scrollTo(w - hsvwidth, 0);
            } else {
                typeScrollView.scrollTo(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires fragmentManager, which is set in onComplete before the first call to
     * showStatistics.
     */
    @Override
    public void addFragment(int id, Fragment fragment) {
        // The fragment of the type shown before is replaced. commitAllowingStateLoss lets the commit
        // go through after onSaveInstanceState, which the network callback can reach. In that case
        // the fragment may be dropped if the activity is recreated.
        fragmentManager.beginTransaction().replace(id, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /**
     * Applies the night or normal remark style to all of content, then applies the emphasize style
     * to each "start,end" pair in emphasizeList.
     */
    public SpannableString makeformatString(String content, List<String> emphasizeList) {
        SpannableString spanStr = new SpannableString(content);
        try {
            if ("NightTheme".equals(Constants.theme)) {
                spanStr.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.order_remark_night), 0, content.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanStr.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.order_remark_normal), 0, content.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (String emphasizePos : emphasizeList) {
                String[] eof = emphasizePos.split(",");
                // The numbers are character offsets with the end excluded. A malformed pair or an
                // out-of-range offset throws and is caught below, and the styles already applied
                // are kept.
                int s = Integer.parseInt(eof[0]);
                int e = Integer.parseInt(eof[1]);
                spanStr.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.order_remark_emphasize), s, e, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spanStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The style is looked up by name from Constants.theme. If the lookup fails, the error
            // is printed and the default theme stays.
            setTheme(ResFinder.getStyle(Constants.theme));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is allowed because setContentView only runs later, inside the request callback.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // If the intent has no extras, this throws before the request is sent, and the
            // activity stays without a layout.
            user = getIntent().getExtras().getParcelable("user");
            lotteryId = getIntent().getExtras().getString(Constants.TAG_LOTTERY);
            predictionTypeId = getIntent().getExtras().getInt(Constants.TAG_PREDICTION_TYPE_ID);
            serial = getIntent().getExtras().getString(Constants.TAG_SERIAL);
            serialFrom = getIntent().getExtras().getString(Constants.TAG_SERIAL_FROM);
            serialTo = getIntent().getExtras().getString(Constants.TAG_SERIAL_TO);
            dateFrom = getIntent().getExtras().getString(Constants.TAG_DATE_FROM);
            dateEnd = getIntent().getExtras().getString(Constants.TAG_DATE_END);
            listName = getIntent().getExtras().getString(Constants.TAG_LISTNAME);
            index = getIntent().getExtras().getInt(Constants.TAG_INDEX);
            communitySdk = CommunityFactory.getCommSDK(getApplicationContext());
            // The request runs asynchronously, so the screen stays empty until onComplete builds
            // it.
            communitySdk.getUserRecord(lotteryId, user.id,
                    new com.umeng.comm.core.listeners.Listeners.SimpleFetchListener<JsonResponse>() {
                @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
                @Override
                public void onComplete(JsonResponse response) {
                    response.toString();
                    // When handleResponseCheck returns true, the callback returns early and no
                    // layout is set.
                    if (NetworkUtils.handleResponseCheck(response)) {
                        return;
                    }
                    try {
                        JSONObject json = response.mJsonObject;
                        // A response without "items" also leaves the activity without a layout.
                        if (null != json && json.has("items")) {
                            predictionTypes = new JSONArray();
                            predictionItems = json.getJSONArray("items");
                            for (int i = 0; i < predictionItems.length(); i++) {
                                JSONObject item = (JSONObject) predictionItems.get(i);
                                JSONObject predictionType = new JSONObject();
                                predictionType.put("predictionTypeId", item.getInt("predictionTypeId"));
                                predictionType.put("predictionTypeName", item.getString("predictionTypeName"));
                                // The Integer field is compared with equals against the boxed int,
                                // so the values are compared, not the references.
                                if (predictionTypeId.equals(item.getInt("predictionTypeId"))) {
                                    selectedPrediction = item;
                                }
                                predictionTypes.put(predictionType);
                            }
                            // The order matters here: the fragment manager comes first, then
                            // setContentView so lookups by id work, then the title and type bar,
                            // and then the first statistics.
                            fragmentManager = getSupportFragmentManager();
                            setContentView(ResFinder.getLayout("user_prediction_record_detail_layout"));
                            hitCountView = (TextView) findViewById(ResFinder.getId("user_prediction_record_jjzj"));
                            recentStreakView = (TextView) findViewById(ResFinder.getId("user_prediction_record_zxlz"));
                            maxStreakView = (TextView) findViewById(ResFinder.getId("user_prediction_record_zglz"));
                            yieldView = (TextView) findViewById(ResFinder.getId("user_prediction_record_syl"));
                            initTitleLayout();
                            try {
                                // This shows the item matched above. Its own catch keeps an error
                                // here from undoing the layout already set.
                                showStatistics(user, lotteryId, selectedPrediction);
                            } catch (Exception e) {
                                e.printStackTrace();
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The back key is consumed here, and finish is called directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty, so back navigation works only through onKeyDown's finish call.
     */
    @Override
    public void onBackPressed() {
    }
}
