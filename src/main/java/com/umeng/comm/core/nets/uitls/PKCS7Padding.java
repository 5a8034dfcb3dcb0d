/*
 * Pads a byte count up to the next 32-byte multiple with bytes equal to the pad length, and strips
 * that padding after decryption.
 */
package com.umeng.comm.core.nets.uitls;

import java.nio.charset.Charset;
import java.util.Arrays;

public class PKCS7Padding {
    private static final int blockSize = 32;
    private static final Charset charset = Charset.forName("utf-8");
    
	/**
     * Get the padding bytes for encryption.
     */
    public static byte[] getPaddingBytes(int count){
    	// count 20 gives 12 bytes of value 12; count 32 gives a full block of 32; values 1 to 32
    	// encode as one UTF-8 byte each.
    	int amountToPad = blockSize - (count % blockSize);
        if (amountToPad == 0) {
          amountToPad = blockSize;
        }
        char padChr = chr(amountToPad);
        String tmp = new String();
        for (int index = 0; index < amountToPad; index++) {
          tmp += padChr;
        } 
        return tmp.getBytes(charset);
    }
    
    /**
     * Removing the padding bytes after decryption.
     * According to the padding number in the last char.
     */
    public static byte[] removePaddingBytes(byte[] decrypted){
    	 byte pad = decrypted[decrypted.length-1];
    	 // A last byte outside 1 to 32 means no padding, returning a full copy; the input must be
    	 // non-empty.
    	 if (pad < 1 || pad > 32) {
    	   pad = 0;
    	 }
    	 return Arrays.copyOfRange(decrypted, 0, decrypted.length - pad);
    }
    
    private static char chr(int a) {
      byte target = (byte) (a & 0xFF);
      return (char) target;
    }
}
