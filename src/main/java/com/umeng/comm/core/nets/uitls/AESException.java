package com.umeng.comm.core.nets.uitls;

/** Encryption of a request payload failed. */
public class AESException extends Exception {
    public AESException(String message, Throwable cause) {
        super(message, cause);
    }
}
