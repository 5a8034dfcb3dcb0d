/*
 * Builds rows for a list of Lotterynumbers draws. Each row shows an issue label, the first four
 * numbers as a head with a short tail, and up to two dream remarks looked up in DreamDatabase by
 * that head. The final position is a footer that shows a greeting instead of numbers. Views are
 * recycled through convertView, so each branch sets the visibility it needs.
 */
package com.miroren.lottery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.ContactInfo;
import com.miroren.lottery.common.bean.Lotterynumbers;
import com.miroren.lottery.database.DreamDatabase;
import com.umeng.comm.core.utils.DESHelper;

import java.util.List;

public class LotteryNumbersAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	protected List<Lotterynumbers> items;
	protected boolean striped;
	private boolean showSerial = true; // 开启/关闭期号显示

	public LotteryNumbersAdapter(LayoutInflater inflater,
								 List<Lotterynumbers> items, boolean striped) {
		super();
		this.inflater = inflater;
		this.items = items;
		this.striped = striped;
		showSerial = LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_serial", true);
	}

	@Override
	public Lotterynumbers getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int pos = position;
		View dream = convertView;
		if (convertView == null) {
			dream = inflater.inflate(R.layout.dreamlist_for_numbers_item, null);
		}

		TextView serialnum = (TextView) dream.findViewById(R.id.serail_no);
		TextView lotterynum = (TextView) dream
				.findViewById(R.id.lottery_number_head);
		TextView tail = (TextView) dream.findViewById(R.id.lottery_number_tail);
		TextView firstdream = (TextView) dream.findViewById(R.id.firstdream);
		TextView seconddream = (TextView) dream.findViewById(R.id.seconddream);
		Lotterynumbers info = getItem(pos);
		// Type 1 draws follow the show_general_serial preference and show the special number when
		// it is off; other types always show the issue.
		if(info.getType() == 1){
			if(LingLingApplication.getInstance().getSharedPrefs().getBoolean("show_general_serial",
					true))
				serialnum.setText(info.getIssue());
			else
				serialnum.setText(info.getSpecialNumber());
		}else{
			serialnum.setText(info.getIssue());
		}

		// The footer returns before any number is read, and it hides the number views that later
		// data rows must make visible again.
		if (position == getCount() - 1) { // 最后一行显示祝福语
			lotterynum.setVisibility(View.INVISIBLE);
			tail.setVisibility(View.INVISIBLE);
			firstdream.setText("祝君" + DESHelper.decrypt(""));
			firstdream.setVisibility(View.VISIBLE);
			seconddream.setText("恭喜发财");
			seconddream.setVisibility(View.VISIBLE);
			return dream;
		}
		// Needed because a recycled view may come from the footer, which left these two views
		// INVISIBLE.
		lotterynum.setVisibility(View.VISIBLE);
		tail.setVisibility(View.VISIBLE);
		String first_num_head = info.getNumbers()[0] + info.getNumbers()[1]
				+ info.getNumbers()[2] + info.getNumbers()[3]
				;
		lotterynum.setText(first_num_head);
		// For type 1, numbers {"1","2","3","4","5","6","7"} give head "1234" and tail "567"; other
		// types show numbers[4] alone as the tail.
		if(info.getType() == 1)
			tail.setText((info.getNumbers()[4]
					+ info.getNumbers()[5]
					+ info.getNumbers()[6]).substring(0, 3));
		else
			tail.setText(info.getNumbers()[4]);

		// Queries page 1 of matches for the head. The first two remarks fill the two lines; with
		// no match, both lines are cleared but left visible.
		List<ContactInfo> list = DreamDatabase.getInstance(
				LingLingApplication.getInstance()).searchPage(first_num_head, 1);
		if (list.size() == 1) {
			firstdream.setVisibility(View.VISIBLE);
			firstdream.setText(list.get(0).getRemark());
			seconddream.setVisibility(View.INVISIBLE);
		} else if (list.size() > 1) {
			firstdream.setVisibility(View.VISIBLE);
			seconddream.setVisibility(View.VISIBLE);
			firstdream.setText(list.get(0).getRemark());
			seconddream.setText(list.get(1).getRemark());
		} else {
			firstdream.setVisibility(View.VISIBLE);
			seconddream.setVisibility(View.VISIBLE);
			firstdream.setText("");
			seconddream.setText("");
		}
		return dream;
	}

}
