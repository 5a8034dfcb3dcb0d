/*
 * List adapter that renders each LotteryRule as one row with a text description, a delete icon
 * shown only in delete mode, and a yellow background for the highlighted row. It keeps a reference
 * to the caller's rule list, so a delete here removes the rule from the list the activity
 * generates from.
 */
package com.miroren.lottery.AdChoseNumber;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;

import java.util.List;

public class RuleListAdapter4 extends BaseAdapter {
	protected LayoutInflater inflater;
	protected List<LotteryRule> rules;
	private boolean deleteMode = false;
	/**
	 * Position of the highlighted row, or -1 for none.
	 */
	private int highlightedPosition = -1;

	// 规则适配器
	public RuleListAdapter4(final LayoutInflater inflater, final List<LotteryRule> rules) {
		this.inflater = inflater;
		this.rules = rules;
	}

	/**
	 * Builds the type name, a fixed label and comma-separated digits; type 5 with digits {1,2}
	 * gives "千百(AB)全倒数：1,2".
	 */
	private String descriptionOf(final LotteryRule rule) {
		String desc = "";
		desc += NumberRuleActivity.RULE_NAMES[rule.getType()];
		desc += "全倒数：";
		if (rule.getDigits() != null) {
			// The loop stops one short of the last digit, so the last digit is appended after it
			// without a trailing comma.
			for (int i = 0; i < rule.getDigits().length - 1; ++i) {
				desc += rule.getDigits()[i] + ",";
			}
			desc += rule.getDigits()[rule.getDigits().length - 1];
		}

		return desc;
	}

	public int getHighlightedPosition() {
		return highlightedPosition;
	}

	@Override
	public LotteryRule getItem(final int position) {
		return rules.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	public void setDeleteMode(final boolean deleteMode) {
		this.deleteMode = deleteMode;
	}

	public int getCount() {
		return rules.size();
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view;
		// Inflates a new row only when no recycled view is supplied; otherwise the recycled view's
		// text, icon, listener and color are all reset below.
		if (convertView == null) {
			view = inflater.inflate(R.layout.adgennum_rule_item, null);
		} else {
			view = convertView;
		}
		final TextView textView = (TextView) view.findViewById(R.id.content_text);
		textView.setText(descriptionOf(getItem(position)));
		final ImageView imageView = (ImageView) view.findViewById(R.id.delete);
		if (deleteMode) {
			imageView.setVisibility(ImageView.VISIBLE);
		} else {
			imageView.setVisibility(ImageView.INVISIBLE);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Removes the rule from the shared list by the position captured when the row was
				// bound.
				rules.remove(position);
				// Keeps the highlight on the same rule after the removal. Deleting the highlighted
				// row clears it, and deleting a row above it shifts it up; with the highlight at
				// 3, deleting row 1 moves it to 2.
				if (highlightedPosition == position) {
					highlightedPosition = -1;
				} else if (highlightedPosition > position) {
					highlightedPosition--;
				}
				notifyDataSetChanged();
			}
		});
		// A recycled row must get a color on every bind, so non-highlighted rows are set back to
		// white.
		if (highlightedPosition < 0 || highlightedPosition != position) {
			view.setBackgroundColor(Color.WHITE);
		} else {
			view.setBackgroundColor(Color.YELLOW);
		}
		return view;
		
	}

	public void setHighlightedPosition(final int highlightedPosition) {
		this.highlightedPosition = highlightedPosition;
	}
}
