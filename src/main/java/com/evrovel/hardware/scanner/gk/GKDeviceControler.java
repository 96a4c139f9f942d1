/*
 * Static helpers that control device features. Most of them send broadcast Intents with fixed
 * actions and extras to a system-side receiver, covering scanner power and triggering, continuous
 * scan, the home key, the status bar, adb, install mode, network, OCR and picture capture. Other
 * helpers read a serial number that depends on Build.MODEL and read the IMEI through reflection.
 * The clock is set by broadcast, by DeviceManager, by SystemClock, or through a root shell running
 * date. No result comes back from a broadcast, and only setOcrScan also stores its choice locally,
 * in SpHelper.
 */
package com.evrovel.hardware.scanner.gk;

import android.content.Context;
import android.content.Intent;
import android.device.DeviceManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrovel.hardware.DeviceType;
import com.evrovel.hardware.util.GKSNUtils;
import com.evrovel.hardware.util.KeySNUtil;
import com.evrovel.hardware.util.SpHelper;
import com.evrovel.hardware.util.Time;
import com.evrovel.hy.device.ProductInfo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard;

import serial.SerialNumberReader;

public class GKDeviceControler {

    public GKDeviceControler() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    }

    /**
     * These are instance constants, so reading them needs a GKDeviceControler object even though
     * every method here is static.
     */
    public final int LIAN_SAO_OPEN = 1;
    public final int LIAN_SAO_CLOSE = 0;

    public final String NET_TYPE_WIFI = "wifi";
    public final String NET_TYPE_MOBILE = "mobile";


    /**
     * 打开扫描器
     *
     * @param context
     */
    public static void openScanner(Context context) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Sends the same broadcast as openOrCloseScanner(context, 1).
        Intent intent = new Intent();
        intent.setAction("com.evrovel.action.SCAN_SWITCH");
        intent.putExtra("extra", 1);
        context.sendBroadcast(intent);
    }

    /**
     * 打开，关闭扫描器
     *
     * @param context
     * @param status  0 关闭，1打开
     */
    public static void openOrCloseScanner(Context context, int status) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent();
        intent.setAction("com.evrovel.action.SCAN_SWITCH");
        // status is forwarded as an int without any range check.
        intent.putExtra("extra", status);
        context.sendBroadcast(intent);
    }

    /**
     * 关闭扫描器
     *
     * @param context
     */
    public static void closeScanner(Context context) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Sends the same broadcast as openOrCloseScanner(context, 0).
        Intent intent = new Intent();
        intent.setAction("com.evrovel.action.SCAN_SWITCH");
        intent.putExtra("extra", 0);
        context.sendBroadcast(intent);
    }

    /**
     * 打开连续扫描，或关闭连续扫描
     */
    public static void continuousScan(Context context, int status) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent();
        intent.setAction("com.evrovel.action.CONTINUE_SCAN");
        // status goes out unchecked as an int under the key extra, just like the scanner power
        // switch.
        intent.putExtra("extra", status);
        context.sendBroadcast(intent);
    }


    /**
     * 启动扫描
     *
     * @param context
     */
    public static void scan(Context context) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent();
        intent.setAction("com.evrovel.action.START_SCAN");
        // This broadcast carries no extras.
        context.sendBroadcast(intent);
    }


    /**
     * 停止扫描
     *
     * @param context
     */
    public static void stop(Context context) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent();
        intent.setAction("com.evrovel.action.STOP_SCAN");
        context.sendBroadcast(intent);
    }

    /**
     * @param context
     * @param enabled true：home按键可用
     * @desc 设置home按键可用
     */
    public static void setHomeKeyEnable(Context context, boolean enabled) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent("com.evrovel.action.HOMEKEY_SWITCH_STATE");
        // The switches from here on use the key enable with a boolean, unlike the scanner
        // broadcasts, which use extra with an int.
        intent.putExtra("enable", enabled);
        context.sendBroadcast(intent);
    }

    /**
     * @param context
     * @param enabled true：statusbar可用
     * @desc 设置statusbar可用
     */
    public static void setStatusbarEnable(Context context, boolean enabled) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent("com.evrovel.action.STATUSBAR_SWITCH_STATE");
        intent.putExtra("enable", enabled);
        context.sendBroadcast(intent);
    }

    /**
     * @param context
     * @param enabled true：adb可用
     * @desc 设置adb可用
     */
    public static void setAdbPushEnable(Context context, boolean enabled) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent("com.evrovel.action.SET_ADB");
        intent.putExtra("enable", enabled);
        context.sendBroadcast(intent);
    }

    /**
     * 设置apk安装方式
     *
     * @param context
     * @param enabled true：安装方式为静默安装
     *                false：安装方式为非静默安装
     */
    public static void setInstallApkEnable(Context context, boolean enabled) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent("com.evrovel.action.APP_INSTALL_ENABLE");
        intent.putExtra("enable", enabled);
        context.sendBroadcast(intent);
    }

    /**
     * 设备序列号
     *
     * @return 设备序列号
     */


    public static String getDevicesSN(Context context) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;

        // The serial source is chosen by an exact match on Build.MODEL; a model not listed falls
        // through to the slot-0 IMEI.
        String sn = "";
        String model = Build.MODEL;
        // For these models the gsm.serial1 system property is read through reflection on the
        // hidden SystemProperties class; any failure leaves the serial empty, with no IMEI
        // fallback.
        if ("EVROVEL_X9".equals(model) || "EVROVEL_X9S".equals(model) ||
                "EVROVEL_G2".equals(model) || "EVROVEL_X12".equals(model) || "EVROVEL_G3".equals(model)) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                sn = (String) get.invoke(c, "gsm.serial1");
            } catch (Exception e) {
                sn = "";
            }
        } else if ("S9".equals(model) || "S8".equals(model)) {
            // Above API 23 the serial comes from SerialNumberReader, otherwise from GKSNUtils.
            if (android.os.Build.VERSION.SDK_INT > 23) {
                sn = SerialNumberReader.readSn(context);
            } else {
                sn = GKSNUtils.readSn();
            }

            // Covers both readers: if the result is null or empty, the slot-0 IMEI is used
            // instead.
            if (TextUtils.isEmpty(sn)) {
                sn = getImei(context, 0);
            }

        } else if ("S5".equals(model)) {
            ProductInfo proInfo = new ProductInfo();
            // This model reads its serial from ProductInfo, with no fallback.
            sn = proInfo.getSN(context);

        } else if ("EVROVEL_X13".equals(model)) {
            // This model reads its serial from KeySNUtil, with no fallback.
            sn = KeySNUtil.getSN();
        } else {
            sn = getImei(context, 0);
        }
        return sn;
    }

    /**
     * 获取设备imei号
     *
     * @param context
     * @param slotId  卡槽id,从0起始到手机支持的卡槽数
     * @return
     */
    public static String getImei(Context context, int slotId) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // getImei(int) is found by reflection, so a missing method or a failed invoke drops into
        // the catch. The getDeviceId fallback there is outside any try, so its exceptions reach
        // the caller.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> telephonyClass = Class.forName("android.telephony.TelephonyManager");
            Method getFirstIme = telephonyClass.getMethod("getImei", int.class);
            String imeiString = (String) getFirstIme.invoke(telephonyManager, slotId);
            if (TextUtils.isEmpty(imeiString)) {
                // getImei获取不到时用getDeviceId获取
                imeiString = telephonyManager.getDeviceId();
            }
            return imeiString;
        } catch (Exception e) {
            e.printStackTrace();
            return telephonyManager.getDeviceId();
        }
    }

    public static Process createSuProcess() throws IOException {
        if (0 != 0) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The /system/xbin/ru binary is preferred when it exists; otherwise su is run from PATH.
        // The caller talks to the returned process through its stdin.
        File rootUser = new File("/system/xbin/ru");
        if (rootUser.exists()) {
            return Runtime.getRuntime().exec(rootUser.getAbsolutePath());
        } else {
            return Runtime.getRuntime().exec("su");
        }
    }

    public static boolean setDate(String date) {
        if (date != date) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Writes the date command and hwclock -w to the root shell, then exit, and does not wait
        // for the process; the return value is true on every path, including after an IOException.
        try {
            Process process = createSuProcess();
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            // String.valueOf turns a null date into the text null; each whitespace-separated token
            // is then single-quoted before it reaches the shell line.
            os.writeBytes("/system/bin/date " + quoteShellArgs(String.valueOf(date)) + "\n busybox hwclock -w\n");
            os.writeBytes("exit\n");
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }

    private static String quoteShellArgs(String args) {
        // The input is trimmed and split on runs of whitespace, each token is wrapped in single
        // quotes, and any embedded quote becomes '\'' so the shell reads it literally. For
        // example, a b'c becomes 'a' 'b'\''c'.
        StringBuilder sb = new StringBuilder();
        for (String arg : args.trim().split("\\s+")) {
            // Empty or blank input splits into one empty token, which is skipped here, so the
            // result is an empty string.
            if (arg.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append('\'').append(arg.replace("'", "'\\''")).append('\'');
        }
        return sb.toString();
    }

    public static void updateSystemDateFromZTO(Context context, long timeMillis) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        try {
            Date date = new Date(timeMillis);
            // Formatting uses the default time zone and a 24-hour clock.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");// 24小时制
            String updateTime = sdf.format(date);
            // Only device type 0 does anything; there, both the broadcast and a direct SystemClock
            // update are made. Every other type returns without changes.
            if (DeviceType.TYPE == 0) {
                Intent intent = new Intent();
                intent.setAction("ACTION_UPDATE_SYSTEMTIME_HY");
                intent.putExtra("UPDATE_TIME", updateTime);
                context.sendBroadcast(intent);

                // Calendar.MONTH is zero-based, and setSystemTime feeds the month back into
                // Calendar.set, so it must arrive in that same zero-based form.
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                Time time = new Time(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
                GKDeviceControler.setSystemTime(time.getYear(), time.getMonth(), time.getDay(),
                        time.getHours(), time.getM(), time.getS());
            }
        } catch (Exception e) {
        }
    }

    private static void setSystemTime(int year, int month, int day, int hour, int minute, int second) {
        if (year != year) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Starts from the current instant and never sets MILLISECOND, so the present millisecond
        // value carries into the new time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        long when = calendar.getTimeInMillis();
        // A time whose seconds count reaches Integer.MAX_VALUE (2147483647) is skipped silently.
        // The boolean returned by SystemClock is not checked.
        if (when / 1000 < Integer.MAX_VALUE) {
            SystemClock.setCurrentTimeMillis(when);
        }
    }

    /**
     * 设置系统时间
     *
     * @param context
     * @param time
     */
    public static void setTime(Context context, long time) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Build.MODEL is tested before DeviceType.TYPE, so the first model matches even on a
        // type-3 device.
        String model = Build.MODEL;
        if ("S5".equals(model)) {
            Intent intent = new Intent("com.yto.action.SET_DATETIME");
            // time is in milliseconds; this path sends whole seconds as a String, so 1500 ms
            // becomes "1".
            intent.putExtra("datetime", time / 1000 + "");
            context.sendBroadcast(intent);
        } else if (DeviceType.TYPE == 3) {
            DeviceManager deviceManager = new DeviceManager();
            // Type 3 sets the clock directly through DeviceManager and sends no broadcast.
            deviceManager.setCurrentTime(time);
        } else if ("G1".equals(model)) {
            Intent intent = new Intent("com.yto.action.SET_DATETIME");
            intent.putExtra("datetime", time / 1000 + "");
            context.sendBroadcast(intent);
        } else {
            Intent intent = new Intent("com.evrovel.action.SET_DATETIME");
            // The default path sends the raw millisecond long, not seconds.
            intent.putExtra("datetime", time);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 设置网络打开或者关闭
     *
     * @param context
     * @param type    wifi网络或者移动网络, 接受常量NET_TYPE_WIFI，NET_TYPE_MOBILE
     * @param enabled true 打开，false：关闭
     * @desc 设置网络打开或者关闭
     */
    public static void setNet(Context context, String type, boolean enabled) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent("com.evrovel.action.CHANGE_NETWORK_STATE");
        // type is not validated; it is meant to be one of the NET_TYPE constants.
        intent.putExtra("type", type);
        intent.putExtra("enable", enabled);
        context.sendBroadcast(intent);
    }

    /**
     * 开启或者关闭二维条码扫描
     *
     * @param context
     * @param on      true打开，false：关闭
     * @desc 开启或者关闭二维扫描器
     */
    public static void setOcrScan(Context context, boolean on) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent();
        intent.setAction("com.evrovel.action.SCAN_OCRSWITCH");
        intent.putExtra("extra", on);
        context.sendBroadcast(intent);
        // The broadcast is sent before the state is stored: "1" for on and "2" for off under
        // OCR_STATUS.
        if (on) {
            SpHelper.getInstance(context).putString("OCR_STATUS", "1");
        } else {
            SpHelper.getInstance(context).putString("OCR_STATUS", "2");
        }
    }


    /**
     * 设置二维设备是否拍照
     *
     * @param context
     * @param enabled true：打开拍照，false：关闭拍照
     */
    public static void setNeedPicture(Context context, boolean enabled) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // ScannerConfig.setNeedTakPicture calls this after updating its own flag; calling it
        // directly leaves that flag unchanged, and EvrovelScanner.takePicture reads only that
        // flag.
        Intent intent = new Intent("com.evrovel.action.GET_PICTURE");
        intent.putExtra("enable", enabled);
        context.sendBroadcast(intent);
    }


}
