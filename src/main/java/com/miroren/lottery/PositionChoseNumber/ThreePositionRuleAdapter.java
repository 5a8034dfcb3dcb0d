/*
 * Adapts a list of RuleCondition objects to an Android list view. Each rule is shown as one line
 * of text, the selected row is highlighted in yellow, and in delete mode each row shows a delete
 * icon. The adapter works on the caller's list itself. A delete click removes the entry from that
 * list, shifts selectedPosition so it keeps pointing at the same rule, and calls
 * notifyDataSetChanged.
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

public class ThreePositionRuleAdapter extends BaseAdapter {
    protected List<RuleCondition> rules;
    protected LayoutInflater inflater;
    private boolean deleteMode = false;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public ThreePositionRuleAdapter(LayoutInflater inflater, List<RuleCondition> rules) {
        this.inflater = inflater;
        this.rules = rules;
    }

    /**
     * Builds the text from the type label, the position factor and the digits. The digit part is
     * the first digit, then 出现, then the digits at indices 1 to length-2, each followed by a
     * comma, then the last digit and 次. Example: {2,5,7} gives 2出现5,7次, and {4} gives 4出现4次,
     * because index 0 is also the last index. A non-null empty array throws on index 0.
     */
    private String describeRule(RuleCondition rule) {
        String strDesc = "";
        strDesc += ThreePositionPaiLieActivity.TYPE_LABELS[rule.getType()];
        strDesc += ",";
        strDesc += ThreePositionZuheActivity.positionFactors[rule.getPosition()];
        if (rule.getDigits() != null) {
            strDesc += rule.getDigits()[0];
            strDesc += "出现";

            for (int i = 1; i < rule.getDigits().length - 1; i++) {
                strDesc += rule.getDigits()[i] + ",";
            }
            strDesc += rule.getDigits()[rule.getDigits().length-1];
            strDesc += "次";
        }

        return strDesc;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean isEdit) {
        this.deleteMode = isEdit;
    }

    @Override
    public int getCount() {
        return rules.size();
    }

    @Override
    public RuleCondition getItem(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the steps below reset the text, icon visibility, listener and
        // background on every call instead of relying on the inflated state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adgennum_rule_item, null);
        }

        TextView contentView = (TextView) convertView.findViewById(R.id.content_text);
        contentView.setText(describeRule(getItem(position)));

        ImageView delView = (ImageView) convertView.findViewById(R.id.delete);
        if (deleteMode) {
            delView.setVisibility(View.VISIBLE);
        } else {
            delView.setVisibility(View.INVISIBLE);
        }

        // The listener captures this call's position. notifyDataSetChanged rebuilds the rows,
        // which gives each row a listener with its current index.
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rules.remove(position);
                // Example: with five rules and row 3 selected, deleting row 1 moves the selection
                // to 2, so the same rule stays highlighted; deleting row 3 clears it.
                if (selectedPosition == position) {
                    selectedPosition = -1;
                } else if (selectedPosition > position) {
                    selectedPosition --;
                }
                notifyDataSetChanged();
            }
        });

        // Since selectedPosition is -1 when nothing is selected, only a real selection turns a row
        // yellow; every other row is reset to white.
        if (selectedPosition >= 0 && selectedPosition == position) {
            convertView.setBackgroundColor(Color.YELLOW);
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }
}
