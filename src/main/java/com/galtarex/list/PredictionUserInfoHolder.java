/*
 * Binds one JSON ranking record to a reused row of a prediction leaderboard list.
 * setPredictionData stores the record and calls populateViews, which fills the rank badge, the
 * creator's avatar and name, the reward count, the hit or yield text, the paid or free state and
 * up to four styled prediction blocks parsed from XML strings by ReadxmlByDom. The shared
 * clickListener and the reward and buy handlers read predictionData again when tapped, so they act
 * on the record bound at that moment. populateViews relies on the widgets looked up in
 * initWidgets, and parse failures are caught and printed.
 */
package com.galtarex.list;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtarex.pay.PredictionFeedBuyActivity;
import com.galtarex.pay.RewardUserFeedActivity;
import com.galtarex.record.UserPredictionRecordDetailActivity;
import com.galtarex.util.ReadxmlByDom;
import com.umeng.comm.common.ui.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.listener.Listeners;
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

/**
 * Rows are reused, so populateViews sets visibility in both branches of most decisions rather than
 * relying on layout defaults.
 */
public class PredictionUserInfoHolder extends ViewHolder {

	/**
	 * The record bound to this row. populateViews reads it while binding, and the click handlers
	 * read it again at tap time.
	 */
	protected JSONObject predictionData;
	private TextView rankSeq;
	private ImageView rankIcon;
	private RoundImageView userHeader;
	private LinearLayout userHeaderLayout;
	private TextView userName;
	private LinearLayout userNameLayout;
	private TextView yieldsStr;
	private TextView yields;
	private TextView continuity;
	private RelativeLayout yieldsLayout;
	private RelativeLayout chargeLayout;
	private TextView hitRate;
	private TextView rewardCount;
	private LinearLayout toRewardLayout;
	private LinearLayout feedLayout;
	private TextView serialText;
	private TextView dateText;
	private TextView unPredictionText;
	private TextView virtualBuyCount;
	private TextView gotoBuyFeed;
	private LinearLayout feedBorder;
	/**
	 * vipIcon, buyIcon and predictionText are switched by the monthly, bought and charge flags in
	 * populateViews.
	 */
	public ImageView vipIcon;
	public ImageView buyIcon;
	public LinearLayout predictionText;
	@Override
	protected int getItemLayout() {
		// Resolves the row layout by its resource name at runtime through ResFinder.
		int ret = ResFinder.getLayout("prediction_list_user_info_lv_item");
		return ret;
	}

	@Override
	protected void initWidgets() {
		// Each widget is found by its resource name, so every id must exist in the row layout or
		// later calls on these fields fail.
		rankSeq = (TextView) findViewById(ResFinder.getId("rank_seq"));
		rankIcon = (ImageView) findViewById(ResFinder.getId("rank_icon"));
		userHeader = (RoundImageView) findViewById(ResFinder.getId("umeng_comm_user_header"));
		userHeaderLayout=(LinearLayout)findViewById(ResFinder.getId("umeng_comm_user_header_layout"));
		userName = (TextView) findViewById(ResFinder.getId("umeng_comm_msg_user_name"));
		userNameLayout=(LinearLayout)findViewById(ResFinder.getId("umeng_comm_user_name_layout"));
		yieldsStr = (TextView) findViewById(ResFinder.getId("prediction_yields_str"));
		yields = (TextView) findViewById(ResFinder.getId("prediction_yields"));
		continuity = (TextView) findViewById(ResFinder.getId("prediction_continuity"));
		yieldsLayout=(RelativeLayout)findViewById(ResFinder.getId("prediction_yields_layout"));
		hitRate=(TextView)findViewById(ResFinder.getId("prediction_hit_rate"));
		rewardCount = (TextView) findViewById(ResFinder.getId("virtual_reward_count"));
		feedBorder=(LinearLayout)findViewById(ResFinder.getId("prediction_feed_border"));
		toRewardLayout = (LinearLayout) findViewById(ResFinder.getId("to_reward_layout"));
		feedLayout=(LinearLayout)findViewById(ResFinder.getId("prediction_feed"));
		serialText=(TextView)findViewById(ResFinder.getId("prediction_serial"));
		dateText=(TextView)findViewById(ResFinder.getId("prediction_date"));
		unPredictionText=(TextView)findViewById(ResFinder.getId("un_prediction"));
		virtualBuyCount=(TextView)findViewById(ResFinder.getId("virtual_buy_count"));
		gotoBuyFeed=(TextView)findViewById(ResFinder.getId("goto_buy_feed"));
		chargeLayout=(RelativeLayout)findViewById(ResFinder.getId("list_user_charge"));
		vipIcon = (ImageView) findViewById(ResFinder.getId("prediction_is_vip"));
		buyIcon = (ImageView) findViewById(ResFinder.getId("prediction_is_buy"));
		predictionText=(LinearLayout)findViewById(ResFinder.getId("prediction_text"));
	}

	/**
	 * 使用TextAppearanceSpan来设置个别文字的字体样式
	 * 
	 * @param orignStr 原内容
	 * @param style 样式区间列表，每项为"起始,结束"
	 * @return 带样式的字符串
	 */
	public SpannableString makeformatString(String orignStr, List<String> style) {
		SpannableString sp;
		sp = new SpannableString(orignStr);
		try {
			// The whole string first gets the night or normal base appearance, so the spans added
			// in the loop put emphasis on top of it.
			if ("NightTheme".equals(Constants.theme)) {
				//夜间模式
				sp.setSpan(new TextAppearanceSpan(mContext,R.style.order_remark_night), 0, orignStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				sp.setSpan(new TextAppearanceSpan(mContext,R.style.order_remark_normal), 0, orignStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// With an entry "3,7", characters 3 to 7 are emphasized. A null list, a malformed pair
			// or an offset past the end throws. The catch then returns the string with only the
			// spans applied so far.
			for (String str : style) {
				String[] styleTag = str.split(",");
				Integer start = Integer.parseInt(styleTag[0]);
				Integer end = Integer.parseInt(styleTag[1]);
				sp.setSpan(new TextAppearanceSpan(mContext,R.style.order_remark_emphasize), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return sp;
	}

	/**
	 * Nested try blocks limit what a bad field skips. Rank and creator failures are contained, and
	 * a failure in the prediction blocks skips only those blocks. Any other failure ends the
	 * binding at the outer catch.
	 */
	private void populateViews() {
		try {
			// listType chooses how the hit and yield area is filled, and in clickListener which
			// screen opens. A missing or non-integer value throws to the outer catch, and nothing
			// else in the row is updated.
			Integer listType = predictionData.getInt("listType");//列表类型
			try {
				// Only the last two characters of listSeq form the rank. "1207" becomes "07",
				// which is 7, shown as a number. "103" becomes "03", which is 3, shown with the
				// third-place icon. A non-numeric value hides both rank views.
				String tempseq = predictionData.getString("listSeq");
				Integer seq;
				if (tempseq.length() > 2) {
					seq = Integer.parseInt(tempseq.substring(tempseq.length() - 2, tempseq.length()));
				} else {
					seq = Integer.parseInt(tempseq);
				}
				//前三名显示图片，其余显示数字
				if (seq == 1 || seq == 2 || seq == 3) {
					rankIcon.setVisibility(View.VISIBLE);
					Drawable drawable = ColorQueque.getDrawable("prediction_list_seq_" + seq);
					rankIcon.setImageDrawable(drawable);
					rankSeq.setVisibility(View.GONE);
				} else {
					rankSeq.setText(seq.toString());
					rankSeq.setVisibility(View.VISIBLE);
					rankIcon.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				rankIcon.setVisibility(View.GONE);
				rankSeq.setVisibility(View.GONE);
				e.printStackTrace();
			}
			
			try {
				// A bad creator object skips only the avatar, name, reward count and reward
				// handler, and the rest of the row still binds.
				CommUser creator = new CommUser(predictionData.getJSONObject("creator"));
				// load header img
				ImgDisplayOption option = ImgDisplayOption.getOptionByGender(creator.gender);
		        userHeader.setImageUrl(creator.iconUrl, option);
		        userHeaderLayout.setOnClickListener(clickListener);
				// load user name
		        userName.setText(creator.name);
		        userNameLayout.setOnClickListener(clickListener);
		        //显示打赏人数
		        Integer rewardPersonCountInt = creator.virtualRewardCount;
				// virtualRewardCount may be null. Only a positive count is shown, and zero or null
				// hides the label.
				if(rewardPersonCountInt!=null&&rewardPersonCountInt>0){
					rewardCount.setText(creator.virtualRewardCount+"人打赏");
					rewardCount.setVisibility(View.VISIBLE);
				}else{
					rewardCount.setVisibility(View.GONE);
				}
				//前往打赏方法
				toRewardLayout.setOnClickListener(new Listeners.LoginOnViewClickListener(){
					@Override
					protected void doAfterLogin(View v) {
						try{
							CommUser user = CommConfig.getConfig().loginedUser;
							Intent intent = new Intent(mContext, RewardUserFeedActivity.class);
							intent.putExtra("REWARD_TYPE", Constants.REWARD_USER);
							intent.putExtra("user", user);
							intent.putExtra("TO_USER_ID", predictionData.getString("creatorId"));
							intent.putExtra("TO_USER_NAME", predictionData.getString("creatorName"));
							mContext.startActivity(intent);
						}catch(JSONException e){
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				System.out.println("获取创建人信息失败");
			}
			String yieldsStr1;
			//类型1显示连中，其余的显示收益率
			if (listType == 1) {
				// When newcontinuity is absent, this block changes no visibility.
				if(predictionData.has("newcontinuity")){
					//显示连中
					Integer continuityInt = predictionData.getInt("newcontinuity");
					continuity.setText(continuityInt+"连中");
					continuity.setVisibility(View.VISIBLE);
					yieldsStr.setVisibility(View.GONE);
					yields.setVisibility(View.GONE);
				}
				// 命中收益率
				if (predictionData.has("yields")) {
					// yields is a fraction. For "0.256", multiplying by 100 gives 25.600, and
					// rounding half-up to scale 0 shows "26%". Zero or a negative value hides the
					// view, and a non-numeric string throws to the outer catch.
					BigDecimal bDecimal = new BigDecimal(predictionData.getString("yields"));
					if (bDecimal.compareTo(BigDecimal.ZERO) > 0) {
						bDecimal = bDecimal.multiply(new BigDecimal(100));
						yieldsStr1 = bDecimal.setScale(0, BigDecimal.ROUND_HALF_UP) + "%";
						hitRate.setText(yieldsStr1);
						hitRate.setVisibility(View.VISIBLE);
					} else {
						hitRate.setVisibility(View.GONE);
					}
				
				}else {
					hitRate.setVisibility(View.GONE);
				}
			}else{
				continuity.setVisibility(View.GONE);
				hitRate.setVisibility(View.VISIBLE);
				//收益率
				if (predictionData.has("yields")) {
					BigDecimal bDecimal = new BigDecimal(predictionData.getString("yields"));
					if (bDecimal.compareTo(BigDecimal.ZERO)>0) {
						yields.setVisibility(View.VISIBLE);
						yieldsStr.setVisibility(View.VISIBLE);
						bDecimal=bDecimal.multiply(new BigDecimal(100));
						yieldsStr1 = bDecimal.setScale(0, BigDecimal.ROUND_HALF_UP) + "%";
						yields.setText(yieldsStr1);
					} else {
						yieldsStr.setVisibility(View.GONE);
						yields.setVisibility(View.GONE);
					}
				} else {
					yieldsStr.setVisibility(View.GONE);
					yields.setVisibility(View.GONE);
				}
				//显示命中
				if(listType==0){
					// listType 0 uses a window that defaults to 10 when feedCount is absent. With
					// a window of 10 and predictionTrueCount 7, missCount is 3 and a miss suffix
					// with 3 is appended. At 10 of 10 no suffix appears.
					StringBuffer hitStr = new StringBuffer();
					Integer trueCount = predictionData.getInt("predictionTrueCount");
					Integer feedCount = 10;
					Integer count1 = predictionData.getInt("predictionCount");
					if(predictionData.has("feedCount")){
						feedCount = predictionData.getInt("feedCount");
					}
					hitStr.append("近"+feedCount+"中"+trueCount);
					Integer missCount = feedCount - trueCount;
					if(missCount>0){
						hitStr.append(" 缺"+missCount);
					}
					hitRate.setText(hitStr.toString());
				}else if(listType==2||listType==3){
					// For listType 2 and 3 the count shown is serialCount, falling back to
					// predictionFeedCount. The miss figure is that count minus
					// predictionFeedCount. serialCount 12 with predictionFeedCount 9 gives a
					// suffix of 3. Without serialCount the difference is 0 and no suffix appears.
					StringBuffer hitStr = new StringBuffer();
					Integer feedCount;
					if(predictionData.has("serialCount")){
						feedCount = predictionData.getInt("serialCount");
					}else{
						feedCount = null;
					}
					Integer trueCount = predictionData.getInt("predictionTrueCount");
					Integer count1 = predictionData.getInt("predictionFeedCount");
					feedCount = feedCount!=null?feedCount:count1;
					hitStr.append(feedCount+"中"+trueCount);
					Integer missCount = feedCount - count1;
					if(missCount>0){
						hitStr.append(" 缺"+missCount);
					}
					hitRate.setText(hitStr.toString());
				}else if(listType==4){
					// listType 4 uses a fixed window of 10, and missCount is 10 minus
					// predictionFeedCount. Eight feeds give a suffix of 2.
					StringBuffer hitStr = new StringBuffer();
					Integer feedCount = 10;
					Integer trueCount = predictionData.getInt("predictionTrueCount");
					Integer count1 = predictionData.getInt("predictionFeedCount");
					hitStr.append("近"+feedCount+"中"+trueCount);
					Integer missCount = feedCount - count1;
					if(missCount>0){
						hitStr.append(" 缺"+missCount);
					}
					hitRate.setText(hitStr.toString());
				}
			}
			// 点击收益率区域，打开详情页
			yieldsLayout.setOnClickListener(clickListener);
			// This read sits outside the inner try. A missing predictionXqStr throws to the outer
			// catch, which skips the prediction blocks and the final feed visibility setting.
			String predictionXqStr=predictionData.getString("predictionXqStr");
			//显示预测列表或者其他
			try{
				//收费判定
				if("true".equals(predictionData.getString("is_charge_fee"))){
					predictionText.setVisibility(View.GONE);
					chargeLayout.setVisibility(View.VISIBLE);
					// predictionXqStr1 is parsed only to find the first entry that has
					// virtual_buy_count. The label is hidden first so a reused row does not keep
					// an older count.
					List<Map> dataList = ReadxmlByDom.readListStringXmlOut(predictionData.getString("predictionXqStr1"));
					//重置虚拟购买数
					virtualBuyCount.setVisibility(View.GONE);
					for(int i=0;i<dataList.size();i++){
						Map maplist=dataList.get(i);
						//如果有虚拟购买数
						if(maplist.containsKey("virtual_buy_count")){
							virtualBuyCount.setText((String)maplist.get("virtual_buy_count"));
							virtualBuyCount.setVisibility(View.VISIBLE);
							break;
						}
					}
					unPredictionText.setVisibility(View.GONE);
					feedLayout.setVisibility(View.GONE);
					gotoBuyFeed.setVisibility(View.VISIBLE);
					gotoBuyFeed.setText(predictionData.getString("thePaidFeedMoney")+"金币");
					//前往购买
					gotoBuyFeed.setOnClickListener(new Listeners.LoginOnViewClickListener(){
						@Override
						protected void doAfterLogin(View v) {
							try{
								CommUser user = CommConfig.getConfig().loginedUser;
								CommUser creator = new CommUser(predictionData.getJSONObject("creator"));
								String feedId = predictionData.getString("thePaidFeedId");
								Intent intent = new Intent(mContext, PredictionFeedBuyActivity.class);
								intent.putExtra("user",user);
								intent.putExtra("payToUser",creator);
								intent.putExtra("feedId", feedId);
								intent.putExtra("payCoins",predictionData.getString("thePaidFeedMoney"));
								mContext.startActivity(intent);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						
					});
					buyIcon.setVisibility(View.GONE);
					vipIcon.setVisibility(View.GONE);
				}else{
					predictionText.setVisibility(View.VISIBLE);
					chargeLayout.setVisibility(View.GONE);
					virtualBuyCount.setVisibility(View.GONE);
					gotoBuyFeed.setVisibility(View.GONE);
					feedLayout.setVisibility(View.VISIBLE);
					//付费显示
					Boolean isBuyFeed = false;
					Boolean isMasterMonthly = false;
					if(predictionData.has("is_buy_feed")){
						isBuyFeed = "true".equals(predictionData.getString("is_buy_feed"))?true:false;
					}
					if(predictionData.has("is_master_Monthly")){
						isMasterMonthly = "true".equals(predictionData.getString("is_master_Monthly"))?true:false;
					}
					if(isMasterMonthly){
						buyIcon.setVisibility(View.GONE);
						vipIcon.setVisibility(View.VISIBLE);
					}else{
						if(isBuyFeed){
							buyIcon.setVisibility(View.VISIBLE);
							vipIcon.setVisibility(View.GONE);
						}else{
							buyIcon.setVisibility(View.GONE);
							vipIcon.setVisibility(View.GONE);
						}
					}
				}
				//初始化
				LinearLayout predictionType1Layout=(LinearLayout)findViewById(ResFinder.getId("predictionType1"));
				LinearLayout predictionType2Layout=(LinearLayout)findViewById(ResFinder.getId("predictionType2"));
				LinearLayout predictionType3Layout=(LinearLayout)findViewById(ResFinder.getId("predictionType3"));
				LinearLayout predictionType4Layout=(LinearLayout)findViewById(ResFinder.getId("predictionType4"));
				predictionType1Layout.setVisibility(View.GONE);
				predictionType2Layout.setVisibility(View.GONE);
				predictionType3Layout.setVisibility(View.GONE);
				predictionType4Layout.setVisibility(View.GONE);
				//TextView
				TextView predictionSerial=(TextView)findViewById(ResFinder.getId("prediction_serial"));
				TextView predictionDate=(TextView)findViewById(ResFinder.getId("prediction_date"));
				TextView predictionYields=(TextView)findViewById(ResFinder.getId("prediction_yields"));
				TextView predictionLotteryNumber=(TextView)findViewById(ResFinder.getId("prediction_lottery_number"));
				//开始循环读取
				List<Map> dataList = ReadxmlByDom.readListStringXmlOut(predictionXqStr);
				unPredictionText.setVisibility(View.GONE);
				// An entry with a serial key fills serialText, and an un_prediction flag on it
				// switches the row to the charge layout with the no-prediction text. Any other
				// entry fills the block named by its list position i, so an entry at position 2
				// fills predictionType2 and its children.
				for(int i=0;i<dataList.size();i++){
					Map maplist=dataList.get(i);
					if(maplist.containsKey("serial")){
						serialText.setText((String)maplist.get("serial"));
						if(maplist.containsKey("un_prediction")){
							unPredictionText.setVisibility(View.VISIBLE);
							feedLayout.setVisibility(View.GONE);
							chargeLayout.setVisibility(View.VISIBLE);
							predictionText.setVisibility(View.GONE);
						}
					}else{
						//取出容器组件
						LinearLayout predictionTypeLayout=(LinearLayout)findViewById(ResFinder.getId("predictionType"+i));
						//取出容器内的child
						TextView title=(TextView)findViewById(ResFinder.getId("predictionType"+i+"_type_name"));
						TextView accuracy=(TextView)findViewById(ResFinder.getId("predictionType"+i+"_accuracy"));
						TextView content1=(TextView)findViewById(ResFinder.getId("predictionType"+i+"_content1"));
						TextView content2=(TextView)findViewById(ResFinder.getId("predictionType"+i+"_content2"));
						//开始赋值
						title.setText((String) maplist.get("title"));
						//绘制标题颜色
						if("1".equals((String)maplist.get("titleTrue"))){
							title.setTextColor(0xffff0000);
						}else{
							title.setTextColor(content1.getTextColors());
							//同步订单颜色
							if("NightTheme".equals(Constants.theme)){
								//夜间模式
								predictionText.setBackgroundColor(Color.BLACK);
							}else{
								predictionText.setBackgroundColor(Color.parseColor("#F5F5F5"));
							}
						}
						//绘制准确率
						if(maplist.containsKey("jjzj")){
							// The accuracy color is read from the entry's "color" value as a color
							// resource id and resolved through the context resources.
							accuracy.setText((String)maplist.get("jjzj"));
							accuracy.setTextColor(mContext.getResources().getColor((Integer)maplist.get("color")));
							accuracy.setVisibility(View.VISIBLE);
						}else{
							accuracy.setVisibility(View.GONE);
						}
						//刷新字符串
						String content=(String)maplist.get("string");//原内容
						List<String> formatList=(List<String>)maplist.get("stringStyleList");
						
						// contentType "1" puts the styled text in content1, and any other value
						// puts it in content2. The unused view is hidden, and stringStyleList
						// supplies the emphasis ranges.
						if("1".equals((String)maplist.get("contentType"))){
							content1.setText(makeformatString(content,formatList));
							content1.setVisibility(View.VISIBLE);
							content2.setVisibility(View.GONE);
						}else{
							content2.setText(makeformatString(content,formatList));
							content2.setVisibility(View.VISIBLE);
							content1.setVisibility(View.GONE);
						}
						predictionTypeLayout.setVisibility(View.VISIBLE);
					}
				}
			}catch(Exception e1){
				e1.printStackTrace();
			}
			//根据配置显示或隐藏预测内容
			if(Constants.LIST_FEED_HIDE_OR_SHOW==0){
				feedLayout.setVisibility(View.VISIBLE);
				feedBorder.setVisibility(View.VISIBLE);
				feedLayout.setOnClickListener(clickListener);
			}else{
				feedLayout.setVisibility(View.GONE);
				feedBorder.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//监听处理	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Routing uses the record bound at tap time. seq is the zero-based rank, so "1207"
			// becomes "07" and then 6. A predictionTypeId of 0 opens a user screen, and other
			// values open the record detail for that type.
			try {
				CommUser creator=new CommUser(predictionData.getJSONObject("creator"));
				Integer predictionTypeId = predictionData.getInt("predictionTypeId");
				Integer listType = predictionData.getInt("listType");
				// listType also indexes Constants.LISTNAMES to pick the list name passed as an
				// extra.
				String listName = Constants.LISTNAMES[listType];
				String tempseq = predictionData.getString("listSeq");
				Integer seq;
				if(tempseq.length()>2){
					seq = Integer.parseInt(tempseq.substring(tempseq.length()-2, tempseq.length()))-1;
				}else{
					seq = Integer.parseInt(tempseq)-1;
				}
				if (listType == 0 || listType == 1) {
					if (new Integer(0).equals(predictionTypeId)) {
						Intent intent = new Intent(mContext, UserInfoActivity.class);
						intent.putExtra("user", creator);
						intent.putExtra(Constants.TAG_LOTTERY, predictionData.getString("lottery"));
						intent.putExtra("fromFlag", 1);
						mContext.startActivity(intent);
					} else if(predictionTypeId!=null){
						Intent i = new Intent(mContext, UserPredictionRecordDetailActivity.class);
						i.putExtra("user", creator);
						i.putExtra(Constants.TAG_LOTTERY, predictionData.getString("lottery"));
						i.putExtra(Constants.TAG_PREDICTION_TYPE_ID, predictionTypeId);
						i.putExtra(Constants.TAG_INDEX, seq);
						mContext.startActivity(i);
					}
				} else if (listType == 2 || listType == 3) {
					// Types 2 and 3 pass the serial and date ranges, the counts, the yields, the
					// list name and the index to whichever screen was chosen.
					Intent i=null;
					if (new Integer(0).equals(predictionTypeId)) {
						i = new Intent(mContext, UserListInfoActivity.class);
					} else if(predictionTypeId!=null){
						i= new Intent(mContext, UserPredictionRecordDetailActivity.class);
						i.putExtra(Constants.TAG_PREDICTION_TYPE_ID, predictionTypeId);
					}
					i.putExtra("user", creator);
					i.putExtra(Constants.TAG_LOTTERY, predictionData.getString("lottery"));
					i.putExtra(Constants.TAG_SERIAL_FROM, predictionData.getString("serialFrom"));
					i.putExtra(Constants.TAG_SERIAL_TO, predictionData.getString("serialTo"));
					i.putExtra(Constants.TAG_DATE_FROM, predictionData.getString("dateFrom"));
					i.putExtra(Constants.TAG_DATE_END, predictionData.getString("dateEnd"));
					// The feed count extra is serialCount if present, otherwise
					// predictionFeedCount. The fallback argument is evaluated first, so
					// predictionFeedCount must exist even when serialCount does.
					i.putExtra(Constants.TAG_FEED_COUNT, predictionData.optInt("serialCount", predictionData.getInt("predictionFeedCount")));
					i.putExtra(Constants.TAG_PREDICTIONTRUECOUNT, predictionData.getInt("predictionTrueCount"));
					i.putExtra(Constants.TAG_PREDICTIONFEEDCOUNT, predictionData.getInt("predictionFeedCount"));
					i.putExtra(Constants.TAG_YIELDS, predictionData.getString("yields"));
					i.putExtra(Constants.TAG_LISTNAME, listName);
					i.putExtra(Constants.TAG_INDEX, seq);
					mContext.startActivity(i);
				} else if (listType == 4) {
					// Type 4 passes a single serial instead of a range, along with the yields,
					// list name and index.
					Intent intent=null;
					if (new Integer(0).equals(predictionTypeId)) {
						// 进入用户列表详情时额外传递命中数和预测数
						intent = new Intent(mContext, UserListInfoActivity.class);
						intent.putExtra(Constants.TAG_PREDICTIONTRUECOUNT, predictionData.getInt("predictionTrueCount"));
						intent.putExtra(Constants.TAG_PREDICTIONFEEDCOUNT, predictionData.getInt("predictionFeedCount"));
					}else if(predictionTypeId!=null){
						intent = new Intent(mContext, UserPredictionRecordDetailActivity.class);
						intent.putExtra(Constants.TAG_PREDICTION_TYPE_ID, predictionTypeId);
					}
					intent.putExtra("user", creator);
					intent.putExtra(Constants.TAG_LOTTERY, predictionData.getString("lottery"));
					intent.putExtra(Constants.TAG_SERIAL, predictionData.getString("serial"));
					//在启动activity时将收益率传递下去
					intent.putExtra(Constants.TAG_YIELDS, predictionData.getString("yields"));
					intent.putExtra(Constants.TAG_LISTNAME, listName);
					intent.putExtra(Constants.TAG_INDEX, seq);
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
	 * Stores the record and rebinds the row at once, using the widgets found by initWidgets.
	 */
	public void setPredictionData(JSONObject predictionData) {
		this.predictionData = predictionData;
		populateViews();
	}
}
