/*
 * Shows a fixed-width popup of seven lottery rows inflated from more_lottery_picker and forwards a
 * tap on any row to the matching FullLotteryListener method. The constructor stores the listener,
 * inflates the layout, wires each row's click handler and label text in bindViews, and only then
 * hands the view to the PopupWindow. Each handled tap calls the listener first and then dismisses,
 * so the callback runs while the popup is still showing.
 */
package com.miroren.bigchar2.ui.numbers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;
import com.umeng.comm.core.utils.DESHelper;

public class FullLotteryPopup extends PopupWindow
{

	/**
	 * Inflated once in the constructor; bindViews looks up every row inside it, so it must be
	 * assigned before bindViews runs.
	 */
	private View contentView;

	private FullLotteryListener listener;
	/**
	 * Callbacks for the seven rows; each handled tap produces exactly one call, after which the
	 * popup closes.
	 */
	public static interface FullLotteryListener
	{
		void onQxc();

		void onPlw();

		void onSsq();

		void onDlt();

		void onQlc();

		void on3d();

		void onLhc();

	}

    public FullLotteryPopup(Activity context, FullLotteryListener listener)
    {
		super(context);

		this.listener = listener;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.more_lottery_picker, null);

		bindViews();

		setContentView(contentView);
		// WIDTH2 is 280 and setWidth takes pixels, so the width does not scale with screen
		// density; the height follows the inflated content.
		setWidth(WIDTH2);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}

	/**
	 * Pairs each row id with its text id. The text comes from DESHelper.decrypt, and all rows
	 * share clickListener, which tells them apart by view id.
	 */
	private void bindViews()
	{
		contentView.findViewById(R.id.lottery_qxc_row).setOnClickListener(
				clickListener);
		TextView text = (TextView) contentView
				.findViewById(R.id.lottery_qxc_text);
		text.setText(DESHelper.decrypt(""));
		contentView.findViewById(R.id.lottery_plw_row).setOnClickListener(
				clickListener);
		text = (TextView) contentView.findViewById(R.id.lottery_plw_text);
		text.setText(DESHelper.decrypt(""));
		contentView.findViewById(R.id.lottery_3d_row).setOnClickListener(
				clickListener);
		text = (TextView) contentView.findViewById(R.id.lottery_3d_text);
		text.setText(DESHelper.decrypt(""));
		contentView.findViewById(R.id.lottery_dlt_row).setOnClickListener(
				clickListener);
		text = (TextView) contentView.findViewById(R.id.lottery_dlt_text);
		text.setText(DESHelper.decrypt(""));
		contentView.findViewById(R.id.lottery_ssq_row).setOnClickListener(
				clickListener);
		text = (TextView) contentView.findViewById(R.id.lottery_ssq_text);
		text.setText(DESHelper.decrypt(""));
		contentView.findViewById(R.id.lottery_qlc_row).setOnClickListener(
				clickListener);
		text = (TextView) contentView.findViewById(R.id.lottery_qlc_text);
		text.setText(DESHelper.decrypt(""));
		contentView.findViewById(R.id.lottery_lhc_row).setOnClickListener(
				clickListener);
		text = (TextView) contentView.findViewById(R.id.lottery_lhc_text);
		text.setText(DESHelper.decrypt(""));
	}
	private static final int WIDTH2 = 280;
	private View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// An id matching none of the seven rows is ignored and leaves the popup open.
			int id = v.getId();
			if (id == R.id.lottery_qxc_row)
			{
				getListener(FullLotteryPopup.this).onQxc();
				dismiss();
			}
			else if (id == R.id.lottery_plw_row)
			{
				getListener(FullLotteryPopup.this).onPlw();
				dismiss();
			}
			else if (id == R.id.lottery_3d_row)
			{
				getListener(FullLotteryPopup.this).on3d();
				dismiss();
			}
			else if (id == R.id.lottery_dlt_row)
			{
				getListener(FullLotteryPopup.this).onDlt();
				dismiss();
			}
			else if (id == R.id.lottery_ssq_row)
			{
				getListener(FullLotteryPopup.this).onSsq();
				dismiss();
			}
			else if (id == R.id.lottery_qlc_row)
			{
				getListener(FullLotteryPopup.this).onQlc();
				dismiss();
			}
			else if (id == R.id.lottery_lhc_row)
			{
				getListener(FullLotteryPopup.this).onLhc();
				dismiss();
			}
		}

	};

	/** 包内可见的监听器访问方法 */
	static FullLotteryListener getListener(FullLotteryPopup pop)
	{
		return pop.listener;
	}
}
