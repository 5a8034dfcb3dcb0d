/*
 * Shows RuleCondition rows in a list, each as a text summary with a delete icon, and highlights
 * the selected row. Rows are read straight from the list given to the constructor. Deleting a row
 * removes the rule from that same list object, keeps selectedPosition on the same rule and redraws
 * the list.
 */
package com.miroren.lottery.PositionChoseNumber;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;

import java.util.List;

/**
 * 规则列表的自定义Adapter，主要实现列表项的定制。
 */
public class RuleListAdapter extends BaseAdapter {
    private boolean editable = false;
    protected List<RuleCondition> rules;
    protected LayoutInflater inflater;
    /**
     * Holds the index of the highlighted row, or -1 when no row is selected.
     */
    private int selectedPosition = -1;

    public RuleListAdapter(LayoutInflater inflater, List<RuleCondition> rules) {
        this.inflater = inflater;
        this.rules = rules;
    }

    /**
     * Builds the row text as the type label, a comma, the join label chosen by position, a fixed
     * label, and then the digits joined by commas; {2,5,8} ends in 2,5,8. getType and getPosition
     * must be valid indexes into the two label arrays. A non-null digit array needs at least one
     * entry, because its last entry is appended after the loop.
     */
    private String rebuildContent(RuleCondition rule) {
        String content = "";
        content += TwoPositionZuheActivity.TYPE_LABELS[rule.getType()];
        content += ",";
        content += TwoPositionZuheActivity.JOIN_LABELS[rule.getPosition()];
        content += "组合数：";
        if (rule.getDigits() != null) {
            for (int n = 0; n < rule.getDigits().length - 1; n++) {
                content += rule.getDigits()[n] + ",";
            }
            content += rule.getDigits()[rule.getDigits().length - 1];
        }
        return content;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public RuleCondition getItem(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getCount() {
        return rules.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.adgennum_rule_item, null);
        }
        TextView textView = (TextView) itemView.findViewById(R.id.content_text);
        textView.setText(rebuildContent(getItem(position)));
        ImageView deleteBtn = (ImageView) itemView.findViewById(R.id.delete);
        // INVISIBLE keeps the icon's space, so the row layout does not shift when edit mode is
        // toggled.
        if (editable) {
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            deleteBtn.setVisibility(View.INVISIBLE);
        }
        // The listener is set again on every call, so a recycled view deletes the row it now
        // shows. After a removal, a selection below the deleted row moves up one: if row 4 is
        // selected and row 2 is deleted, the selection becomes 3.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rules.remove(position);
                if (selectedPosition == position) {
                    selectedPosition = -1;
                } else if (selectedPosition > position) {
                    selectedPosition--;
                }
                notifyDataSetChanged();
            }
        });
        // Both colors are set explicitly because a recycled view may still carry the other one.
        if (selectedPosition >= 0 && selectedPosition == position) {
            itemView.setBackgroundColor(0xFFFFFF00);
        } else {
            itemView.setBackgroundColor(0xFFFFFFFF);
        }
        return itemView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
