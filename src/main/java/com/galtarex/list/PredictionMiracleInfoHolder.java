/*
 * Renders one ranked prediction row in a list from a JSONObject. It shows the rank badge, the
 * creator's avatar, name and reward count, the star level and streak figures, and up to four
 * prediction blocks parsed from XML strings. Paid rows get a price button instead of the
 * prediction text. initWidgets caches the views and captures the default title colors and
 * text-layout background, which bindContent restores on every bind. setPredictionData stores the
 * JSON and binds it, and both click listeners read that stored JSON when clicked, so they always
 * act on the last row set.
 */
package com.galtarex.list;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtarex.pay.PredictionFeedBuyActivity;
import com.galtarex.record.UserPredictionRecordDetailActivity;
import com.galtarex.util.ReadxmlByDom;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.listener.Listeners;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.activities.UserInfoActivity;
import com.umeng.comm.ui.activities.UserListInfoActivity;
import com.umeng.common.ui.adapters.viewholders.ViewHolder;
import com.umeng.common.ui.colortheme.ColorQueque;
import com.umeng.common.ui.widgets.RoundImageView;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PredictionMiracleInfoHolder extends ViewHolder{
	/**
	 * Current row data, replaced by setPredictionData; bindContent and both click handlers read
	 * it.
	 */
	protected JSONObject predictionJson;
	
	private RoundImageView userHeader;
	private LinearLayout userHeaderLayout, starLevelList, feedLayout, userNameLayout;
	private TextView userNameText, typeNameView, recordView, virtualRewardCountView, serialView, dateView,
	 averageContinuityView, unPredictionView, virtualBuyCountView, gotoBuyFeedView;
	private ImageView seqIcon, vipIcon, buyIcon;
	private RelativeLayout chargeLayout;
	public LinearLayout predictionTextLayout;
	private TextView seqText;// 排名
	/**
	 * Taken from the predictionType1 title and applied to every block title that is not marked as
	 * a hit, undoing a red color left by an earlier row.
	 */
	private ColorStateList titleDefaultColors;
	/**
	 * Captured once so each bind can undo the gray or black background that a non-hit block sets.
	 */
	private Drawable textLayoutDefaultBackground;
	
	
	@Override
	protected int getItemLayout() {
		// The layout is resolved by resource name through ResFinder rather than by a generated R
		// id.
		return ResFinder.getLayout("prediction_list_miracle_info_lv_item");
	}

	@Override
	protected void initWidgets() {
		seqText = (TextView)findViewById(ResFinder.getId("rank_seq"));
		seqIcon = (ImageView) findViewById(ResFinder.getId("rank_icon"));
		userHeader = (RoundImageView)findViewById(ResFinder.getId("umeng_comm_user_header"));
		userHeaderLayout = (LinearLayout)findViewById(ResFinder.getId("umeng_comm_user_header_layout"));
		userNameText = (TextView)findViewById(ResFinder.getId("umeng_comm_msg_user_name"));
		userNameLayout = (LinearLayout) findViewById(ResFinder.getId("umeng_comm_user_name_layout"));
		starLevelList = (LinearLayout)findViewById(ResFinder.getId("prediction_starLevel_list"));
		typeNameView = (TextView)findViewById(ResFinder.getId("predictionTypeNameView"));
		recordView = (TextView)findViewById(ResFinder.getId("predictionTypeRecordView"));
		averageContinuityView = (TextView) findViewById(ResFinder.getId("predictionTypeAverageContinuity"));
		virtualRewardCountView = (TextView)findViewById(ResFinder.getId("virtual_reward_count"));
		feedLayout = (LinearLayout) findViewById(ResFinder.getId("prediction_feed"));
		serialView = (TextView)findViewById(ResFinder.getId("prediction_serial"));
		dateView = (TextView)findViewById(ResFinder.getId("prediction_date"));
		unPredictionView = (TextView)findViewById(ResFinder.getId("un_prediction"));
		virtualBuyCountView = (TextView)findViewById(ResFinder.getId("virtual_buy_count"));
		gotoBuyFeedView = (TextView)findViewById(ResFinder.getId("goto_buy_feed"));
		vipIcon = (ImageView) findViewById(ResFinder.getId("prediction_is_vip"));
		buyIcon = (ImageView) findViewById(ResFinder.getId("prediction_is_buy"));
		chargeLayout = (RelativeLayout) findViewById(ResFinder.getId("list_user_charge"));
		predictionTextLayout = (LinearLayout) findViewById(ResFinder.getId("prediction_text"));
		// Only predictionType1's title is sampled; its colors are reused for all four block
		// titles.
		titleDefaultColors = ((TextView) findViewById(ResFinder.getId("predictionType1_type_name"))).getTextColors();
		textLayoutDefaultBackground = predictionTextLayout.getBackground();
	}
	
	/**
	 * Nested try blocks isolate the rank badge, the creator header and the prediction section, so
	 * a failure in one leaves the others bound. A missing listType or predictionXqStr throws into
	 * the outer catch and skips everything after it, and views not reached keep the previous row's
	 * contents.
	 */
	private void bindContent() {
		try {
			//设置排行名次图标和数字
			Integer listType = predictionJson.getInt("listType");
			try {
				String listSeqStr = predictionJson.getString("listSeq");
				Integer listSeq;
				// Only the last two digits give the rank: "1203" becomes "03", which parses to 3,
				// while "5" parses directly to 5.
				if(listSeqStr.length()>2){
					listSeq = Integer.parseInt(listSeqStr.substring(listSeqStr.length()-2,listSeqStr.length()));
				}else{
					listSeq = Integer.parseInt(listSeqStr);
				}
				// Ranks 1 to 3 use a themed drawable named by rank, such as
				// "prediction_list_seq_2"; any other rank is shown as plain text.
				if(listSeq==1||listSeq==2||listSeq==3){
					seqIcon.setVisibility(View.VISIBLE);
					Drawable drawable = ColorQueque.getDrawable("prediction_list_seq_"+listSeq);  
					seqIcon.setImageDrawable(drawable);
					seqText.setVisibility(View.GONE);
				}else{
					seqText.setText(listSeq.toString());
					seqText.setVisibility(View.VISIBLE);
					seqIcon.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// An unparsable or missing listSeq hides both the icon and the number.
				seqIcon.setVisibility(View.GONE);
				seqText.setVisibility(View.GONE);
				e.printStackTrace();
			}
			
			//设置头像、姓名
			try {
				CommUser creator = new CommUser(predictionJson.getJSONObject("creator"));
				ImgDisplayOption option = ImgDisplayOption.getOptionByGender(creator.gender);
				userHeader.setImageUrl(creator.iconUrl, option);
				// The avatar and the name share itemClickListener, as does the feed layout below.
				userHeaderLayout.setOnClickListener(itemClickListener);
				userNameText.setText(creator.name);
				userNameLayout.setOnClickListener(itemClickListener);
				//打赏
				if (creator.virtualRewardCount != null && creator.virtualRewardCount > 0) {
					// Shown only for a non-null positive count; null or 0 hides the label.
					virtualRewardCountView.setVisibility(View.VISIBLE);
					virtualRewardCountView.setText(creator.virtualRewardCount + "人打赏");
				} else {
					virtualRewardCountView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("获取创建人信息失败");
			}
			
			//设置走势类型名称、最近记录
			if(listType.equals(Constants.LIST_TYPE_LH)){
				//星级
				if(predictionJson.has("starLevel")){
					starLevelList.setVisibility(View.VISIBLE);
					// The list is rebuilt on every bind, because a reused row still holds the
					// previous row's stars.
					starLevelList.removeAllViews();
					// One icon is added per loop pass, with 1 subtracted each pass. For "2.5", 2.5
					// and 1.5 give full stars and 0.5 gives the partial icon, so three icons in
					// all. A non-numeric value throws into the outer catch.
					BigDecimal starLevel = new BigDecimal(predictionJson.getString("starLevel"));
					while (starLevel.compareTo(BigDecimal.ZERO) > 0) {
						ImageView imageView = new ImageView(mContext);
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(CommonUtils.dip2px(mContext, 24), CommonUtils.dip2px(mContext, 24));
						imageView.setLayoutParams(lp);
						if(starLevel.compareTo(BigDecimal.ONE)>=0){
							imageView.setBackgroundResource(R.drawable.xj_select_yes3);
						}else{
							imageView.setBackgroundResource(R.drawable.xj_select_yesandno2);
						}
						starLevelList.addView(imageView);
						starLevel = starLevel.subtract(BigDecimal.ONE);
					}
				}else{
					starLevelList.setVisibility(View.GONE);
				}
				// Other list types leave these three views untouched.
				typeNameView.setText(predictionJson.getString("predictionTypeName"));
				recordView.setText(predictionJson.getString("continuity")+"连中");
				averageContinuityView.setText(predictionJson.getString("averageContinuity")+"连中");
			}
			
			// A global switch where 0 shows the feed layout and makes it clickable; the paid
			// branch below may hide it again.
			if(Constants.LIST_FEED_HIDE_OR_SHOW==0){
				feedLayout.setVisibility(View.VISIBLE);
				feedLayout.setOnClickListener(itemClickListener);
			}else{
				feedLayout.setVisibility(View.GONE);
			}
			
			//预测
			String predictionXqStr = predictionJson.getString("predictionXqStr");
			try {
				// Only the exact string "true" selects the paid layout.
				if("true".equals(predictionJson.getString("is_charge_fee"))){
					predictionTextLayout.setVisibility(View.GONE);
					chargeLayout.setVisibility(View.VISIBLE);
					// The first parsed entry that has a virtual_buy_count key supplies the buyer
					// count. If no entry has one, the label stays hidden.
					List<Map> predictionListxml = ReadxmlByDom.readListStringXmlOut(predictionJson.getString("predictionXqStr1"));
					virtualBuyCountView.setVisibility(View.GONE);
					for(int i=0;i<predictionListxml.size();i++){
						Map itemDetail = predictionListxml.get(i);
						if(itemDetail.containsKey("virtual_buy_count")){
							virtualBuyCountView.setText((String)itemDetail.get("virtual_buy_count"));
							virtualBuyCountView.setVisibility(View.VISIBLE);
							break;
						}
					}
					unPredictionView.setVisibility(View.GONE);
					gotoBuyFeedView.setVisibility(View.VISIBLE);
					feedLayout.setVisibility(View.GONE);
					// The price button shows thePaidFeedMoney followed by the coin unit.
					gotoBuyFeedView.setText(predictionJson.getString("thePaidFeedMoney")+"金币");
					// A new listener is set on every bind, replacing the previous row's listener
					// on this reused button.
					gotoBuyFeedView.setOnClickListener(new Listeners.LoginOnViewClickListener() {
						@Override
						protected void doAfterLogin(View v) {
							try {
								// The logged-in user pays and the creator receives. Feed id and
								// price come from the stored JSON at click time, so they match the
								// row last bound.
								CommUser user = CommConfig.getConfig().loginedUser;//金币用户
								CommUser payToUser = new CommUser(predictionJson.getJSONObject("creator"));//收钱用户
								String feedId = predictionJson.getString("thePaidFeedId");
								Intent intent = new Intent(mContext,PredictionFeedBuyActivity.class);
								intent.putExtra("user", user);
								intent.putExtra("payToUser", payToUser);
								intent.putExtra("feedId", feedId);
								intent.putExtra("payCoins", predictionJson.getString("thePaidFeedMoney"));
								mContext.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					
					// Paid rows show neither the VIP nor the bought icon.
					buyIcon.setVisibility(View.GONE);
					vipIcon.setVisibility(View.GONE);
					
				}else{
					// The free branch resets every view the paid branch changes, because the same
					// holder may have shown a paid row before.
					predictionTextLayout.setVisibility(View.VISIBLE);
					chargeLayout.setVisibility(View.GONE);
					virtualBuyCountView.setVisibility(View.GONE);
					gotoBuyFeedView.setVisibility(View.GONE);
					feedLayout.setVisibility(View.VISIBLE);
					
					// Both flags default to false when their keys are absent, and only the string
					// "true" sets them.
					Boolean is_buy_feed = false;
					if(predictionJson.has("is_buy_feed")){
						is_buy_feed = "true".equals(predictionJson.getString("is_buy_feed"));
					}
					Boolean is_vip_user = false;
					if(predictionJson.has("is_master_Monthly")){
						is_vip_user = "true".equals(predictionJson.getString("is_master_Monthly"));
					}
					// The VIP icon takes precedence when both flags are true.
					if(is_vip_user){
						buyIcon.setVisibility(View.GONE);
						vipIcon.setVisibility(View.VISIBLE);
					}else if(is_buy_feed){
						buyIcon.setVisibility(View.VISIBLE);
						vipIcon.setVisibility(View.GONE);
					}else{
						buyIcon.setVisibility(View.GONE);
						vipIcon.setVisibility(View.GONE);
					}
				}
				// Both branches continue here. All four blocks are hidden first, and only those
				// filled by the loop are shown again.
				LinearLayout predictionType1 = (LinearLayout) findViewById(ResFinder.getId("predictionType1"));
				LinearLayout predictionType2 = (LinearLayout) findViewById(ResFinder.getId("predictionType2"));
				LinearLayout predictionType3 = (LinearLayout) findViewById(ResFinder.getId("predictionType3"));
				LinearLayout predictionType4 = (LinearLayout) findViewById(ResFinder.getId("predictionType4"));
				predictionType1.setVisibility(View.GONE);
				predictionType2.setVisibility(View.GONE);
				predictionType3.setVisibility(View.GONE);
				predictionType4.setVisibility(View.GONE);
				
				// The default background is restored before the loop, because any non-hit block
				// below replaces it.
				predictionTextLayout.setBackgroundDrawable(textLayoutDefaultBackground);
				List<Map> predictionList = ReadxmlByDom.readListStringXmlOut(predictionXqStr);//预测详情
				unPredictionView.setVisibility(View.GONE);
				// the list index also picks the predictionType<N> views
				for(int j=0;j<predictionList.size();j++){
					// An entry with a serial key is the header. It sets the serial text and skips
					// on, yet j still advances. For entries [header, A, B], A fills
					// predictionType1 and B fills predictionType2.
					Map predictionMap = predictionList.get(j);
					if(predictionMap.containsKey("serial")){
						serialView.setText((String)predictionMap.get("serial"));
						// An un_prediction marker switches the row to the "not predicted" state:
						// the feed and text layouts are hidden and the charge layout is shown.
						if(predictionMap.containsKey("un_prediction")){
							unPredictionView.setVisibility(View.VISIBLE);
							feedLayout.setVisibility(View.GONE);
							chargeLayout.setVisibility(View.VISIBLE);
							predictionTextLayout.setVisibility(View.GONE);
						}
						continue;
					}
					// View ids are built from j; for j = 2 they are "predictionType2",
					// "predictionType2_type_name", "predictionType2_content1", and so on.
					LinearLayout predictionLayout = (LinearLayout) findViewById(ResFinder.getId("predictionType"+j));
					TextView titleText = (TextView)findViewById(ResFinder.getId("predictionType"+j+"_type_name"));
					TextView accuracyView = (TextView)findViewById(ResFinder.getId("predictionType"+j+"_accuracy"));
					TextView contentText1 = (TextView)findViewById(ResFinder.getId("predictionType"+j+"_content1"));
					TextView contentText2 = (TextView)findViewById(ResFinder.getId("predictionType"+j+"_content2"));
					titleText.setText((String)predictionMap.get("title"));
					// A titleTrue of "1" marks a hit with a red title. Any other value restores
					// the default colors and tints the whole shared text layout, black in
					// NightTheme and light gray otherwise.
					if("1".equals((String)predictionMap.get("titleTrue"))){
						titleText.setTextColor(Color.RED);
					}else{
						titleText.setTextColor(titleDefaultColors);
						if ("NightTheme".equals(Constants.theme)) {
							predictionTextLayout.setBackgroundColor(Color.BLACK);
						} else {
							predictionTextLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));//浅灰色
						}
					}
					if(predictionMap.containsKey("jjzj")){
						accuracyView.setText(((String)predictionMap.get("jjzj")));
						// The color value is a resource id stored as an Integer and resolved
						// through the context's resources.
						accuracyView.setTextColor(mContext.getResources().getColor((Integer)predictionMap.get("color")));
						accuracyView.setVisibility(View.VISIBLE);
					}else{
						accuracyView.setVisibility(View.GONE);
					}
					
					// A contentType of "1" uses the first content view; any other value uses the
					// second, and the unused one is hidden.
					boolean contentType = ("1".equals((String)predictionMap.get("contentType")))?true:false;
					if(contentType){
						contentText1.setText(makeformatString((String)predictionMap.get("string"),(List<String>)predictionMap.get("stringStyleList")));
						contentText1.setVisibility(View.VISIBLE);
						contentText2.setVisibility(View.GONE);
					}else{
						contentText2.setText(makeformatString((String)predictionMap.get("string"),(List<String>)predictionMap.get("stringStyleList")));
						contentText2.setVisibility(View.VISIBLE);
						contentText1.setVisibility(View.GONE);
					}
					predictionLayout.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies a theme-dependent base style across the whole string, then an emphasis style for
	 * each "start,end" pair. For "3,5", characters 3 and 4 are emphasized. If a pair has a bad
	 * number or range, the exception stops any later pairs, and the spans already set are
	 * returned.
	 */
	public SpannableString makeformatString(String str, List<String> stringStyleList) {
		SpannableString spString = new SpannableString(str);
		try {
			if ("NightTheme".equals(Constants.theme)) {
				spString.setSpan(new TextAppearanceSpan(mContext, R.style.order_remark_night), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spString.setSpan(new TextAppearanceSpan(mContext, R.style.order_remark_normal), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			for (String string : stringStyleList) {
				String stringStyle[] = string.split(",");
				int start = Integer.parseInt(stringStyle[0]);
				int end = Integer.parseInt(stringStyle[1]);
				// With INCLUSIVE_EXCLUSIVE, text inserted at start would take the emphasis while
				// text at end would not.
				spString.setSpan(new TextAppearanceSpan(mContext, R.style.order_remark_emphasize), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spString;
	}
	
	/**
	 * Runs when the avatar, name or feed layout is clicked. It reads predictionJson at click time
	 * and opens a profile, list-info or record-detail screen depending on listType and
	 * predictionTypeId.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			try {
				CommUser creator = new CommUser(predictionJson.getJSONObject("creator"));
				Integer predictionTypeId = predictionJson.getInt("predictionTypeId");
				Integer listType = predictionJson.getInt("listType");
				// listType doubles as the index into LISTNAMES.
				String listName = Constants.LISTNAMES[listType];
				String listSeqStr = predictionJson.getString("listSeq");
				Integer listSeq;
				// The screen index is zero-based, from the same last-two-digits rule as the badge:
				// "1203" gives 3 - 1 = 2, and "1" gives 0.
				if(listSeqStr.length()>2){
					listSeq = Integer.parseInt(listSeqStr.substring(listSeqStr.length()-2,listSeqStr.length()))-1;
				}else{
					listSeq = Integer.parseInt(listSeqStr)-1;
				}
				// For list types 0 and 1, predictionTypeId 0 opens the creator's profile; any
				// other id opens the record detail with that type id and index.
				if(listType==0||listType==1){
					if (Integer.valueOf(0).equals(predictionTypeId)) {
						Intent intent = new Intent(mContext, UserInfoActivity.class);
						intent.putExtra("user", creator);
						intent.putExtra(Constants.TAG_LOTTERY, predictionJson.getString("lottery"));
						intent.putExtra("fromFlag", 1);
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, UserPredictionRecordDetailActivity.class);
						intent.putExtra("user", creator);
						intent.putExtra(Constants.TAG_LOTTERY, predictionJson.getString("lottery"));
						intent.putExtra(Constants.TAG_PREDICTION_TYPE_ID,predictionTypeId);
						intent.putExtra(Constants.TAG_INDEX, listSeq);
						mContext.startActivity(intent);
					}
				}else if(listType==2||listType==3){
					Intent intent = null;
					if (Integer.valueOf(0).equals(predictionTypeId)) {
						intent = new Intent(mContext, UserListInfoActivity.class);
					} else {
						intent = new Intent(mContext, UserPredictionRecordDetailActivity.class);
						intent.putExtra(Constants.TAG_PREDICTION_TYPE_ID,predictionTypeId);
					}
					intent.putExtra("user", creator);
					intent.putExtra(Constants.TAG_LOTTERY, predictionJson.getString("lottery"));
					intent.putExtra(Constants.TAG_SERIAL_FROM, predictionJson.getString("serialFrom"));
					intent.putExtra(Constants.TAG_SERIAL_TO, predictionJson.getString("serialTo"));
					intent.putExtra(Constants.TAG_DATE_FROM, predictionJson.getString("dateFrom"));
					intent.putExtra(Constants.TAG_DATE_END, predictionJson.getString("dateEnd"));
					intent.putExtra(Constants.TAG_FEED_COUNT, predictionJson.getInt("feedCount"));
					intent.putExtra(Constants.TAG_PREDICTIONTRUECOUNT, predictionJson.getInt("predictionTrueCount"));
					intent.putExtra(Constants.TAG_PREDICTIONFEEDCOUNT, predictionJson.getInt("predictionFeedCount"));
					intent.putExtra(Constants.TAG_YIELDS, predictionJson.getString("yields"));
					intent.putExtra(Constants.TAG_LISTNAME, listName);
					intent.putExtra(Constants.TAG_INDEX, listSeq);
					mContext.startActivity(intent);
				}else if(listType==4){
					Intent intent = null;
					if (new Integer(0).equals(predictionTypeId)) {
						intent = new Intent(mContext, UserListInfoActivity.class);
						intent.putExtra(Constants.TAG_PREDICTIONTRUECOUNT, predictionJson.getInt("predictionTrueCount"));
						intent.putExtra(Constants.TAG_PREDICTIONFEEDCOUNT, predictionJson.getInt("predictionFeedCount"));
					} else if (predictionTypeId != null){
						intent = new Intent(mContext, UserPredictionRecordDetailActivity.class);
						intent.putExtra(Constants.TAG_PREDICTION_TYPE_ID, predictionTypeId);
					}
					intent.putExtra("user", creator);
					intent.putExtra(Constants.TAG_LOTTERY, predictionJson.getString("lottery"));
					intent.putExtra(Constants.TAG_SERIAL, predictionJson.getString("serial"));
					intent.putExtra(Constants.TAG_YIELDS, predictionJson.getString("yields"));
					intent.putExtra(Constants.TAG_LISTNAME, listName);
					intent.putExtra(Constants.TAG_INDEX, listSeq);
					mContext.startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Needs initWidgets to have run first, because bindContent writes straight into the cached
	 * views.
	 */
	public void setPredictionData(JSONObject predictionJson) {
		this.predictionJson = predictionJson;
		bindContent();
	}
}
