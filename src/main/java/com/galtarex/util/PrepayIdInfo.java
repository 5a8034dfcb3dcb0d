package com.galtarex.util;

/** The answer to a WeChat unified order (its prepay id); the coin screen keeps a field of this type. */
public class PrepayIdInfo {
    private String prepay_id;
}
