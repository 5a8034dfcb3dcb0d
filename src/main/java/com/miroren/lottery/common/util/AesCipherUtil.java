/*
 * Encrypts and decrypts strings with AES in CBC mode, carried as URL-safe Base64 text. The key is
 * either the built-in one or a caller-supplied password, and in both cases the same bytes serve as
 * key and IV. The cipher runs with NoPadding, so the private encrypt methods first append
 * PaddingUtils filler to the UTF-8 bytes. Those encrypt methods are reached only through the
 * public wrappers, which reject null content; the keyed wrapper also removes Base64 line breaks.
 * The decrypt methods reverse the Base64 and cipher steps, and the trimmed wrappers trim the
 * result because the filler comes back inside the plaintext.
 */
package com.miroren.lottery.common.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密（解密），密钥同时用作IV
 **/
public class AesCipherUtil {

    private static final String aesKey = "YOUR_AES_KEY_16B";

    private static final Charset utf8Charset = Charset.forName("utf-8");

    public static String decryptDefault(final String content) throws Exception {

        try {

            // Under NoPadding the decoded ciphertext must be a whole number of 16-byte blocks.
            // Whatever filler the encrypt side appended is returned as part of the plaintext,
            // because nothing here removes it.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // getBytes() with no argument uses the platform default charset for the key, while the
            // decrypted bytes below are read explicitly as UTF-8.
            byte[] keyBytes = aesKey.getBytes();
            SecretKeySpec keyspec = new SecretKeySpec(
                    keyBytes, "AES");
            // The first 16 key bytes double as the IV, so the key needs at least 16 bytes or this
            // constructor throws. cipher.init also rejects a full key array that is not an AES
            // length of 16, 24 or 32 bytes.
            IvParameterSpec ivspec = new IvParameterSpec(keyBytes, 0, 16);
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] plaintext = cipher.doFinal(Base64.decode(content, Base64.URL_SAFE));
            String detailStr = new String(plaintext, "utf-8");
            return detailStr;
        } catch (final Exception e) {
            // Every failure surfaces here as a bare Exception with no message or cause. That
            // includes bad Base64, a key of the wrong length and ciphertext that is not
            // block-aligned, so callers cannot tell these cases apart.
            throw new Exception();
        }
    }

    public static String decryptWithKey(final String content, final String password) throws Exception {

        try {

            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // A null password throws inside the try, so it is reported as the same bare Exception
            // as any other failure.
            byte[] keyBytes = password.getBytes();
            SecretKeySpec keyspec = new SecretKeySpec(
                    keyBytes, "AES");
            IvParameterSpec ivspec = new IvParameterSpec(keyBytes, 0, 16);
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] plaintext = cipher.doFinal(Base64.decode(content, Base64.URL_SAFE));
            String detailStr = new String(plaintext, "utf-8");
            return detailStr;
        } catch (final Exception e) {
            throw new Exception();
        }

    }

    private static String encryptDefault(final String content) throws Exception {
        try {
            byte[] dataBytes = content.getBytes(utf8Charset);

            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            bao.write(dataBytes);
            // createPadding receives the UTF-8 byte length. The padded total must be a multiple of
            // 16, otherwise doFinal rejects it under NoPadding.
            byte[] endBytes = PaddingUtils.createPadding(bao.size());
            bao.write(endBytes);
            byte[] plaintext = bao.toByteArray();
            bao.close();

            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            byte[] keyBytes = aesKey.getBytes();

            SecretKeySpec keyspec = new SecretKeySpec(
                    keyBytes, "AES");
            IvParameterSpec ivspec = new IvParameterSpec(keyBytes, 0, 16);

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] encrypted = cipher.doFinal(plaintext);
            // URL_SAFE alone leaves Android's default line wrapping on, so the encoded text
            // contains newline characters; encryptWithKeyUnwrapped and runDemo strip them.
            String encryptedConent = Base64.encodeToString(encrypted, Base64.URL_SAFE);
            return encryptedConent;

        } catch (final Exception e) {
            throw new Exception();
        }
    }

    private static String encryptWithKey(final String content, final String password) throws Exception {


        try {
            byte[] dataBytes = content.getBytes(utf8Charset);

            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            bao.write(dataBytes);
            // Same padding step as encryptDefault; only the key source below differs, coming from
            // the caller's password instead of the built-in key.
            byte[] endBytes = PaddingUtils.createPadding(bao.size());
            bao.write(endBytes);
            byte[] plaintext = bao.toByteArray();
            bao.close();

            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            byte[] keyBytes = password.getBytes();

            SecretKeySpec keyspec = new SecretKeySpec(
                    keyBytes, "AES");
            IvParameterSpec ivspec = new IvParameterSpec(keyBytes, 0, 16);

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] encrypted = cipher.doFinal(plaintext);

            String encryptedConent = Base64.encodeToString(encrypted, Base64.URL_SAFE);

            return encryptedConent;

        } catch (final Exception e) {
            throw new Exception();
        }
    }

    public static String decryptDefaultTrimmed(String content) throws Exception {
        if (content == null) {
            throw new Exception();
        }
        String decrypted = decryptDefault(content);
        // trim drops leading and trailing characters at or below U+0020. It removes the filler
        // only if PaddingUtils produces such characters, and genuine leading or trailing spaces in
        // the original text are lost too.
        String trimmed = decrypted.trim();
        return trimmed;
    }

    public static String decryptWithKeyTrimmed(String content, String password) throws Exception {
        if (content == null) {
            throw new Exception();
        }
        String decrypted = decryptWithKey(content, password);
        String trimmed = decrypted.trim();
        return trimmed;
    }

    public static String encryptDefaultChecked(String content) throws Exception {
        if (content == null) {
            throw new Exception();
        }
        // Unlike encryptWithKeyUnwrapped, this returns the wrapped Base64 with its newlines, so
        // callers that need single-line text must remove them, as runDemo does.
        String encrypted = encryptDefault(content);
        return encrypted;
    }

    public static String encryptWithKeyUnwrapped(String content, String password) throws Exception {
        if (content == null) {
            throw new Exception();
        }
        String encrypted = encryptWithKey(content, password);
        String unwrapped = encrypted.replace("\n", "");
        return unwrapped;
    }

    @SuppressWarnings("resource")
    public static void runDemo(String args[]) throws Exception {

        String plainText = "{\"lotteryNumbersList\":[{\"serial\":2587,\"numbers\":\"8611527\",\"localSerial\":2587,\"time\":\"2021-05-21\"},{\"serial\":2588,\"numbers\":\"41571412\",\"localSerial\":2588,\"time\":\"2021-05-23\"},{\"serial\":2589,\"numbers\":\"89666214\",\"localSerial\":2589,\"time\":\"2021-05-25\"},{\"serial\":2590,\"numbers\":\"6045847\",\"localSerial\":2590,\"time\":\"2021-05-28\"},{\"serial\":2591,\"numbers\":\"4546028\",\"localSerial\":2591,\"time\":\"2021-05-30\"},{\"serial\":2592,\"numbers\":\"8611872\",\"localSerial\":2592,\"time\":\"2021-06-01\"},{\"serial\":2593,\"numbers\":\"9548293\",\"localSerial\":2593,\"time\":\"2021-06-04\"},{\"serial\":2594,\"numbers\":\"2025553\",\"localSerial\":2594,\"time\":\"2021-06-06\"},{\"serial\":2595,\"numbers\":\"87408610\",\"localSerial\":2595,\"time\":\"2021-06-08\"},{\"serial\":2596,\"numbers\":\"5910442\",\"localSerial\":2596,\"time\":\"2021-06-11\"}]}";
        System.out.println("加密前：" + plainText);
        // Round trip with the built-in key: encrypt, remove the wrapping newlines, then decrypt
        // and trim back to the starting text.
        String encrypted = encryptDefaultChecked(plainText);
        encrypted = encrypted.replace("\n", "");
        System.out.println("加密后：" + encrypted);
        plainText = decryptDefaultTrimmed(encrypted);
        System.out.println("解密后：" + plainText);

        // A fixed ciphertext, split across two literals with a newline the way wrapped Base64
        // output is, is decrypted with the built-in key.
        String sample = "ENQp__J_EzwXhu3SePP22fmhoPub-29qwDu_Cc91w5lLROBViav2ce6T6dLRdxdm92XCoyjw9xMc\n" +
                "jFXz-eEW9e_XtJguQFCIiSQgMHYJNmWufyR_l0DaZwK-XXiGpqPc";
        sample = decryptDefaultTrimmed(sample);
        System.out.println("解密后：" + sample);
    }
}
