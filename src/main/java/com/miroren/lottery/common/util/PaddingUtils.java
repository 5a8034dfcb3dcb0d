/*
 * Builds and strips block padding in which every pad byte holds the pad length, over 32-byte
 * blocks. createPadding returns the bytes to append to data of a given size, and removePadding
 * reads the last byte back to cut them off.
 */
package com.miroren.lottery.common.util;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 代码填充
 *
 */

public class PaddingUtils {
    private static final int BLOCK_SIZE = 32;
    private static final Charset UTF8 = Charset.forName("utf-8");

    public static byte[] createPadding(int oriSize) {
        // For a non-negative size the result is in 1..32, so data already a multiple of 32 gets a
        // whole extra block. Example: size 45 gives 45 % 32 = 13, then 32 - 13 = 19 bytes of value
        // 19.
        int paddingSize = BLOCK_SIZE - (oriSize % BLOCK_SIZE);
        paddingSize = paddingSize == 0 ? BLOCK_SIZE : paddingSize;

        String result = new String();
        char paddingChar = toPaddingChar(paddingSize);
        for (int i = 0; i < paddingSize ; i++) {
            result += paddingChar;
        }
        // Characters 1 to 32 each encode to a single UTF-8 byte, so the array length equals
        // paddingSize.
        return result.getBytes(UTF8);
    }

    public static byte[] removePadding(byte[] originData) {
        int lastByte = (int)originData[originData.length - 1];
        // A last byte outside 1..32 counts as no padding and the whole array is copied back.
        // Example: 64 bytes ending in 19 give the first 45. An empty array throws on the index.
        lastByte = (lastByte < 1) || (lastByte > BLOCK_SIZE) ? 0 : lastByte;
        return Arrays.copyOfRange(originData, 0, originData.length - lastByte);
    }

    private static char toPaddingChar(int oriSize) {
        byte loword = (byte)(oriSize & 0xFF);
        return (char)loword;
    }
}
