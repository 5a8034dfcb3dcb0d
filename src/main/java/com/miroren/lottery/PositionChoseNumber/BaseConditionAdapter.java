/*
 * Backs a list view of RuleCondition rows. Each row shows a text summary of its condition, a
 * delete icon that is visible or hidden according to showDelete, and a yellow background when its
 * position equals selectedIndex. The adapter works directly on the list it was given, so a delete
 * click removes the item from the caller's list, moves selectedIndex so it keeps pointing at the
 * same item, and redraws the list.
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

public class BaseConditionAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    /**
     * This is the caller's own list, not a copy, so deletions made here show up in the caller's
     * list.
     */
    protected List<RuleCondition> conditions;
    private boolean showDelete = false;
    /**
     * A value of -1 means no row is highlighted. getView compares this value with each row
     * position.
     */
    private int selectedIndex = -1;     // 选中项索引

    public BaseConditionAdapter(LayoutInflater inflater, List<RuleCondition> conditions) {
        this.inflater = inflater;
        this.conditions = conditions;
    }
    /**
     * Joins the type label, a comma and the position label, then the digits when they are present.
     * With digits {3,5,7} the tail reads 3出现5,7次: the first digit, then 出现, then the middle and
     * last digits separated by commas, then 次. Type and position must be valid indexes into
     * TYPE_LABELS and JOIN_LABELS, or the array access throws.
     */
    private String describeCondition(RuleCondition condition) {
        String res = "";
        res += TwoPositionZuheActivity.TYPE_LABELS[condition.getType()];
        res += ",";

        res += TwoPositionZuheActivity.JOIN_LABELS[condition.getPosition()];


        if (condition.getDigits() != null) {
            res += condition.getDigits()[0];
            res += "出现";
            for (int i = 1; i < condition.getDigits().length - 1; i++) {
                res += condition.getDigits()[i] + ",";
            }
            res += condition.getDigits()[condition.getDigits().length - 1];
            res += "次";
        }

        return res;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public RuleCondition getItem(int position) {
        return conditions.get(position);
    }

    /**
     * 是否显示删除按钮
     */
    public boolean isShowDelete() {
        return showDelete;
    }

    /**
     * 设置是否显示删除按钮
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return conditions.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are recycled, and only a null convertView is inflated. Text, delete visibility
        // and background must therefore be set on every call, to overwrite what the previous row
        // left behind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adgennum_rule_item, null);
        }

        TextView contentText = (TextView) convertView.findViewById(R.id.content_text);
        contentText.setText(describeCondition(getItem(position)));

        ImageView delete = (ImageView) convertView.findViewById(R.id.delete);

        // 设置删除按钮的可见性
        if (showDelete) {
            delete.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, unlike GONE, so the row layout doesn't shift when
            // the flag changes.
            delete.setVisibility(View.INVISIBLE);
        }

        // 注册删除按钮的监听
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the item at the position captured when this row was bound. The
                // notifyDataSetChanged call below rebinds every row, so the captured positions
                // stay current.
                conditions.remove(position);

                // Keeps the highlight on the same item. With 4 selected: deleting 4 clears the
                // selection, deleting 2 makes it 3, and deleting 6 leaves it at 4.
                if (getSelectedIndex() == position) {
                    // 要删除的项目是选中项
                    setSelectedIndex(-1);
                } else if (getSelectedIndex() > position) {
                    // 要删除项目在选中项目上面
                    setSelectedIndex(getSelectedIndex() - 1);
                }

                notifyDataSetChanged();
            }
        });

        if (selectedIndex >= 0 && selectedIndex == position) {
            convertView.setBackgroundColor(Color.YELLOW);
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }

    /**
     * 设置选中项
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

}
