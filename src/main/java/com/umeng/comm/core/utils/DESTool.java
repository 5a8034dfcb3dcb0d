/*
 * Runs DES encryption and decryption over byte arrays. Both public directions and the triple-pass
 * helpers funnel into encryptOrDecrypt, which builds a key through generateKey. Each failure,
 * whether bad arguments, a bad key or a cipher exception, is reported as a null result instead of
 * being thrown.
 */
package com.umeng.comm.core.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES算法相关工具
 */

public class DESTool {
    public static byte[] decrypt(byte[] key, byte[] data) {
        return encryptOrDecrypt(Cipher.DECRYPT_MODE,key,data);
    }
    public static byte[] encrypt(byte[] key, byte[] data) {
        return encryptOrDecrypt(Cipher.ENCRYPT_MODE,key,data);
    }
    /**
     * Shared worker for encrypt and decrypt. It returns null when key or data is null, when mode
     * is neither ENCRYPT_MODE nor DECRYPT_MODE, when the key cannot be built, or when one of the
     * caught cipher exceptions occurs.
     */
    private static byte[] encryptOrDecrypt(int mode, byte[] key,byte[] data){
        if (key == null || data == null) {
            return null;
        }
        if (mode != Cipher.ENCRYPT_MODE && mode!= Cipher.DECRYPT_MODE) return null;

        SecretKey secretKey = generateKey(key);
        if (secretKey == null) {
            return null;
        }
        Cipher c;
        try {
            // The plain "DES" name leaves mode and padding to the provider's default. Data must be
            // decrypted with the same default that was used to encrypt it.
            c = Cipher.getInstance("DES");
            // Cipher对象实际完成加密操作
            SecureRandom sr = new SecureRandom(); // 用key初始化Cipher对象
            c.init(mode, secretKey, sr);

            // Processes the whole array in one call. In decrypt mode, input that is not a whole
            // number of blocks or has bad padding lands in the catches below and yields null.
            return c.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return 生成加密/解密用的SecretKey
     */
    private static SecretKey generateKey(byte[] secretKey) {
        if (secretKey == null) {
            return null;
        }
        SecretKeyFactory keyFactory;
        SecretKey key = null;
        try {
            DESKeySpec desKey = new DESKeySpec(secretKey); // 创建一个DESKeySpec对象
            keyFactory = SecretKeyFactory.getInstance("DES");
            if (keyFactory != null) {
                key = keyFactory.generateSecret(desKey); // 转换为DES密钥
            }
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * 3次解密工具
     */
    public static byte[] threeDecrypt(byte key1[], byte key2[], byte key3[], byte[] data) {
        byte[] tmp;
        tmp = decrypt(key3, data);
        tmp = decrypt(key2, tmp);
        return decrypt(key1, tmp);
    }

    /**
     * 3次加密工具
     */
    public static byte[] threeEncrypt(byte key1[], byte key2[],
                                      byte key3[], byte[] data) {
        byte[] tmp;
        tmp = encrypt(key1, data);
        tmp = encrypt(key2, tmp);
        return encrypt(key3, tmp);
    }
}
