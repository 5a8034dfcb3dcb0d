package com.miroren.lottery.tugui.autogen;

import android.content.SharedPreferences;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.uibase.BaseActivity2;
import com.miroren.lottery.common.bean.Lotterynumbers;

import java.util.List;

public abstract class TuguiAutoBaseActivity extends BaseActivity2 {

	private static String prefKey = "TuiGuiAutoForLotteryType";

	public static int getLotteryType() {

		SharedPreferences prefs = LingLingApplication.getInstance().getSharedPrefs();
		// Returns 1 until setLotteryType has stored a value under prefKey.
		return prefs.getInt(prefKey, 1);
	}

	public static void setLotteryType(int lotteryType) {

		SharedPreferences.Editor editor = LingLingApplication.getInstance().getSharedPrefs().edit();

		editor.putInt(prefKey, lotteryType);

		// commit blocks the calling thread until the write finishes.
		editor.commit();
	}

	protected List<Lotterynumbers> lotteries;

	public List<Lotterynumbers> getLotteries() {

		return lotteries;
	}

	protected void setLotteries(List<Lotterynumbers> lotteries) {
		this.lotteries = lotteries;
	}
}
