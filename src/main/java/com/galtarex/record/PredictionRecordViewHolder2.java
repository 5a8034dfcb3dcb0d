/*
 * Renders one row of the prediction-record list from a JSON object. It shows the prediction type
 * name, the hit count out of recent predictions, the current winning streak and the yield as a
 * whole percentage. Each figure's colour is picked from a bucket of its value, and zero is shown
 * as "--" in gray. Tapping the row opens UserPredictionRecordDetailActivity for the row's
 * predictionTypeId, passing the user and lottery given to the constructor.
 */
package com.galtarex.record;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.adapters.viewholders.ViewHolder;

import java.math.BigDecimal;

import org.json.JSONObject;

public class PredictionRecordViewHolder2 extends ViewHolder {
    public LinearLayout lineView;
    public TextView typeNameView;
    public TextView trueCountView;
    public TextView continuityView;
    public TextView yieldsView;
    protected JSONObject record;
    CommUser user = null;
    String lottery = null;
    /**
     * The list position, set through setPosition. Even positions get the first theme background
     * and odd ones the second, so the stripes alternate.
     */
    Integer position = 0;
    public PredictionRecordViewHolder2(CommUser user, String lottery){
        this.user = user;
        this.lottery = lottery;
    }

    /**
     * Any missing or mistyped JSON key throws JSONException, which is caught. The views after that
     * point keep their values from the previous bind, and no new click listener is set.
     */
    private void bindData(){
        try {
            //lineView
            if(position%2==0){
                lineView.setBackgroundColor(Constants.getBgColorByTheme1());
            }else{
                lineView.setBackgroundColor(Constants.getBgColorByTheme2());
            }
            //type name
            typeNameView.setTextColor(Constants.getTextColorByTheme());
            typeNameView.setText(record.getString("predictionTypeName"));
            Integer count = record.getInt("predictionTrueCount");
            Integer feedCount = record.getInt("predictionFeedCount");
            trueCountView.setText("近"+feedCount+"中"+count);
            // Hit-count buckets: 0 shows "--", 1 and 2 stay gray, 3–4 use jjzj4, 5–6 jjzj6, 7–8
            // jjzj8 and 9 or more jjzj10. Negative values fall to gray.
            if(count==0) {
                trueCountView.setTextColor(Color.parseColor("#9B9B9B"));
                trueCountView.setText("--");
            }else if(count > 2 && count <= 4) {
                trueCountView.setTextColor(Constants.jjzj4);
            }else if(count > 4 && count <= 6) {
                trueCountView.setTextColor(Constants.jjzj6);
            }else if(count > 6 && count <= 8) {
                trueCountView.setTextColor(Constants.jjzj8);
            }else if(count > 8) {
                trueCountView.setTextColor(Constants.jjzj10);
            }else{
                trueCountView.setTextColor(Color.parseColor("#9B9B9B"));
            }

            Integer con = record.getInt("continuity");
            continuityView.setText(con+"连中");
            // The streak uses the same buckets as the hit count, with the "--" text for zero.
            if(con==0) {
                continuityView.setTextColor(Color.parseColor("#9B9B9B"));
                continuityView.setText("--");
            }else if(con > 2 && con <= 4) {
                continuityView.setTextColor(Constants.jjzj4);
            }else if(con > 4 && con <= 6) {
                continuityView.setTextColor(Constants.jjzj6);
            }else if(con > 6 && con <= 8) {
                continuityView.setTextColor(Constants.jjzj8);
            }else if(con > 8) {
                continuityView.setTextColor(Constants.jjzj10);
            }else{
                continuityView.setTextColor(Color.parseColor("#9B9B9B"));
            }
            Double yields = record.getDouble("yields");
            // The yield is a fraction turned into a percent and rounded half up to a whole number.
            // For example, 0.456 becomes 45.6 and then 46, which falls in the 40–60 bucket and
            // gets jjzj6.
            BigDecimal by = (new BigDecimal(yields)).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP);
            yieldsView.setText(by.toString()+"%");
            // Zero or negative yields show "--". Yields from 1 to 19 stay gray, and the later
            // branches use 20-point bands up to 80 and above.
            if((by != null && by.compareTo(BigDecimal.ZERO)<=0)) {
                yieldsView.setTextColor(Color.parseColor("#9B9B9B"));
                yieldsView.setText("--");
            }else if(by != null && by.compareTo(new BigDecimal(20)) >=0 && by.compareTo(new BigDecimal(40)) < 0) {
                yieldsView.setTextColor(Constants.jjzj4);
            }else if(by != null && by.compareTo(new BigDecimal(40)) >=0 && by.compareTo(new BigDecimal(60)) < 0) {
                yieldsView.setTextColor(Constants.jjzj6);
            }else if(by != null && by.compareTo(new BigDecimal(60)) >=0 && by.compareTo(new BigDecimal(80)) < 0) {
                yieldsView.setTextColor(Constants.jjzj8);
            }else if(by != null && by.compareTo(new BigDecimal(80)) >=0) {
                yieldsView.setTextColor(Constants.jjzj10);
            }else{
                yieldsView.setTextColor(Color.parseColor("#9B9B9B"));
            }
            lineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the holder's user, lottery and record fields when the row
                    // is tapped, so after a rebind it opens the newest record.
                    openDetail(user,lottery,record);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openDetail(CommUser user, String lottery, JSONObject record) {
        try {
            Intent intent = new Intent(mContext, UserPredictionRecordDetailActivity.class);
            intent.putExtra("user", user);
            intent.putExtra(Constants.TAG_LOTTERY, lottery);
            // The detail screen is keyed by predictionTypeId. If the record has no such key, the
            // exception is printed and nothing opens.
            intent.putExtra(Constants.TAG_PREDICTION_TYPE_ID, record.getInt("predictionTypeId"));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The record is stored before bindData runs, because both bindData and the click handler read
     * the field.
     */
    public void bindRecord(JSONObject record) {
        this.record = record;
        bindData();
    }

    public void setPosition(int pos) {
        position = pos;
    }

    @Override
    protected int getItemLayout() {
        return ResFinder.getLayout("prediction_record_info_lv_item");
    }

    /**
     * bindData uses these views, so they must be found before bindRecord is first called.
     */
    @Override
    protected void initWidgets() {
        lineView = (LinearLayout)findViewById(ResFinder.getId("serial_type_record_line"));
        typeNameView = (TextView)findViewById(ResFinder.getId("prediction_type_name"));
        trueCountView = (TextView)findViewById(ResFinder.getId("prediction_true_count"));
        continuityView = (TextView)findViewById(ResFinder.getId("prediction_true_continuity"));
        yieldsView = (TextView)findViewById(ResFinder.getId("prediction_yields"));
    }
}
