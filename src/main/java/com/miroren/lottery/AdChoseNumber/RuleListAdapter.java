/*
 * Shows each LotteryRule as one text row. The row text is the label found by rule type in
 * ADGenNumChashuActivity.RULE_LABELS, followed by the digits joined with commas. A delete icon
 * appears only in edit mode, and one row is highlighted by selectedIndex. Deleting a row removes
 * it from the shared list and shifts selectedIndex so it still marks the same rule, or sets it to
 * -1 if that rule was removed.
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

public class RuleListAdapter extends BaseAdapter {
	
	protected LayoutInflater inflater;
	protected List<LotteryRule> rules;
	private boolean editMode = false;
	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedIndex = -1;

	public RuleListAdapter(LayoutInflater inflater, List<LotteryRule> rules) {
		this.inflater = inflater;
		this.rules = rules;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
	
	@Override
	public LotteryRule getItem(int pos) {
		return rules.get(pos);
	}
	
	public boolean isEditMode() {
		return editMode;
	}
	
	public void setEditMode(boolean mode) {
		editMode = mode;
	}

	@Override
	public int getCount() {
		return rules.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Digits {1, 3, 5} give the label, the difference prefix, then "1,3,5"; null digits leave just
	 * the label and prefix.
	 */
	private String formatRule(LotteryRule rule) {
		String rstr = "";
		rstr += ADGenNumChashuActivity.RULE_LABELS[rule.getType()];

		rstr += "差值：";
		if(rule.getDigits()!=null)
		{
			for(int i=0;i<rule.getDigits().length-1;i++)
			{
				rstr+=rule.getDigits()[i]+",";
			}
			rstr+=rule.getDigits()[rule.getDigits().length-1];
		}

		return rstr;
	} 

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		if (view == null) {
			view = inflater.inflate(R.layout.adgennum_rule_item, null);
		}
		TextView contentText = (TextView) view.findViewById(R.id.content_text);
		LotteryRule rule = getItem(position);
		contentText.setText(formatRule(rule));
		final ImageView deleteButton = (ImageView) view.findViewById(R.id.delete);
		if (editMode) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space, so row text does not shift when edit mode toggles.
			deleteButton.setVisibility(View.INVISIBLE);
		}
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				// Uses the position captured when this row was last bound. With row 3 selected,
				// deleting row 1 moves the selection to 2.
				rules.remove(position);
				int current = readSelectedIndex(RuleListAdapter.this);
				if (current == position) {
					writeSelectedIndex(RuleListAdapter.this, -1);
				} else if (current > position){	// current must fix
					writeSelectedIndex(RuleListAdapter.this, current - 1);
				}
				notifyDataSetChanged();
			}
		});
		// selected item
		if (selectedIndex >= 0 && selectedIndex == position) {
			// Set on every bind because recycled views keep their previous colour.
			view.setBackgroundColor(0xFFFFFF00);
		} else {
			view.setBackgroundColor(0xFFFFFFFF);
		}
		return view;
	}
	
	static int readSelectedIndex(RuleListAdapter item) {
		return item.selectedIndex;
	}
	
	static void writeSelectedIndex(RuleListAdapter item, int index) {
		item.selectedIndex = index;
	}

}
