/*
 * Binds search results from a list of ContactInfo entries into dreamitem rows, each showing a
 * running row number, the remark text and two number fields split into a head and a tail. The
 * keyword decides what gets highlighted: a non-numeric keyword marks its first match in the
 * remark, while a numeric one marks its first match in the four-character heads of the name and
 * the code. The Dreamlotterycategory preference is read on every getView call and chooses how the
 * name and code are cut into head and tail.
 */
package com.miroren.lottery.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miroren.bigchar2.ui.LingLingApplication;
import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.common.bean.ContactInfo;
import com.miroren.lottery.util.AppUtils2;

import java.util.List;

public class DreamItemAdapter extends BaseAdapter {

    private List<ContactInfo> items = null;
    private LayoutInflater inflater = null;
    private String keyword;
    /**
     * Added to position + 1 to form the displayed row number, so a page that starts at offset 20
     * numbers its first row 21.
     */
    private int offset = 0;

    public DreamItemAdapter(List<ContactInfo> items, LayoutInflater inflater, String keyword, int offset) {
        this.items = items;
        this.inflater = inflater;
        this.keyword = keyword;
        this.offset = offset;
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;
        else
            return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so no view state carries over from an earlier
        // row.
        View view = inflater.inflate(R.layout.dreamitem, null);

        // 设置某个条目
        ContactInfo item = (ContactInfo) getItem(position);

        TextView dream = (TextView) view.findViewById(R.id.dream); //解梦
        String text = item.getRemark();
        // 非数字关键字：高亮解梦文字中第一次出现的关键字
        if (!AppUtils2.isNumeric(keyword)) {
            // Only the first occurrence is wrapped. For example, remark "abcde" with keyword "cd"
            // becomes "ab" + font tag + "cd" + "</font>" + "e". The whole remark then goes through
            // Html.fromHtml, so any markup already in it is interpreted too.
            int start = text.indexOf(keyword);
            if (start >= 0) {
                String before = text.substring(0, start);
                String after = text.substring(start + keyword.length());
                text = before + "<font color='" + "#ef4136" + "'>" + keyword + "</font>" + after;
            }
        }
        dream.setText(Html.fromHtml(text));

        TextView num = (TextView) view.findViewById(R.id.itemnum); //条目编号
        num.setText(String.valueOf(offset + position + 1));

        // The name needs at least four characters here and seven for category 0, or substring
        // throws. With name "1234567" and keyword "23", the head becomes "1" + font tag + "23" +
        // "</font>" + "4".
        String firstHead = item.getName().substring(0, 4);
        // 数字关键字：高亮号码头部中第一次出现的关键字
        if (AppUtils2.isNumeric(keyword)) {
            int start = firstHead.indexOf(keyword);
            if (start >= 0) {
                String before = firstHead.substring(0, start);
                String after = firstHead.substring(start + keyword.length());
                firstHead = before + "<font color='" + "#ef4136" + "'>" + keyword + "</font>" + after;
            }
        }
        TextView firstHeadTV = (TextView) view.findViewById(R.id.firstnumhead); //号码1头部
        TextView firstTailTV = (TextView) view.findViewById(R.id.firstnumtail); //号码1尾部

        int lotterycategory = LingLingApplication.getInstance().getSharedPrefs()
                .getInt("Dreamlotterycategory", 0);
        // From "1234567", category 0 shows head "1234" and tail "567", and category 1 shows tail
        // "5". Categories 2 and 3 show the plain first three characters "123" with no highlight
        // and an empty tail. Any other value leaves both views as inflated.
        switch (lotterycategory) {
            case 0:
                firstHeadTV.setText(Html.fromHtml(firstHead));
                firstTailTV.setText(item.getName().substring(4, 7));
                break;
            case 1:
                firstHeadTV.setText(Html.fromHtml(firstHead));
                firstTailTV.setText(item.getName().substring(4, 5));
                break;
            case 2:
            case 3:
                firstHeadTV.setText(item.getName().substring(0, 3));
                firstTailTV.setText("");
                break;
        }

        // The code field is cut and highlighted by the same rules as the name above, and the same
        // category switch follows.
        String secondHead = item.getCode().substring(0, 4);
        if (AppUtils2.isNumeric(keyword)) {
            int start = secondHead.indexOf(keyword);
            if (start >= 0) {
                String before = secondHead.substring(0, start);
                String after = secondHead.substring(start + keyword.length());
                secondHead = before + "<font color='" + "#ef4136" + "'>" + keyword + "</font>" + after;
            }
        }
        TextView secondHeadTV = (TextView) view.findViewById(R.id.secondnumhead);
        TextView secondTailTV = (TextView) view.findViewById(R.id.secondnumtail);
        switch (lotterycategory) {
            case 0:
                secondHeadTV.setText(Html.fromHtml(secondHead));
                secondTailTV.setText(item.getCode().substring(4, 7));
                break;
            case 1:
                secondHeadTV.setText(Html.fromHtml(secondHead));
                secondTailTV.setText(item.getCode().substring(4, 5));
                break;
            case 2:
            case 3:
                secondHeadTV.setText(item.getCode().substring(0, 3));
                secondTailTV.setText("");
                break;
        }

        return view;
    }
}
