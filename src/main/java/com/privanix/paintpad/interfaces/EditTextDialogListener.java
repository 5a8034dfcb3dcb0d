package com.privanix.paintpad.interfaces;

/** Receives the text (a file name) entered in an input dialog. */
public interface EditTextDialogListener {
    void getDialogText(String text);
}
