package com.privanix.paintpad.interfaces;

/** Called when the OK button of a message or confirm dialog is pressed. */
public interface OnClickOkListener {
    void onClickOk();
}
