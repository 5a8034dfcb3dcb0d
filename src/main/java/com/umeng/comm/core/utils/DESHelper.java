/*
 * Converts strings to and from Base64 text encrypted with DES under the fixed key mKey, delegating
 * the cipher work to DESTool. Both methods return null for empty input.
 */
package com.umeng.comm.core.utils;

import com.umeng.comm.core.constants.StringUtil;

import android.util.Base64;

public class DESHelper {
    /**
     * Eight bytes, which is the length DESKeySpec needs. encrypt and decrypt share this key, so
     * text encrypted by encrypt is readable by decrypt.
     */
    static final byte[] mKey = "87654321".getBytes();

    public static String decrypt(String source) {
        if (!StringUtil.isEmpty(source)) {
            // Reverses encrypt: Base64-decode first, then DES-decrypt, then build a String with
            // the platform default charset.
            byte[] decodedResult = Base64.decode(source, Base64.DEFAULT);
            byte[] result = DESTool.decrypt(mKey, decodedResult);
            return new String(result);
        }
        return null;
    }

    public static String encrypt(String source) {
        if (!StringUtil.isEmpty(source)) {
            byte[] result = DESTool.encrypt(mKey, source.getBytes());
            return Base64.encodeToString(result, Base64.DEFAULT);
        }
        return null;
    }
}
