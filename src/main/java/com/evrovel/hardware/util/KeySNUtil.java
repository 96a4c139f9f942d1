/*
 * Stores a device key and a serial number as length-prefixed text records at fixed flash offsets
 * through DeviceManager, and reads them back. Each setter writes a three-digit zero-padded decimal
 * length followed by the string's bytes. Each getter reads those three bytes, parses the length,
 * then reads that many bytes just after them. Every call creates its own DeviceManager, so no
 * state is kept between calls.
 */
package com.evrovel.hardware.util;

import android.device.DeviceManager;
import android.icu.text.DecimalFormat;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class KeySNUtil {
    //flash指定位置，存放机器密钥与sn号
    //每段以3字节长度描述开头，后接内容
    public static final int LEND_FOR_SECRET_KEY_START = 416 * 1024;
    /**
     * The SN record begins 65 bytes after the key record, at 425984 + 65 = 426049, which is past
     * the 64-byte key slot.
     */
    public static final int LEND_FOR_SN_START = 416 * 1024 + 65;
    //机器密钥占用长度，包括3字节长度描述
    public static final int LEN_FOR_SECRET_KEY_LEN = 64;
    //sn号占用长度，包括3字节长度描述
    public static final int LEN_FOR_SN_LEN = 64;
    //ufs总长度
    public static final int UFS_LEN_MAX = 5120 * 1024;

    public static final int RESERVE = 1;

    /**
     * 设置设备签名key
     *
     * @param key
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void setKey(String key) {
        DeviceManager deviceManager = new DeviceManager();
        int keylen = key.length();
        DecimalFormat format = new DecimalFormat("000");
        String keylenStr = format.format(keylen);
        // For key "abc" the length 3 formats as "003", so the record written is the six bytes
        // "003abc".
        byte[] keyBytes = (keylenStr + key).getBytes();
        // The limit counts the three prefix bytes too, so at most 61 content bytes fit, and
        // nothing is written when the check fails.
        if (keyBytes.length > LEN_FOR_SECRET_KEY_LEN) {
            throw new IllegalArgumentException("key does not fit the " + LEN_FOR_SECRET_KEY_LEN + "-byte key slot");
        }
        deviceManager.writeDatatoFlash(keyBytes, LEND_FOR_SECRET_KEY_START);
    }

    /**
     * 获取设备key
     *
     * @return key
     *
     */
    public static String getKey() {
        DeviceManager deviceManager = new DeviceManager();
        byte[] keyData = new byte[3];
        deviceManager.readDatatoFlash(keyData, LEND_FOR_SECRET_KEY_START, 3);
        int keylen = 0;
        try {
            // If the three bytes are not digits, for instance after resetKey zeroed them, parsing
            // throws and the error is only printed. keylen then stays 0, so the method returns an
            // empty string.
            keylen = Integer.parseInt(new String(keyData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(keylen != 0){
            byte keyBf[] = new byte[keylen];
            deviceManager.readDatatoFlash(keyBf, LEND_FOR_SECRET_KEY_START + 3, keylen);
            return new String(keyBf);
        }
        return "";
    }

    /**
     * 重置key
     *
     */
    public static void resetKey() {
        byte buf[] = new byte[LEN_FOR_SECRET_KEY_LEN];
        DeviceManager deviceManager = new DeviceManager();
        for (int i = 0; i < LEN_FOR_SECRET_KEY_LEN; i++) {
            buf[i] = 0;
        }
        // Zeroing the whole slot also wipes the length prefix, which is what makes getKey report
        // no key afterwards.
        deviceManager.writeDatatoFlash(buf, LEND_FOR_SECRET_KEY_START);
    }

    /**
     * 设置设备SN号
     *
     * @param sn
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void setSN(String sn) {
        DeviceManager deviceManager = new DeviceManager();
        int snlen = sn.length();
        DecimalFormat format = new DecimalFormat("000");
        String snlenStr = format.format(snlen);
        // Same record layout as setKey, a three-digit length then the bytes, written at the SN
        // offset.
        deviceManager.writeDatatoFlash((snlenStr + sn).getBytes(), LEND_FOR_SN_START);
    }

    /**
     * 获取设备SN号
     *
     * @return 设备SN号
     *
     */
    public static String getSN() {
        DeviceManager deviceManager = new DeviceManager();
        byte[] snData = new byte[3];
        deviceManager.readDatatoFlash(snData, LEND_FOR_SN_START, 3);
        int snlen = 0;
        try {
            // As in getKey, an unparsable prefix leaves snlen at 0 and yields an empty string.
            snlen = Integer.parseInt(new String(snData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(snlen != 0){
            byte snBf[] = new byte[snlen];
            deviceManager.readDatatoFlash(snBf, LEND_FOR_SN_START + 3, snlen);
            return new String(snBf);
        }
        return "";
    }
}
