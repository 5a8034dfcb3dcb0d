/*
 * Shows LotteryRule items as text rows in a list view, with an optional delete icon on each row
 * and one highlighted selected row. items is the caller's list and is changed in place when a row
 * is deleted. The selected index is then shifted so it keeps pointing to the same rule. Each
 * getView resets text, icon visibility, listener and color, so a recycled view carries nothing
 * over from its previous row.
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

public class ChongshuRuleAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	protected List<LotteryRule> items;

	private boolean editMode = false;

	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;

	public ChongshuRuleAdapter(LayoutInflater inflater, List<LotteryRule> items) {
		this.inflater = inflater;
		this.items = items;
	}

	/**
	 * Builds the label, the first digit, 出现, the remaining digits joined by commas, then 次. Digits
	 * {5,1,2} give the label followed by 5出现1,2次. type must be a valid RULE_LABELS index, and a
	 * non-null array needs at least one element.
	 */
	private String getRuleString(LotteryRule rule) {
		String descString = "";
		// 规则类型
		int type = rule.getType();
		descString += ADGenNumChongshuActivity.RULE_LABELS[type];

		if (rule.getDigits() != null) {
			descString += rule.getDigits()[0];
			descString += "出现";

			for (int i = 1; i < rule.getDigits().length - 1; i++) {
				descString += (rule.getDigits()[i] + ",");
			}
			descString += rule.getDigits()[rule.getDigits().length - 1];
			descString += "次";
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

		// position is captured when the row is bound. A fresh listener is set on each bind so that
		// a recycled view deletes its current row, not an earlier one. Example: with selection 3,
		// deleting row 1 moves the selection to 2.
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

		// Both branches set a color because a recycled view keeps whatever background it had
		// before.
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
		// A negative value clears the highlight on the next redraw.
		this.selectedPosition = position;
	}
}
