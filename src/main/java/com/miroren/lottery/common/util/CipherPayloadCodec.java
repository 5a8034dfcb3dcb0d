package com.miroren.lottery.common.util;

import android.util.Base64;

/**
 * Text form of the AES payloads: Base64 with the android.util.Base64 flags (8 = URL_SAFE).
 */
public class CipherPayloadCodec {

    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
