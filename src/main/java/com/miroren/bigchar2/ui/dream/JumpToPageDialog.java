/*
 * Asks for a page number from 1 to pageCount, prefilled with 1, and passes a valid choice to
 * PageSelectListener before dismissing. The views are built in onCreate via setupViews, which also
 * shows the constructor's pageCount. Empty or out-of-range input writes a message to the tips view
 * and keeps the dialog open; cancel only dismisses.
 */
package com.miroren.bigchar2.ui.dream;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.util.AppUtils2;

public class JumpToPageDialog extends Dialog implements View.OnClickListener {
	PageSelectListener pageListener;
	private final int defaultPage=1;
	EditText pageInput;
	private int pageCount;
    Context context;
	public interface PageSelectListener {
		void onPageSelected(int page);
	}

	public JumpToPageDialog(Context context,int pageCount,
			PageSelectListener pageListener) {
		super(context);
		this.pageListener = pageListener;
        this.pageCount=pageCount;
        this.context=context;
	}




	private void setupViews() {
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jumpto_dialog);
		Button okButton = (Button) findViewById(R.id.ok_bt);
		okButton.setOnClickListener(this);
		Button cancelButton = (Button) findViewById(R.id.cancel_bt);
		cancelButton.setOnClickListener(this);
		pageInput=(EditText) findViewById(R.id.jumptopageno);
		pageInput.setText(String.valueOf(defaultPage));
		TextView pagecount=(TextView) findViewById(R.id.pagecount);
		pagecount.setText("(共" + pageCount + ")");
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.ok_bt) {
			String p = pageInput.getText().toString();
			if (AppUtils2.isEmpty(p)) {
				TextView tips = (TextView) findViewById(R.id.tips);
				tips.setText("请输入页数");
				tips.setVisibility(View.VISIBLE);
				return;
			}
			// Expects digits only: Integer.valueOf throws NumberFormatException on other text, and
			// nothing here catches it.
			int page = Integer.valueOf(p).intValue();
			// Accepts only values from 1 to pageCount. With pageCount 3, entering 4 or 0 leaves
			// the dialog open and shows, for example, "4超出了范围(共3)".
			if (page>0&&page <= pageCount) {
				pageListener.onPageSelected(page);
				dismiss();
				
			} else {
				TextView tips = (TextView) findViewById(R.id.tips);
				 
				tips.setText(page + "超出了范围"+"(共"+pageCount+")");
				tips.setVisibility(View.VISIBLE);
			}

		} else if (viewId == R.id.cancel_bt) {
			dismiss();
		}
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupViews();

	}


}
