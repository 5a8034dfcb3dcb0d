/*
 * Hosts a tabbed screen where the user sets three-position number rules on child activity pages,
 * then generates the combined result in the background and opens the result screen. onCreate calls
 * bindViews, setupIndicator and setupPages in that order, because the page listener captures
 * indicatorOffset and screenWidth when it is built. The pager holds eight pages: placeholders at
 * both ends that bounce back, five rule activities and a help view, with tabs one to six mapped to
 * pages 1 to 6. The generate button checks the rule pages through their getInstance singletons and
 * runs GenerateTask. That task stores the count and text in GenNumberResultActivity and talks to
 * the main thread only through handler messages.
 */
package com.miroren.lottery.PositionChoseNumber;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.gennumbers.GenNumberResultActivity;
import com.miroren.bigchar2.uibase.BaseActivityGroup;
import com.miroren.lottery.AdChoseNumber.NullActivity;
import com.miroren.lottery.util.CommonUtils2;

import java.util.ArrayList;

public class ThreePositionChoseNumberMainActivity extends BaseActivityGroup
		implements
			View.OnClickListener {
	

	/**
	 * Tags naming each child activity in the local activity manager; 00 and 06 are used for the
	 * placeholder NullActivity pages at the pager's two ends.
	 */
	static final String ACTIVITY_TAG_00 = "activity00";
	static final String ACTIVITY_TAG_01 = "activity01";
	static final String ACTIVITY_TAG_02 = "activity02";
	static final String ACTIVITY_TAG_03 = "activity03";
	static final String ACTIVITY_TAG_04 = "activity04";
	static final String ACTIVITY_TAG_05 = "activity05";
	static final String ACTIVITY_TAG_06 = "activity06";

	/**
	 * Spinner labels, index-aligned with matchFlags: the spinner's selected position indexes
	 * matchFlags directly, so both arrays must keep the same order and length.
	 */
	private static final String[] matchLabels = {
		"同时满足",
		"至少满足一组",
	};
	static final boolean ANY_GROUP = true;
	static final boolean ALL_TOGETHER = false;
	/**
	 * Position 0 (the spinner default) means every rule group must hold at once; position 1 means
	 * at least one group is enough. The chosen flag is passed to compute.
	 */
	private static final boolean[] matchFlags = {
		ALL_TOGETHER,
		ANY_GROUP,
	};



	private ViewPager viewPager = null;
	private Spinner joinSpinner;
	ImageView indicator;

	TextView tabOne, tabTwo, tabThree, tabFour, tabFive, tabSix;

	/**
	 * Pager index the indicator currently sits under; it starts at 1, the first real page, which
	 * setupViewPager also selects first.
	 */
	int currentPage = 1;
	/**
	 * indicatorOffset is the free space left in one sixth of the screen after the indicator
	 * bitmap; half of it centres the indicator inside a tab cell.
	 */
	int indicatorOffset, indicatorWidth;
	int screenWidth;

	private ArrayList<String> spinnerItems = new ArrayList<String>();
	private ArrayAdapter<String> spinnerAdapter;

	/**
	 * Kept so the handler can skip opening results for a cancelled run and onDestroy can cancel a
	 * run that is still going.
	 */
	private GenerateTask generateTask;

	/**
	 * Created on the main thread, so messages posted from the background task are handled on the
	 * UI thread; MSG_OPEN_RESULT is ignored once the task has been cancelled.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int msgId = msg.what;
			switch (msgId) {
			case MSG_SHOW_PROGRESS:
				CommonUtils2.showProgressDialog(
						(Activity) ThreePositionChoseNumberMainActivity.this,
						getTitle().toString(), "正在生成总结果。。。");
				break;
			case MSG_DISMISS_PROGRESS:
				CommonUtils2.dismissProgress();
				break;
			case MSG_OPEN_RESULT:
				if (generateTask != null && generateTask.isCancelled()) {
					break;
				}
				Intent intent = new Intent(
						ThreePositionChoseNumberMainActivity.this,
						GenNumberResultActivity.class);
				ThreePositionChoseNumberMainActivity.this.startActivity(intent);
				break;
			}

		}

	};
	static final int MSG_SHOW_PROGRESS = 4;
	static final int MSG_DISMISS_PROGRESS = 5;
	static final int MSG_OPEN_RESULT = 6;

	/**
	 * Must run before setupIndicator and setupPages, which use indicator, viewPager and
	 * joinSpinner; all six tabs and the generate button route clicks to onClick.
	 */
	private void bindViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabOne = (TextView) findViewById(R.id.txt_1);
		tabOne.setOnClickListener(this);
		tabTwo = (TextView) findViewById(R.id.txt_2);
		tabTwo.setOnClickListener(this);
		tabThree = (TextView) findViewById(R.id.txt_3);
		tabThree.setOnClickListener(this);
		tabFour = (TextView) findViewById(R.id.txt_4);
		tabFour.setOnClickListener(this);
		tabFive = (TextView) findViewById(R.id.txt_5);
		tabFive.setOnClickListener(this);
		tabSix = (TextView) findViewById(R.id.txt_6);
		tabSix.setOnClickListener(this);
		indicator = (ImageView) findViewById(R.id.img);

		joinSpinner = (Spinner) findViewById(R.id.spinner_join);

		Button button = (Button) findViewById(R.id.gennummain);
		button.setOnClickListener(this);
	}

	private void setupPages() {
		setupViewPager();
		setupSpinner();
	}

	/**
	 * Example: screenWidth 720 and a 40-pixel bitmap give 720/6 - 40 = 80, so the indicator is
	 * shifted 40 pixels to sit centred under the first tab.
	 */
	private void setupIndicator() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.a);
		indicatorWidth = bitmap.getWidth();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		indicatorOffset = screenWidth / 6 - indicatorWidth;

		Animation animation = new TranslateAnimation(0, indicatorOffset / 2, 0,
				0);
		// Without fill-after the indicator would snap back to x = 0 when the animation ends.
		animation.setFillAfter(true);// True: 图片停在动画结束位置
		animation.setDuration(100);
		indicator.startAnimation(animation);
	}

	/**
	 * Builds the adapter from matchLabels and selects position 0. Items are appended to the list,
	 * so a second call would duplicate them.
	 */
	private void setupSpinner() {
		for (int i = 0; i < matchLabels.length; ++i) {
			spinnerItems.add(matchLabels[i]);
		}
		spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinnerItems);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		joinSpinner.setAdapter(spinnerAdapter);
		joinSpinner.setSelection(0);
	}

	/**
	 * onPreExecute posts the show-progress message, doInBackground computes and posts the
	 * open-result message, and onPostExecute posts the dismiss message after that.
	 */
	private class GenerateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			ThreePositionChoseNumberMainActivity.this.generateResults();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			ThreePositionChoseNumberMainActivity.this.handler
					.sendEmptyMessage(ThreePositionChoseNumberMainActivity.MSG_DISMISS_PROGRESS);
		}

		@Override
		protected void onPreExecute() {
			ThreePositionChoseNumberMainActivity.this.handler
					.sendEmptyMessage(ThreePositionChoseNumberMainActivity.MSG_SHOW_PROGRESS);
		}

	}

	/**
	 * Runs on the background thread. The selected spinner position chooses the join flag. Count
	 * and text are stored on GenNumberResultActivity before the open-result message is sent, so
	 * the result screen finds them set.
	 */
	private void generateResults() {
		PositionChoiceGrid controller = new ThreePositionSelectionSync(
				null);
		controller.compute(matchFlags[joinSpinner.getSelectedItemPosition()]);

		GenNumberResultActivity.setResultCount(controller.count());
		GenNumberResultActivity.setResultText(controller.describe());
		this.handler.sendEmptyMessage(MSG_OPEN_RESULT);
	}

	/**
	 * Generation needs at least one rule on any of the five rule pages. These singletons exist
	 * only after setupViewPager has started the pages.
	 */
	private void startGenerateIfValid() {
		boolean hasAnyRule = ThreePositionPaiLieActivity.getInstance()
				.hasRules() ||

				ThreePositionQuandaoActivity.getInstance().hasRules()

				|| ThreePositionHeshuActivity.getInstance().hasRules()

				|| ThreePositionChashuActivity.getInstance().hasRules()

				|| ThreePositionChongshuActivity.getInstance().hasRules();

			if (hasAnyRule) {
				this.generateTask = new GenerateTask();
				this.generateTask.execute();
			} else {
				CommonUtils2.showAlert(this, "请添加条件！");
			}
	}

	/**
	 * Starts each child activity under its tag and uses its decor view as a page. Index 0 and 7
	 * are placeholders, 1 to 5 are the rule pages in tab order, and 6 is the inflated help layout.
	 */
	private void setupViewPager() {
		View viewPaiLie = getLocalActivityManager().startActivity(
				ACTIVITY_TAG_00, new Intent(this, NullActivity.class))
				.getDecorView();
		View viewQuandao = getLocalActivityManager().startActivity(
				ACTIVITY_TAG_01,
				new Intent(this, ThreePositionPaiLieActivity.class))
				.getDecorView();
		View viewHeshu = getLocalActivityManager().startActivity(
				ACTIVITY_TAG_02,
				new Intent(this, ThreePositionQuandaoActivity.class))
				.getDecorView();
		View viewXss = getLocalActivityManager().startActivity(ACTIVITY_TAG_03,
				new Intent(this, ThreePositionHeshuActivity.class))
				.getDecorView();
		View viewChz = getLocalActivityManager().startActivity(ACTIVITY_TAG_04,
				new Intent(this, ThreePositionChashuActivity.class))
				.getDecorView();
		View viewShq = getLocalActivityManager().startActivity(ACTIVITY_TAG_05,
				new Intent(this, ThreePositionChongshuActivity.class))
				.getDecorView();
		View viewHelp = getLayoutInflater().inflate(R.layout.adgennum_helpinfo,
				null);
		View viewNull = getLocalActivityManager().startActivity(ACTIVITY_TAG_06,
				new Intent(this, NullActivity.class)).getDecorView();

		final ArrayList<View> pages = new ArrayList<View>();
		pages.add(viewPaiLie);
		pages.add(viewQuandao);
		pages.add(viewHeshu);
		pages.add(viewXss);
		pages.add(viewChz);
		pages.add(viewShq);
		pages.add(viewHelp);
		pages.add(viewNull);

		// The page views are created once up front. instantiateItem and destroyItem only attach
		// and detach them by position, and isViewFromObject can compare identity because
		// instantiateItem returns the view itself.
		PagerAdapter pagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public Object instantiateItem(View v, int position) {
				((ViewPager) v).addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(View v, int position, Object arg2) {
				((ViewPager) v).removeView(pages.get(position));
			}

			@Override
			public boolean isViewFromObject(View v, Object other) {
				return v == (other);
			}

			@Override
			public void finishUpdate(View arg0) {
			}

			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1) {
			}

			@Override
			public Parcelable saveState() {
				// No adapter state is saved, so on restore the pages come back at their initial
				// content.
				return null;
			}

			@Override
			public void startUpdate(View arg0) {
			}

		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentPage);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Indicator x for tab k is indicatorOffset/2 + screenWidth*(k-1)/6. With 720 and 80
			// this gives 40, 160, 280, 400, 520 and 640 for tabs one to six.
			int one = indicatorOffset / 2;
			int two = indicatorOffset / 2 + screenWidth / 6;
			int three = indicatorOffset / 2 + screenWidth * 2 / 6;
			int four = indicatorOffset / 2 + screenWidth * 3 / 6;
			int five = indicatorOffset / 2 + screenWidth * 4 / 6;
			int six = indicatorOffset / 2 + screenWidth * 5 / 6;

			@Override
			public void onPageScrollStateChanged(int state) {
				new StringBuilder().append("").append(state);
			}

			@Override
			public void onPageScrolled(int pageIndex, float positionOffset,
					int positionOffsetPixels) {
				new StringBuilder().append("--").append(pageIndex)
						.append("--").append(positionOffset).append("--")
						.append(positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int pageIndex) {
				// the first and last pages are placeholders; bounce back to the nearest real page
				if (pageIndex == pages.size() - 1 || pageIndex == 0) {
					if (pageIndex == 0) {
						ThreePositionChoseNumberMainActivity.getViewPager(
								ThreePositionChoseNumberMainActivity.this)
								.setCurrentItem(pageIndex + 1);
					} else {
						ThreePositionChoseNumberMainActivity.getViewPager(
								ThreePositionChoseNumberMainActivity.this)
								.setCurrentItem(pageIndex - 1);
					}
					// Returning skips the animation and leaves currentPage unchanged, because the
					// setCurrentItem call above selects the neighbouring real page and this method
					// runs again for it.
					return;
				}
				Animation animation = null;
				// Animates from currentPage's x to the new page's x. If the page did not change,
				// no branch matches and animation stays null, so the indicator does not move.
				switch (pageIndex) {
				case 1:
					if (currentPage == 2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					} else if (currentPage == 3) {
						animation = new TranslateAnimation(three, one, 0, 0);
					} else if (currentPage == 4) {
						animation = new TranslateAnimation(four, one, 0, 0);
					} else if (currentPage == 5) {
						animation = new TranslateAnimation(five, one, 0, 0);
					} else if (currentPage == 6) {
						animation = new TranslateAnimation(six, one, 0, 0);
					}
					break;
				case 2:
					if (currentPage == 1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					} else if (currentPage == 3) {
						animation = new TranslateAnimation(three, two, 0, 0);
					} else if (currentPage == 4) {
						animation = new TranslateAnimation(four, two, 0, 0);
					} else if (currentPage == 5) {
						animation = new TranslateAnimation(five, two, 0, 0);
					} else if (currentPage == 6) {
						animation = new TranslateAnimation(six, two, 0, 0);
					}
					break;
				case 3:
					if (currentPage == 1) {
						animation = new TranslateAnimation(one, three, 0, 0);
					} else if (currentPage == 2) {
						animation = new TranslateAnimation(two, three, 0, 0);
					} else if (currentPage == 4) {
						animation = new TranslateAnimation(four, three, 0, 0);
					} else if (currentPage == 5) {
						animation = new TranslateAnimation(five, three, 0, 0);
					} else if (currentPage == 6) {
						animation = new TranslateAnimation(six, three, 0, 0);
					}
					break;
				case 4:
					if (currentPage == 1) {
						animation = new TranslateAnimation(one, four, 0, 0);
					} else if (currentPage == 2) {
						animation = new TranslateAnimation(two, four, 0, 0);
					} else if (currentPage == 3) {
						animation = new TranslateAnimation(three, four, 0, 0);
					} else if (currentPage == 5) {
						animation = new TranslateAnimation(five, four, 0, 0);
					} else if (currentPage == 6) {
						animation = new TranslateAnimation(six, four, 0, 0);
					}
					break;
				case 5:
					if (currentPage == 1) {
						animation = new TranslateAnimation(one, five, 0, 0);
					} else if (currentPage == 2) {
						animation = new TranslateAnimation(two, five, 0, 0);
					} else if (currentPage == 3) {
						animation = new TranslateAnimation(three, five, 0, 0);
					} else if (currentPage == 4) {
						animation = new TranslateAnimation(four, five, 0, 0);
					} else if (currentPage == 6) {
						animation = new TranslateAnimation(six, five, 0, 0);
					}
					break;
				case 6:
					if (currentPage == 1) {
						animation = new TranslateAnimation(one, six, 0, 0);
					} else if (currentPage == 2) {
						animation = new TranslateAnimation(two, six, 0, 0);
					} else if (currentPage == 3) {
						animation = new TranslateAnimation(three, six, 0, 0);
					} else if (currentPage == 4) {
						animation = new TranslateAnimation(four, six, 0, 0);
					} else if (currentPage == 5) {
						animation = new TranslateAnimation(five, six, 0, 0);
					}
					break;
				}

				// Updated even when no animation was made, so the next move starts from the right
				// tab.
				currentPage = pageIndex;
				if (animation != null) {
					// Fill-after keeps the indicator at the new tab; without it the indicator
					// would jump back to its start position after 300 ms.
					animation.setFillAfter(true);
					animation.setDuration(300);
					indicator.startAnimation(animation);
				}
			}
		});
	}

	@Override
	protected void updateSettingButton() {
		super.updateSettingButton();
		this.findViewById(R.id.actionbar_share_bt).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View clickedView) {
		if (clickedView == tabOne) {
			this.viewPager.setCurrentItem(1);
		} else if (clickedView == tabTwo) {
			this.viewPager.setCurrentItem(2);
		} else if (clickedView == tabThree) {
			this.viewPager.setCurrentItem(3);
		} else if (clickedView == tabFour) {
			this.viewPager.setCurrentItem(4);
		} else if (clickedView == tabFive) {
			this.viewPager.setCurrentItem(5);
		} else if (clickedView == tabSix) {
			this.viewPager.setCurrentItem(6);
		} else if (clickedView.getId() == R.id.gennummain) {
			this.startGenerateIfValid();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		setupIndicator();
		setupPages();
	}

	@Override
	protected View createContentView() {
		return getLayoutInflater().inflate(R.layout.adgennum_main, null);
	}

	@Override
	protected int getAdPosition() {
		return 15;
	}

	@Override
	protected void onDestroy() {
		if (this.generateTask != null) {
			// The task may still be running when the activity is destroyed. It is cancelled before
			// super destroys the pages whose getInstance() it reads.
			this.generateTask.cancel(true);
			// A cancelled AsyncTask does not run onPostExecute, so the dismiss message would never
			// be sent; the progress dialog is closed here instead.
			CommonUtils2.dismissProgress();
		}
		super.onDestroy();
	}

	/**
	 * Static access to the pager, used by the page listener to bounce off the placeholder pages.
	 */
	static ViewPager getViewPager(
			ThreePositionChoseNumberMainActivity threePositionChoseNumberMainActivity) {
		return threePositionChoseNumberMainActivity.viewPager;
	}

	/**
	 * Runs generateResults on the calling thread, without the progress messages that GenerateTask
	 * posts.
	 */
	static void runGeneration(
			ThreePositionChoseNumberMainActivity threePositionChoseNumberMainActivity) {
		threePositionChoseNumberMainActivity.generateResults();
	}
}
