/*
 * Runs a shake-driven number picker: a shake from ShakeDetector, or a choice in the spinner, reads
 * the stored category and spins up to seven WheelViews, either to random digits or to sorted,
 * distinct numbers drawn from a fixed range. The category and the sound setting live in default
 * SharedPreferences, which the spinner, the checkboxes, the shake handler and the wheel scroll
 * listeners all share. When the wheels stop, the scroll listeners rebuild each wheel's adapter so
 * that the landed item is colored. For categories 0 and 1, once every wheel has stopped, the first
 * four digits go to NumberSoundPlayer. The sound objects live from onStart to onStop, and the
 * sensor is registered only between onResume and onPause.
 */
package com.miroren.bigchar2.ui.shake;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.adapter.StringSpinnerAdapter;
import com.miroren.lottery.constant.AppPrefKeys;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.umeng.comm.core.utils.DESHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ShakeActivity extends BaseActivity2 {
	Spinner lotterySpinner;
	private CheckBox mandCheckBox, hnCheckBox, noneCheckBox;
	private SharedPreferences preferences;
	/**
	 * Holds eight entries, one for each category index 0 to 7 that showCategoryLayout dispatches
	 * on.
	 */
	private String[] categoryNames;
	private ArrayAdapter<String> categoryAdapter;
	private View shakeView;
	/**
	 * Created in onCreate, registered in onResume, and unregistered in onPause and onDestroy, so
	 * shakes are only reported while the activity is in the foreground.
	 */
	ShakeDetector shakeSensor = null;
	/**
	 * Set in onPause and cleared in onResume; wheelScrollListener checks it so that wheels
	 * finishing their scroll in the background do not start number playback.
	 */
	private boolean paused = false;
	/**
	 * Plays the shake sound; a new instance is built in each onStart and released in each onStop.
	 */
	private MediaPlayer soundPlayer;
	/**
	 * Announces the picked digits; it has the same onStart to onStop lifetime as soundPlayer.
	 */
	private NumberSoundPlayer shakeController;

	/**
	 * Builds the result string for sharing from the wheels' current item indices. The number of
	 * wheels it reads follows the stored category: seven for 0, five for 1, three for 2 and 3, the
	 * same wheels those categories show, with the digits run together. Example: category 1 with
	 * indices 3,0,7,2,9 gives "30729". Any other category joins all seven indices with commas.
	 */
	private String buildResultText() {
		String resultString = null;
		// The default of 0 matches the default used by showCategoryLayout and onCreate.
		int cat = preferences.getInt("Shakelotterycategory", 0);

		switch (cat) {
		case 0:
			resultString = String.valueOf(findWheel(R.id.number_1)
					.getCurrentItem())
					+ String.valueOf(findWheel(R.id.number_2).getCurrentItem())
					+ String.valueOf(findWheel(R.id.number_3).getCurrentItem())
					+ String.valueOf(findWheel(R.id.number_4).getCurrentItem())
					+ String.valueOf(findWheel(R.id.number_5).getCurrentItem())
					+ String.valueOf(findWheel(R.id.number_6).getCurrentItem())
					+ String.valueOf(findWheel(R.id.number_7).getCurrentItem());
			break;
		case 1:
			resultString = String.valueOf(findWheel(R.id.number_1)
					.getCurrentItem())
					+ String.valueOf(findWheel(R.id.number_2).getCurrentItem())
					+ String.valueOf(findWheel(R.id.number_3).getCurrentItem())
					+ String.valueOf(findWheel(R.id.number_4).getCurrentItem())
					+ String.valueOf(findWheel(R.id.number_5).getCurrentItem());
			break;
		case 2:
		case 3:
			resultString = String.valueOf(findWheel(R.id.number_1)
					.getCurrentItem())
					+ String.valueOf(findWheel(R.id.number_2).getCurrentItem())
					+ String.valueOf(findWheel(R.id.number_3).getCurrentItem());
			break;
		default:
			resultString = String.valueOf(findWheel(R.id.number_1)
					.getCurrentItem())
					+ ","
					+ String.valueOf(findWheel(R.id.number_2).getCurrentItem())
					+ ","
					+ String.valueOf(findWheel(R.id.number_3).getCurrentItem())
					+ ","
					+ String.valueOf(findWheel(R.id.number_4).getCurrentItem())
					+ ","
					+ String.valueOf(findWheel(R.id.number_5).getCurrentItem())
					+ ","
					+ String.valueOf(findWheel(R.id.number_6).getCurrentItem())
					+ ","
					+ String.valueOf(findWheel(R.id.number_7).getCurrentItem());
			break;
		}
		return resultString;
	}

	/**
	 * Copies the stored sound setting onto the three mutually exclusive checkboxes. A value of 1
	 * checks mandCheckBox and 2 checks hnCheckBox. Any other value, including the 3 written by
	 * noneCheckBox, checks noneCheckBox. A missing key counts as 1.
	 */
	private void syncSoundChecks() {

		switch (preferences.getInt("sound_setting", 1)) {
		case 1:
			mandCheckBox.setChecked(true);
			hnCheckBox.setChecked(false);
			noneCheckBox.setChecked(false);
			break;
		case 2:
			hnCheckBox.setChecked(true);
			mandCheckBox.setChecked(false);
			noneCheckBox.setChecked(false);
			break;
		default:
			hnCheckBox.setChecked(false);
			mandCheckBox.setChecked(false);
			noneCheckBox.setChecked(true);
			break;
		}
	}

	/**
	 * Called from onStart, so both players exist before onResume registers the sensor whose shakes
	 * use them. If opening or preparing the asset throws, the exception is only printed, and
	 * soundPlayer is left constructed but unprepared.
	 */
	private void initSound() {
		soundPlayer = new MediaPlayer();

		try {
			AssetFileDescriptor tempFile = getResources().getAssets()
					.openFd("sound/shake_sound_male.ogg");
			soundPlayer.setDataSource(tempFile.getFileDescriptor(),
					tempFile.getStartOffset(), tempFile.getLength());
			// MediaPlayer keeps its own reference to the data source, so the asset descriptor can
			// be closed as soon as setDataSource returns.
			tempFile.close();
			// prepare is synchronous, so a later start() in onShake can play at once without
			// waiting for a prepared callback.
			soundPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}

		shakeController = new NumberSoundPlayer(this);
	}

	/**
	 * Resets a wheel to the digits 0 to 9, with a random starting index that is also the
	 * highlighted item. Each listener is removed before it is added, so repeated shakes never
	 * register the same listener twice on one wheel.
	 */
	private void setupWheel(int wheelId) {
		WheelView wheel = findWheel(wheelId);
		RedNumberAdapter adapter = new RedNumberAdapter(this, 0, 9, null, 1);
		wheel.setViewAdapter(adapter);
		// Math.random() times 10, truncated, gives an index from 0 to 9 inclusive.
		int currentItem = (int) (Math.random() * (9 - 0 + 1));
		wheel.setCurrentItem(currentItem);
		adapter.setSelectedPosition(currentItem);

		wheel.setVisibleItems(3); // Number of items
		wheel.removeChangingListener(wheelChangedListener);
		wheel.addChangingListener(wheelChangedListener);
		wheel.removeScrollingListener(wheelScrollListener);
		wheel.addScrollingListener(wheelScrollListener);
		wheel.setCyclic(true);
		wheel.setEnabled(false);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	/**
	 * Per-wheel flags kept by setWheelFlag. A flag becomes true when its wheel starts scrolling
	 * and false when it finishes, which isIdle relies on.
	 */
	private boolean wheel1Stopped = false;
	private boolean wheel2Stopped = false;
	private boolean wheel3Stopped = false;
	private boolean wheel4Stopped = false;
	private boolean wheel5Stopped = false;
	private boolean wheel6Stopped = false;
	private boolean wheel7Stopped = false;

	// true when no wheel is currently scrolling
	private boolean isIdle() {
		return !(wheel1Stopped || wheel2Stopped || wheel3Stopped
				|| wheel4Stopped || wheel5Stopped || wheel6Stopped || wheel7Stopped);
	}

	/**
	 * Spins a digit wheel to an unpredictable stop: setupWheel picks a random start from 0 to 9,
	 * and the wheel then scrolls backwards by a random count.
	 */
	private void spinWheel(int wheelId) {
		setupWheel(wheelId);
		WheelView wheel = findWheel(wheelId);
		// (int)(Math.random() * 50) falls from 0 to 49, so randomNum runs from -50 to -1. The
		// wheel always moves at least one item, and because it is cyclic, large moves wrap around.
		int randomNum = (int) (Math.random() * 50) - 50;
		RedNumberAdapter adapter = (RedNumberAdapter) wheel.getViewAdapter();
		wheel.setViewAdapter(adapter);
		adapter.setSelectedPosition(10);
		// Scrolls over 2000 ms; the start and finish fire wheelScrollListener, which tracks
		// idleness and may trigger announcements.
		wheel.scroll(randomNum, 2000);
	}

	/**
	 * Spins a wheel holding 1 to 35 so that it lands on result. With a minimum of 1, adapter index
	 * i shows the value i+1. Starting at index 1, a scroll of result-2 items ends at index
	 * result-1, which shows result. Example: result 7 gives a shift of 6 and a scroll of 5,
	 * stopping at index 6, shown as "07". For result 1 the scroll is -1, back to index 0.
	 */
	private void spinRange35(final int wheelId, final int result) {
		WheelView wheel = findWheel(wheelId);
		// "%02d" pads values to two digits, and the starting highlight is index 1.
		RedNumberAdapter adapter = new RedNumberAdapter(this, 1, 35, "%02d", 1);
		wheel.setViewAdapter(adapter);
		int currentItem = 1;
		wheel.setCurrentItem(currentItem);
		adapter.setSelectedPosition(currentItem);

		wheel.setVisibleItems(3); // Number of items
		wheel.removeScrollingListener(wheelListener35);
		// wheelListener35 moves the red highlight to the landed index once the scroll ends.
		wheel.addScrollingListener(wheelListener35);
		wheel.setCyclic(true);
		wheel.setEnabled(false);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		int shift = result - currentItem;
		wheel.scroll(shift - 1, 2000);
	}

	/**
	 * Uses the same landing arithmetic as spinRange35, over 1 to 12, with the blue adapter and
	 * wheelListener12.
	 */
	private void spinRange12(final int wheelId, final int result) {
		WheelView wheel = findWheel(wheelId);
		BlueNumberAdapter adapter = new BlueNumberAdapter(this, 1, 12, "%02d", 1);
		wheel.setViewAdapter(adapter);
		int currentItem = 1;
		wheel.setCurrentItem(currentItem);
		adapter.setSelectedPosition(currentItem);

		wheel.setVisibleItems(3); // Number of items
		wheel.removeScrollingListener(wheelListener12);
		wheel.addScrollingListener(wheelListener12);
		wheel.setCyclic(true);
		wheel.setEnabled(false);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		int shift = result - currentItem;
		wheel.scroll(shift - 1, 2000);
	}

	/**
	 * Uses the same landing arithmetic as spinRange35, over 1 to 49, with the red adapter and
	 * wheelListener49a.
	 */
	private void spinRange49a(final int wheelId, final int result) {
		WheelView wheel = findWheel(wheelId);
		RedNumberAdapter adapter = new RedNumberAdapter(this, 1, 49, "%02d", 1);
		wheel.setViewAdapter(adapter);
		int currentItem = 1;
		wheel.setCurrentItem(currentItem);
		adapter.setSelectedPosition(currentItem);

		wheel.setVisibleItems(3); // Number of items
		wheel.removeScrollingListener(wheelListener49a);
		wheel.addScrollingListener(wheelListener49a);
		wheel.setCyclic(true);
		wheel.setEnabled(false);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		int shift = result - currentItem;
		wheel.scroll(shift - 1, 2000);
	}

	/**
	 * Uses the same landing arithmetic as spinRange35, over 1 to 49, with the blue adapter and
	 * wheelListener49b.
	 */
	private void spinRange49b(final int wheelId, final int result) {
		WheelView wheel = findWheel(wheelId);
		BlueNumberAdapter adapter = new BlueNumberAdapter(this, 1, 49, "%02d", 1);
		wheel.setViewAdapter(adapter);
		int currentItem = 1;
		wheel.setCurrentItem(currentItem);
		adapter.setSelectedPosition(currentItem);

		wheel.setVisibleItems(3); // Number of items
		wheel.removeScrollingListener(wheelListener49b);
		wheel.addScrollingListener(wheelListener49b);
		wheel.setCyclic(true);
		wheel.setEnabled(false);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		int shift = result - currentItem;
		wheel.scroll(shift - 1, 2000);
	}

	/**
	 * Uses the same landing arithmetic as spinRange35, over 1 to 33, with the red adapter and
	 * wheelListener33.
	 */
	private void spinRange33(final int wheelId, final int result) {
		WheelView wheel = findWheel(wheelId);
		RedNumberAdapter adapter = new RedNumberAdapter(this, 1, 33, "%02d", 1);
		wheel.setViewAdapter(adapter);
		int currentItem = 1;
		wheel.setCurrentItem(currentItem);
		adapter.setSelectedPosition(currentItem);

		wheel.setVisibleItems(3); // Number of items
		wheel.removeScrollingListener(wheelListener33);
		wheel.addScrollingListener(wheelListener33);
		wheel.setCyclic(true);
		wheel.setEnabled(false);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		int shift = result - currentItem;
		wheel.scroll(shift - 1, 2000);
	}

	/**
	 * When a 1 to 30 wheel stops, swaps in a fresh adapter whose highlighted index is the resting
	 * item, so only the landed number is colored.
	 */
	OnWheelScrollListener wheelListener30 = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int currentItem = wheel.getCurrentItem();
			wheel.setViewAdapter(new RedNumberAdapter(ShakeActivity.this, 1, 30, "%02d",
					currentItem));
		}
	};

	/**
	 * Uses the same landing arithmetic as spinRange35, over 1 to 30, with the red adapter and
	 * wheelListener30.
	 */
	private void spinRange30(final int wheelId, final int result) {
		WheelView wheel = findWheel(wheelId);
		RedNumberAdapter adapter = new RedNumberAdapter(this, 1, 30, "%02d", 1);
		wheel.setViewAdapter(adapter);
		int currentItem = 1;
		wheel.setCurrentItem(currentItem);
		adapter.setSelectedPosition(currentItem);

		wheel.setVisibleItems(3); // Number of items
		wheel.removeScrollingListener(wheelListener30);
		wheel.addScrollingListener(wheelListener30);
		wheel.setCyclic(true);
		wheel.setEnabled(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		int shift = result - currentItem;
		wheel.scroll(shift - 1, 2000);
	}

	/**
	 * Uses the same landing arithmetic as spinRange35, over 1 to 16, with the blue adapter and
	 * wheelListener16.
	 */
	private void spinRange16(final int wheelId, final int result) {
		WheelView wheel = findWheel(wheelId);
		BlueNumberAdapter adapter = new BlueNumberAdapter(this, 1, 16, "%02d", 1);
		wheel.setViewAdapter(adapter);
		int currentItem = 1;
		wheel.setCurrentItem(currentItem);
		adapter.setSelectedPosition(currentItem);

		wheel.setVisibleItems(3); // Number of items
		wheel.removeScrollingListener(wheelListener16);
		wheel.addScrollingListener(wheelListener16);
		wheel.setCyclic(true);
		wheel.setEnabled(false);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		int shift = result - currentItem;
		wheel.scroll(shift - 1, 2000);
	}

	/**
	 * For category 5, draws five distinct values from 1 to 35 for wheels 1 to 5, and two distinct
	 * values from 1 to 12 for wheels 6 and 7, each group sorted ascending.
	 */
	private void pickDltNumbers() {
		findWheel(R.id.number_1).setVisibility(View.VISIBLE);
		findWheel(R.id.number_2).setVisibility(View.VISIBLE);
		findWheel(R.id.number_3).setVisibility(View.VISIBLE);
		findWheel(R.id.number_4).setVisibility(View.VISIBLE);
		findWheel(R.id.number_5).setVisibility(View.VISIBLE);
		findWheel(R.id.number_6).setVisibility(View.VISIBLE);
		findWheel(R.id.number_7).setVisibility(View.VISIBLE);

		int numberOf1To35 = 35;
		int n;
		int destPos = 0;
		// The pool of candidates, 1 to 35; it shrinks by one after each draw.
		int selectedNumberInitial[] = new int[numberOf1To35];
		for (int i = 0; i < numberOf1To35; i++) {
			selectedNumberInitial[i] = i + 1;
		}

		int nSize = 5;
		int srcInitial[] = new int[nSize];
		for (int i = 0; i < nSize; i++) {
			Random ran = new Random();

			// Draws without replacement. It picks a random position in the remaining pool, records
			// the value there, and then rebuilds the pool one element shorter without that slot,
			// so no value can come up twice. Example: from the pool 1 to 35, n = 4 takes 5, and
			// the next pool is 1 to 4 followed by 6 to 35, 34 entries long.
			n = ran.nextInt(selectedNumberInitial.length);
			srcInitial[i] = selectedNumberInitial[n];

			int tempArray[] = new int[selectedNumberInitial.length - 1];

			// The first copy keeps the elements before n (destPos stays 0, so it copies from the
			// start). The second shifts the elements after n down by one slot.
			System.arraycopy(selectedNumberInitial, destPos, tempArray, 0, n);
			System.arraycopy(selectedNumberInitial, n + 1, tempArray, n,
					selectedNumberInitial.length - 1 - n);

			selectedNumberInitial = tempArray;

		}
		// Sorting puts the wheels in ascending order from left to right.
		sortArray(srcInitial);
		spinRange35(R.id.number_1, srcInitial[0]);
		spinRange35(R.id.number_2, srcInitial[1]);
		spinRange35(R.id.number_3, srcInitial[2]);
		spinRange35(R.id.number_4, srcInitial[3]);
		spinRange35(R.id.number_5, srcInitial[4]);

		int nSizeSpecial = 2;
		// A separate pool, so the two values here are distinct from each other but independent of
		// the first five.
		selectedNumberInitial = new int[12];
		for (int i = 0; i < 12; i++) {
			selectedNumberInitial[i] = i + 1;
		}
		int srcSpecial[] = new int[nSizeSpecial];
		for (int i = 0; i < nSizeSpecial; i++) {
			Random ran = new Random();

			n = ran.nextInt(selectedNumberInitial.length);
			srcSpecial[i] = selectedNumberInitial[n];

			int tempArray[] = new int[selectedNumberInitial.length - 1];

			System.arraycopy(selectedNumberInitial, destPos, tempArray, 0, n);
			System.arraycopy(selectedNumberInitial, n + 1, tempArray, n,
					selectedNumberInitial.length - 1 - n);

			selectedNumberInitial = tempArray;

		}
		sortArray(srcSpecial);

		spinRange12(R.id.number_6, srcSpecial[0]);
		spinRange12(R.id.number_7, srcSpecial[1]);
	}

	/**
	 * For category 7, draws six distinct values from 1 to 49, sorted, for wheels 1 to 6. Wheel 7
	 * gets its own draw from 1 to 49, which is independent of the six and may equal one of them.
	 */
	private void pickSsqRedBalls() {

		findWheel(R.id.number_1).setVisibility(View.VISIBLE);
		findWheel(R.id.number_2).setVisibility(View.VISIBLE);
		findWheel(R.id.number_3).setVisibility(View.VISIBLE);
		findWheel(R.id.number_4).setVisibility(View.VISIBLE);
		findWheel(R.id.number_5).setVisibility(View.VISIBLE);
		findWheel(R.id.number_6).setVisibility(View.VISIBLE);
		findWheel(R.id.number_7).setVisibility(View.VISIBLE);

		int numberOf1To49 = 49;
		int n;
		int destPos = 0;
		int selectedNumberInitial[] = new int[numberOf1To49];
		for (int i = 0; i < numberOf1To49; i++) {
			selectedNumberInitial[i] = i + 1;
		}

		int nSize = 6;
		int srcInitial[] = new int[nSize];
		for (int i = 0; i < nSize; i++) {
			Random ran = new Random();

			n = ran.nextInt(selectedNumberInitial.length);
			srcInitial[i] = selectedNumberInitial[n];

			int tempArray[] = new int[selectedNumberInitial.length - 1];

			System.arraycopy(selectedNumberInitial, destPos, tempArray, 0, n);
			System.arraycopy(selectedNumberInitial, n + 1, tempArray, n,
					selectedNumberInitial.length - 1 - n);

			selectedNumberInitial = tempArray;

		}
		sortArray(srcInitial);

		spinRange49a(R.id.number_1, srcInitial[0]);
		spinRange49a(R.id.number_2, srcInitial[1]);
		spinRange49a(R.id.number_3, srcInitial[2]);
		spinRange49a(R.id.number_4, srcInitial[3]);
		spinRange49a(R.id.number_5, srcInitial[4]);
		spinRange49a(R.id.number_6, srcInitial[5]);

		Random blueRan = new Random();
		// nextInt(49) returns 0 to 48, so adding 1 gives 1 to 49.
		int blueBalls = blueRan.nextInt(49) + 1;
		spinRange49b(R.id.number_7, blueBalls);
	}

	/**
	 * For categories 2 and 3, shows the first three wheels, hides the other four, and spins the
	 * three visible ones to random digits.
	 */
	private void showFourWheels() {
		findWheel(R.id.number_1).setVisibility(View.VISIBLE);
		findWheel(R.id.number_2).setVisibility(View.VISIBLE);
		findWheel(R.id.number_3).setVisibility(View.VISIBLE);
		findWheel(R.id.number_4).setVisibility(View.GONE);
		findWheel(R.id.number_5).setVisibility(View.GONE);
		findWheel(R.id.number_6).setVisibility(View.GONE);
		findWheel(R.id.number_7).setVisibility(View.GONE);
		spinWheel(R.id.number_1);
		spinWheel(R.id.number_2);
		spinWheel(R.id.number_3);
	}

	/**
	 * For category 1, shows five digit wheels, hides wheels 6 and 7, and spins the five.
	 */
	private void showFiveWheels() {
		findWheel(R.id.number_1).setVisibility(View.VISIBLE);
		findWheel(R.id.number_2).setVisibility(View.VISIBLE);
		findWheel(R.id.number_3).setVisibility(View.VISIBLE);
		findWheel(R.id.number_4).setVisibility(View.VISIBLE);
		findWheel(R.id.number_5).setVisibility(View.VISIBLE);
		findWheel(R.id.number_6).setVisibility(View.GONE);
		findWheel(R.id.number_7).setVisibility(View.GONE);
		spinWheel(R.id.number_1);
		spinWheel(R.id.number_2);
		spinWheel(R.id.number_3);
		spinWheel(R.id.number_4);
		spinWheel(R.id.number_5);

	}

	/**
	 * For category 6, draws seven distinct values from 1 to 30, sorted ascending, one for each of
	 * the seven wheels.
	 */
	private void pickSevenWheels() {

		findWheel(R.id.number_1).setVisibility(View.VISIBLE);
		findWheel(R.id.number_2).setVisibility(View.VISIBLE);
		findWheel(R.id.number_3).setVisibility(View.VISIBLE);
		findWheel(R.id.number_4).setVisibility(View.VISIBLE);
		findWheel(R.id.number_5).setVisibility(View.VISIBLE);
		findWheel(R.id.number_6).setVisibility(View.VISIBLE);
		findWheel(R.id.number_7).setVisibility(View.VISIBLE);

		int numberOf1To30 = 30;
		int n;
		int destPos = 0;
		int selectedNumberInitial[] = new int[numberOf1To30];
		for (int i = 0; i < numberOf1To30; i++) {
			selectedNumberInitial[i] = i + 1;
		}

		int nSize = 7;
		int srcInitial[] = new int[nSize];
		for (int i = 0; i < nSize; i++) {
			Random ran = new Random();

			n = ran.nextInt(selectedNumberInitial.length);
			srcInitial[i] = selectedNumberInitial[n];

			int tempArray[] = new int[selectedNumberInitial.length - 1];

			System.arraycopy(selectedNumberInitial, destPos, tempArray, 0, n);
			System.arraycopy(selectedNumberInitial, n + 1, tempArray, n,
					selectedNumberInitial.length - 1 - n);

			selectedNumberInitial = tempArray;

		}
		sortArray(srcInitial);
		spinRange30(R.id.number_1, srcInitial[0]);
		spinRange30(R.id.number_2, srcInitial[1]);
		spinRange30(R.id.number_3, srcInitial[2]);
		spinRange30(R.id.number_4, srcInitial[3]);
		spinRange30(R.id.number_5, srcInitial[4]);
		spinRange30(R.id.number_6, srcInitial[5]);
		spinRange30(R.id.number_7, srcInitial[6]);
	}

	/**
	 * For category 0, shows all seven wheels and spins each one to a random digit.
	 */
	private void spinAllWheels() {
		findWheel(R.id.number_1).setVisibility(View.VISIBLE);
		findWheel(R.id.number_2).setVisibility(View.VISIBLE);
		findWheel(R.id.number_3).setVisibility(View.VISIBLE);
		findWheel(R.id.number_4).setVisibility(View.VISIBLE);
		findWheel(R.id.number_5).setVisibility(View.VISIBLE);
		findWheel(R.id.number_6).setVisibility(View.VISIBLE);
		findWheel(R.id.number_7).setVisibility(View.VISIBLE);
		spinWheel(R.id.number_1);
		spinWheel(R.id.number_2);
		spinWheel(R.id.number_3);
		spinWheel(R.id.number_4);
		spinWheel(R.id.number_5);
		spinWheel(R.id.number_6);
		spinWheel(R.id.number_7);
	}

	/**
	 * For category 4, draws six distinct sorted values from 1 to 33 for wheels 1 to 6. Wheel 7
	 * gets an independent value from 1 to 16.
	 */
	private void pickSsqBlueRange() {
		findWheel(R.id.number_1).setVisibility(View.VISIBLE);
		findWheel(R.id.number_2).setVisibility(View.VISIBLE);
		findWheel(R.id.number_3).setVisibility(View.VISIBLE);
		findWheel(R.id.number_4).setVisibility(View.VISIBLE);
		findWheel(R.id.number_5).setVisibility(View.VISIBLE);
		findWheel(R.id.number_6).setVisibility(View.VISIBLE);
		findWheel(R.id.number_7).setVisibility(View.VISIBLE);

		int numberOf1To33 = 33;
		int n;
		int destPos = 0;
		int selectedNumberInitial[] = new int[numberOf1To33];
		for (int i = 0; i < numberOf1To33; i++) {
			selectedNumberInitial[i] = i + 1;
		}

		int nSize = 6;
		int srcInitial[] = new int[nSize];
		for (int i = 0; i < nSize; i++) {
			Random ran = new Random();

			n = ran.nextInt(selectedNumberInitial.length);
			srcInitial[i] = selectedNumberInitial[n];

			int tempArray[] = new int[selectedNumberInitial.length - 1];

			System.arraycopy(selectedNumberInitial, destPos, tempArray, 0, n);
			System.arraycopy(selectedNumberInitial, n + 1, tempArray, n,
					selectedNumberInitial.length - 1 - n);

			selectedNumberInitial = tempArray;

		}
		sortArray(srcInitial);
		spinRange33(R.id.number_1, srcInitial[0]);
		spinRange33(R.id.number_2, srcInitial[1]);
		spinRange33(R.id.number_3, srcInitial[2]);
		spinRange33(R.id.number_4, srcInitial[3]);
		spinRange33(R.id.number_5, srcInitial[4]);
		spinRange33(R.id.number_6, srcInitial[5]);

		Random blueRan = new Random();
		// nextInt(16) plus 1 gives a value from 1 to 16.
		int blueBalls = blueRan.nextInt(16) + 1;
		spinRange16(R.id.number_7, blueBalls);
	}

	/**
	 * Must run after onCreate has assigned shakeSensor and the three checkboxes, since it
	 * dereferences all four.
	 */
	private void setupListeners() {
		shakeSensor.setListener(new ShakeDetector.OnShakeListener() {
			@Override
			public void onShake() {
				// Shakes the whole inflated content view as feedback before the wheels spin.
				shakeView.startAnimation(AnimationUtils.loadAnimation(
						ShakeActivity.this, R.anim.shake));

				int soundSetting = preferences.getInt("sound_setting", 1);
				// Setting 3 comes from noneCheckBox. For every other setting, the shake sound
				// plays and any announcement still running is stopped, so old digits are not read
				// out over the new spin.
				if (soundSetting != 3) {
					soundPlayer.start();
					shakeController.stopAll();
				}

				// Re-spins the wheels for whichever category is currently stored.
				showCategoryLayout();
			}
		});

		mandCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Keeps exactly one box checked. It stores both the integer setting this activity
				// reads and a notification sound key, and commit writes synchronously.
				mandCheckBox.setChecked(true);
				hnCheckBox.setChecked(false);
				noneCheckBox.setChecked(false);

				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("sound_setting", 1);

				editor.putString("lottery_notification_sound",
						AppPrefKeys.SOUND_NEW_NUMBERS_MAND);
				editor.commit();

			}

		});

		hnCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same pattern as mandCheckBox, storing setting 2 with its own notification
				// sound key.
				hnCheckBox.setChecked(true);
				mandCheckBox.setChecked(false);
				noneCheckBox.setChecked(false);

				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("sound_setting", 2);
				editor.putString("lottery_notification_sound",
						AppPrefKeys.SOUND_NEW_NUMBERS_HN);
				editor.commit();

			}

		});
		noneCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores setting 3, which onShake and wheelScrollListener treat as silent.
				noneCheckBox.setChecked(true);
				hnCheckBox.setChecked(false);
				mandCheckBox.setChecked(false);

				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("sound_setting", 3);
				editor.putString("lottery_notification_sound",
						AppPrefKeys.SOUND_DEFAULT_NOTIFICATION);
				editor.commit();

			}

		});

	}

	/**
	 * Maps a wheel's view id to its scrolling flag; views with any other id are ignored.
	 */
	private void setWheelFlag(WheelView wheel, boolean isStopped) {

		int wheelId = wheel.getId();

		if (wheelId == R.id.number_1) {
			wheel1Stopped = isStopped;
		} else if (wheelId == R.id.number_2) {
			wheel2Stopped = isStopped;
		} else if (wheelId == R.id.number_3) {
			wheel3Stopped = isStopped;
		} else if (wheelId == R.id.number_4) {
			wheel4Stopped = isStopped;
		} else if (wheelId == R.id.number_5) {
			wheel5Stopped = isStopped;
		} else if (wheelId == R.id.number_6) {
			wheel6Stopped = isStopped;
		} else if (wheelId == R.id.number_7) {
			wheel7Stopped = isStopped;
		}

	}

	/**
	 * Sorts the array ascending in place with a bubble sort. After pass i, the largest i+1 values
	 * sit at the end, so the inner loop shrinks by one each time. Arrays of length 0 or 1 are left
	 * unchanged.
	 */
	private void sortArray(int srcInitial[]) {

		for (int i = 0; i < srcInitial.length - 1; i++) {
			for (int j = 0; j < srcInitial.length - 1 - i; j++) {
				if (srcInitial[j] > srcInitial[j + 1]) {
					int temp = srcInitial[j + 1];
					srcInitial[j + 1] = srcInitial[j];
					srcInitial[j] = temp;
				}
			}
		}

	}

	/**
	 * When a 1 to 35 wheel stops, replaces its adapter with one highlighting the resting index.
	 */
	OnWheelScrollListener wheelListener35 = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int currentItem = wheel.getCurrentItem();
			wheel.setViewAdapter(new RedNumberAdapter(ShakeActivity.this, 1, 35, "%02d",
					currentItem));
		}
	};

	/**
	 * When a 1 to 33 wheel stops, replaces its adapter with one highlighting the resting index.
	 */
	OnWheelScrollListener wheelListener33 = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int currentItem = wheel.getCurrentItem();
			wheel.setViewAdapter(new RedNumberAdapter(ShakeActivity.this, 1, 33, "%02d",
					currentItem));
		}
	};

	/**
	 * When a 1 to 16 wheel stops, replaces its adapter with a blue one highlighting the resting
	 * index.
	 */
	OnWheelScrollListener wheelListener16 = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int currentItem = wheel.getCurrentItem();
			wheel.setViewAdapter(new BlueNumberAdapter(ShakeActivity.this, 1, 16, "%02d",
					currentItem));
		}
	};

	/**
	 * When a 1 to 12 wheel stops, replaces its adapter with a blue one highlighting the resting
	 * index.
	 */
	OnWheelScrollListener wheelListener12 = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int currentItem = wheel.getCurrentItem();
			wheel.setViewAdapter(new BlueNumberAdapter(ShakeActivity.this, 1, 12, "%02d",
					currentItem));
		}
	};

	/**
	 * When a wheel that uses the red 1 to 49 adapter stops, replaces the adapter with one
	 * highlighting the resting index.
	 */
	OnWheelScrollListener wheelListener49a = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int currentItem = wheel.getCurrentItem();
			wheel.setViewAdapter(new RedNumberAdapter(ShakeActivity.this, 1, 49, "%02d",
					currentItem));
		}
	};

	/**
	 * When a wheel that uses the blue 1 to 49 adapter stops, replaces the adapter with one
	 * highlighting the resting index.
	 */
	OnWheelScrollListener wheelListener49b = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int currentItem = wheel.getCurrentItem();
			wheel.setViewAdapter(new BlueNumberAdapter(ShakeActivity.this, 1, 49, "%02d",
					currentItem));
		}
	};

	/**
	 * Scroll listener for the 0 to 9 digit wheels that setupWheel prepares. The index field
	 * records the sound setting seen at the last qualifying stop. It starts at -1, so the first
	 * qualifying stop always calls prepare.
	 */
	OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {

		int index = -1;

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int currentItem = wheel.getCurrentItem();
			wheel.setViewAdapter(new RedNumberAdapter(ShakeActivity.this, 0, 9, null,
					currentItem));

			// The flag is cleared before isIdle is tested, so the last wheel to stop sees every
			// wheel idle and triggers the announcement exactly once.
			setWheelFlag(wheel, false);
			int shakeCat = preferences.getInt("Shakelotterycategory", 1);

			// Announcements happen only for categories 0 and 1, only while the activity is in the
			// foreground, and only after the final wheel stops.
			if ((shakeCat == 0 || shakeCat == 1) && !paused && isIdle()) {

				int lastIndex = index;
				index = preferences.getInt("sound_setting", 1);

				// Re-prepares the player only when the sound setting has changed since the last
				// announcement, for example when the user switches from 1 to 2.
				if (lastIndex != index) {
					// index changed
					shakeController.prepare();
				}

				if (index == 1 || index == 2) {
					submitNumbers(); // only the first four numbers are announced
				}

			}

		}

		@Override
		public void onScrollingStarted(WheelView wheel) {

			// Marks the wheel as scrolling, so isIdle stays false until this wheel finishes.
			setWheelFlag(wheel, true);

		}
	};

	/**
	 * Does nothing; setupWheel still attaches it, using remove-then-add, to every digit wheel.
	 */
	private OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(final WheelView wheel, final int oldValue,
				final int newValue) {

		}
	};

	/**
	 * A numeric wheel adapter that draws the item at selectedPosition in red, with 25-size
	 * sans-serif text.
	 */
	private class RedNumberAdapter extends NumericWheelAdapter {
		int currentPosition;
		int selectedPosition;

		public RedNumberAdapter(Context context, int minValue, int maxValue,
				String format, int selectedPosition) {
			super(context, minValue, maxValue, format);
			this.selectedPosition = selectedPosition;
			setTextSize(25);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records the index being built, so that configureTextView, which runs during
			// super.getItem, can compare it with selectedPosition.
			currentPosition = index;
			return super.getItem(index, cachedView, parent);
		}

		@Override
		protected void configureTextView(TextView textView) {
			super.configureTextView(textView);
			if (currentPosition == selectedPosition) {
				textView.setTextColor(Color.RED);
			}
			textView.setTypeface(Typeface.SANS_SERIF);
		}

		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}

	}

	/**
	 * Matches RedNumberAdapter except that the highlighted item uses the RoyalBlue color resource.
	 */
	private class BlueNumberAdapter extends NumericWheelAdapter {
		int currentPosition;
		int selectedPosition;

		public BlueNumberAdapter(Context context, int minValue, int maxValue,
				String format, int selectedPosition) {
			super(context, minValue, maxValue, format);
			this.selectedPosition = selectedPosition;
			setTextSize(25);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentPosition = index;
			return super.getItem(index, cachedView, parent);
		}

		@Override
		protected void configureTextView(TextView textView) {
			super.configureTextView(textView);
			if (currentPosition == selectedPosition) {
				textView.setTextColor(ShakeActivity.this.getResources().getColor(R.color.RoyalBlue));
			}
			textView.setTypeface(Typeface.SANS_SERIF);
		}

		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}

	}

	/**
	 * Queues the current indices of wheels 1 to 4, which show the digits 0 to 9, and starts
	 * playback. It is called only from wheelScrollListener once every wheel is idle.
	 */
	private void submitNumbers() {

		List<Integer> selectedNumbers4 = new ArrayList<Integer>();

		selectedNumbers4.add(findWheel(R.id.number_1).getCurrentItem());
		selectedNumbers4.add(findWheel(R.id.number_2).getCurrentItem());
		selectedNumbers4.add(findWheel(R.id.number_3).getCurrentItem());
		selectedNumbers4.add(findWheel(R.id.number_4).getCurrentItem());

		shakeController.setPlayQueue(selectedNumbers4);
		shakeController.startPrePlayback();
	}

	/**
	 * Handles a spinner choice by storing the category, toggling the language row, and spinning
	 * the wheels immediately.
	 */
	private class CategorySelectedListener implements
			AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int itemIndex,
				long arg3) {


		    SharedPreferences.Editor editor = preferences.edit();
			// Persisted so that later shakes, buildResultText and the next launch all use this
			// category.
			editor.putInt("Shakelotterycategory", itemIndex);
			editor.commit();
			// The language checkboxes are shown only for categories 0 and 1, the only ones whose
			// results are announced. INVISIBLE keeps their space in the layout.
			if (itemIndex == 0 || itemIndex == 1) {
				findViewById(R.id.lanuage_layout).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.lanuage_layout).setVisibility(View.INVISIBLE);
			}
			showCategoryLayout();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	/**
	 * Dispatches on the stored category to the routine that lays out and spins the wheels; any
	 * value outside 0 to 7 leaves the wheels untouched. It is called from both onShake and the
	 * spinner listener.
	 */
	public void showCategoryLayout() {
		int cat = preferences.getInt("Shakelotterycategory", 0);
		switch (cat) {
		case 0:
			spinAllWheels();
			break;
		case 1:
			showFiveWheels();
			break;
		case 2:
			showFourWheels();
			break;
		case 3:
			showFourWheels();
			break;
		case 4:
			pickSsqBlueRange();
			break;
		case 5:
			pickDltNumbers();
			break;
		case 6:
			pickSevenWheels();
			break;
		case 7:
			pickSsqRedBalls();
			break;
		default:
			break;
		}

	}

	@Override
	protected String getShareTitle() {
		return ShareLoginHelper.SHAKE_FOLDER;
	}

	@Override
	protected Bitmap getShareBitmap() {
		// Captures the content layout as a bitmap and draws a watermark on it. The view must
		// already be laid out, because createBitmap throws on a zero width or height. RGB_565
		// drops alpha and uses 2 bytes per pixel.
		View view = findViewById(R.id.contentLayout);
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		BitMapUtils.drawWatermark(canvas);
		return bitmap;
	}

	@Override
	protected String getShareText() {
		// Appends a fixed phrase and the current wheel result, taken from buildResultText, to the
		// activity title.
		return ShareLoginHelper.prefixWithBase(getTitle().toString() + "\n好手气，摇到了" + buildResultText());
	}

	@Override
	protected android.view.View createContentView() {
		// Keeps the inflated root in shakeView so that onShake can animate it.
		shakeView = getLayoutInflater().inflate(R.layout.shake_main, null);
		return shakeView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {


        // Runs first so that the later findViewById calls can locate the checkboxes, spinner and
        // wheels.
        super.onCreate(savedInstanceState);

		// Preferences must be assigned before syncSoundChecks, setupListeners and the spinner
		// setup, which all read them.
		preferences = PreferenceManager.getDefaultSharedPreferences(LingLingApplication.getInstance());

		mandCheckBox = (CheckBox) findViewById(R.id.checkBox_mand);
		hnCheckBox = (CheckBox) findViewById(R.id.checkBox_hn);
		noneCheckBox = (CheckBox) findViewById(R.id.checkBox_none);
		syncSoundChecks();

		// Must be created before setupListeners, which attaches the shake handler to it.
		shakeSensor = new ShakeDetector(this);

		setupListeners();

		lotterySpinner = (Spinner) findViewById(R.id.lottery_spinner);

		// Eight entries, matching categories 0 to 7 in showCategoryLayout.
		categoryNames = new String[] {
		        DESHelper.decrypt(""), DESHelper.decrypt(""),
		        DESHelper.decrypt(""), DESHelper.decrypt(""),
		        DESHelper.decrypt(""), DESHelper.decrypt(""),
		        DESHelper.decrypt(""), DESHelper.decrypt("")
		};


		categoryAdapter = new StringSpinnerAdapter(this,
                categoryNames);

		lotterySpinner.setAdapter(categoryAdapter);

		lotterySpinner.setOnItemSelectedListener(new CategorySelectedListener());

		// Restores the last category. Selecting it in the spinner routes through
		// CategorySelectedListener, which sets the language row and lays out the matching wheels.
		int cat = preferences.getInt("Shakelotterycategory", 0);

		lotterySpinner.setSelection(cat);
	}

	private WheelView findWheel(int wheelId) {
		return (WheelView) findViewById(wheelId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shakeSensor != null) {
			shakeSensor.unregister();
		}
	}

	@Override
	protected void onPause() {

		// Pauses the shake sound and rewinds it, so the next shake plays it from the beginning.
		if (soundPlayer != null && soundPlayer.isPlaying()) {
			soundPlayer.pause();
			soundPlayer.seekTo(0);
		}

		if (shakeSensor != null) {
			shakeSensor.unregister();
		}

		if (shakeController != null) {
			shakeController.stopAll();
		}

		// Set before super.onPause, so any wheel finishing afterwards skips the announcement.
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Cleared before the sensor is re-registered, so the first shake after resuming can
		// announce.
		paused = false;
		if (shakeSensor != null) {
			shakeSensor.register();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Builds fresh players on each start, matching their release in onStop.
		initSound();

	}

	@Override
	protected void onStop() {
		// Both players are released here and rebuilt in the next onStart, so they are never reused
		// after release.
		if (soundPlayer != null) {
			soundPlayer.release();
		}
		if (shakeController != null) {
			shakeController.release();
		}
		super.onStop();
	}

	@Override
	protected int getAdPosition() {
		return 6;
	}
}
