/*
 * Hosts the lottery number-generation screen: a ViewPager whose pages are the decor views of five
 * embedded condition activities, a help layout and two empty pages at the ends, with a row of six
 * tabs and a sliding cursor image underneath. Tabs and swipes move the pager, and each page
 * selection slides the cursor from the previous tab's x position to the new one. The generate
 * button first asks each condition page, through its getInstance(), whether it holds any rules. If
 * any does, an AsyncTask builds the results off the UI thread, stores them in
 * GenNumberResultActivity's static setters and posts handler messages that show and hide a
 * progress dialog and open the result screen.
 */
package com.miroren.lottery.AdChoseNumber;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gennumbers.GenNumberResultActivity;
import com.miroren.bigchar2.uibase.BaseActivityGroup;
import com.miroren.lottery.util.CommonUtils2;

import java.util.ArrayList;

public class ADGenNumMainActivity extends BaseActivityGroup implements OnClickListener{
	private ViewPager pager = null;
	
	/******************* 按钮 *******************************/
	TextView tab1Text, tab2Text, tab3Text, tab4Text, tab5Text, tab6Text;
	/**
	 * Indicator image under the tab row; it is moved only by TranslateAnimations with fill-after,
	 * so its drawn position is the end point of the last animation.
	 */
	ImageView cursorImage;
	
	/*******************一些坐标值  ******************************/
	int cursorWidth = 0;
	/**
	 * screenWidth and cursorOffset are set in initCursor and must be set before initPager, because
	 * the page listener copies them into its tab positions when it is created.
	 */
	int screenWidth = 0;
	int cursorOffset = 0;
	/**
	 * Index of the pager page last selected, used as the start point of the next cursor slide; it
	 * starts at 1 to match the pager's initial setCurrentItem(1).
	 */
	int currentPage = 1;// 默认显示第二个tab 
	
	/*******************Tab ******************************/
	final static String TAB_TAG_EMPTY = "activity00";
	/**
	 * Ids handed to LocalActivityManager.startActivity, one per embedded page; the empty and extra
	 * pages both start NullActivity but get separate instances through their distinct ids.
	 */
	final static String TAB_TAG_PAILIE = "activity01";
	final static String TAB_TAG_QUANDAO = "activity02";
	final static String TAB_TAG_HESHU = "activity03";
	final static String TAB_TAG_CHASHU = "activity04";
	final static String TAB_TAG_CHONGSHU = "activity05";
	final static String TAB_TAG_EXTRA = "activity06";
	
	static final boolean FLAG_TRUE = true;
	static final boolean FLAG_FALSE = false;
	/**
	 * Codes posted from the generation task to the UI-thread handler below.
	 */
	static final int MSG_SHOW_PROGRESS = 4;
	static final int MSG_HIDE_PROGRESS = 5;
	static final int MSG_OPEN_RESULT = 6;
	
	/*******************Spinner******************************/
	private Spinner modeSpinner; // 同时满足、至少满足
	private ArrayAdapter<String> modeAdapter;
	private final static String[] MATCH_MODE_LABELS = { "同时满足", "至少满足一组" };
	/**
	 * Parallel to MATCH_MODE_LABELS and indexed by the spinner's selected position, so both arrays
	 * must keep the same length and order.
	 */
	private final static boolean[] MATCH_MODE_FLAGS = { FLAG_FALSE, FLAG_TRUE };
	private ArrayList<String> modeItems = new ArrayList<String>();
	
	/******************* Tasks ******************************/
	private GenerateTask generateTask;
		
	/**
	 * Runs generateResults off the UI thread, with onPreExecute and onPostExecute posting show and
	 * hide messages around it.
	 */
	private class GenerateTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			runGenerate(ADGenNumMainActivity.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The result screen was already queued by MSG_OPEN_RESULT inside doInBackground, so
			// hiding the dialog here comes after that message.
			handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
		}

		@Override
		protected void onPreExecute() {
			handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
		}
	}
	/*******************内部方法 ******************************/
	static ViewPager getPager(ADGenNumMainActivity activity) {
		return activity.pager;
	}
	static void runGenerate(ADGenNumMainActivity activity) {
		activity.generateResults();
	}
	private void generateResults() {
		// Builds the generator, sets the match mode from the spinner position, and copies its
		// result count and text into the static fields the result activity reads.
		NumberGenerator generator = new ActivityPickSource(null);
		generator.setMatchAll(MATCH_MODE_FLAGS[modeSpinner.getSelectedItemPosition()]);
		GenNumberResultActivity.setResultCount(generator.getResultCount());
		GenNumberResultActivity.setResultText(generator.getResultText());
		// Sent only after both static results are set, so the opened activity sees this run's
		// values.
		handler.sendEmptyMessage(MSG_OPEN_RESULT);
	}
	private void bindViews() {
		pager = ((ViewPager) findViewById(R.id.viewpager));
		tab1Text = ((TextView) findViewById(R.id.txt_1));
		tab1Text.setOnClickListener(this);
		tab2Text = ((TextView) findViewById(R.id.txt_2));
		tab2Text.setOnClickListener(this);
		tab3Text = ((TextView) findViewById(R.id.txt_3));
		tab3Text.setOnClickListener(this);
		tab4Text = ((TextView) findViewById(R.id.txt_4));
		tab4Text.setOnClickListener(this);
		tab5Text = ((TextView) findViewById(R.id.txt_5));
		tab5Text.setOnClickListener(this);
		tab6Text = ((TextView) findViewById(R.id.txt_6));
		tab6Text.setOnClickListener(this);
		// The views must be bound before initCursor and initPager, which animate cursorImage and
		// configure pager.
		cursorImage = ((ImageView) findViewById(R.id.img));
		modeSpinner = (Spinner) findViewById(R.id.spinner_join);
		((Button) findViewById(R.id.gennummain)).setOnClickListener(this);
	}
	private void initPagerAndSpinner() {
		initPager();
		initModeSpinner();
	}
	/**
	 * Measures the cursor drawable and screen, then slides the cursor to the centre of the first
	 * of six equal tab slots.
	 */
	private void initCursor() {
		// 动画图片宽度
		Bitmap cursor = BitmapFactory.decodeResource(getResources(), R.drawable.a);
		cursorWidth = cursor.getWidth();
		// 获取分辨率宽度
		WindowManager mManager = getWindowManager();
		screenWidth = mManager.getDefaultDisplay().getWidth();
		// Example: a 720 px screen and a 60 px cursor give slots of 120 px, cursorOffset 60, and a
		// first move of 30 px, centring the cursor in slot one.
		cursorOffset = (screenWidth / 6) - cursorWidth;// 计算偏移 (分辨率/6)-图片宽度
		Animation animation = new TranslateAnimation(0, cursorOffset / 2, 0, 0);
		animation.setFillAfter(true);// 动画终止时停留在最后一帧 ，不然会回到没有执行之前的状态
		animation.setDuration(100);// 动画持续时间0.1秒
		cursorImage.startAnimation(animation); // 是用imagview来显示动画
	}
	private void initModeSpinner(){
		for (int i = 0; i < MATCH_MODE_LABELS.length; i++) {
			modeItems.add(MATCH_MODE_LABELS[i]);
		}
		modeAdapter = new ArrayAdapter<String>(ADGenNumMainActivity.this,
				android.R.layout.simple_spinner_item, modeItems);
		modeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		modeSpinner.setAdapter(modeAdapter);
		// The default is "同时满足", i.e. setMatchAll(false).
		modeSpinner.setSelection(0);
	}
	/**
	 * Starts each condition activity inside this group and uses its decor view as a page; the
	 * order of pageViews fixes the page indices 0 to 7 used by onClick and the listener.
	 */
	private void initPager(){
		// 从pager中获取几个子页面
		View view00 = getLocalActivityManager()
				.startActivity(
						TAB_TAG_EMPTY,
						new Intent(ADGenNumMainActivity.this,
								NullActivity.class)).getDecorView();
		View view01 = getLocalActivityManager()
				.startActivity(
						TAB_TAG_PAILIE,
						new Intent(ADGenNumMainActivity.this,
								ADGenNumPailieActivity.class)).getDecorView();
		View view02 = getLocalActivityManager()
				.startActivity(
						TAB_TAG_QUANDAO,
						new Intent(ADGenNumMainActivity.this,
								ADGenNumQuanDaoActivity.class)).getDecorView();
		View view03 = getLocalActivityManager()
				.startActivity(
						TAB_TAG_HESHU,
						new Intent(ADGenNumMainActivity.this,
								ADGenNumHeshuActivity.class)).getDecorView();
		View view04 = getLocalActivityManager()
				.startActivity(
						TAB_TAG_CHASHU,
						new Intent(ADGenNumMainActivity.this,
								ADGenNumChashuActivity.class)).getDecorView();
		View view05 = getLocalActivityManager()
				.startActivity(
						TAB_TAG_CHONGSHU,
						new Intent(ADGenNumMainActivity.this,
								ADGenNumChongshuActivity.class)).getDecorView();
		View view07 = getLayoutInflater().inflate(R.layout.adgennum_helpinfo,
				null);
		
		View view06 = getLocalActivityManager()
		.startActivity(
				TAB_TAG_EXTRA,
				new Intent(ADGenNumMainActivity.this,
						NullActivity.class)).getDecorView();
		
		// 将要显示的页面放到一个集合当中
		final ArrayList<View> pageViews = new ArrayList<View>();
		// Index 0 and index 7 hold empty pages, pages 1 to 5 are the condition activities and page
		// 6 is the inflated help layout, so tab N shows page N.
		pageViews.add(view00);
		pageViews.add(view01);
		pageViews.add(view02);
		pageViews.add(view03);
		pageViews.add(view04);
		pageViews.add(view05);
		pageViews.add(view07);
		pageViews.add(view06);
		// 创建适配器
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem(View v, int pos) {
				((ViewPager) v).addView(pageViews.get(pos));
				return pageViews.get(pos);
			}

			@Override
			public void destroyItem(View v, int pos, Object arg2) {
				((ViewPager) v).removeView(pageViews.get(pos));
			}

			@Override
			public void startUpdate(View container) {
			}

			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1) {
			}

			@Override
			public Parcelable saveState() {
				// Returning null means the pager keeps no adapter state across saves.
				return null;
			}

			@Override
			public void finishUpdate(View container) {
			}
		};
		// Keeps two pages on each side of the current one attached to the pager.
		pager.setOffscreenPageLimit(2);// 预加载左右两个tab
		pager.setAdapter(mPagerAdapter);// 设置适配器
		// Set before the listener is registered, so this selection triggers no cursor animation;
		// the cursor stays at tab1X from initCursor.
		pager.setCurrentItem(currentPage);// 设置当前项
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			// Left edges of the six tab slots; with the numbers above, tab1X is 30, tab2X 150 and
			// tab6X 630.
			int tab1X = cursorOffset / 2;
			int tab2X = cursorOffset / 2 + screenWidth / 6;
			int tab3X = cursorOffset / 2 + screenWidth * 2 / 6;
			int tab4X = cursorOffset / 2 + screenWidth * 3 / 6;
			int tab5X = cursorOffset / 2 + screenWidth * 4 / 6;
			int tab6X = cursorOffset / 2 + screenWidth * 5 / 6;
			@Override
			public void onPageScrollStateChanged(int arg0) {
				new StringBuilder().append("").append(arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				new StringBuilder().append("--").append(arg0).append("--")
						.append(arg1).append("--").append(arg2);
			}
			@Override
			public void onPageSelected(int arg0) {
				// The end pages are not meant to be shown: selecting page 0 jumps to page 1 and
				// the last page jumps back to 6, and the nested selection of that page then moves
				// the cursor.
				if ((arg0 == pageViews.size() - 1) || (arg0 == 0)) {
					if (arg0 == 0) {
						getPager(ADGenNumMainActivity.this).setCurrentItem(
								arg0 + 1);
					} else {
						getPager(ADGenNumMainActivity.this).setCurrentItem(
								arg0 - 1);
					}
					return;
				}
				Animation animation = null;
				// Slides the cursor from the tab of currentPage to the tab of arg0; if they are
				// equal no branch matches and animation stays null, so nothing moves.
				switch (arg0) {
				case 1:{
					if (currentPage == 2) {
						animation = new TranslateAnimation(tab2X, tab1X, 0, 0);
					} else if (currentPage == 3) {
						animation = new TranslateAnimation(tab3X, tab1X, 0, 0);
					} else if (currentPage == 4) {
						animation = new TranslateAnimation(tab4X, tab1X, 0, 0);
					} else if (currentPage == 5) {
						animation = new TranslateAnimation(tab5X, tab1X, 0, 0);
					}else if (currentPage == 6) {
						animation = new TranslateAnimation(tab6X, tab1X, 0, 0);
					}
					break;
				}
				case 2:{
					if (currentPage == 1) {
						animation = new TranslateAnimation(tab1X, tab2X, 0, 0);
					} else if (currentPage == 3) {
						animation = new TranslateAnimation(tab3X, tab2X, 0, 0);
					} else if (currentPage == 4) {
						animation = new TranslateAnimation(tab4X, tab2X, 0, 0);
					}else if (currentPage == 5) {
						animation = new TranslateAnimation(tab5X, tab2X, 0, 0);
					}else if (currentPage == 6) {
						animation = new TranslateAnimation(tab6X, tab2X, 0, 0);
					}
					break;
				}
				case 3:{
					if (currentPage == 1) {
						animation = new TranslateAnimation(tab1X, tab3X, 0, 0);
					} else if (currentPage == 2) {
						animation = new TranslateAnimation(tab2X, tab3X, 0, 0);
					} else if (currentPage == 4) {
						animation = new TranslateAnimation(tab4X, tab3X, 0, 0);
					}else if (currentPage == 5) {
						animation = new TranslateAnimation(tab5X, tab3X, 0, 0);
					}else if (currentPage == 6) {
						animation = new TranslateAnimation(tab6X, tab3X, 0, 0);
					}
					break;
				}
				case 4:{
					if (currentPage == 1) {
						animation = new TranslateAnimation(tab1X, tab4X, 0, 0);
					} else if (currentPage == 2) {
						animation = new TranslateAnimation(tab2X, tab4X, 0, 0);
					} else if (currentPage == 3) {
						animation = new TranslateAnimation(tab3X, tab4X, 0, 0);
					}else if (currentPage == 5) {
						animation = new TranslateAnimation(tab5X, tab4X, 0, 0);
					}else if (currentPage == 6) {
						animation = new TranslateAnimation(tab6X, tab4X, 0, 0);
					}
					break;
				}
				case 5:{
					if (currentPage == 1) {
						animation = new TranslateAnimation(tab1X, tab5X, 0, 0);
					} else if (currentPage == 2) {
						animation = new TranslateAnimation(tab2X, tab5X, 0, 0);
					} else if (currentPage == 3) {
						animation = new TranslateAnimation(tab3X, tab5X, 0, 0);
					}else if (currentPage == 4) {
						animation = new TranslateAnimation(tab4X, tab5X, 0, 0);
					}else if (currentPage == 6) {
						animation = new TranslateAnimation(tab6X, tab5X, 0, 0);
					}
					break;
				}
				case 6:{
					if (currentPage == 1) {
						animation = new TranslateAnimation(tab1X, tab6X, 0, 0);
					} else if (currentPage == 2) {
						animation = new TranslateAnimation(tab2X, tab6X, 0, 0);
					} else if (currentPage == 3) {
						animation = new TranslateAnimation(tab3X, tab6X, 0, 0);
					}else if (currentPage == 4) {
						animation = new TranslateAnimation(tab4X, tab6X, 0, 0);
					}else if (currentPage == 5) {
						animation = new TranslateAnimation(tab5X, tab6X, 0, 0);
					}
					break;
				}
				}
				// Updated after the switch so the next selection animates from this tab.
				currentPage = arg0;
				if (animation != null) {
					animation.setFillAfter(true);
					animation.setDuration(300);
					cursorImage.startAnimation(animation);
				}
			}
		});
	}

	/**
	 * 开始生成号码
	 */
	private void startGenerate() {
		// Short-circuits on the first page that reports a condition; these calls rely on the
		// embedded activities started by initPager.
		boolean hasCondition = ADGenNumPailieActivity.getInstance().hasRules() || 
				ADGenNumQuanDaoActivity.getInstance().hasRules() || 
				ADGenNumHeshuActivity.getInstance().hasConditions() ||
				ADGenNumChashuActivity.getInstance().hasConditions() ||
				ADGenNumChongshuActivity.getInstance().hasRules();
				
		if (hasCondition) {
			// show progress dialog
			generateTask = new GenerateTask();
			// A new task per click; onDestroy can cancel only the latest one stored here.
			generateTask.execute();
		} else {
			// With no condition on any page, nothing is generated and only an alert is shown.
			CommonUtils2.showAlert(this, "请添加条件！");
		}
	}
	@Override
	protected void updateSettingButton() { // 重写父类方法
		// 更新父actionbar项
		super.updateSettingButton();
		// Runs after the parent updates its action bar, so the share button ends up hidden on this
		// screen.
		findViewById(R.id.actionbar_share_bt).setVisibility(View.GONE);
	}
	@Override
	protected View createContentView() {
		return getLayoutInflater().inflate(R.layout.adgennum_main, null);
	}
	@Override
	protected int getAdPosition() {
		return 13;
	}
	/******************* 实现接口的方法 *******************************/
	@Override
	public void onClick(View v) {
		// Tab N selects page N, which fires onPageSelected and moves the cursor; the generate
		// button is matched by id because its view is not kept in a field.
		if (v == tab1Text)
			pager.setCurrentItem(1);
		else if (v == tab2Text)
			pager.setCurrentItem(2);
		else if (v == tab3Text)
			pager.setCurrentItem(3);
		else if (v == tab4Text)
			pager.setCurrentItem(4);
		else if (v == tab5Text)
			pager.setCurrentItem(5);
		else if (v == tab6Text)
			pager.setCurrentItem(6);
		else if (v.getId() == R.id.gennummain)
			startGenerate();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Order matters: views are bound first, initCursor then sets the widths that the page
		// listener copies when initPager creates it.
		bindViews();
		initCursor();
		initPagerAndSpinner();
	}
	@Override
	protected void onDestroy() {
		// The inner task holds this activity, so a generation still running is cancelled when the
		// activity is destroyed, before super destroys the pages whose getInstance() it reads.
		if (generateTask != null) {
			generateTask.cancel(true);
			// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so
			// MSG_HIDE_PROGRESS is not sent and the dialog is dismissed here.
			CommonUtils2.dismissProgress();
		}
		super.onDestroy();
	}
	/******************* handler 处理 *******************************/
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created during field initialisation on the thread that builds the
			// activity, so these cases run there even when the task's background thread sends the
			// message.
			switch (msg.what) {
			case MSG_SHOW_PROGRESS:
				CommonUtils2.showProgressDialog(ADGenNumMainActivity.this,ADGenNumMainActivity.this.getTitle().toString(), "正在生成总结果。。。");
				break;
			case MSG_HIDE_PROGRESS:
				CommonUtils2.dismissProgress();
				break;
			// Opens the result screen, which reads the count and text stored by generateResults.
			case MSG_OPEN_RESULT:
				Intent intent = new Intent(ADGenNumMainActivity.this,
						GenNumberResultActivity.class);
				startActivity(intent);
				break;
			}
		}
	};
}
