/*
 * Presents a list of rule conditions as text rows, each with a delete icon, and tracks one
 * highlighted selection. getView formats the rule, shows the icon only in edit mode and colours
 * the selected row. Tapping the icon removes the item from the list and shifts the selection index
 * to match.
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

public class ThreePositionRuleAdapter2 extends BaseAdapter {

    private boolean editMode = false;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    protected LayoutInflater inflater;
    /**
     * This is the caller's list object, so deletions made here change the caller's list too.
     */
    protected List<RuleCondition> items;

    public ThreePositionRuleAdapter2(LayoutInflater inflater, List<RuleCondition> items) {
        this.inflater = inflater;
        this.items = items;
    }

    private String formatRule(RuleCondition rule) {
        String string = "";
        // The rule's type indexes POSITION_LABELS and its position indexes TYPE_LABELS. The digits
        // follow, comma-separated, so {2,5,9} ends in "2,5,9". With null digits, only the labels
        // and the fixed text appear.
        string += ThreePositionHeshuActivity.POSITION_LABELS[rule.getType()];
        string += ",";
        string += ThreePositionHeshuActivity.TYPE_LABELS[rule.getPosition()];
        string += "合数值：";
        if (rule.getDigits() != null) {
            for (int i = 0; i < rule.getDigits().length - 1; i++) {
                string += rule.getDigits()[i] + ",";
            }
            string += rule.getDigits()[rule.getDigits().length - 1];
        }

        return string;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public RuleCondition getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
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
        // A recycled row keeps its old state, so every visual property below is set again on each
        // call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adgennum_rule_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.content_text);
        RuleCondition rule = getItem(position);
        textView.setText(formatRule(rule));
        ImageView imgview = (ImageView) convertView.findViewById(R.id.delete);
        if (editMode) {
            imgview.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the icon's layout space.
            imgview.setVisibility(View.INVISIBLE);
        }
        imgview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is the index captured when this row was bound. notifyDataSetChanged
                // rebinds the rows, so the listeners pick up the shifted indexes. With the
                // selection at 4: deleting 2 moves it to 3, deleting 4 clears it to -1, and
                // deleting 5 leaves it at 4.
                items.remove(position);
                if (selectedPosition == position) {
                    selectedPosition = -1;
                } else if (selectedPosition > position) {
                    selectedPosition--;
                }
                notifyDataSetChanged();
            }
        });

        if (selectedPosition >= 0 && selectedPosition == position) {

            convertView.setBackgroundColor(Color.YELLOW);
        } else {
            // Setting white explicitly undoes a yellow background left on a recycled view.
            convertView.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
