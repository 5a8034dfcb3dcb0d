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
 * Feeds a list view with one row per rule, showing its type, its position pair and its sum digits
 * under the 合数值： label. The list passed in is used directly, so a row's delete icon removes the
 * rule from the caller's list too. selectedIndex, with -1 meaning none, marks the highlighted row
 * and follows its rule when earlier rows are deleted.
 */
public class TwoPositionResultAdapter extends BaseAdapter
{
	protected LayoutInflater inflater;
	protected List<RuleCondition> items;
	private boolean deleteMode = false;
	private int selectedIndex = -1;

	public TwoPositionResultAdapter(LayoutInflater inflater,
			List<RuleCondition> items)
	{
		super();
		this.inflater = inflater;
		this.items = items;
	}
	
	
	/**
	 * Joins the type label, the position label and the digits, with commas between the digits and
	 * none after the last; for example, digits {7, 8, 9} give "7,8,9". A null digits array ends
	 * the text at the 合数值： label.
	 */
	private String describeItem(RuleCondition item)
	{
		String ret = ""
				+ TwoPositionHeshuActivity.typeLabels[item.getType()];
		ret += ",";
		ret += TwoPositionHeshuActivity.positionLabels[item.getPosition()];
		ret += "合数值：";
		if (item.getDigits() != null)
		{
			int i = 0;
			for (i = 0; i < item.getDigits().length-1; i++)
			{
				ret+=item.getDigits()[i]+",";
			}
			ret+=item.getDigits()[i];
		}
		return ret;

	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	

	@Override
	public RuleCondition getItem(int arg0)
	{
		return this.items.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{
		// All rows share the id 0.
		return 0;
	}

	public boolean isDeleteMode()
	{
		return deleteMode;
	}

	public void setDeleteMode(boolean deleteMode)
	{
		this.deleteMode = deleteMode;
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.adgennum_rule_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.content_text);
		tv.setText(describeItem(getItem(position)));
		final ImageView iv = (ImageView) convertView.findViewById(R.id.delete);
		if (deleteMode)
		{
			iv.setVisibility(View.VISIBLE);
		}
		else
		{
			iv.setVisibility(View.INVISIBLE);
		}
		// The listener is rebound on every call so its captured position matches the row now shown
		// in this possibly recycled view.
		iv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// After the removal, a selection on the deleted row becomes -1, and a selection
				// below it steps back one index to stay on its rule; for example, with 4 selected,
				// deleting 2 leaves 3.
				items.remove(position);
				// 决定是否要变向上位移还是变向下位移
				if (selectedIndex == position)
				{
					selectedIndex = -1;
				}
				else if (selectedIndex > position)
				{
					selectedIndex--;
				}
				TwoPositionResultAdapter.this.notifyDataSetChanged();

			}
		});
		// The background is set on every bind, so a recycled view drops any highlight left from an
		// earlier row.
		if (selectedIndex >= 0 && selectedIndex == position)
		{
			convertView.setBackgroundColor(0xFFFFFF00);
		}
		else
		{
			convertView.setBackgroundColor(0xFFFFFFFF);
		}
		return convertView;
	}

	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
	}
}
