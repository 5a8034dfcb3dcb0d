/*
 * Row holder for one consumption record. initWidgets looks up the row's views by resource name,
 * and setData stores a JSONObject and fills those views from it. Binding first blanks every text
 * view, then sets, in order, the type icon, name, description, total, the discount/offset block,
 * the combined gold amount, cash, coupon and time. It stops at the first missing key or unparsable
 * amount.
 */
package com.galtarex.consumption;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.StringUtil;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.adapters.viewholders.ViewHolder;
import com.umeng.common.ui.colortheme.ColorQueque;

import java.math.BigDecimal;

import org.json.JSONObject;

public class ConsumptionViewHolder extends ViewHolder {
    protected JSONObject data;

    CommUser user;
    public ImageView typeIcon;
    public TextView orderNameView;
    public TextView orderSmView;
    public TextView totalFeeView;
    public LinearLayout discountOffsetLayout;
    public TextView discountFeeView;
    public TextView offsetFeeView;
    public TextView goldCoinFeeView;
    public TextView couponFeeView;
    public TextView cashFeeView;
    public TextView createTimeView;



    public ConsumptionViewHolder(CommUser user) {
        this.user = user;
    }

    /**
     * A missing key or an unparsable amount throws, and the catch ends binding there. Text views
     * not yet reached stay blank.
     */
    private void bindData() {
        // Blanking first means that a holder bound again does not keep an earlier record's text in
        // views this bind never reaches.
        orderNameView.setText("");
        orderSmView.setText("");
        totalFeeView.setText("");
        discountFeeView.setText("");
        offsetFeeView.setText("");
        goldCoinFeeView.setText("");
        cashFeeView.setText("");
        couponFeeView.setText("");
        createTimeView.setText("");
        try {
            // If this throws, the icon and discountOffsetLayout keep whatever they showed for the
            // previous record, since both are set only below.
            Integer orderType = data.getInt("order_type");
            // Types above 6 fall back to icon 1; for example, type 4 uses order_type_icon_4 and
            // type 9 uses order_type_icon_1, while values of 6 or less are appended as they are.
            if(orderType > 6){
                typeIcon.setImageDrawable(ColorQueque.getDrawable("order_type_icon_1"));
            }else{
                typeIcon.setImageDrawable(ColorQueque.getDrawable("order_type_icon_" + orderType));
            }

            orderNameView.setText("类型:  " + data.getString("order_name"));
            orderSmView.setText(data.getString("orderSm"));
            totalFeeView.setText(data.getString("orderTotalFee"));

            // Hidden at the start of each bind, so the block appears only when this record has a
            // positive discount or offset.
            discountOffsetLayout.setVisibility(View.GONE);
            // getString throws when discount_fee is absent, which also leaves every later field
            // blank.
            if(!StringUtil.isEmpty(data.getString("discount_fee"))){
                BigDecimal discountFee = new BigDecimal(data.getString("discount_fee"));
                // Either fee being positive shows the shared discount/offset layout.
                if(discountFee.compareTo(BigDecimal.ZERO) > 0){
                    discountOffsetLayout.setVisibility(View.VISIBLE);
                    // The raw string is shown rather than the parsed value, so "5.00" stays
                    // "5.00"; "0.00" compares equal to zero and stays hidden.
                    discountFeeView.setText(data.getString("discount_fee"));
                }
            }

            if(!StringUtil.isEmpty(data.getString("offset_fee"))){
                BigDecimal offsetFee = new BigDecimal(data.getString("offset_fee"));
                if(offsetFee.compareTo(BigDecimal.ZERO) > 0){
                    discountOffsetLayout.setVisibility(View.VISIBLE);
                    offsetFeeView.setText(data.getString("offset_fee"));
                }
            }

            // Both gold fields must be numeric strings. An empty value makes BigDecimal throw, so
            // cash, coupon and time are then left blank.
            BigDecimal goldCoin = new BigDecimal(data.getString("gold_coin_fee"));
            BigDecimal goldbean = new BigDecimal(data.getString("gold_bean_fee"));
            // Coins and beans are shown as one sum; for example, 1.5 plus 2 displays 3.5.
            BigDecimal goldCoinFee = goldCoin.add(goldbean);
            goldCoinFeeView.setText(goldCoinFee.toString());
            cashFeeView.setText(data.getString("cash_fee"));
            couponFeeView.setText(data.getString("coupon_fee"));
            createTimeView.setText(data.getString("create_time"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(JSONObject data) {
        this.data = data;
        bindData();
    }

    @Override
    protected int getItemLayout() {
        return ResFinder.getLayout("my_consumption_records_lv_item");
    }

    @Override
    protected void initWidgets() {
        // Ids are resolved by name through ResFinder at runtime, so these names must match the ids
        // in the my_consumption_records_lv_item layout.
        typeIcon = (ImageView) findViewById(ResFinder.getId("order_type_icon"));
        orderNameView = (TextView) findViewById(ResFinder.getId("order_name"));
        orderSmView = (TextView) findViewById(ResFinder.getId("orderSm"));
        totalFeeView = (TextView) findViewById(ResFinder.getId("total_fee"));
        discountOffsetLayout = (LinearLayout) findViewById(ResFinder.getId("discount_offset"));
        discountFeeView = (TextView) findViewById(ResFinder.getId("discount_fee"));
        offsetFeeView = (TextView) findViewById(ResFinder.getId("offset_fee"));
        goldCoinFeeView = (TextView) findViewById(ResFinder.getId("gold_coin_fee"));
        cashFeeView = (TextView) findViewById(ResFinder.getId("cash_fee"));
        couponFeeView = (TextView) findViewById(ResFinder.getId("coupon_fee"));
        createTimeView = (TextView) findViewById(ResFinder.getId("create_time"));

    }

}
