/*
 * Binds one purchase record, held as a JSON object, to a list row. initWidgets looks up the row's
 * views in the layout that getItemLayout names. setData stores the record, and bindData clears
 * every view before filling it from the record's keys in a fixed order. Two click listeners read
 * back what bindData left in view tags: the user block holds the user JSON, which goes to the user
 * info screen along with the lottery type found during binding, and the feed link holds the feed
 * id, which goes to the feed detail screen.
 */
package com.galtarex.income;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.activities.FeedDetailActivity;
import com.umeng.comm.ui.activities.UserInfoActivity;
import com.umeng.common.ui.adapters.viewholders.ViewHolder;
import com.umeng.common.ui.colortheme.ColorQueque;
import com.umeng.common.ui.widgets.RoundImageView;

import java.math.BigDecimal;

import org.json.JSONObject;

public class BillItemViewHolder extends ViewHolder {

    public LinearLayout userInfoLayout;
    public RoundImageView userHeader;
    public TextView userNameView;
    public ImageView lotteryTypeIcon;
    public TextView totalFeeView;
    public TextView goldCoinFeeView;
    public TextView couponFlagView;
    public TextView createTimeView;
    public TextView linkToFeedView;

    protected JSONObject itemData;
    /**
     * Set by bindData to LOTTERY1, LOTTERY2 or LOTTERY5. It is null when feedLottery matches none
     * of them or binding stops before that step. The user click reads whatever the latest bind
     * left here.
     */
    String lotteryType;
    CommUser user = null;

    public BillItemViewHolder(CommUser user) {
        this.user = user;
    }

    /**
     * The resets sit outside the try block, so they run for every record and need initWidgets to
     * have filled the view fields. Clearing first keeps a partial bind from showing values left
     * over from an earlier record on the same views.
     */
    private void bindData() {
        // A missing key or a non-numeric fee stops binding at that point. The views after it stay
        // cleared and their links stay off.
        userInfoLayout.setOnClickListener(null);
        userNameView.setText("");
        userHeader.setImageUrl("");
        lotteryTypeIcon.setVisibility(View.GONE);
        lotteryType = null;
        totalFeeView.setText("");
        goldCoinFeeView.setText("");
        couponFlagView.setText("");
        createTimeView.setText("");
        linkToFeedView.setOnClickListener(null);
        try {
            JSONObject userJSONObj = itemData.getJSONObject("user");
            // 点击查看个人信息
            userInfoLayout.setTag(userJSONObj);
            userInfoLayout.setOnClickListener(userInfoClickListener);
            // 用户名
            userNameView.setText( userJSONObj.getString("name") );
            // 用户头像
            if( userJSONObj.has("icon_url") ) {
                // The first key present among "240", "640" and "origin" wins. For example, keys
                // {"640", "origin"} give the "640" URL, and none of the three gives an empty
                // string. Without "icon_url" the header keeps its cleared value.
                JSONObject iconUrlJsonObj = userJSONObj.getJSONObject("icon_url");
                String rul = "";
                if( iconUrlJsonObj.has("240") ) {
                    rul = iconUrlJsonObj.getString("240");
                } else if( iconUrlJsonObj.has("640") ) {
                    rul = iconUrlJsonObj.getString("640");
                } else if( iconUrlJsonObj.has("origin") ) {
                    rul = iconUrlJsonObj.getString("origin");
                }
                userHeader.setImageUrl(rul);
            }
            // 彩票类型
            if( Constants.LOTTERY1.equals( itemData.getString("feedLottery")) ) {
                lotteryTypeIcon.setVisibility(View.VISIBLE);
                Drawable lotteryDrawable = ColorQueque.getDrawable("umeng_comm_lottery_qxc");
                lotteryTypeIcon.setImageDrawable(lotteryDrawable);
                lotteryType = Constants.LOTTERY1;
            } else if( Constants.LOTTERY2.equals( itemData.getString("feedLottery")) ) {
                lotteryTypeIcon.setVisibility(View.VISIBLE);
                Drawable lotteryDrawable = ColorQueque.getDrawable("umeng_comm_lottery_plw");
                lotteryTypeIcon.setImageDrawable(lotteryDrawable);
                lotteryType = Constants.LOTTERY2;
            } else if( Constants.LOTTERY5.equals( itemData.getString("feedLottery")) ) {
                lotteryTypeIcon.setVisibility(View.VISIBLE);
                Drawable lotteryDrawable = ColorQueque.getDrawable("umeng_comm_lottery_fc3d");
                lotteryTypeIcon.setImageDrawable(lotteryDrawable);
                lotteryType = Constants.LOTTERY5;
            }
            // 消费总额
            totalFeeView.setText(itemData.getString("totalFee"));
            // The two fees are summed with BigDecimal, so the scale carries through. For example,
            // "1.50" plus "2" shows "3.50". A non-numeric string throws NumberFormatException,
            // which the generic catch logs.
            BigDecimal feeDec1 = new BigDecimal( itemData.getString("goldCoinFee") );// 金币与金豆合计
            BigDecimal feeDec2 = new BigDecimal( itemData.getString("goldBeanFee") );
            goldCoinFeeView.setText(feeDec1.add(feeDec2).toString());
            // 是否使用了优惠券
            couponFlagView.setText("否");
            // "是" (yes) replaces the default "否" (no) only for a couponFee strictly above zero.
            // "0.00", a negative value or an absent key keep "否".
            if( itemData.has("couponFee") && new BigDecimal(itemData.getString("couponFee")).compareTo(BigDecimal.ZERO) > 0 ) {
                couponFlagView.setText("是");
            }
            // 创建时间
            createTimeView.setText( itemData.getString("createTime") );

            // This is reached only when every earlier step succeeded, so any failure leaves the
            // link with no listener.
            linkToFeedView.setTag( itemData.getString("feedId") );
            linkToFeedView.setOnClickListener(feedClickListener);// 跳转到对应的Feed页面

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转到对应的Feed页面
     */
    private View.OnClickListener feedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The tag must be the String set in bindData. A failed cast or start is logged and
                // nothing opens.
                String feedId = (String) v.getTag();
                Intent intent = new Intent(mContext, FeedDetailActivity.class);
                intent.putExtra("feed_id", feedId);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 查看用户详细信息
     */
    private View.OnClickListener userInfoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // This rebuilds a CommUser from the tagged JSON and sends it with the holder's
                // current lotteryType under Constants.TAG_LOTTERY and a fromFlag of 1.
                JSONObject obj = (JSONObject) v.getTag();
                CommUser commUser = new CommUser(obj);
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("user", commUser);
                intent.putExtra(Constants.TAG_LOTTERY, lotteryType);
                intent.putExtra("fromFlag", 1);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Each call replaces the record and rebinds every view from scratch.
     */
    public void setData(final JSONObject data) {
        itemData = data;
        bindData();
    }

    @Override
    protected int getItemLayout() {
        // Every id looked up in initWidgets must exist in this layout.
        return ResFinder.getLayout("my_income_lv_item");
    }

    @Override
    protected void initWidgets() {
        // Each cast must match the view type declared in the layout, or ClassCastException is
        // thrown.
        userInfoLayout = (LinearLayout)findViewById(ResFinder.getId("user_info_layout"));
        userHeader = (RoundImageView)findViewById(ResFinder.getId("umeng_comm_user_header"));
        userNameView = (TextView)findViewById(ResFinder.getId("umeng_comm_user_name"));
        lotteryTypeIcon = (ImageView)findViewById(ResFinder.getId("umeng_comm_lottery_type"));

        totalFeeView = (TextView)findViewById(ResFinder.getId("total_fee"));
        goldCoinFeeView = (TextView)findViewById(ResFinder.getId("gold_coin_fee"));
        couponFlagView = (TextView)findViewById(ResFinder.getId("is_coupon"));
        createTimeView = (TextView)findViewById(ResFinder.getId("create_time"));
        linkToFeedView = (TextView)findViewById(ResFinder.getId("link_to_feed"));

    }
}
