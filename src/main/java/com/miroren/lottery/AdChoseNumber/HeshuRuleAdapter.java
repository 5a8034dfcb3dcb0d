/*
 * Shows LotteryRule items as text rows in a list view, with an optional delete icon on each row
 * and one highlighted selected row. items is the caller's list, and a delete removes the rule from
 * it directly. The selected index is then shifted so it still marks the same rule. Each getView
 * resets text, icon visibility, listener and background, so a recycled row view shows nothing from
 * its old row.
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

public class HeshuRuleAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	protected List<LotteryRule> items;

	private boolean editMode = false;

	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;

	public HeshuRuleAdapter(LayoutInflater inflater, List<LotteryRule> items) {
		this.inflater = inflater;
		this.items = items;
	}

	/**
	 * Builds the label, then 合数值：, then every digit joined by commas. Digits {3,7} give the label
	 * followed by 合数值：3,7. type must be a valid COMBO_LABELS index, and a non-null array needs at
	 * least one element.
	 */
	private String getRuleString(LotteryRule rule) {
		String descString = "";
		// 规则类型
		int type = rule.getType();
		descString += ADGenNumHeshuActivity.COMBO_LABELS[type];
		descString += "合数值：";
		if (rule.getDigits() != null) {
			for (int i = 0; i < rule.getDigits().length - 1; i++) {
				descString += rule.getDigits()[i];
				descString += ",";
			}
			descString += rule.getDigits()[rule.getDigits().length - 1];
		}

		return descString;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public LotteryRule getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.adgennum_rule_item, null);
		}

		TextView label = (TextView) view.findViewById(R.id.content_text);
		// 获取规则
		LotteryRule rule = getItem(position);

		// 显示规则
		label.setText(getRuleString(rule));

		// 获取删除图标
		ImageView delete = (ImageView) view.findViewById(R.id.delete);

		// 编辑模式，删除按钮可见 ，否则不可见
		if (editMode) {
			delete.setVisibility(View.VISIBLE);
		} else {
			delete.setVisibility(View.INVISIBLE);
		}

		// A new listener is bound each time so that a recycled view removes its current position.
		// Example: with selection 4, deleting row 2 leaves the selection on 3, while deleting row
		// 4 clears it.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				items.remove(position);

				if (selectedPosition == position) {
					selectedPosition = -1;
				} else if (selectedPosition > position) {
					selectedPosition--;
				}

				// 更新界面
				notifyDataSetChanged();
			}
		});

		// Both colors are set explicitly because a reused view keeps its previous background.
		if (selectedPosition < 0 || selectedPosition != position) {
			view.setBackgroundColor(android.graphics.Color.WHITE);
		} else {
			view.setBackgroundColor(android.graphics.Color.YELLOW);
		}

		return view;
	}

	/**
	 * @param position
	 *            the selectedPosition to set
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}
}
