/*
 * Fills seven number views with a random draw whose shape depends on the type stored in
 * LotteryConfig, and offers the result for sharing as text and as an image. onCreate looks up the
 * views, hides or recolours some of them and sets the title for the type. It then calls
 * showNumbersForType, which sends control to one generator. The pool-based generators draw without
 * repeats from a shrinking array, sort the picks numerically with sortStrings and write them into
 * the views in order. buildResultText and getShareBitmap read back what the views currently show,
 * so sharing reflects the last draw.
 */
package com.miroren.caishen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privanix.paintpad.utils.BitMapUtils;
import com.miroren.bigchar2.ui.R;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.constant.ShareLoginHelper;
import com.miroren.lottery.constant.LotteryConfig;
import com.umeng.comm.core.utils.DESHelper;

import java.util.Random;

public class QiuqianResultActivity  extends BaseActivity2{
	/**
	 * Seven result slots filled left to right by the generators; onCreate may set the fourth to
	 * seventh GONE, depending on the type.
	 */
	TextView firstNumberView,secondNumberView,thirdNumberView,fourthNumberView;
	TextView fifthNumberView,sixthNumberView,seventhNumberView;
	
	
	
	/**
	 * Joins the shown numbers with no separator. The first three are always included and the
	 * fourth to seventh only when VISIBLE, so views showing 3, 1 and 4 with the rest gone give
	 * "314".
	 */
	private String buildResultText(){
		StringBuilder resultContent = new StringBuilder();
		resultContent.append(firstNumberView.getText().toString())
		.append(secondNumberView.getText().toString())
		.append(thirdNumberView.getText().toString())
		.append(fourthNumberView.getVisibility()==View.VISIBLE ? fourthNumberView.getText().toString() : "")
		.append(fifthNumberView.getVisibility()==View.VISIBLE ? fifthNumberView.getText().toString() : "")
		.append(sixthNumberView.getVisibility()==View.VISIBLE ? sixthNumberView.getText().toString() : "")
		.append(seventhNumberView.getVisibility()==View.VISIBLE ? seventhNumberView.getText().toString() : "");
		return resultContent.toString();
	}
	
	/**
	 * Draws five distinct numbers from 1-35 and two distinct numbers from 1-12, each group sorted.
	 * The two groups use separate pools, so the same value can appear in both.
	 */
	private	void pickFiveAndTwo(){
		// The pool holds "1" to "35" as plain strings without leading zeros; index i-1 holds value
		// i.
		String[] allNumbers = new String[35];
		for(int i=1;i<10;i++){
			allNumbers[i-1] = ""+i;
		}
		for(int i=10;i<=35;i++){
			allNumbers[i-1] = String.valueOf(i);
		}
		String[] result = new String[5];
		for(int i=0;i<5;i++){
			  // Picks a position within whatever is left of the pool.
			  int index = new Random().nextInt(allNumbers.length);
			  result[i] = allNumbers[index];
			  // Removes the picked entry by copying the entries before it and shifting the ones
			  // after it down by one. Picking index 3 ("4") from 35 entries leaves 34 entries with
			  // "5" now at index 3, so no number can be drawn twice.
			  String[] lastAllNumber = new String[allNumbers.length-1];
			  for(int j=0;j<index;j++){
				   lastAllNumber[j] = allNumbers[j];
			  }
		      for(int j=index;j<allNumbers.length-1;j++){
		    	  lastAllNumber[j] = allNumbers[j+1];
		      }
		      allNumbers = lastAllNumber;
		}
		// Sorted by numeric value so the views read in ascending order.
		sortStrings(result);
		firstNumberView.setText(result[0]);
		secondNumberView.setText(result[1]);
		thirdNumberView.setText(result[2]);
		fourthNumberView.setText(result[3]);
		fifthNumberView.setText(result[4]);
		
		String[] allSpecialNumbers = new String[12];
		for(int i=1;i<10;i++){
			allSpecialNumbers[i-1] = ""+i;
		}
		for(int i=10;i<=12;i++){
			allSpecialNumbers[i-1] = String.valueOf(i);
		}
		String[] specialResult = new String[2];
		for(int i=0;i<2;i++){
			  int index = new Random().nextInt(allSpecialNumbers.length);
			  specialResult[i] = allSpecialNumbers[index];
			  String[] lastSpecial = new String[allSpecialNumbers.length-1];
			  for(int j=0;j<index;j++){
				   lastSpecial[j] = allSpecialNumbers[j];
			  }
		      for(int j=index;j<allSpecialNumbers.length-1;j++){
		    	  lastSpecial[j] = allSpecialNumbers[j+1];
		      }
		      allSpecialNumbers = lastSpecial;
		}
		sortStrings(specialResult);
		sixthNumberView.setText(specialResult[0]);
		seventhNumberView.setText(specialResult[1]);
	}
	
	/**
	 * Six distinct numbers from 1-49, then a seventh drawn from the full 1-49 range on its own.
	 */
	private void pickSixAndOne(){
		String[] allNumbers = new String[49];
		for(int i=1;i<10;i++){
			allNumbers[i-1] = ""+i;
		}
		for(int i=10;i<=49;i++){
			allNumbers[i-1] = String.valueOf(i);
		}
		String[] result = new String[6];
		for(int i=0;i<6;i++){
			  int index = new Random().nextInt(allNumbers.length);
			  result[i] = allNumbers[index];
			  String[] lastAllNumber = new String[allNumbers.length-1];
			  for(int j=0;j<index;j++){
				   lastAllNumber[j] = allNumbers[j];
			  }
		      for(int j=index;j<allNumbers.length-1;j++){
		    	  lastAllNumber[j] = allNumbers[j+1];
		      }
		      allNumbers = lastAllNumber;
		}
		sortStrings(result);
		firstNumberView.setText(result[0]);
		secondNumberView.setText(result[1]);
		thirdNumberView.setText(result[2]);
		fourthNumberView.setText(result[3]);
		fifthNumberView.setText(result[4]);
		sixthNumberView.setText(result[5]);
		
		// The seventh is a single pick from a fresh full pool, so nothing has to be removed.
		String[] specialNumbers = new String[49];
		for(int i=1;i<10;i++){
			specialNumbers[i-1] = ""+i;
		}
		for(int i=10;i<=49;i++){
			specialNumbers[i-1] = String.valueOf(i);
		}
		int specialIndex = new Random().nextInt(49);
		seventhNumberView.setText(specialNumbers[specialIndex]);
	}
	
	/**
	 * Seven distinct numbers from 1-30, sorted, one per view.
	 */
	private void pickSevenNumbers(){
		String[] allNumbers = new String[30];
		for(int i=1;i<10;i++){
			allNumbers[i-1] = ""+i;
		}
		for(int i=10;i<=30;i++){
			allNumbers[i-1] = String.valueOf(i);
		}
		String[] result = new String[7];
		for(int i=0;i<7;i++){
			  int index = new Random().nextInt(allNumbers.length);
			  result[i] = allNumbers[index];
			  String[] lastAllNumber = new String[allNumbers.length-1];
			  for(int j=0;j<index;j++){
				   lastAllNumber[j] = allNumbers[j];
			  }
		      for(int j=index;j<allNumbers.length-1;j++){
		    	  lastAllNumber[j] = allNumbers[j+1];
		      }
		      allNumbers = lastAllNumber;
		}
		sortStrings(result);
		firstNumberView.setText(result[0]);
		secondNumberView.setText(result[1]);
		thirdNumberView.setText(result[2]);
		fourthNumberView.setText(result[3]);
		fifthNumberView.setText(result[4]);
		sixthNumberView.setText(result[5]);
		seventhNumberView.setText(result[6]);
		
	}
	/**
	 * Seven digits from 0 to 9, all taken from one random integer.
	 */
	private void showRandomDigits(){
		//0 --- 10000000 
	    int number=(int)(Math.random()*10000000); 
		// Digits are peeled off least significant first. 1234567 puts 7 in the first view and 1 in
		// the seventh. A small value such as 42 gives 2, 4 and then five zeros.
		int firstDigit = number % 10;
		firstNumberView.setText(String.valueOf(firstDigit));
		
		int secondValue = number / 10;
		int secondDigit = secondValue%10;
		secondNumberView.setText(String.valueOf(secondDigit));
		
		int thirdValue = secondValue / 10;
		int thirdDigit = thirdValue%10;
		thirdNumberView.setText(String.valueOf(thirdDigit));
		
		int fourthValue = thirdValue / 10;
		int fourthDigit = fourthValue%10;
		fourthNumberView.setText(String.valueOf(fourthDigit));
		
		int fifthValue = fourthValue / 10;
		int fifthDigit = fifthValue %10;
		fifthNumberView.setText(String.valueOf(fifthDigit));
		
		int sixthValue = fifthValue / 10;
		int sixthDigit = sixthValue%10;
		sixthNumberView.setText(String.valueOf(sixthDigit));		
		
		int seventhValue = sixthValue / 10;
		int seventhDigit = seventhValue%10;
		seventhNumberView.setText(String.valueOf(seventhDigit));
	}
	
	/**
	 * Six distinct numbers from 1-33, plus a seventh drawn separately from 1-16.
	 */
	private void pickSixAndOneOf16(){
		String[] allNumbers = new String[33];
		for(int i=1;i<10;i++){
			allNumbers[i-1] = ""+i;
		}
		for(int i=10;i<=33;i++){
			allNumbers[i-1] = String.valueOf(i);
		}
		String[] result = new String[6];
		for(int i=0;i<6;i++){
			  int index = new Random().nextInt(allNumbers.length);
			  result[i] = allNumbers[index];
			  String[] lastAllNumber = new String[allNumbers.length-1];
			  for(int j=0;j<index;j++){
				   lastAllNumber[j] = allNumbers[j];
			  }
		      for(int j=index;j<allNumbers.length-1;j++){
		    	  lastAllNumber[j] = allNumbers[j+1];
		      }
		      allNumbers = lastAllNumber;
		}
		sortStrings(result);
		firstNumberView.setText(result[0]);
		secondNumberView.setText(result[1]);
		thirdNumberView.setText(result[2]);
		fourthNumberView.setText(result[3]);
		fifthNumberView.setText(result[4]);
		sixthNumberView.setText(result[5]);
		
		String[] specialNumbers = new String[16];
		for(int i=1;i<10;i++){
			specialNumbers[i-1] = ""+i;
		}
		for(int i=10;i<=16;i++){
			specialNumbers[i-1] = String.valueOf(i);
		}
		int specialIndex = new Random().nextInt(16);
		seventhNumberView.setText(specialNumbers[specialIndex]);
	}
	
	/**
	 * Types 1, 2 and 5 share the digit path. For types 2 and 5 the hidden views still receive
	 * digits, but buildResultText leaves them out. Any other type leaves the views as the layout
	 * set them.
	 */
	private void showNumbersForType(){
		final int type = LotteryConfig.getLotteryType();
		switch(type){
		case 1:
		case 2:
		case 5:
			showRandomDigits();
			break;
		case 4:
			pickFiveAndTwo();
			break;
		case 6:
			// 7 30
			pickSevenNumbers();
			break;
		case 7:
			// 6 + 1 33, 16
		    pickSixAndOneOf16();
			break;			
		case 8:
			// 6+1 49, 49
			pickSixAndOne();
			break;				
		default:
			break;
		}
	}
	
	/**
	 * Bubble sort in place, comparing parseInt values so that "9" sorts before "10", which string
	 * comparison would reverse. Every element must be a decimal integer string, or parseInt throws
	 * NumberFormatException.
	 */
	private void sortStrings(String[] array){
		for(int i=0;i<array.length-1;i++){
			for(int j=0;j<array.length-1-i;j++){
				if(Integer.parseInt(array[j]) > Integer.parseInt(array[j+1])){
					String tmp = array[j+1];
					array[j+1] = array[j];
					array[j] = tmp;
				}
			}
		}
	}
	
	@Override
	protected String getShareTitle(){
		return ShareLoginHelper.CAISHEN_FOLDER;
	}
	
	@Override
	protected Bitmap getShareBitmap(){
		// Captures what contentLayout currently shows. The view must already be laid out, because
		// Bitmap.createBitmap rejects a zero width or height. RGB_565 keeps no alpha.
		View bitView = findViewById(R.id.contentLayout);
	    Bitmap bitmap =  Bitmap.createBitmap(bitView.getWidth(), bitView.getHeight(), Bitmap.Config.RGB_565);  
	    Canvas canvas = new Canvas(bitmap);  
	    bitView.draw(canvas);  
        // The watermark is drawn after the content so it sits on top.
        BitMapUtils.drawWatermark(canvas);
	    return bitmap;
	}
	
	@Override
	protected String getShareText(){
		StringBuilder content = new StringBuilder();
		// The window title followed directly by the joined numbers.
		content.append(getTitle().toString()).append("").
		append(buildResultText());
		return ShareLoginHelper.prefixWithBase(content.toString());
	}
	
	@Override
	protected void updateSettingButton(){
		super.updateSettingButton();
	}

	@Override
	protected View createContentView() {
		View contentView = getLayoutInflater().inflate(R.layout.qiuqianresult, null);
		return contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All seven lookups must happen before the switch below and before showNumbersForType,
		// since both use these fields.
		firstNumberView = (TextView)this.findViewById(R.id.number1);
		secondNumberView = (TextView)this.findViewById(R.id.number2);
		thirdNumberView = (TextView)this.findViewById(R.id.number3);
		fourthNumberView = (TextView)this.findViewById(R.id.number4);
		fifthNumberView = (TextView)this.findViewById(R.id.number5);
		sixthNumberView = (TextView)this.findViewById(R.id.number6);
		seventhNumberView = (TextView)this.findViewById(R.id.number7);
		String title = getTitle().toString();
		// Type 2 keeps five views and type 5 keeps three. Types 4, 7 and 8 colour the trailing
		// views royal blue, and for those types these are exactly the views the generators fill
		// from a separate pool. A type not listed keeps the window title.
		switch (LotteryConfig.getLotteryType()) {
		case 1:
			title = DESHelper.decrypt("");
			break;
		case 2:
			sixthNumberView.setVisibility(View.GONE);
			seventhNumberView.setVisibility(View.GONE);
			title = DESHelper.decrypt("");
			break;
		case 4:
			sixthNumberView.setTextColor(this.getResources().getColor(R.color.royalblue));
			seventhNumberView.setTextColor(this.getResources().getColor(R.color.royalblue));
			title = DESHelper.decrypt("");
			break;
		case 5:
			fourthNumberView.setVisibility(View.GONE);
			fifthNumberView.setVisibility(View.GONE);
			sixthNumberView.setVisibility(View.GONE);
			seventhNumberView.setVisibility(View.GONE);
			title = DESHelper.decrypt("");
			break;
		case 6:
			title = DESHelper.decrypt("");
			break;
		case 7:
			title = DESHelper.decrypt("");
			seventhNumberView.setTextColor(this.getResources().getColor(R.color.royalblue));
			break;
		case 8:
			title = DESHelper.decrypt("");
			seventhNumberView.setTextColor(this.getResources().getColor(R.color.royalblue));
			break;
		}
		
		TextView titleView = (TextView)findViewById(R.id.topbar_title);
		titleView.setText(title);
		// Numbers are drawn once per creation; a new draw needs a new instance of this activity.
		showNumbersForType();
	}
	


	@Override
	protected int getAdPosition(){
		return 4;
	}
}
