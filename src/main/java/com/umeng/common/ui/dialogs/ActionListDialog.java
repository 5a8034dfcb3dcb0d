/*
 * Builds a dialog whose content is a vertical LinearLayout of text rows. Subclasses clear and
 * refill it with clearActions and addAction. Each row dismisses the dialog before running its
 * action.
 */
package com.umeng.common.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Dialog listing actions as rows of text, each closing the dialog when chosen. */
class ActionListDialog extends Dialog {

    private final LinearLayout mActions;

    ActionListDialog(Context context) {
        super(context);
        mActions = new LinearLayout(context);
        mActions.setOrientation(LinearLayout.VERTICAL);
        setContentView(mActions);
    }

    protected void clearActions() {
        mActions.removeAllViews();
    }

    protected TextView addAction(String text, final Runnable action) {
        TextView row = new TextView(getContext());
        // 14 dp converted to pixels; at density 2.0 this gives 28 px on each side.
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the action runs with this dialog already closed.
                dismiss();
                action.run();
            }
        });
        mActions.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
