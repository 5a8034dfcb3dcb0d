/*
 * Android list adapter that shows each rule as one row: a text description, a delete icon that is
 * visible only in delete mode, and a yellow background on the row at selectedIndex. The adapter
 * keeps the caller's list rather than a copy. Deleting a row therefore removes that rule from the
 * caller's list, shifts selectedIndex so it still marks the same rule, and redraws the list.
 */
package com.miroren.lottery.AdChoseNumber;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;

import java.util.List;

public class RuleListAdapter3 extends BaseAdapter {
	protected List<LotteryRule> rules;
	protected LayoutInflater inflater;
	private boolean deleteMode = false;
	/**
	 * -1 means no row is selected; with any negative value no row is colored.
	 */
	private int selectedIndex = -1;

	public RuleListAdapter3(LayoutInflater inflater, List<LotteryRule> rules) {
		this.inflater = inflater;
		this.rules = rules;
	}

	@Override
	public int getCount() {
		return rules.size();
	}

	@Override
	public LotteryRule getItem(int position) {
		return rules.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row still carries the previous row's text, icon state, listener and color, so
		// each of these is set again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adgennum_rule_item, null);
		}
		TextView contentTextView = (TextView) convertView
				.findViewById(R.id.content_text);
		contentTextView.setText(this.generateDescription(getItem(position)));
		ImageView deleteImageView = (ImageView) convertView
				.findViewById(R.id.delete);
		if (deleteMode) {
			deleteImageView.setVisibility(ImageView.VISIBLE);
		} else {
			deleteImageView.setVisibility(ImageView.INVISIBLE);
		}
		deleteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rules.remove(position);
				// Deleting the selected row clears the selection, and deleting a row above it
				// moves it up by one: with 3 selected, deleting row 1 leaves 2 selected.
				if (RuleListAdapter3.this.selectedIndex == position)
					RuleListAdapter3.this.selectedIndex = -1;
				else if (RuleListAdapter3.this.selectedIndex > position)
					RuleListAdapter3.this.selectedIndex--;
				notifyDataSetChanged();
			}
		});

		if (selectedIndex >= 0 && selectedIndex == position) {
			 convertView.setBackgroundColor(0xFFFFFF00);
		} else {
			convertView.setBackgroundColor(0xFFFFFFFF);
		}

		return convertView;
	}

	/**
	 * COMBO_LABELS is indexed by type. A null digits array omits the list, and an empty one throws
	 * on index -1. Example: {1,2,3} gives "…组合数：1,2,3".
	 */
	private String generateDescription(LotteryRule rule) {
		String[] ruleNames = ADGenNumQuanDaoActivity.COMBO_LABELS;
		String result = "";
		result += ruleNames[rule.getType()];
		result += "组合数：";
		if (rule.getDigits() != null) {
			for (int i = 0; i < rule.getDigits().length - 1; i++) {
				result += rule.getDigits()[i] + ",";
			}
			result += rule.getDigits()[rule.getDigits().length - 1];
		}
		return result;
	}

}
