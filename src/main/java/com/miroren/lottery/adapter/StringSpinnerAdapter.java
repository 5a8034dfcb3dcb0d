/*
 * Spinner adapter for a fixed array of strings: the closed spinner shows the chosen item at 22sp
 * in RoyalBlue and centered, and each drop-down row shows it at 20sp in black.
 */
package com.miroren.lottery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;

public class StringSpinnerAdapter extends ArrayAdapter<String> {

	private Context context;
	/**
	 * Read by both view methods for the row text, with position indexing this array directly.
	 */
	private String[] items;

	public StringSpinnerAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_spinner_item, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
		// Reuses a drop-down row when one is given; the text, size and color are set on each call,
		// so reuse carries nothing over.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_spinner_dropdown_item, parent,
					false);
		}
		TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
		tv.setText(items[position]);
		tv.setTextSize(20);
		tv.setTextColor(Color.BLACK);
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_spinner_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
		tv.setText(items[position]);
		// TextView.setTextSize(float) takes scaled pixels, so this is 22sp against 20sp in the
		// drop-down.
		tv.setTextSize(22);
		tv.setTextColor(context.getResources()
				.getColor(R.color.RoyalBlue));
		tv.setGravity(Gravity.CENTER);
		return convertView;
	}

}
