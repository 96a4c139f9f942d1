/*
 * Generates RSA key pairs as Base64 strings and rebuilds a private key from Base64 PKCS#8 text. It
 * encrypts with a Base64 public key, or decrypts with a private key, using PKCS#1 v1.5 padding
 * through the "BC" provider. The PUBLIC_KEY entry from createKeys feeds publicEncrypt. The
 * PRIVATE_KEY entry feeds getPrivateKey, whose result feeds privateDecrypt.
 */
package com.android.business.utils;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RSAUtils {
    public static final String CHARSET = "UTF-8";
    public static final String PRIVATE_KEY = "privateKey";
    public static final String PUBLIC_KEY = "publicKey";
    public static final String RSA_ALGORITHM = "RSA";
    /**
     * PKCS#1 padding limits each plaintext to the key size in bytes minus 11. For example, a
     * 1024-bit key takes at most 117 bytes per call, and nothing here splits longer input into
     * chunks.
     */
    public static final String TRANSFORM = RSA_ALGORITHM + "/NONE/PKCS1Padding";

    /**
     * keySize is in bits and is passed straight to the generator, whose initialize throws for a
     * size it does not support. The public key is X.509-encoded and the private key is
     * PKCS#8-encoded, each as Base64 without line breaks.
     */
    public static Map<String, String> createKeys(int keySize) {
        KeyPairGenerator kpg;
        try {
            kpg = KeyPairGenerator.getInstance(RSA_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("No such algorithm-->[" + RSA_ALGORITHM + "]");
        }

        kpg.initialize(keySize);
        KeyPair keyPair = kpg.generateKeyPair();
        Key publicKey = keyPair.getPublic();
        String publicKeyStr = new String(Base64.encode(publicKey.getEncoded(), Base64.NO_WRAP));
        Key privateKey = keyPair.getPrivate();
        String privateKeyStr = new String(Base64.encode(privateKey.getEncoded(), Base64.NO_WRAP));
        Map<String, String> keyPairMap = new HashMap<String, String>();
        keyPairMap.put(PUBLIC_KEY, publicKeyStr);
        keyPairMap.put(PRIVATE_KEY, privateKeyStr);

        return keyPairMap;
    }

    public static RSAPrivateKey getPrivateKey(String privateKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes;
        // The string must hold a Base64 PKCS#8 key, as createKeys writes under PRIVATE_KEY.
        keyBytes = Base64.decode(privateKey, Base64.DEFAULT);

        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);

        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);

        RSAPrivateKey key = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        return key;
    }

    public static String privateDecrypt(String data, RSAPrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORM, "BC");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // data is decoded as Base64 with the NO_WRAP flag. The plaintext bytes are turned into
            // a string with the platform default charset.
            byte[] encrypted = Base64.decode(data, Base64.NO_WRAP);

            return new String(cipher.doFinal(encrypted));
        } catch (Exception e) {
            // Unlike publicEncrypt, this rethrows failures as unchecked exceptions and puts the
            // input in the message.
            throw new RuntimeException("解密字符串[" + data + "]时遇到异常", e);
        }
    }

    public static String publicEncrypt(String src, String pubKeyStr) {
        try {
            byte[] buffer = Base64.decode(pubKeyStr, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance(TRANSFORM, "BC");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // src is encoded with the platform default charset before encryption.
            byte[] rt = cipher.doFinal(src.getBytes());

            // Base64.DEFAULT output wraps lines and ends with a newline. Any failure prints a
            // stack trace and returns null.
            return Base64.encodeToString(rt, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
