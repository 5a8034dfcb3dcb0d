// Stand-in for the UpYun Android SDK (not served by any registry): the upload server refused an upload.
package com.upyun.library.exception;

public class UpYunException extends Exception {
    public UpYunException(String message) {
        super(message);
    }
}
