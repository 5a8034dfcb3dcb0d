/*
 * Shows the RuleCondition objects of a shared list as rows, each with a description and a delete
 * icon. getView fills the text and sets the icon's visibility and the selection highlight. The
 * icon's click removes the rule from the shared list, shifts selectedIndex to follow the remaining
 * rules and triggers a rebind. The list is kept by reference, so removals reach every holder of
 * it.
 */
package com.miroren.lottery.PositionChoseNumber;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;

import java.util.List;

public class TwoPositionRuleAdapter3 extends BaseAdapter {

	private boolean deleteVisible = false;

	protected LayoutInflater inflater;
	protected List<RuleCondition> rules;

    /**
     * -1 marks no selection; the matching row is drawn yellow and the rest white.
     */
    private int selectedIndex = -1;

	public TwoPositionRuleAdapter3(LayoutInflater inflater, List<RuleCondition> rules) {
		this.inflater = inflater;
		this.rules = rules;
	}

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
	public long getItemId(int position) {
		// Returns 0 for every position, so item ids carry no identity.
		return 0;
	}

	@Override
	public RuleCondition getItem(int position) {
		return rules.get(position);
	}
	
	public boolean isDeleteVisible() {
		return deleteVisible;
	}

	/**
	 * Rows pick up the new value only when they are rebound.
	 */
	public void setDeleteVisible(boolean deleteVisible) {
		this.deleteVisible = deleteVisible;
	}

	@Override
	public int getCount() {
		return rules.size();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A recycled row keeps its old text, icon state and colour, so each is set again below.
		if (view == null) {
			view = inflater.inflate(R.layout.adgennum_rule_item, null);
		}
		TextView textView = view.findViewById(R.id.content_text);
		textView.setText(describeRule(getItem(position)));
		
		ImageView deleteView = view.findViewById(R.id.delete);
		if (deleteVisible) {
			deleteView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's layout space, so the text stays put in either mode.
			deleteView.setVisibility(View.INVISIBLE);
		}
		
		// Setting the listener on every bind replaces the one left by earlier use of a recycled
		// row.
		deleteView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rules.remove(position);
				// Removing a row before the selection shifts it down by one: with 4 selected,
				// deleting row 2 leaves 3. Removing the selected row itself clears the selection.
				if (selectedIndex == position) {
					selectedIndex = -1;
				} else if (selectedIndex > position) {
					-- selectedIndex;
				}
				notifyDataSetChanged();
			}
		});

        if ((selectedIndex >= 0) && (selectedIndex == position)) {
            view.setBackgroundColor(Color.YELLOW);
        } else {
            view.setBackgroundColor(Color.WHITE);
        }

		return view;
	}

	/**
	 * Joins type label, comma, position label, a fixed label and the comma-separated digits, so
	 * {0,5} ends in "0,5". Type and position must be valid indexes into the activity's label
	 * arrays.
	 */
	private String describeRule(RuleCondition rule) {
		String s = "";

		s += TwoPositionChashuActivity.typeLabels[rule.getType()];
		s += ",";
		s += TwoPositionChashuActivity.positionLabelsDefault[rule.getPosition()];
		s += "差值：";

		if (rule.getDigits() != null) {
			for (int i = 0; i < (rule.getDigits().length - 1); ++ i) {
				s += rule.getDigits()[i] + ",";
			}
			// A non-null digits array needs at least one entry here, since its last element is
			// read unconditionally.
			s += rule.getDigits()[rule.getDigits().length - 1];
		}

		return s;
	}

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
