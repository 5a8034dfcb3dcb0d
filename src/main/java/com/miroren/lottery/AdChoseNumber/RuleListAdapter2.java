/*
 * Adapts a caller-owned list of LotteryRule for a list view. Each row shows the rule's position
 * label and its digits, has a delete icon that is visible only when showDelete is set, and is
 * painted yellow when it matches selectedPosition. Pressing the delete icon removes the rule from
 * the shared list, shifts the selected index to follow it, and refreshes the view.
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

public class RuleListAdapter2 extends BaseAdapter {
    protected LayoutInflater inflater;
    protected List<LotteryRule> items;
    private boolean showDelete = false;
    /**
     * -1 means that no row is highlighted.
     */
    private int selectedPosition = -1;

    public RuleListAdapter2(LayoutInflater inflater, List<LotteryRule> items) {
        this.inflater = inflater;
        this.items = items;
    }

    private String describeRule(LotteryRule rule) {
        // The rule type indexes POSITION_LABELS, so it must lie within that array. For example,
        // digits {1,3,5} give the label followed by "排列数：1,3,5", and null digits give only the
        // label and the prefix.
        String ret = "" + ADGenNumPailieActivity.POSITION_LABELS[rule.getType()];
        ret = ret + "排列数：";
        if (rule.getDigits() != null) {
            for (int i = 0; i < rule.getDigits().length - 1; i++) {
                ret = ret + rule.getDigits()[i] + ",";
            }
            ret = ret + rule.getDigits()[rule.getDigits().length - 1];
        }
        return ret;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public LotteryRule getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows keep the text, icon state and background of the row they showed
            // before, which is why each of them is set again below.
            convertView = this.inflater.inflate(R.layout.adgennum_rule_item, null);
        }
        ((TextView) convertView.findViewById(R.id.content_text)).setText(describeRule(getItem(position)));
        ImageView icon_delete = (ImageView) convertView.findViewById(R.id.delete);
        if (showDelete) {
            icon_delete.setVisibility(View.VISIBLE);
        } else {
            icon_delete.setVisibility(View.INVISIBLE);
        }
        // A new listener is attached on every bind and captures this binding's position.
        icon_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the rule from the caller's own list, not from a copy.
                items.remove(position);
                // Keep the highlighted row pointing at the same item after removal.
                if (selectedPosition == position) {
                    selectedPosition = -1;
                } else if (selectedPosition > position) {
                    selectedPosition--;
                }
                notifyDataSetChanged();
            }
        });
        // For example, with selectedPosition 2 only row 2 is yellow; with -1 every row is white.
        if (this.selectedPosition < 0 || this.selectedPosition != position) {
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(Color.YELLOW);
        }
        return convertView;
    }
}
