/*
 * Encrypts values to uppercase hex, and decrypts such hex back to text, with AES in CBC mode, an
 * all-zero IV and ISO10126 padding. The public encrypt and decrypt turn the value into a string
 * and build the key from the client id stored by setClientMac plus EncryptUtil's native
 * getEncryptKey. They then pass through createKey, the byte-level cipher and the hex helpers. The
 * client id is shared static state, so setClientMac must run first; until then Java string
 * concatenation makes the key start with the text "null". Cipher failures print a stack trace and
 * come back as null.
 */
package com.android.business.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DHEncryptUtil {

    private static String IMEI;
    /**
     * ISO10126 fills the padding with random bytes, so encrypting the same value twice can give
     * different hex. Compare values after decrypting them, not as ciphertext.
     */
    private static final String CipherMode = "AES/CBC/ISO10126Padding";

    private static String byte2hex(byte[] bytes) {
        StringBuilder sign = new StringBuilder(bytes.length * 2);
        String tmp;
        for (byte aByte : bytes) {
            tmp = Integer.toHexString(aByte & 0XFF);
            if (tmp.length() == 1) {
                sign.append("0");
            }
            sign.append(tmp);
        }
        return sign.toString().toUpperCase();
    }

    /**
     * Builds the key from the first 32 characters of key, padded with '0'. For example, "abc"
     * becomes "abc" followed by 29 zeros, which is 32 bytes for AES-256. Null is treated as empty.
     * Characters outside ASCII take more than one UTF-8 byte, so such a key can exceed 32 bytes,
     * and cipher init then fails.
     */
    private static SecretKeySpec createKey(String key) {
        String keyEncode ="";
        byte[] data = null;
        if (null == key) {
            key = "";
        }
        StringBuilder sb = new StringBuilder(32);
        sb.append(key);
        while (sb.length() < 32) {
            sb.append("0");
        }
        if (sb.length() > 32) {
            sb.setLength(32);
        }

        try {
            keyEncode = sb.toString();
            data = keyEncode.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        SecretKeySpec skeySpec = new SecretKeySpec(data, "AES");
        return skeySpec;
    }

    private static byte[] decrypt(byte[] encrypted, String key) {
        byte[] original;
        try {
            SecretKeySpec skeySpec = createKey(key);
            Cipher cipher = Cipher.getInstance(CipherMode);
            // The IV is a zero block of the cipher's block size, which is 16 bytes for AES. It
            // matches the IV used in encrypt, which decryption requires.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            original = cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return original;
    }

    private static byte[] encrypt(byte[] clear, String key) {
        byte[] encrypted;
        try {
            SecretKeySpec skeySpec = createKey(key);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            encrypted = cipher.doFinal(clear);
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
        return encrypted;
    }

    /**
     * The context is ignored. This returns the value set by setClientMac, or null if setClientMac
     * was never called.
     */
    private static String getClientMac(Context context) {
        return IMEI;
    }

    /**
     * Reads two hex digits per byte, in either case. Input shorter than 2 characters gives an
     * empty array, and an odd trailing digit is dropped, so "1f2" gives {0x1F}. A pair that is not
     * hex throws NumberFormatException.
     */
    private static byte[] hex2byte(String strhex) {
        if (strhex == null || strhex.length() < 2) {
            return new byte[0];
        }
        strhex = strhex.toLowerCase();
        int l = strhex.length() / 2;
        byte[] result = new byte[l];
        for (int i = 0; i < l; ++i) {
            String tmp = strhex.substring(2 * i, 2 * i + 2);
            result[i] = (byte) (Integer.parseInt(tmp, 16) & 0xFF);
        }
        return result;
    }

    public static void setClientMac(String mIMEI) {
        IMEI = mIMEI;
    }

    private static String decrypt(String key, String content) {
        byte[] newStrings = null;

        try {
            newStrings = hex2byte(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If hex parsing threw, newStrings is still null here. Cipher.doFinal rejects null, so the
        // byte-level decrypt returns null and so does this method.
        newStrings = decrypt(newStrings, key);
        if (null == newStrings) {
            return null;
        }

        String str = null;
        try {
            str = new String(newStrings, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return str;
    }

    private static String encrypt(String key, String content) {
        byte[] newStrings = null;

        try {
            newStrings = content.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        newStrings = encrypt(newStrings, key);
        if (null == newStrings) {
            return null;
        }
        return byte2hex(newStrings);

    }

    /**
     * 加密
     */
    public static String encrypt(Context context, Object value) {
        // String.valueOf turns null into "null" and numbers into their decimal text before
        // encryption.
        String content = String.valueOf(value);
        String encrypt = encrypt(getClientMac(context) + EncryptUtil.getEncryptKey(), content);
        return encrypt;
    }

    /**
     * 解密
     */
    public static String decrypt(Context context, String value) {
        // The text is recovered only when the client id and the native key are the same as they
        // were at encryption time.
        String decrypt = decrypt(getClientMac(context) + EncryptUtil.getEncryptKey(), value);
        return decrypt;
    }
}
