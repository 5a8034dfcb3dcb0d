package com.umeng.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/** Comment input that lets its screen handle the back key while the keyboard is up. */
public class CommentEditText extends EditText {

    public interface EditTextBackEventListener {
        /** @return true when the back key was handled */
        boolean onClickBack();
    }

    private EditTextBackEventListener mBackListener;

    public CommentEditText(Context context) {
        super(context);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditTextBackListener(EditTextBackEventListener listener) {
        mBackListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && mBackListener != null && mBackListener.onClickBack()) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
