/*
 * Empty Activity subclass with a no-argument constructor and no behavior.
 */
package com.miroren.lottery.AdChoseNumber;

import android.app.Activity;

public class PlaceholderActivity extends Activity {

	
	public PlaceholderActivity() {
		 
		// 构造函数
		
	}
}
