package com.umeng.comm.core.nets.uitls;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the JSON payload sent as "encrypted_data": AES/CBC with the key as IV, padded to
 * 32-byte blocks by {@link PKCS7Padding}, Base64 without line breaks. {@link #decrypt(String)} is
 * the server side's inverse.
 */
public final class AESUtils {

    /** Placeholder key shared with the server (16 bytes). */
    private static final String KEY = "AES_KEY_16_BYTES";

    private AESUtils() {
    }

    public static String getEncryptedMap(String content) throws AESException {
        try {
            byte[] data = content.getBytes(Charset.forName("utf-8"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(data);
            out.write(PKCS7Padding.getPaddingBytes(data.length));
            byte[] key = KEY.getBytes(Charset.forName("utf-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(key, 0, 16));
            return Base64.encodeToString(cipher.doFinal(out.toByteArray()), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new AESException("cannot encrypt the payload", e);
        }
    }

    /** The JSON text of an "encrypted_data" value. */
    public static String decrypt(String data) throws AESException {
        try {
            byte[] key = KEY.getBytes(Charset.forName("utf-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(key, 0, 16));
            byte[] plain = PKCS7Padding.removePaddingBytes(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)));
            return new String(plain, Charset.forName("utf-8"));
        } catch (Exception e) {
            throw new AESException("cannot decrypt the payload", e);
        }
    }
}
