/*
 * Reads and writes a device serial number and key kept in a single NvRAM record, reached through
 * the NvRAMAgent binder service that is looked up by reflection. For models other than S5 and X5,
 * the serial comes from vendor or telephony identifiers instead. The record id is set by a static
 * initializer that matches the hardware name when the class loads. Bytes 0..63 of the record hold
 * the SN and bytes 64..127 hold the key, each zero-padded. The getters cut at the first zero byte,
 * while the setters read the whole record, change only their half and write it back so the other
 * half is kept.
 */
package com.evrovel.hy.device;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrovel.device.Config;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kaicom.android.app.KaicomJNI;

public class ProductInfo {
    /**
     * NvRAM file id passed to readFile and writeFile; it stays 0 unless platformDetect matches a
     * known prefix.
     */
    private static int DEVICE_NUMBER_ID = 0;
    /**
     * Exclusive end of the key range in setKey's loop, so the key fills bytes 64 up to 127.
     */
    private final int DEVICE_NUMBER_DIGITS = 128;
    private final String TAG = "ProductInfo";
    private final int SN_LENGTH = 64;
    private final int KEY_LENGTH = 64;

    /**
     * Picks the identifier by Build.MODEL: the vendor machine code on EVROVEL_Z2 when it is
     * non-empty, the gsm.serial1 system property read through the hidden SystemProperties.get on
     * EVROVEL_X9, and the telephony device id otherwise.
     */
    private String getIMEI(Context context) {
        TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei;
        if (Build.MODEL.equals("EVROVEL_Z2")) {
            imei = KaicomJNI.getInstance(context).GetMachineCode();
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        } else if (Build.MODEL.equals("EVROVEL_X9")) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                String sn = (String) get.invoke(c, "gsm.serial1");
                return sn;
            } catch (Exception ignored) {
            }
        }
        // Also reached on Z2 when the machine code is empty and on X9 when the reflective call
        // throws.
        imei = mTm.getDeviceId();
        if (Build.MODEL.equals("Z3")) {
            // On Z3 the last character is dropped, so a 15-character id keeps its first 14.
            imei = imei.substring(0, imei.length() - 1);
        }
        return imei;
    }

    /**
     * Returns a copy of bytes 64..127 of the record. It returns null when the record is shorter
     * than 128 bytes or when one of the listed exceptions is caught, which is only printed.
     */
    private byte[] getKeyArray() {
        byte[] buffer;
        byte[] key = null;
        try {
            Object manager = new Object();
            Method method = Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class);
            // getService is static, so the receiver object passed to invoke is ignored.
            Object result = method.invoke(manager, new String("NvRAMAgent"));
            System.out.println(result.toString());
            NvRAMAgent agent = NvRAMAgent.Stub.asInterface((IBinder) result);
            buffer = agent.readFile(DEVICE_NUMBER_ID);

            if (buffer.length < 128) {
                return null;
            }
            key = new byte[KEY_LENGTH];
            System.arraycopy(buffer, 64, key, 0, KEY_LENGTH);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Same lookup as getKeyArray, but it needs only 64 bytes and copies bytes 0..63.
     */
    private byte[] getSNArray() {
        byte[] buffer;
        byte[] sn = null;
        try {
            Object manager = new Object();
            Method method = Class.forName("android.os.ServiceManager").getMethod(
                    "getService", String.class);
            Object result = method.invoke(manager, new String("NvRAMAgent"));
            System.out.println(result.toString());
            NvRAMAgent agent = NvRAMAgent.Stub.asInterface((IBinder) result);
            buffer = agent.readFile(DEVICE_NUMBER_ID);

            if (buffer.length < 64) {
                return null;
            }

            sn = new byte[SN_LENGTH];
            System.arraycopy(buffer, 0, sn, 0, SN_LENGTH);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return sn;
    }

    static {
        platformDetect();
    }

    /**
     * The hardware name comes first in the string, so the prefixes test Build.HARDWARE; for
     * example "mt6735_X5" selects id 59.
     */
    private static void platformDetect() {
        String str = Build.HARDWARE + "_" + Build.MODEL;
        if (str.startsWith("mt6577")) {
            DEVICE_NUMBER_ID = 25;
        } else if (str.startsWith("mt6572")) {
            DEVICE_NUMBER_ID = 35;
        } else if (str.startsWith("mt6735")) {
            DEVICE_NUMBER_ID = 59;
        }
    }

    public String getKey() {
        byte[] data;
        String key;

        data = getKeyArray();

        if (data == null) {
            return null;
        }
        // Counts bytes up to the first zero, so after setKey("abc") this returns "abc". A record
        // whose byte 64 is zero yields null, not an empty string.
        int length = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0) break;
            length++;
        }
        if (length == 0) {
            return null;
        }
        key = new String(data, 0, length);

        return key;
    }

    public String getSN(Context context) {
        // A non-empty Config.sn overrides every device source.
        if (!TextUtils.isEmpty(Config.sn)) return Config.sn;

        byte[] data;
        String sn;

        if (Build.MODEL.equals("S5") || Build.MODEL.equals("X5")) {
            data = getSNArray();

            if (data == null) {
                return null;
            }
            int length = 0;
            for (int i = 0; i < data.length; i++) {
                if (data[i] == 0) break;
                length++;
            }
            if (length == 0) {
                return null;
            }
            sn = new String(data, 0, length);
            // trim strips leading and trailing whitespace, so an SN stored with trailing spaces
            // comes back without them.
            sn = sn.trim();
        } else {
            sn = getIMEI(context);
        }

        return sn;
    }

    /**
     * Null or empty text returns false without touching NvRAM; the bytes come from the platform
     * default charset.
     */
    public boolean setKey(String key) {
        if (key == null) {
            return false;
        }

        if (key.length() == 0) {
            return false;
        }

        return setKey(key.getBytes());
    }

    /**
     * Read-modify-write of the whole record that replaces only the key half. It returns true only
     * when writeFile reports a positive count, and false if an exception is caught.
     */
    public boolean setKey(byte[] key) {

        if (key == null) {
            return false;
        }

        if (key.length == 0) {
            return false;
        }

        byte[] buffer = null;
        boolean result = false;
        int length = key.length;

        try {
            // A key over 64 bytes keeps only its first 64 and then has no zero terminator, so
            // getKey returns all 64 bytes.
            if (length > KEY_LENGTH) {
                length = KEY_LENGTH;
            }

            Object manager = new Object();
            Method method = Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class);
            Object obj = method.invoke(manager, new String("NvRAMAgent"));
            System.out.println(obj.toString());
            NvRAMAgent agent = NvRAMAgent.Stub.asInterface((IBinder) obj);
            buffer = agent.readFile(DEVICE_NUMBER_ID);

            int n = length;

            // key occupies bytes 64..127 of the NvRAM record
            for (int i = 64; i < DEVICE_NUMBER_DIGITS; i++) {
                try {
                    // For a three-byte key, bytes 64..66 receive it and bytes 67..127 are zeroed,
                    // so no tail of an older, longer key remains.
                    if (i < (n + 64)) {
                        buffer[i] = key[i - 64];
                    } else {
                        buffer[i] = 0;
                    }
                } catch (Exception e) {
                    // A record shorter than 128 bytes makes the index fail here; filling stops at
                    // that point and the buffer is still written below.
                    e.printStackTrace();
                    break;
                }
            }

            n = agent.writeFile(DEVICE_NUMBER_ID, buffer);
            if (n > 0) {
                result = true;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same read-modify-write as setKey(byte[]), but on bytes 0..63, leaving the key half as it was
     * read; input over 64 bytes keeps its first 64.
     */
    public boolean setSN(byte[] sn) {
        if (sn == null) {
            return false;
        }

        if (sn.length == 0) {
            return false;
        }

        byte[] buffer;
        int length = sn.length;
        boolean result = false;
        if (length > SN_LENGTH) {
            length = SN_LENGTH;
        }

        try {
            Object manager = new Object();
            Method method = Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class);
            Object obj = method.invoke(manager, new String("NvRAMAgent"));
            System.out.println(obj.toString());
            NvRAMAgent agent = NvRAMAgent.Stub.asInterface((IBinder) obj);
            buffer = agent.readFile(DEVICE_NUMBER_ID);

            int n = length;

            // SN occupies bytes 0..63 of the NvRAM record
            for (int i = 0; i < SN_LENGTH; i++) {
                if (i < n) {
                    buffer[i] = sn[i];
                } else {
                    // Zero padding lets getSN stop at the end of a shorter new SN instead of
                    // showing leftover bytes.
                    buffer[i] = 0;
                }
            }

            n = agent.writeFile(DEVICE_NUMBER_ID, buffer);
            if (n > 0) {
                result = true;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Multi-byte characters count by encoded byte against the 64-byte limit, since the String is
     * converted with getBytes before the byte overload truncates it.
     */
    public boolean setSN(String sn) {
        if (sn == null) {
            return false;
        }

        if (sn.length() == 0) {
            return false;
        }

        return setSN(sn.getBytes());
    }
}
