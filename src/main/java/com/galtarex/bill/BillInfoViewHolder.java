/*
 * Binds one bill JSON object to a list row and opens BillInfoDetailActivity when the row is
 * tapped. initWidgets finds the row's views, and each setBillData call stores the object and fills
 * the views from its order_type, order_name, orderSm, total_fee and create_time fields.
 */
package com.galtarex.bill;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.adapters.viewholders.ViewHolder;
import com.umeng.common.ui.colortheme.ColorQueque;

import java.math.BigDecimal;

import org.json.JSONObject;

public class BillInfoViewHolder extends ViewHolder {
    CommUser user;
    protected JSONObject billData;
    public TextView nameText, smText, feeText, timeText;
    public ImageView typeIcon;
    public LinearLayout detailLayout;

    public BillInfoViewHolder(CommUser user) {
        this.user = user;
    }

    private void bindData() {
        // Icon, fee and time are cleared first, so a holder bound to a new bill does not show the
        // previous bill's values if a later field fails to parse.
        typeIcon.setImageDrawable(null);
        feeText.setText("");
        timeText.setText("");
        try {
            Integer type = billData.getInt("order_type");
            // Types above 8 fall back to icon 1: type 12 shows "order_type_icon_1", while type 3
            // shows "order_type_icon_3".
            if (type > 8) {
                typeIcon.setImageDrawable(ColorQueque.getDrawable(("order_type_icon_" + 1)));
            } else {
                typeIcon.setImageDrawable(ColorQueque.getDrawable(("order_type_icon_" + type)));
            }
            if (billData.has("order_name")) {
                nameText.setText(billData.getString("order_name"));
            }
            if (billData.has("orderSm")) {
                smText.setText(billData.getString("orderSm"));
            }
            // total_fee is parsed as a decimal string; a value that is not a number throws and
            // skips the time and the tap handler for this bind.
            BigDecimal fee = new BigDecimal(billData.getString("total_fee"));
            // Positive fees get a plus sign and a fixed orange color; zero or negative fees are
            // shown as parsed, in the theme text color. For example, "12.50" becomes "+12.50" and
            // "-3.00" stays "-3.00".
            if (fee.compareTo(BigDecimal.ZERO) > 0) {
                feeText.setText("+" + fee.toString());
                feeText.setTextColor(Color.parseColor("#F98A01"));
            } else {
                feeText.setText(fee.toString());
                feeText.setTextColor(Constants.getTextColorByTheme());
            }
            timeText.setText(billData.getString("create_time"));
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the billData field when tapped, so it opens whichever object was bound
                    // most recently.
                    openDetail(user, billData);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //打开订单详情
    private void openDetail(CommUser user, JSONObject billJson) {
        try {
            Intent i = new Intent(mContext, BillInfoDetailActivity.class);
            i.putExtra("user", user);
            // The bill travels as a JSON string, and the detail screen parses it again and uses
            // its id to fetch the full details.
            i.putExtra(Constants.TAG_BILL_INFO_JSON, billJson.toString());
            mContext.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBillData(JSONObject billData) {
        this.billData = billData;
        bindData();
    }

    @Override
    protected int getItemLayout() {
        return ResFinder.getLayout("my_bill_info_lv_item");
    }

    @Override
    protected void initWidgets() {
        typeIcon = (ImageView) findViewById(ResFinder.getId("order_type_icon"));
        nameText = (TextView) findViewById(ResFinder.getId("order_name"));
        smText = (TextView) findViewById(ResFinder.getId("orderSm"));
        feeText = (TextView) findViewById(ResFinder.getId("total_fee"));
        timeText = (TextView) findViewById(ResFinder.getId("create_time"));
        detailLayout = (LinearLayout) findViewById(ResFinder.getId("bill_to_details"));
    }
}
