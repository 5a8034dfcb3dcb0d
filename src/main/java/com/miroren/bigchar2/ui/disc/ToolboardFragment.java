/*
 * Shows a toolboard that opens number-tool activities and web pages, and shows up to three
 * recently used tools as tiles. On creation it loads lottery numbers from the service. This
 * happens either directly or through a background fetch whose result is posted back through a
 * handler. Once enough numbers are loaded it builds two TuguiManager panels, which are handed
 * through static setters to the auto-gen and auto-target activities. Tiles are rebuilt in onResume
 * from ToolboardConfig's JSON entries and last-use list, and that list is saved in onStop. Most
 * web tools get an appVersionCode query parameter before AdWebViewActivity opens them.
 */
package com.miroren.bigchar2.ui.disc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.dream.DreamClassicActivity;
import com.miroren.bigchar2.ui.dream.DreamGaolatActivity;
import com.miroren.bigchar2.ui.dream.DreamListForNumbersActivity;
import com.miroren.bigchar2.ui.gennumbers.GenNumbersSimpleActivity;
import com.miroren.bigchar2.ui.more.OnlineUpdateActivity;
import com.miroren.bigchar2.ui.paperLotteryMsg.PaperMsgMainActivity;
import com.miroren.bigchar2.ui.rubble.RubbleActivity;
import com.miroren.bigchar2.ui.shake.ShakeActivity;
import com.miroren.caishen.CaishenMainActivity;
import com.miroren.forum.AdWebViewActivity;
import com.miroren.forum.NewGaolatWebViewActivity;
import com.miroren.lottery.AdChoseNumber.ADGenNumMainActivity;
import com.miroren.lottery.PositionChoseNumber.ThreePositionChoseNumberMainActivity;
import com.miroren.lottery.PositionChoseNumber.TwoPositionChoseNumberMainActivity;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.common.util.ConfigManager;
import com.miroren.lottery.nDigitShow.NDigitShowActivity;
import com.miroren.lottery.service.HandlerCallback;
import com.miroren.lottery.service.ILotteryInfoFacade;
import com.miroren.lottery.service.LotteryInfoFacadeImpl;
import com.miroren.lottery.tugui.TuguiManager;
import com.miroren.lottery.tugui.autogen.TuguiAutoBaseActivity;
import com.miroren.lottery.tugui.autogen.TuguiAutoGenActivity;
import com.miroren.lottery.tugui.autogen.TuguiAutoTargetActivity;
import com.miroren.lottery.tugui.tuya.TuyaActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolboardFragment extends Fragment {

	/**
	 * JSON keys read from each ToolboardConfig entry: seq is matched against last-use numbers,
	 * short and shortColor fill the round icon, name labels the tile, and extra chooses how url is
	 * opened.
	 */
	private static final String SEQ_KEY = "seq";
	private static final String NAME_KEY = "name";
	private static final String SHORT_KEY = "short";
	private static final String SHORT_COLOR_KEY = "shortColor";
	private static final String URL_KEY = "url";
	private static final String EXTRA_KEY = "extra";
	public View rootView;

	/**
	 * In the direct load path resultNumbers holds 11 numbers from a second fetch; in the
	 * background path it is the same list object as numberList.
	 */
	protected List<Lotterynumbers> resultNumbers;
	protected List<Lotterynumbers> numberList;
	private ILotteryInfoFacade service = null;

	/**
	 * Both panels stay null until setupPanels runs, which needs at least pageSize numbers; callers
	 * that open the Tugui activities pass them on as they are.
	 */
	private TuguiManager autoGenPanel;
	private TuguiManager targetPanel;
	protected boolean created = false;
	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructs the
	 * fragment; loadNumbers uses it to bring background results back to that thread.
	 */
	private Handler handler = new Handler();
	private int initialCount = 11;
	/**
	 * One more than initialCount: 12 numbers must be available before the panels are built, while
	 * the auto-gen panel is fed a fetch of 11.
	 */
	private int pageSize = initialCount + 1;

	/**
	 * Must run only after resultNumbers and numberList are set, as loadNumbers does in both of its
	 * paths.
	 */
	private void setupPanels() {
		autoGenPanel = new TuguiManager();
		autoGenPanel.generate(resultNumbers, 4, 0, 3, 2, 2);
		targetPanel = new TuguiManager();
		// Three blank entries pad numberList while the target panel generates. With 12 loaded
		// numbers the list goes 12 to 15 and back to 12, so openAutoTarget later sees only real
		// entries.
		numberList.add(new Lotterynumbers());
		numberList.add(new Lotterynumbers());
		numberList.add(new Lotterynumbers());
		targetPanel.generate(numberList, 4, 0, 3, 3, 2);
		// The padding is removed only when more than four entries remain; a list of one number
		// stays at four, with the three blanks.
		if (numberList.size() > 4) {
			numberList.remove(numberList.size() - 1);
			numberList.remove(numberList.size() - 1);
			numberList.remove(numberList.size() - 1);
		}
	}


	/**
	 * Rebuilds the tile row from scratch on each call. Nothing is drawn when there is no last-use
	 * history or no JSON entries, and the views are only cleared when both exist.
	 */
	private void showLastUsedTools() {
		ArrayList<Integer> lastUseItems = ToolboardConfig.getLastUseItemsNew();
		if (lastUseItems.size() > 0) {
			List<JSONObject> entries = ToolboardConfig.jsonEntries;
			if (entries.size() > 0) {
				LinearLayout lastUseLayout = (LinearLayout) rootView.findViewById(R.id.tool_last_use_layout);
				if (lastUseLayout != null) {
					lastUseLayout.removeAllViews();
					//倒序取最新使用过的工具
					for(int i=lastUseItems.size()-1,itemUsed= 0;i>=0&&itemUsed<3;i--,itemUsed++){
						// The outer loop walks the history newest first and counts every position,
						// matched or not, toward the limit of three. For example, history
						// [5,2,9,7] yields tiles for 7, 9, then 2.
						Integer value = lastUseItems.get(i);
						for(final JSONObject entry:entries) {
							try{
								// Entries whose seq differs are skipped; the break below ends the
								// search at the first matching entry that builds without an
								// exception.
								if (!value.equals(entry.getInt(SEQ_KEY))) {
									continue;
								}
								LinearLayout parentLayout = new LinearLayout(getActivity());
								LinearLayout.LayoutParams parentLayoutParam= new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
								parentLayout.setLayoutParams(parentLayoutParam);
								parentLayout.setOrientation(LinearLayout.VERTICAL);
								parentLayout.setBackgroundDrawable(ResFinder.getDrawable("gaolat_bt"));

								LinearLayout imgTitleLayout = new LinearLayout(getActivity());
								LinearLayout.LayoutParams imgTitleLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,2);
								imgTitleLayout.setLayoutParams(imgTitleLayoutParam);
								imgTitleLayout.setBackgroundDrawable(ResFinder.getDrawable("gaolat_itemmiddle_press"));
								imgTitleLayout.setGravity(Gravity.CENTER);
								parentLayout.addView(imgTitleLayout);

								TextView imgView = new TextView(getActivity());
								RelativeLayout.LayoutParams imgViewParam = new RelativeLayout.LayoutParams(DeviceUtils.dp2px(getContext(),50), DeviceUtils.dp2px(getContext(),50));
								imgView.setLayoutParams(imgViewParam);

								imgView.setBackgroundDrawable(ResFinder.getDrawable("tool_ico_circle_bg7"));
								// The background is recoloured per tool. If the color string
								// cannot be parsed, the catch below skips to the next entry, and
								// any views already added for this entry stay in the row.
								GradientDrawable myGrad = (GradientDrawable) imgView.getBackground();
								myGrad.setColor(Color.parseColor(entry.getString(SHORT_COLOR_KEY)));
								imgView.setGravity(Gravity.CENTER);
								imgView.setTextSize(22);
								imgView.setText(entry.getString(SHORT_KEY));
								imgView.setTextColor(Color.WHITE);
								imgTitleLayout.addView(imgView);

								TextView nameView = new TextView(getActivity());
								LinearLayout.LayoutParams nameViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
								nameView.setLayoutParams(nameViewParam);
								nameView.setGravity(Gravity.CENTER_HORIZONTAL);
								String name = entry.getString(NAME_KEY);
								// Labels are cut to four characters, so a six-character name shows
								// only its first four.
								if(name.length()>4){
									name = name.substring(0,4);
								}
								nameView.setText(name);
								nameView.setTextSize(20);
								nameView.setTextColor(Color.BLACK);
								parentLayout.addView(nameView);
								lastUseLayout.addView(parentLayout);

								// The listener captures its own entry, so each tile launches the
								// tool it was built from.
								parentLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										try{
											// The use is recorded before launching, so the tile
											// moves to the newest slot the next time onResume
											// rebuilds the row.
											ToolboardConfig.addLastUseItemNew(entry.getInt(SEQ_KEY));
											if(entry.has(EXTRA_KEY)&&entry.getString(EXTRA_KEY).equals("web")){
												int versionCode = OnlineUpdateActivity.getVersionCode(getContext());
												String url = entry.getString(URL_KEY);
												String name = entry.getString(NAME_KEY);
												// A web tool is opened only when makeUrl returns a
												// non-empty URL; otherwise the click just records
												// the use.
												String targetUrl = CommonUtils.makeUrl(url, versionCode, entry, getContext());
												if(!TextUtils.isEmpty(targetUrl)){
													Intent intent =new Intent(getActivity(), AdWebViewActivity.class);
													intent.putExtra("url", targetUrl);
													intent.putExtra("title_name", name);
													Log.d("ToolboardBaseFragment，url=", targetUrl);
													startActivity(intent);
												}
											}else if(entry.has(EXTRA_KEY)&&entry.getString(EXTRA_KEY).equals("outside")){
												Intent intent = new Intent(getActivity(), NewGaolatWebViewActivity.class);
												intent.putExtra("url",entry.getString(URL_KEY));
												intent.putExtra("title",entry.getString(NAME_KEY));
												startActivity(intent);
											} else if( entry.has(EXTRA_KEY)&&entry.getString(EXTRA_KEY).equals("activity")){
												// An activity entry's url holds a class name, not a
												// web address. An extra value matching none of the
												// three branches only records the use.
												launchConfiguredTarget(entry);
											}
										}catch (Exception ex){
											ex.printStackTrace();
										}
									}
								});
							}catch (Exception ex){
								// A bad entry is skipped, so the same history value can still
								// match a later entry.
								ex.printStackTrace();
								continue;
							}

							break;
						}
					}
				}
			}

		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks the fragment as created so that setUserVisibleHint only reports pages after
		// onCreate has run.
		this.created = true;
		loadService();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The tiles are rebuilt on every resume to show uses recorded while other screens were
		// open.
		showLastUsedTools();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Persists the last-use list that tile clicks have updated since the last save.
		ToolboardConfig.saveLastUseItemsNew();
	}

	private void loadService() {
		// Numbers are loaded only when the facade instance exists; otherwise the panels are never
		// built.
		service = LotteryInfoFacadeImpl.getInstance();
		if (service != null) {
			loadNumbers();
		}
	}

	/**
	 * Static, so it can be called with any context. For example, a configured URL ending in hmss
	 * with no "?" gains "?client=newApp&appVersionCode=N".
	 */
	public static void openSoumaSearch(Context context){
		MobclickAgent.onEvent(LingLingApplication.getInstance(), "souma","click");
		int versionCode = OnlineUpdateActivity.getVersionCode(ResFinder.getApplicationContext());
		Intent intent =new Intent(context, AdWebViewActivity.class);
		String url = ConfigManager.getInstance().getString("soumaUrl", "http://m.lottery-tools.example/glbigword/#/hmss");
		// Uses the same separator and client rules as appendVersionParam.
		url = url + (url.contains("?") ? "&" : "?");
		if (url.contains("client=")) {
			url = url + "appVersionCode=" + versionCode;
		}else {
			url = url + "client=newApp&appVersionCode=" + versionCode;
		}
		intent.putExtra("url", url);
		intent.putExtra("title_name", "号码搜索");
		Log.d("ToolboardBaseFragment","onSoumaClick,url=" + url);
		context.startActivity(intent);
	}

	/**
	 * Fetches pageSize numbers synchronously. If fewer arrive, a background thread asks the
	 * service to fetch more after the first listed issue and then reads the range again.
	 */
	private void loadNumbers() {
		if (service == null) {
		  return;
		}
		try {
			numberList = service.fetchNumbersInRange(
					TuguiAutoBaseActivity.getLotteryType( ),
					pageSize);
			if( numberList.size( ) < pageSize ) {
				// Falls back to "0" when the list is empty; otherwise the first entry's issue is
				// used as the key.
				final String lastIssue = ( numberList == null ||
                                           numberList.size( ) <= 0 ) ?
					"0" : numberList.get( 0 ).getIssue( );
				// The remote fetch runs off the main thread; setupPanels then runs on the main
				// thread.
				new Thread( new Runnable( ) {
					@Override
					public void run( ) {
						try {
							service.fetchNumbersByKey(
								TuguiAutoBaseActivity.getLotteryType( ),
								new HandlerCallback( handler ),
								lastIssue );
							final List<Lotterynumbers> fetched = service.fetchNumbersInRange(
									TuguiAutoBaseActivity.getLotteryType( ),
									pageSize );
							handler.post( new Runnable( ) {
								@Override
								public void run( ) {
									numberList = fetched;
									// A second short result leaves the panels null; this method is
									// not called again for that instance.
									if( numberList.size( ) < pageSize ) {
										return;
									}
									// Here resultNumbers and numberList share one list, so
									// setupPanels' padding is applied to that one object.
									resultNumbers = numberList;
									setupPanels( );
								}
							});
						} catch( RemoteException ex ) {
							// run() cannot throw a checked exception, so it is logged here.
							ex.printStackTrace( );
						}
					}
				}).start( );
			} else {
				// The full-page path uses a separate fetch of initialCount numbers for the
				// auto-gen panel.
				resultNumbers = service.fetchNumbersInRange(
						TuguiAutoBaseActivity.getLotteryType( ),
						initialCount );
				setupPanels( );
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds "?" or "&" depending on whether a query already exists, and adds client=newApp only if
	 * no client parameter is present. For example, "x?client=newApp" becomes
	 * "x?client=newApp&appVersionCode=N".
	 */
	private String appendVersionParam(String url, int versionCode) {
		url = url + (url.contains("?") ? "&" : "?");
		if (url.contains("client=")) {
			url = url + "appVersionCode=" + versionCode;
		}else {
			url = url + "client=newApp&appVersionCode=" + versionCode;
		}
		return url;
	}

	/**
	 * Extras are added only when a bundle is given; every caller in this class passes null.
	 */
	protected void launchActivity(Class<?> target, Bundle params) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), target);
		if (params != null) {
			intent.putExtras(params);
		}
		startActivity(intent);
	}

	/**
	 * Reads the class name from the entry's url field. Any JSON or launch failure is caught and
	 * printed, so a bad entry does nothing.
	 */
	protected  void launchConfiguredTarget(JSONObject obj){
		try{
			String targetActivity = obj.getString("url");
			// A substring match routes either Tugui name through the same static setup as
			// openAutoTarget and openAutoGen. Those activities read their state from static
			// fields, so it must be set before launching.
			if (targetActivity.contains("TuguiAutoTargetActivity")) {
				TuguiAutoTargetActivity.setProvider(targetPanel);
				TuguiAutoTargetActivity.setCellSizes(4, 0, 3, 2);
				TuguiAutoTargetActivity.setChannels(true, true, true, true);
				TuguiAutoTargetActivity.setTargetLotteries(numberList);
				TuguiAutoTargetActivity.setCurrentIndex(0);
				launchActivity(TuguiAutoTargetActivity.class, null);
			}else if(targetActivity.contains("TuguiAutoGenActivity")) {
				TuguiAutoGenActivity.sharedGenerator = autoGenPanel;
				TuguiAutoGenActivity.setCheckStates(true, false, false, false);
				TuguiAutoGenActivity.setSharedNumbers(resultNumbers);
				launchActivity(TuguiAutoGenActivity.class, null);
			}else {
				// Any other class name is started directly, and each params element becomes a
				// string extra from its key and value.
				Intent intent = new Intent();
				intent.setClassName(getContext(),targetActivity);
				if(obj.has("params")){
					JSONArray params = obj.getJSONArray("params");
					for (int i = 0; i <params.length() ; i++) {
						JSONObject param = params.getJSONObject(i);
						intent.putExtra(param.getString("key"),param.getString("value"));
					}
				}
				startActivity(intent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shares the auto-gen panel and resultNumbers through static fields, which stay set after the
	 * activity closes.
	 */
	public void openAutoGen( ) {
		TuguiAutoGenActivity.sharedGenerator = autoGenPanel;
		TuguiAutoGenActivity.setCheckStates(true, false, false, false);
		TuguiAutoGenActivity.setSharedNumbers(resultNumbers);
		launchActivity(TuguiAutoGenActivity.class, null );
	}

	/**
	 * The settings match the auto-target branch of launchConfiguredTarget, with numberList as the
	 * target lotteries starting at index 0.
	 */
	public void openAutoTarget( ) {
		TuguiAutoTargetActivity.setProvider(targetPanel);
		TuguiAutoTargetActivity.setCellSizes(4, 0, 3, 2);
		TuguiAutoTargetActivity.setChannels(true, true, true, true);
		TuguiAutoTargetActivity.setTargetLotteries(numberList);
		TuguiAutoTargetActivity.setCurrentIndex(0);
		launchActivity(TuguiAutoTargetActivity.class, null );
	}

	@Override
	public void setUserVisibleHint( boolean isVisibleToUser ) {
		super.setUserVisibleHint( isVisibleToUser );
		// Visibility changes before onCreate are ignored. When visible, the page start and end are
		// logged to MobclickAgent one right after the other.
		if( this.created && isVisibleToUser ) {
			Log.d("MobclickAgent", this.getClass( ).getName( )+ "——>onPageStart");
			MobclickAgent.onPageStart(this.getClass( ).getName( ));
			Log.d("MobclickAgent", this.getClass( ).getName( ) + "——>onPageEnd");
			MobclickAgent.onPageEnd(this.getClass( ).getName( ));
		}
	}

	/**
	 * Maps a fixed tool index to its screen; indexes outside 0 to 26 launch nothing.
	 */
	public void openToolByIndex(int index ){
		int versionCode = OnlineUpdateActivity.getVersionCode(getContext());
		switch (index) {
			case 0:
				Intent intentLotteryMsg = new Intent(getActivity(), PaperMsgMainActivity.class);
				intentLotteryMsg.putExtra("msgshowtype","1");
				startActivity(intentLotteryMsg);
				break;
			case 1:
				Intent intent = new Intent(getActivity(), PaperMsgMainActivity.class);
				intent.putExtra("msgshowtype","2");
				startActivity(intent);
				break;
			case 2: {
				Intent intentStatis = new Intent(getActivity(), AdWebViewActivity.class);
				intentStatis.putExtra("url", appendVersionParam(ConfigManager.getInstance().getString("toolboardStatisticUrl", "http://m.lottery-tools.example/#/qstj?client=newApp"),versionCode));
				intentStatis.putExtra("title_name","趋势统计");
				startActivity(intentStatis);
				break;

			}
			case 3:
				// The search needs an attached activity as its context, so the search is skipped
				// when the fragment is detached.
				if (getActivity() != null) {
					openSoumaSearch(getActivity());
				}
				break;
			case 4:
				launchActivity(TuyaActivity.class, null);
				break;
			case 5:
				openAutoGen( );
				break;
			case 6:
				openAutoTarget( );
				break;
			case 7:
				launchActivity(DreamClassicActivity.class, null);
				break;
			case 8:
				launchActivity(DreamGaolatActivity.class, null);
				break;
			case 9:
				launchActivity(DreamListForNumbersActivity.class, null);
				break;
			case 10:
				launchActivity(ADGenNumMainActivity.class, null);
				break;
			case 11:
				launchActivity(GenNumbersSimpleActivity.class, null);
				break;
			case 12:
				launchActivity(ThreePositionChoseNumberMainActivity.class, null);
				break;
			case 13:
				launchActivity(TwoPositionChoseNumberMainActivity.class, null);
				break;
			case 14:
				launchActivity(NDigitShowActivity.class, null);
				break;
			case 15:
				launchActivity(CaishenMainActivity.class, null);
				break;
			case 16:
				launchActivity(ShakeActivity.class, null);
				break;
			case 17:
				launchActivity(RubbleActivity.class, null);
				break;
			case 18:
				Intent intentjdmc=new Intent(getActivity(), AdWebViewActivity.class);
				String url = ConfigManager.getInstance().getString("toolboardJdmcUrl", "http://m.lottery-tools.example/#/gaolatOneiromancyHome");
				intentjdmc.putExtra("url",url);
				intentjdmc.putExtra("title_name", "吉运解梦");
				startActivity(intentjdmc);
				break;
			case 19:
				Intent intentGaolatawardking=new Intent(getActivity(), AdWebViewActivity.class);
				intentGaolatawardking.putExtra("url", appendVersionParam("http://club.lottery-tools.example/#/allAwardKing?v=20240626",versionCode));
				intentGaolatawardking.putExtra("title_name",getResources().getString(R.string.activity_label_xmw_short));
				startActivity(intentGaolatawardking);
				break;
			case 20:
				Intent intentGljb=new Intent(getActivity(), AdWebViewActivity.class);
				intentGljb.putExtra("url", appendVersionParam("http://club.lottery-tools.example?version=0801/#/gljb?v=20240626&lottery=1",versionCode));
				intentGljb.putExtra("title_name",getResources().getString(R.string.activity_label_gljb_short));
				startActivity(intentGljb);
				break;
			case 21:
				Intent vintentTwist=new Intent(getActivity(), AdWebViewActivity.class);
				vintentTwist.putExtra("url", appendVersionParam("http://club.lottery-tools.example?version=1124/#/ygsy?v=1124",versionCode));
				vintentTwist.putExtra("title_name",getResources().getString(R.string.activity_label_dsjtg_short));
				startActivity(vintentTwist);
				break;
			case 22:
				Intent vintentZntg=new Intent(getActivity(), AdWebViewActivity.class);
				vintentZntg.putExtra("url", appendVersionParam("http://club.lottery-tools.example?version=1124/#/smartFigureRulesHome?v=1124",versionCode));
				vintentZntg.putExtra("title_name",getResources().getString(R.string.activity_label_zntg_short));
				startActivity(vintentZntg);
				break;
			case 23:
				Intent intentGljm=new Intent(getActivity(), AdWebViewActivity.class);
				intentGljm.putExtra("url", appendVersionParam("http://club.lottery-tools.example/#/gaolatOneiromancyHome?v=20240626&lottery=1",versionCode));
				intentGljm.putExtra("title_name", getResources().getString(R.string.activity_label_gljm_short));
				startActivity(intentGljm);
				break;
			case 24:
				Intent intentLryL=new Intent(getActivity(), AdWebViewActivity.class);
				intentLryL.putExtra("url", appendVersionParam("http://club.lottery-tools.example?version=1124/#/lryl?lottery=1",versionCode));
				intentLryL.putExtra("title_name", getResources().getString(R.string.activity_label_lryl_short));
				startActivity(intentLryL);
				break;
			case 25:
				Intent intentCpRl=new Intent(getActivity(), AdWebViewActivity.class);
				intentCpRl.putExtra("url", appendVersionParam("http://club.lottery-tools.example/#/cprl",versionCode));
				intentCpRl.putExtra("title_name", getResources().getString(R.string.activity_label_cprl_short));
				startActivity(intentCpRl);
				break;
			case 26:
				Intent intentWNL=new Intent(getActivity(), AdWebViewActivity.class);
				intentWNL.putExtra("url", appendVersionParam("http://m.lottery-tools.example/#/cpyl",versionCode));
				intentWNL.putExtra("title_name", getResources().getString(R.string.activity_label_wnl_short));
				startActivity(intentWNL);
				break;

			default:
				break;

		}
		// Every index is recorded here, including ones that fall to default, through
		// addLastUseItem rather than the addLastUseItemNew call used by tile clicks.
		ToolboardConfig.addLastUseItem(index);
	}

}
