/*
 * Produces login and password-update signatures by chaining MD5 hex digests, and encrypts a string
 * to hex with AES. sign folds the password, the user name and the realm into a key that it stores
 * on the LoginInfo, and then hashes that key with the server nonce. updateSignature repeats only
 * that last nonce step, for a key the caller passes in.
 */
package com.android.business.expressSDK;

import android.text.TextUtils;

import com.android.business.expressSDK.entity.LoginInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SigUtils {

    /**
     * Returns null for a null or empty array. Each byte is masked to 0–255 and left-padded to two
     * digits, so 0x0A becomes "0A".
     */
    public static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toUpperCase();
    }

    /**
     * The UTF-8 bytes of aesKey must be 16, 24 or 32 long for AES. Any failure prints a stack
     * trace and returns null. The uppercase hex from bytesToHexString is lowercased here.
     */
    public static String encryptWithAES(String content, String aesKey) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            String str = bytesToHexString(cipher.doFinal(content.getBytes("UTF-8")));
            if(!TextUtils.isEmpty(str)){
                return str.toLowerCase();
            }
            return content;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Gives the lowercase 32-digit hex MD5 of data's bytes in the platform default charset, with a
     * leading zero added for each byte under 16.
     */
    public static String md5hex(String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] results = md.digest(data.getBytes());

            StringBuilder xhex = new StringBuilder(results.length * 2);

            for (byte result : results) {
                int res = result & 0xff;
                if (res < 16) {
                    xhex.append("0");
                }
                xhex.append(Integer.toHexString(res));
            }
            return xhex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 登录
     */
    public static String sign(String nonce, String realm, LoginInfo loginInfo) {
        // An empty password returns an empty signature at once and leaves encryptPswd unchanged.
        String s = loginInfo.password;
        if(s.length() == 0) {
            return "";
        }

        s = String.format("%s%s", loginInfo.userName, md5hex(loginInfo.password));
        s = md5hex(md5hex(s));
        s = String.format("%s:%s:%s", loginInfo.userName, realm, s);
        s = md5hex(s);
        // Side effect: the hash bound to the realm is kept on loginInfo, so it can later be passed
        // to updateSignature as the key together with a new nonce.
        loginInfo.encryptPswd = s;
        s = String.format("%s:%s", loginInfo.encryptPswd, nonce);
        s = md5hex(s);
        return s;
    }

    /**
     *更新密码
     */
    public static String updateSignature(String nonce, String key) {
        // This is the same final step as in sign. Passing loginInfo.encryptPswd as key gives the
        // value that sign would return for this nonce.
        String s = String.format("%s:%s", key, nonce);
        s = md5hex(s);
        return s;
    }
}
