/*
 * Draws one prediction record row from a JSON object: the period number, the drawn numbers, a hit
 * or miss mark, and a type section shown through one of three layouts (not published, paid and not
 * bought, regular). setData stores the object and runs bindData, and initWidgets must have run
 * first so the view fields and the saved default title colour exist. The HTML fragment in numStr
 * has its purchase badge removed and is parsed by ReadxmlByDom into maps. The first map sets the
 * title and the styled content through makeformatString.
 */
package com.galtarex.record;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtarex.pay.PredictionFeedBuyActivity;
import com.galtarex.util.ReadxmlByDom;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listener.Listeners;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.adapters.viewholders.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预测记录列表中Item的ViewHolder。
 * 
 */
public class PredictionRecordViewHolder extends ViewHolder {

    public TextView serialView;
    public TextView lotteryNumberView;
    public TextView validateView;

    public TextView typeNameView;
    private android.content.res.ColorStateList typeNameColor; // the layout's colour, for rows that are no hit
    public TextView typeContentView;

    public TextView paidMoneyView;
    public ImageView vipIcon;
    public ImageView buyIcon;

    public RelativeLayout typeLayout;
    public RelativeLayout wfbLayout;
    public RelativeLayout ystLayout;

    /**
     * The pay click listener reads this field when it is clicked, so it uses the record bound at
     * click time, not the one bound when the listener was set.
     */
    protected JSONObject data;

    /**
     * 数据的设置
     */
    private void bindData() {
        try {
            // If serial is missing or not numeric, getInt throws and control goes to the catch, so
            // the rest of the row keeps the values of the record bound before.
            serialView.setText(data.getInt("serial") + "期");

            if (data.has("lotteryNumber")) {
                String lotteryNumberString = data.getString("lotteryNumber");
                List<String> styleList = new ArrayList<String>();
                // The emphasis covers characters 0 to 3 when the configured lottery equals
                // LOTTERY5, and 0 to 4 otherwise; for example "0,4" on "12345" emphasises "1234".
                // For a shorter string setSpan throws, and makeformatString keeps only the base
                // style.
                if(Constants.LOTTERY.equals(Constants.LOTTERY5)){
                    styleList.add("0,3");
                }else{
                    styleList.add("0,4");
                }
                lotteryNumberView.setText(makeformatString(lotteryNumberString, styleList));
            } else {
                lotteryNumberView.setText("未" + DESHelper.decrypt(""));
            }

            // The title colour is reset to the layout's colour first, so a reused row that turned
            // red for a hit does not stay red; only result 1 or a titleTrue of "1" makes it red
            // again.
            typeNameView.setTextColor(typeNameColor);
            // A result of 0 shows a grey X, 1 a red tick and a red title, and 2 a grey question
            // mark; other values leave the mark unchanged. If the key is missing the row counts as
            // pending and the drawn number text is replaced.
            if (data.has("validateResult")) {
                Integer validateResult = data.getInt("validateResult");
                if (validateResult.equals(0)) {
                    validateView.setText("X");
                    validateView.setTextColor(Color.parseColor("#9B9B9B"));
                } else if (validateResult.equals(1)) {
                    validateView.setText("√");
                    validateView.setTextColor(Color.parseColor("#FF0000"));
                    typeNameView.setTextColor(Color.parseColor("#FF0000"));
                } else if (validateResult.equals(2)) {
                    validateView.setText("?");
                    validateView.setTextColor(Color.parseColor("#9B9B9B"));
                }
            } else {
                validateView.setText("?");
                validateView.setTextColor(Color.parseColor("#9B9B9B"));
                lotteryNumberView.setText("待验证");
            }

            // The title first shows the drawn numbers in brackets, and this text is replaced below
            // when numStr gives a non-empty title.
            if (data.has("lotteryNumber")) {
                typeNameView.setText("【" + data.getString("lotteryNumber") + "】");
            }

            String numStr;
            if (data.has("numStr")) {
                numStr = data.getString("numStr");

                // The not-published marker shows only the not-published layout and skips all the
                // parsing below.
                if ("未发表".equals(numStr)) {
                    wfbLayout.setVisibility(View.VISIBLE);
                    typeLayout.setVisibility(View.GONE);
                    ystLayout.setVisibility(View.GONE);
                } else {
                    // charge_fee must be present here: getBoolean throws when it is missing, which
                    // ends the binding of this row.
                    Boolean chargeFee = Boolean.valueOf(data.getBoolean("charge_fee"));

                    if (chargeFee) {
                        typeLayout.setVisibility(View.GONE);
                        wfbLayout.setVisibility(View.GONE);
                        ystLayout.setVisibility(View.VISIBLE);

                        // The price is the text between the span marker and the next closing span
                        // tag. For example, a string ending in yc_record_ckButton_span">5</span>
                        // shows "5".
                        String numStrTemp = data.getString("predictionInfoNumStrTemp");

                        String temp = "yc_record_ckButton_span\">";
                        int start = numStrTemp.indexOf(temp);

                        int end = numStrTemp.indexOf("</span>", start);
                        String c = numStrTemp.substring(start + temp.length(), end);
                        paidMoneyView.setText(c);

                        paidMoneyView
                                .setOnClickListener(new Listeners.LoginOnViewClickListener() {
                                    @Override
                                    protected void doAfterLogin(View v) {
                                        try {
                                            CommUser loginedUser = CommConfig
                                                    .getConfig().loginedUser;
                                            Intent intent = new Intent(
                                                    mContext,
                                                    PredictionFeedBuyActivity.class);
                                            intent.putExtra("user",
                                                    loginedUser);
                                            intent.putExtra("payToUserId",
                                                    data.getString("creatorId"));
                                            intent.putExtra("feedId",
                                                    data.getString("feedId"));
                                            intent.putExtra("payCoins",
                                                    data.getString("thePaidFeedMoney"));
                                            mContext.startActivity(intent);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                        buyIcon.setVisibility(View.GONE);
                        vipIcon.setVisibility(View.GONE);
                    } else {
                        // buy_feed and master_monthly are read only when they are present and not
                        // empty. A bought feed shows the buy icon and wins over the monthly icon.
                        Boolean isBuyFeed = false;

                        if (data.has("buy_feed")) {
                            if (!TextUtils.isEmpty(data.getString("buy_feed"))) {
                                isBuyFeed = data.getBoolean("buy_feed");
                            }
                        }

                        Boolean isMasterMonthly = false;
                        if (data.has("master_monthly")) {
                            if (!TextUtils.isEmpty(data.getString("master_monthly"))) {
                                isMasterMonthly = data.getBoolean("master_monthly");
                            }
                        }

                        if (isBuyFeed) {
                            vipIcon.setVisibility(View.GONE);
                            buyIcon.setVisibility(View.VISIBLE);
                        } else if (isMasterMonthly) {
                            vipIcon.setVisibility(View.VISIBLE);
                            buyIcon.setVisibility(View.GONE);
                        } else {
                            vipIcon.setVisibility(View.GONE);
                            buyIcon.setVisibility(View.GONE);
                        }

                        typeLayout.setVisibility(View.VISIBLE);
                        wfbLayout.setVisibility(View.GONE);
                        ystLayout.setVisibility(View.GONE);
                    }

                    // The bought badge is removed, or else the monthly badge, before parsing. Only
                    // one of them is removed, so a string with both keeps the monthly badge.
                    String type = "<div class=\"yc_record_ygm_bz\">已购</div>";
                    if (numStr.contains(type)) {
                        numStr = numStr.replace(type, "");
                    } else {
                        type = "<div class=\"yc_record_ygm_bz\">包月</div>";
                        if (numStr.contains(type)) {
                            numStr = numStr.replace(type, "");
                        }
                    }

                    // Only the first parsed map is used. Its stringStyleList holds "start,end"
                    // entries in the same form as the list built above.
                    List<Map> typeList = ReadxmlByDom.readStringXmlOut(numStr);

                    if (typeList.size() > 0) {
                        Map typeMap = typeList.get(0);

                        String typename = (String) (typeMap.get("title"));

                        // An empty title hides the whole title view, together with the bracketed
                        // numbers set above. The VISIBLE call below is the only place that shows
                        // it again.
                        if (TextUtils.isEmpty(typename)) {
                            typeNameView.setVisibility(View.GONE);
                        } else {
                            typeNameView.setVisibility(View.VISIBLE);
                            typeNameView.setText(typename);
                            String titleTrue = (String) (typeMap.get("titleTrue"));
                            if ("1".equals(titleTrue)) {
                                typeNameView.setTextColor(Color
                                        .parseColor("#FF0000"));
                            }
                        }

                        String info = (String) (typeMap.get("string"));

                        // A null style list makes the for-each loop in makeformatString throw, and
                        // its catch leaves the content with only the base style.
                        typeContentView.setText(makeformatString(info,(List<String>) (typeMap.get("stringStyleList"))));
                    }
                }
            }
            
        } catch (Exception e) {
            // A failure stops binding at that step: views set before it show the new record, and
            // the others keep what the previous record put there.
            e.printStackTrace();
        }
    }

    public void setData(JSONObject data) {
        this.data = data;
        bindData();
    }

    @Override
    protected int getItemLayout() {
        return ResFinder.getLayout("prediction_record_lv_item");
    }

    @Override
    protected void initWidgets() {
        // This must run before any bind, because bindData uses all these views without null
        // checks.
        serialView 		= (TextView) findViewById(ResFinder
        						.getId("prediction_record_detail_serial"));
        lotteryNumberView 	= (TextView) findViewById(ResFinder
        						.getId("prediction_record_detail_kjhm"));
        validateView 	= (TextView) findViewById(ResFinder
        						.getId("prediction_validate_result"));

        typeNameView = (TextView) findViewById(ResFinder.getId("prediction_type_name"));
        // The colour is read once from the new layout, before any bind changes it, so it holds the
        // layout's own colour.
        typeNameColor = typeNameView.getTextColors();
        typeContentView = (TextView) findViewById(ResFinder.getId("prediction_type_content"));

        typeLayout = (RelativeLayout) findViewById(ResFinder.getId("prediction_type"));
        wfbLayout = (RelativeLayout) findViewById(ResFinder.getId("prediction_wfb"));
        ystLayout = (RelativeLayout) findViewById(ResFinder.getId("prediction_yst"));

        paidMoneyView = (TextView) findViewById(ResFinder.getId("prediction_thePaidFeedMoney"));

        vipIcon = (ImageView) findViewById(ResFinder.getId("prediction_is_vip"));
        buyIcon = (ImageView) findViewById(ResFinder.getId("prediction_is_buy"));
    }
    
    /**
     * A base appearance that depends on the theme is laid over the whole string, and then an
     * emphasis appearance is added for each "start,end" entry, with end excluded. Entries are
     * applied in list order. A malformed entry stops the loop, and the spans already set stay in
     * place.
     */
    public SpannableString makeformatString(String str, List<String> styleList){
    	Log.d("makeformatString", str);
    	SpannableString string = new SpannableString(str);
    	
    	try{
	    	// NightTheme selects the night base style; any other theme value, null included,
	    	// selects the normal one.
	    	if("NightTheme".equals(Constants.theme))
	    		string.setSpan(new TextAppearanceSpan(mContext, R.style.order_remark_night), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	else
	    		string.setSpan(new TextAppearanceSpan(mContext, R.style.order_remark_normal), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	
			for(String s : styleList){
	    		String[] stylePoi = s.split(",");
	    		int start = Integer.parseInt(stylePoi[0]);
	    		int end = Integer.parseInt(stylePoi[1]);
	    		// The INCLUSIVE_INCLUSIVE flag only matters for text inserted at the span edges.
	    		// For the current text the emphasis still covers start to end-1.
	    		string.setSpan(new TextAppearanceSpan(mContext, R.style.order_remark_emphasize), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    	}
    	} catch (Exception e) {
            e.printStackTrace();
        }
    	
    	return string;
    }
}
