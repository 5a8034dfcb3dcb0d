/*
 * Shows a scratch card of random lottery-style numbers for one of eight categories and lets the
 * user share a snapshot of it. The chosen spinner position is stored in shared preferences under
 * "rubblelotterycategory". The spinner listener and the once-more button both end in
 * drawByCategory, which reads that stored index and dispatches to one draw method. Each draw
 * method sets the text of numberView, and for some categories extraNumbersView, and then calls
 * initBrush with white, 10 and 1.0f. onCreate must run before any draw, because the draw methods
 * use the views it looks up.
 */
package com.miroren.bigchar2.ui.rubble;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.ui.widget.Text_Rubbler;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.adapter.StringSpinnerAdapter;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.umeng.comm.core.utils.DESHelper;

import java.util.Random;

public class RubbleActivity extends BaseActivity2 {

	/**
	 * Main scratch area holding the drawn numbers; its text is also what getNumbersText reads back
	 * for sharing.
	 */
	Text_Rubbler numberView;
	TextView tipsBefore;
	TextView tipsAfter;
	/**
	 * Second scratch area, made visible only by the categories that draw a bonus number or pair.
	 */
	Text_Rubbler extraNumbersView;
	Button onceMoreButton;
	Spinner categorySpinner;

	private ArrayAdapter<String> categoryAdapter;

	/**
	 * Spinner labels; their positions 0..7 are the indices that drawByCategory switches on.
	 */
	private String[] categoryNames;

	@Override
	protected String getShareTitle() {
		return ShareLoginHelper.RUBBLER_FOLDER;
	}

	@Override
	protected Bitmap getShareBitmap() {
		// The view must already be laid out, because Bitmap.createBitmap throws
		// IllegalArgumentException when the width or height is 0.
		View view = findViewById(R.id.mainlayout);
		// RGB_565 stores 16 bits per pixel and has no alpha channel.
		Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(viewBitmap);
		view.draw(canvas);// 就可以将view画到我们准备的bitmap上。
		// 加水印
		BitMapUtils.drawWatermark(canvas);
		return viewBitmap;
	}

	// 分享的文字
	@Override
	protected String getShareText() {

		// Joins the activity title, a fixed phrase and the text now in numberView, so the shared
		// text always matches the last draw.
		String content = getTitle().toString()
				+ "\n\u597d\u624b\u6c14\uff0c\u522e\u5230\u4e86"
				+ getNumbersText();

		return ShareLoginHelper.prefixWithBase(content);
	}

	private String getNumbersText() {
		return numberView.getText().toString();
	}

	@Override
	protected View createContentView() {
		return getLayoutInflater().inflate(R.layout.rubble_lottery, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		numberView = (Text_Rubbler) findViewById(R.id.numbers);
		extraNumbersView = (Text_Rubbler) findViewById(R.id.numbers_after);
		tipsBefore = (TextView) findViewById(R.id.tips_before);
		tipsAfter = (TextView) findViewById(R.id.tips_after);
		categorySpinner = (Spinner) findViewById(R.id.lottery_spinner);
		categoryNames = new String[] {
				DESHelper.decrypt(""),
				DESHelper.decrypt(""),
				DESHelper.decrypt(""),
				DESHelper.decrypt(""),
				DESHelper.decrypt(""),
				DESHelper.decrypt(""),
				DESHelper.decrypt(""),
				DESHelper.decrypt("") };
		categoryAdapter = new StringSpinnerAdapter(this, categoryNames);
		categorySpinner.setAdapter(categoryAdapter);
		categorySpinner
				.setOnItemSelectedListener(new RubbleCategoryListener());
		// Restores the last chosen category, or position 0 when none has been saved yet.
		int categoryIdx = LingLingApplication.getInstance().getSharedPrefs()
				.getInt("rubblelotterycategory", 0);
		categorySpinner.setSelection(categoryIdx);
		onceMoreButton = (Button) findViewById(R.id.once_more);
		onceMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				drawCurrentCategory(RubbleActivity.this);
			}
		});
		// Draws once for the stored category so the card is filled before any selection event.
		drawByCategory();
	}

	private void drawFixedThreeDigit() {
		hideExtraViews();
		// Math.random() returns a value in [0,1), so this gives 0..999; leading zeros then pad it
		// to three characters, for example 42 becomes "042".
		String base = String.valueOf((long) (1000 * Math.random()));
		int zeroCount = 3 - base.length();

		for (int i = 0; i < zeroCount; i++) {
			base = "0" + base;
		}
		numberView.setText(base);
		numberView.setTextColor(Color.RED);
		numberView.initBrush(Color.WHITE, 10, 1.0f);

	}

	private void drawPaddedThreeDigit() {
		hideExtraViews();
		String base = String.valueOf((long) (1000 * Math.random()));
		int zeroCount = 3 - base.length();

		for (int i = 0; i < zeroCount; i++) {
			base = "0" + base;
		}
		numberView.setText(base);
		numberView.setTextColor(Color.RED);
		numberView.initBrush(Color.WHITE, 10, 1.0f);
	}

	// 35选5，另加12选2
	private void drawFivePlusTwo() {
		showExtraViews();
		// The pool holds "01".."35"; zero-padding keeps every entry two characters long, so the
		// string comparison in sortNumbers matches numeric order.
		String[] numbers = new String[35];
		for (int i = 1; i < 10; i++) {
			numbers[i - 1] = "0" + i;
		}
		for (int i = 10; i <= 35; i++) {
			numbers[i - 1] = String.valueOf(i);
		}
		StringBuilder sb = new StringBuilder();

		String[] base = new String[5];

		for (int i = 0; i < base.length; i++) {
			Random random = new Random();
			// Draws without replacement: the picked entry is removed by copying the rest into a
			// one-shorter array, so idx always falls inside the current pool and no number
			// repeats. For example, with 35 entries and idx 3, "04" is taken and tmp holds
			// "01".."03" followed by "05".."35".
			int idx = random.nextInt(numbers.length);

			base[i] = numbers[idx];

			// 新建数组
			String[] tmp = new String[numbers.length - 1];
			for (int j = 0; j < idx; j++) {
				tmp[j] = numbers[j];
			}
			for (int j = idx; j < numbers.length - 1; j++) {
				tmp[j] = numbers[j + 1];
			}
			numbers = tmp;
		}
		// The five numbers are sorted ascending before display, and each is followed by a space.
		sortNumbers(base);
		for (int i = 0; i < base.length; i++) {
			sb.append(base[i] + " ");
		}
		numberView.setText(sb.toString());
		numberView.setTextColor(Color.RED);
		numberView.initBrush(Color.WHITE, 10, 1.0f);
		// 第二个号码
		String[] afternumbers = new String[12];
		// The bonus pool is "01".."12"; two distinct numbers are drawn from it with the same
		// shrinking-array method.
		for (int i = 1; i < 10; i++) {
			afternumbers[i - 1] = "0" + i;
		}
		for (int i = 10; i <= 12; i++) {
			afternumbers[i - 1] = String.valueOf(i);
		}
		StringBuilder afterBuilder = new StringBuilder();
		String[] afterBase = new String[2];
		for (int i = 0; i < 2; i++) {
			Random random = new Random();
			int idx = random.nextInt(afternumbers.length);

			afterBase[i] = afternumbers[idx];

			// 新建数组
			String[] tmp = new String[afternumbers.length - 1];
			for (int j = 0; j < idx; j++) {
				tmp[j] = afternumbers[j];
			}
			for (int j = idx; j < afternumbers.length - 1; j++) {
				tmp[j] = afternumbers[j + 1];
			}
			afternumbers = tmp;
		}
		sortNumbers(afterBase);
		for (int i = 0; i < 2; i++) {
			afterBuilder.append(afterBase[i] + " ");

		}
		extraNumbersView.setText(afterBuilder.toString());
		extraNumbersView.initBrush(Color.WHITE, 10, 1.0f);
		tipsBefore.setText("");
		tipsAfter.setText("");
		String[] last = { "06", "05", "04", "03", "02", "01" };
		sortNumbers(last);
	}

	// 33选6，另加一个号码
	private void drawSixPlusOne() {
		showExtraViews();
		String[] numbers = new String[33];
		for (int i = 1; i < 10; i++) {
			numbers[i - 1] = "0" + i;
		}
		for (int i = 10; i <= 33; i++) {
			numbers[i - 1] = String.valueOf(i);
		}
		StringBuilder sb = new StringBuilder();

		String[] base = new String[6];

		for (int i = 0; i < base.length; i++) {
			Random random = new Random();
			int idx = random.nextInt(numbers.length);

			base[i] = numbers[idx];

			// 新建数组
			String[] tmp = new String[numbers.length - 1];
			for (int j = 0; j < idx; j++) {
				tmp[j] = numbers[j];
			}
			for (int j = idx; j < numbers.length - 1; j++) {
				tmp[j] = numbers[j + 1];
			}
			numbers = tmp;
		}
		sortNumbers(base);
		for (int i = 0; i < base.length; i++) {
			sb.append(base[i] + " ");
		}
		numberView.setText(sb.toString());
		numberView.setTextColor(Color.RED);
		numberView.initBrush(Color.WHITE, 10, 1.0f);

		// 第二个号码
		String[] afternumbers = new String[16];
		for (int i = 1; i < 10; i++) {
			afternumbers[i - 1] = "0" + i;
		}
		for (int i = 10; i <= 16; i++) {
			afternumbers[i - 1] = String.valueOf(i);
		}
		Random random = new Random();

		// One bonus number from "01".."16", drawn separately from the main six, whose pool is
		// "01".."33".
		int idx = random.nextInt(16);
		String afterBase = afternumbers[idx];

		extraNumbersView.setText(afterBase);
		extraNumbersView.initBrush(Color.WHITE, 10, 1.0f);
		tipsBefore.setText("");
		tipsAfter.setText("");

	}

	private void hideExtraViews() {
		extraNumbersView.setVisibility(View.GONE);
		tipsBefore.setVisibility(View.GONE);
		tipsAfter.setVisibility(View.GONE);
	}

	private void showExtraViews() {
		extraNumbersView.setVisibility(View.VISIBLE);
		tipsBefore.setVisibility(View.VISIBLE);
		tipsAfter.setVisibility(View.VISIBLE);
	}

	private void drawFiveDigit() {
		hideExtraViews();
		// Gives 0..99999, padded to five characters, for example 7 becomes "00007".
		String base = String.valueOf((long) (100000 * Math.random()));
		int zeroCount = 5 - base.length();

		for (int i = 0; i < zeroCount; i++) {
			base = "0" + base;
		}
		numberView.setText(base);
		numberView.setTextColor(Color.RED);
		numberView.initBrush(Color.WHITE, 10, 1.0f);
	}

	private void drawSevenDigit() {
		hideExtraViews();
		// Gives 0..9999999, padded to seven characters.
		String base = String.valueOf((long) (10000000 * Math.random()));
		int zeroCount = 7 - base.length();

		for (int i = 0; i < zeroCount; i++) {
			base = "0" + base;
		}
		numberView.setText(base);
		numberView.setTextColor(Color.RED);
		numberView.initBrush(Color.WHITE, 10, 1.0f);
	}

	// 49选6，另加一个号码
	private void drawSixOfFortyNine() {
		showExtraViews();
		String[] numbers = new String[49];
		for (int i = 1; i < 10; i++) {
			numbers[i - 1] = "0" + i;
		}
		for (int i = 10; i <= 49; i++) {
			numbers[i - 1] = String.valueOf(i);
		}
		StringBuilder sb = new StringBuilder();

		String[] base = new String[6];

		for (int i = 0; i < base.length; i++) {
			Random random = new Random();
			int idx = random.nextInt(numbers.length);

			base[i] = numbers[idx];

			// 新建数组
			String[] tmp = new String[numbers.length - 1];
			for (int j = 0; j < idx; j++) {
				tmp[j] = numbers[j];
			}
			for (int j = idx; j < numbers.length - 1; j++) {
				tmp[j] = numbers[j + 1];
			}
			numbers = tmp;
		}
		sortNumbers(base);
		for (int i = 0; i < base.length; i++) {
			sb.append(base[i] + " ");
		}

		numberView.setText(sb.toString());
		numberView.setTextColor(Color.RED);
		numberView.initBrush(Color.WHITE, 10, 1.0f);

		String[] afternumbers = new String[49];
		for (int i = 1; i < 10; i++) {
			afternumbers[i - 1] = "0" + i;
		}
		for (int i = 10; i <= 49; i++) {
			afternumbers[i - 1] = String.valueOf(i);
		}
		Random random = new Random();

		// The bonus comes from the full "01".."49" pool rather than from what is left after the
		// six draws, so it can equal one of the main numbers.
		int idx = random.nextInt(49);
		String afterBase = afternumbers[idx];

		extraNumbersView.setText(afterBase);
		extraNumbersView.initBrush(Color.WHITE, 10, 1.0f);
		tipsBefore.setText("");
		tipsAfter.setText("");

	}

	// 30选7
	private void drawSevenOfThirty() {
		// This category shows only the seven main numbers, so the bonus row and tips are hidden.
		hideExtraViews();
		String[] numbers = new String[30];
		for (int i = 1; i < 10; i++) {
			numbers[i - 1] = "0" + i;
		}
		for (int i = 10; i <= 30; i++) {
			numbers[i - 1] = String.valueOf(i);
		}
		StringBuilder sb = new StringBuilder();

		String[] base = new String[7];

		for (int i = 0; i < base.length; i++) {
			Random random = new Random();
			int idx = random.nextInt(numbers.length);

			base[i] = numbers[idx];

			// 新建数组
			String[] tmp = new String[numbers.length - 1];
			for (int j = 0; j < idx; j++) {
				tmp[j] = numbers[j];
			}
			for (int j = idx; j < numbers.length - 1; j++) {
				tmp[j] = numbers[j + 1];
			}
			numbers = tmp;
		}

		sortNumbers(base);

		for (int i = 0; i < base.length; i++) {
			sb.append(base[i] + " ");
		}

		numberView.setText(sb.toString());
		numberView.setTextColor(Color.RED);
		numberView.initBrush(Color.WHITE, 10, 1.0f);

	}

	/**
	 * Static entry point used by the button and the spinner listener; it forwards to
	 * drawByCategory.
	 */
	static void drawCurrentCategory(RubbleActivity self) {
		self.drawByCategory();
	}

	/**
	 * Bubble sort, ascending by String.compareTo, done in place. Numeric order depends on
	 * equal-length padded entries: "09" sorts before "10", while an unpadded "9" would sort after
	 * "10". Arrays of length 0 or 1 are left unchanged.
	 */
	private void sortNumbers(String[] array) {
		for (int i = 0; i < array.length - 1; i++) {
			for (int j = 0; j < array.length - 1 - i; j++) {
				if (array[j].compareTo(array[j + 1]) > 0) {

					String temp = array[j + 1];

					array[j + 1] = array[j];

					array[j] = temp;

				}
			}
		}

	}

	/**
	 * Reads the stored index instead of the spinner's current position, so the preference written
	 * by the listener decides the draw. An index outside 0..7 matches no case and leaves the card
	 * unchanged.
	 */
	private void drawByCategory() {

		int categoryIdx = LingLingApplication.getInstance().getSharedPrefs()
				.getInt("rubblelotterycategory", 0);
		switch (categoryIdx) {
		case 0:
			drawSevenDigit();
			break;
		case 1:
			drawFiveDigit();
			break;
		case 2:
			drawPaddedThreeDigit();
			break;
		case 3:
			drawFixedThreeDigit();
			break;
		case 4:

			drawSixPlusOne();

			break;
		case 5:
			drawFivePlusTwo();

			break;
		case 6:
			drawSevenOfThirty();
			break;
		case 7:
			drawSixOfFortyNine();

			break;

		default:
			break;
		}

	}

	/**
	 * Stores the selected position, then redraws straight away.
	 */
	private class RubbleCategoryListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			SharedPreferences.Editor e = LingLingApplication.getInstance().getSharedPrefs()
					.edit();
			e.putInt("rubblelotterycategory", arg2);
			// commit() writes synchronously, so the new index is in the preferences before
			// drawCurrentCategory reads it back.
			e.commit();
			drawCurrentCategory(RubbleActivity.this);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}

	@Override
	protected int getAdPosition() {

		return 7;
	}

}
