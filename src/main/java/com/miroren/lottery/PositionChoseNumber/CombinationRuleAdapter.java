/*
 * Shows a list of RuleCondition objects in an Android list view, one row per rule, labelled from
 * the rule's type, position and digits. selectedPosition marks one row in yellow. When the adapter
 * is editable, each row shows a delete icon that removes its rule from the shared list, moves the
 * selection to follow it and redraws the list.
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

public class CombinationRuleAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    /**
     * Held by reference, so a delete here also changes the caller's list.
     */
    protected List<RuleCondition> rules;
    private int selectedPosition = -1;
    private boolean editable = false;

    public CombinationRuleAdapter(LayoutInflater inflater, List<RuleCondition> rules) {
        this.inflater = inflater;
        this.rules = rules;
    }
    
    public int getSelectedPosition(){
    	return selectedPosition;
    }

    @Override
    public int getCount() {
        return rules.size();
    }

    @Override
    public RuleCondition getItem(int arg0) {
        return rules.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }
    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adgennum_rule_item, null);
        }

        // 设置内容文字
        TextView contentText = (TextView) convertView.findViewById(R.id.content_text);
        contentText.setText(buildLabel(getItem(position)));

        // 设置删除按钮
        ImageView deleteImageView = (ImageView) convertView.findViewById(R.id.delete);
        if (editable) {
            deleteImageView.setVisibility(View.VISIBLE);
        } else {
            deleteImageView.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on every bind, so a recycled row deletes the position it now
        // shows.
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rules.remove(position);
                // Keeps the highlight on the same rule: it is cleared if that rule was deleted and
                // moved back one if it came after. With row 3 selected, deleting row 1 leaves that
                // rule selected at index 2.
                if (selectedPosition == position) {
                    selectedPosition = -1;
                } else if (selectedPosition > position) {
                    selectedPosition--;
                }
                notifyDataSetChanged();
            }
        });

        // 设置背景颜色
        if (selectedPosition >= 0 && selectedPosition == position) {
            convertView.setBackgroundColor(Color.YELLOW);
        } else {
            // Set explicitly because a recycled row may still be yellow from an earlier selected
            // position.
            convertView.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }

    /**
     * Stores any int without a range check; -1 means no row is highlighted.
     */
    public void setSelectedPosition(int point) {
        selectedPosition = point;
    }

    /**
     * The label is the type label, a comma, the position label with a fixed suffix, then the
     * digits joined by commas, so digits {1,2,5} end it with 1,2,5. Type and position index static
     * arrays directly and must be in range.
     */
    private String buildLabel(RuleCondition rule) {
        String result = "";
        result = result + ThreePositionPaiLieActivity.TYPE_LABELS[rule.getType()];
        result = result + ",";
        result = result + ThreePositionZuheActivity.positionFactors[rule.getPosition()]+"组合数：";
        // Null digits end the label at the suffix. A non-null array needs at least one element,
        // because its last element is read after the loop.
        if (rule.getDigits() != null) {
            for (int i = 0; i < rule.getDigits().length - 1; i++) {
                result = result + rule.getDigits()[i] + ",";
            }
            result = result + rule.getDigits()[rule.getDigits().length - 1];
        }
        return result;
    }
}
