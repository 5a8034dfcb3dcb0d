/*
 * Builds a tool board from a JSON configuration of sections and items, plus an optional
 * advertising banner read from shared preferences. On view creation, initViews finds the list
 * container, sets the two tip texts and calls buildToolBoard, then binds the banner views.
 * initAdvertisingSpace runs after that and shows the banner only while the current time lies
 * inside the configured window. buildToolBoard sorts sections by order and items by seq, fills
 * each item's missing color from its section, and renders them through addToolSection and
 * addToolItem. It also republishes every item into ToolboardConfig.jsonEntries, and onResume
 * repeats the whole build.
 */
package com.miroren.bigchar2.ui.disc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtarex.util.SerUtils;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.more.OnlineUpdateActivity;
import com.miroren.forum.AdWebViewActivity;
import com.miroren.forum.NewGaolatWebViewActivity;
import com.miroren.lottery.common.util.StringUtils;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DESHelper;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.common.ui.colortheme.ColorQueque;
import com.umeng.common.ui.widgets.NetworkImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolboardTwoFragment extends ToolboardFragment implements View.OnClickListener {
	
	/**
	 * Holds the section headers and item rows; each buildToolBoard call empties and refills it.
	 */
	private LinearLayout toolListLayout;
/**
 * Banner container, hidden unless a stored config exists and the current time falls inside its
 * window.
 */
private LinearLayout advertisingLayout;
private NetworkImageView advertisingImage;
/**
 * JSON keys read from each configured item; shortColor is also written back into items that lack
 * it.
 */
private static final String SHORT_COLOR_KEY = "shortColor";
private static final String ORDER_KEY = "order";
private static final String SEQ_KEY = "seq";
private static final String NAME_KEY = "name";
private static final String SHORT_KEY = "short";
private static final String CONTENT_KEY = "content";
private static final String URL_KEY = "url";
private static final String EXTRA_KEY = "extra";
/**
 * 初始化广告位
 */
private void initAdvertisingSpace(){
	// Any exception below, such as a missing key or malformed JSON, is caught and printed, and the
	// banner keeps whatever visibility was last set.
	try {
		SharedPreferences preference =PreferenceManager.getDefaultSharedPreferences(getContext());
//		获取后台第5个广告配置
        String adConfig = preference.getString("advertisementInfoConfig5", null);
        // A null or empty stored config goes to the else branch, which hides the banner.
        if(!TextUtils.isEmpty(adConfig)){
        	// Hidden before parsing, so a config that fails to parse or whose window excludes now
        	// leaves the banner hidden.
        	advertisingLayout.setVisibility(View.GONE);
        	JSONObject jsonObject = new JSONObject(adConfig);
        	String activityStartTime=jsonObject.getString("activityStartTime");
        	String activityEndTime=jsonObject.getString("activityEndTime");
       	 // The times are compared as strings: with this fixed-width pattern ordered from year down
       	 // to second, text order equals time order, provided the configured start and end use the
       	 // same pattern. Both bounds are inclusive.
       	 String now = SerUtils.date2string(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
       	 if(now.compareTo(activityStartTime)>=0 && now.compareTo(activityEndTime)<=0)
       	 {
       		advertisingLayout.setVisibility(View.VISIBLE);
       		String imageUrl=jsonObject.getString("advertisementImageUrl");
//   	    	判断是否为http开头，若不是则在头部添加
   	    	if(!imageUrl.startsWith("http")){
       	    	// A protocol-relative value starting with "//" gains an "http:" prefix here, while
       	    	// a value already starting with "http" or "https" is left unchanged.
       	    	imageUrl="http:"+imageUrl;
       	    }
       		advertisingImage.setImageUrl(imageUrl);
       		advertisingLayout.setTag(jsonObject);
       		// getString throws if advertisementLinkSet is absent; the outer catch then leaves the
       		// banner visible with its image but with no click listener.
       		if(!TextUtils.isEmpty(jsonObject.getString("advertisementLinkSet")))
       		{
       			advertisingLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// The link set is itself a JSON string, parsed again on each
									// tap; linkType chooses one of three ways to open linkTo, and
									// any other type does nothing.
									JSONObject item = new JSONObject(jsonObject.getString("advertisementLinkSet"));
									if ("activity".equals(item.getString("linkType"))) {
		                                // 判断打开链接类型
		                                Intent intent = new Intent();
		                                // linkTo is treated as an activity class name resolved
		                                // against this context's package.
		                                intent.setClassName(getContext(), item.getString("linkTo"));
		                                startActivity(intent);
		                            } else if ("browser".equals(item.getString("linkType"))) {
		                                // 浏览器打开
		                                StringUtils.openUrl(getContext(), item.getString("linkTo"));
		                            } else if ("web".equals(item.getString("linkType"))) {
		                            	// The app version code is passed to makeUrl together with
		                            	// the link object; an empty result means no page is
		                            	// opened.
		                            	int versionCode = OnlineUpdateActivity.getVersionCode(getContext());
		                                String url = CommonUtils.makeUrl(item.getString("linkTo"), versionCode, item, getContext());
		                                if (!TextUtils.isEmpty(url)) {
		                                    // 内部网页打开
		                                	Intent intent = new Intent(getActivity(), AdWebViewActivity.class);
		                                     intent.putExtra("url", url);
		                                     Log.d("ToolboardTwoFragment2，url=", url);
		                                     startActivity(intent);
		                                }
		                            }
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
       		}
       	 }
        }else {
			advertisingLayout.setVisibility(View.GONE);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}

	private void initViews(View rootView) {
		toolListLayout = (LinearLayout)rootView.findViewById(R.id.tool_item_list_layout);

		TextView tooltTip1TextView = (TextView)rootView.findViewById(R.id.tool_tip1);
		tooltTip1TextView.setText("\t\t\t本平台信息均来自网络或者由计算机自动计算所得，仅供参考，如依据" + DESHelper.decrypt("") + "风险自负！\n");
		TextView tooltTip2TextView = (TextView)rootView.findViewById(R.id.tool_tip2);
		tooltTip2TextView.setText(DESHelper.decrypt(""));
		
		// buildToolBoard needs toolListLayout, so it runs after that lookup; it does not touch the
		// banner views bound below.
		buildToolBoard();
		
    	// The banner views are resolved by resource name at runtime through ResFinder, unlike the
    	// R ids used above.
    	advertisingLayout=(LinearLayout)rootView.findViewById(ResFinder.getId("preferential_activities_layout"));
    	advertisingImage=(NetworkImageView)rootView.findViewById(ResFinder.getId("user_gaolat_huodong_hf"));
	}
	/**
	 * 根据工具配置重建工具列表
	 */
	private void buildToolBoard() {
		try {
			// Clearing first keeps repeated calls from stacking duplicate rows, since both
			// onCreateView and onResume reach this method.
			toolListLayout.removeAllViews();
			/**
			 * EACH section has:
			 * toolTypeName
			 * baseShortColor
			 * order
			 * item
			 * 
			 * EACH item of section has:
			 * seq 排序字段
			 * name
			 * content
			 * url
			 * short customize item shape Short string
			 * shortColor
			 * extra
			 */
			String toolLinkConfig = Constants.WEB_TOOL_LINK_CONFIG_NEW;
			 // The sections come from a constant JSON string; a parse failure jumps to the catch
			 // and leaves the board empty.
			 JSONArray sectionList = new JSONArray(toolLinkConfig);
            List<JSONObject> sectionObjectList = new ArrayList<JSONObject>();  
            //全局的工具选项列表
			ToolboardConfig.jsonEntries = new ArrayList<JSONObject>();  
            for (int i = 0; i < sectionList.length(); i++) {  
            	JSONObject sectionJSONObject = sectionList.getJSONObject(i);  
            	sectionObjectList.add(sectionJSONObject);  
            }
            // Sections are sorted ascending by order, so orders 3, 1, 2 render as 1, 2, 3. When
            // either side lacks an integer order, the comparator returns 0, and because
            // Collections.sort is stable, tied sections keep their configured order.
            Collections.sort(sectionObjectList,new Comparator<JSONObject>() {  
                public int compare(JSONObject o1, JSONObject o2) {  
                    Integer order1 = 0;  
                    Integer order2 = 0;  
                    try {  
                    	order1 = o1.getInt(ORDER_KEY);  
                    	order2 = o2.getInt(ORDER_KEY);  
                    } catch (Exception e) {  
                        e.printStackTrace();  
                        return 0;
                    }  
                    return order1.compareTo(order2);  
                }  
            });  
            for (JSONObject sectionJSONObject : sectionObjectList) {
            	 // getJSONArray throws if a section has no "item" array, which stops the rest of
            	 // the build through the outer catch.
            	 JSONArray sectionItemList = sectionJSONObject.getJSONArray("item");
            	 // The header is added before its items so they land beneath it. If addToolSection
            	 // returns null, the NullPointerException in addToolItem is caught there, so the
            	 // item still reaches jsonEntries but is not shown.
            	 LinearLayout sectionLayout = addToolSection(toolListLayout, sectionJSONObject);
            	 List<JSONObject> sectionItemObjectList = new ArrayList<JSONObject>();  
            	 for (int i = 0; i < sectionItemList.length(); i++) {  
         			 JSONObject sectionItemJSONObject = sectionItemList.getJSONObject(i);  
         			sectionItemObjectList.add(sectionItemJSONObject);  
         	     }
            	 // Items within a section are sorted by seq in the same way as sections are sorted
            	 // by order: ascending, with a missing value treated as a tie that keeps
            	 // configured order.
            	 Collections.sort(sectionItemObjectList,new Comparator<JSONObject>() {
            		 public int compare(JSONObject o1, JSONObject o2) {  
            			 Integer item1seq = 0;  
        				 Integer item2seq = 0;  
        				 try {  
        					item1seq =  o1.getInt(SEQ_KEY);
        					item2seq = o2.getInt(SEQ_KEY);
        				 } catch (Exception e) {  
        					e.printStackTrace();  
        					return 0;
        				 }  
        				 return item1seq.compareTo(item2seq);  
                     }
            	 });
            	 for (JSONObject itemJSONObject : sectionItemObjectList) {
            		 // The item object is changed in place, so the inherited color is also visible
            		 // through jsonEntries; getString throws if the section lacks baseShortColor.
            		 if(!itemJSONObject.has("shortColor")){
//                		 设置默认的shortColor
            			 itemJSONObject.put("shortColor", sectionJSONObject.getString("baseShortColor"));
            		 }
            		 addToolItem(sectionLayout, sectionJSONObject, itemJSONObject);
//            		 加入全局工具选项列表
            		 ToolboardConfig.jsonEntries.add(itemJSONObject);
            	 }
             }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds one 80dp row inside the section container: a padded outer item, an inner layout, a
	 * 50dp badge showing the short text on a shortColor background, then the name and content
	 * lines stacked vertically. A tap records the item's seq and then dispatches on its extra
	 * value.
	 */
	private void addToolItem(LinearLayout parent, final JSONObject jsonObject, final JSONObject itemJson) {
		try {
			// A 1dp gray separator goes only between rows, so three items give item, line, item,
			// line, item.
			if (parent.getChildCount() > 0) {
				LinearLayout space = new LinearLayout(getActivity());
				space.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						DeviceUtils.dp2px(getContext(),1)));
				space.setBackgroundColor(getResources().getColor(R.color.gray));
				space.setOrientation(LinearLayout.HORIZONTAL);
				parent.addView(space);
			}
			LinearLayout item = new LinearLayout(getActivity());
			item.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					DeviceUtils.dp2px(getContext(),80),1));
			item.setBackgroundDrawable(ResFinder.getDrawable("gaolat_itemmiddle_press"));
			item.setGravity(Gravity.CENTER_VERTICAL);
			item.setOrientation(LinearLayout.HORIZONTAL);
			item.setPadding(DeviceUtils.dp2px(getContext(), 10), 
					DeviceUtils.dp2px(getContext(),5),
					0,DeviceUtils.dp2px(getContext(), 5));
			parent.addView(item);
            
			LinearLayout innerLayout =   new LinearLayout(getActivity());
			innerLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.MATCH_PARENT));
			innerLayout.setBackgroundDrawable(ResFinder.getDrawable("gaolat_bt"));
			innerLayout.setGravity(Gravity.CENTER_VERTICAL);
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			item.addView(innerLayout);
			/**customize item shape*/
			TextView itemShortTextView = new TextView(getActivity());
			android.widget.RelativeLayout.LayoutParams shortParams = new RelativeLayout.LayoutParams(DeviceUtils.dp2px(getContext(),50), DeviceUtils.dp2px(getContext(),50));
			shortParams.setMargins(DeviceUtils.dp2px(getContext(),8), 0, 0, 0);
			itemShortTextView.setLayoutParams(shortParams);
			itemShortTextView.setBackgroundDrawable(ResFinder.getDrawable("tool_ico_circle_bg7"));
			((GradientDrawable)itemShortTextView.getBackground()).setColor(Color.parseColor(itemJson.getString(SHORT_COLOR_KEY)));
			itemShortTextView.setGravity(Gravity.CENTER);
			itemShortTextView.setText(itemJson.getString(SHORT_KEY));
			itemShortTextView.setTextColor(Color.WHITE);
			itemShortTextView.setTextSize(22);
			itemShortTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			innerLayout.addView(itemShortTextView);
			
			LinearLayout titleLayout = new LinearLayout(getActivity());
			titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
			titleLayout.setGravity(Gravity.LEFT);
			titleLayout.setOrientation(LinearLayout.VERTICAL);
			innerLayout.addView(titleLayout);
			
			TextView title = new TextView(getActivity());
			title.setLayoutParams(new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
			title.setGravity(Gravity.LEFT);
			title.setPadding(DeviceUtils.dp2px(getContext(),15), 0, 0, 0);
			title.setSingleLine(true);
			title.setText(itemJson.getString(NAME_KEY));
			title.setTextColor(ColorQueque.getColor("text_defalut_color"));
			title.setTextSize(20);
			titleLayout.addView(title);
			
			TextView content = new TextView(getActivity());
			content.setLayoutParams(new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
			content.setGravity(Gravity.LEFT);
			content.setPadding(DeviceUtils.dp2px(getContext(),15), 0, 0, 0);
			content.setSingleLine(true);
			content.setText(itemJson.getString(CONTENT_KEY));
			content.setTextColor(getResources().getColor(R.color.darkgray));
			content.setTextSize(16);
			titleLayout.addView(content);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The seq is recorded before dispatch, so a tap counts as a use even when
					// extra matches no branch; a missing seq throws first and nothing opens.
					try {
//						记录最近使用的选项序号
						ToolboardConfig.addLastUseItemNew(itemJson.getInt(SEQ_KEY));
//						可以根据其EXTRA维度来处理相关的机制
						if(itemJson.has(EXTRA_KEY)&&itemJson.getString(EXTRA_KEY).equals("web")){
//							在嵌入的WEBVIEW中展示之
				  		      int versionCode = OnlineUpdateActivity.getVersionCode(getContext());
				  		      String url=itemJson.getString(URL_KEY);
				  		      String title_name=itemJson.getString(NAME_KEY);
				  		      // For "web", the url is passed through makeUrl with the version code
				  		      // and item, and the name is sent as title_name; an empty result
				  		      // opens nothing.
				  		      url = CommonUtils.makeUrl(url, versionCode, itemJson, getContext());
				  		      
				  		      if (!TextUtils.isEmpty(url)) {
				  		          // 内部网页打开
				  		           Intent intent = new Intent(getActivity(), AdWebViewActivity.class);
				                    intent.putExtra("url", url);
				                    intent.putExtra("title_name", title_name);

				                    Log.d("ToolboardTwoFragment1，url=", url);

				                 startActivity(intent);
				  		      }
						}
//						在NewGaolatWebViewActivity中打开
						else if(itemJson.has(EXTRA_KEY)&&itemJson.getString(EXTRA_KEY).equals("outside")){
							// For "outside", the raw url is passed without makeUrl, and the name
							// goes under the extra key "title".
							Intent intent = new Intent(getActivity(),NewGaolatWebViewActivity.class);
							intent.putExtra("url", itemJson.getString(URL_KEY));
							intent.putExtra("title", itemJson.getString(NAME_KEY));
							startActivity(intent);
						}
						//按配置跳转到指定的ACTIVITY
						else{
							// Only "activity" is handed to launchConfiguredTarget; a missing or
							// unknown extra does nothing beyond recording the use.
							if(itemJson.has(EXTRA_KEY)&&itemJson.getString(EXTRA_KEY).equals("activity")){
								launchConfiguredTarget(itemJson);
							}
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
	 * Adds three children to parent: a 20dp spacer, a header text from toolTypeName, and a
	 * vertical container that is returned for the section's items. On failure it returns null,
	 * possibly after some children were already added.
	 */
	private LinearLayout addToolSection(LinearLayout parent, JSONObject jsonObject) {
		try {
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(),20)));
			parent.addView(layout);
			
			TextView textView = new TextView(getActivity());
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
			textView.setGravity(Gravity.LEFT);
			textView.setPadding(DeviceUtils.dp2px(getContext(),20), 0, 0, DeviceUtils.dp2px(getContext(),5));
			textView.setTextColor(getResources().getColor(R.color.gaolat_tab_item_gray));
			
			textView.setText(jsonObject.getString("toolTypeName"));
			textView.setTextSize(16);
			parent.addView(textView);
			
			LinearLayout linearLayout = new LinearLayout(getActivity());
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			parent.addView(linearLayout);
			
			return linearLayout;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with the activity's inflater and a null parent rather than the given container,
		// and stores the view in the rootView field.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.toolboard_main_two, null);
		initViews(rootView);
		// Must follow initViews, which assigns the banner views; the banner is read once per view
		// creation and not again on resume.
		initAdvertisingSpace();
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
//		主要为了更新最近使用的控件信息，需要重新加载一次
		buildToolBoard();
	}
	/**
	 * Rows and the banner install their own listeners, so this interface method has no work to do.
	 */
	@Override
	public void onClick(View v) {
	}
	
}
