/*
 * Holds static scanner settings shared by the whole process: numeric scanner type codes, the
 * selected type, mode flags, and the take-picture switch. setNeedTakPicture changes the local flag
 * and also broadcasts it to the device, while isNeedTakPicture only reports the local value.
 * Nothing synchronises these fields, so a write made on one thread is read by others without any
 * ordering guarantee.
 */
package com.evrovel.hardware.scanner;

import android.content.Context;
import android.os.Environment;

import com.evrovel.hardware.scanner.gk.GKDeviceControler;

import java.io.File;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard;

/**
 * Process-wide mutable settings. EvrovelScanner reads isStopScan, scanControlMode and isAutoScan on
 * every scan() call, but reads isTest only at construction.
 */
public class ScannerConfig {

    public static int autoScanWaitTime = 50;
    public static boolean isPacket = false;

    public static boolean is2Wei = false;

    /**
     * Type codes are consecutive integers from 0 to 22, and scannerType holds one of them.
     */
    public static final int SCANNER_TYPE_HY1WEI = 0;
    public static final int SCANNER_TYPE_HY2WEI = 1;
    public static final int SCANNER_TYPE_ID2WEI = 2;
    public static final int SCANNER_TYPE_SB2WEI = 3;
    public static final int SCANNER_TYPE_UR1WEI = 4;
    public static final int SCANNER_TYPE_X3001WEI = 5;
    public static final int SCANNER_TYPE_GK = 6;
    public static final int SCANNER_TYPE_SHT2WEI = 7;
    public static final int SCANNER_TYPE_HYM9PLUS = 8;
    public static final int SCANNER_TYPE_XSQZTO = 9;
    public static final int SCANNER_TYPE_ZTO = 10;
    public static final int SCANNER_TYPE_I6200S = 11;
    public static final int SCANNER_TYPE_HT380K = 12;
    public static final int SCANNER_TYPE_GKZ22WEI = 13;
    public static final int SCANNER_TYPE_C71 = 14;
    public static final int SCANNER_TYPE_KT80 = 15;
    public static final int SCANNER_TYPE_L2 = 16;
    public static final int SCANNER_TYPE_EVROVEL_X8 = 17;//geek x8
    public static final int SCANNER_TYPE_I6310B = 18;
    public static final int SCANNER_TYPE_N5 = 19;
    public static final int SCANNER_TYPE_K2 = 20;
    public static final int SCANNER_TYPE_n5 = 21;
    public static final int SCANNER_TYPE_Q7 = 22;

    /**
     * Defaults to 0, which is SCANNER_TYPE_HY1WEI.
     */
    public static int scannerType = 0;


    /**
     * Changed only through setNeedTakPicture, so the device broadcast always goes with it;
     * EvrovelScanner.takePicture checks it.
     */
    private static boolean isNeedTakePicture = false;

    public ScannerConfig() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
    }

    public static boolean isNeedTakPicture() {
        if (0 != 0) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return isNeedTakePicture;
    }

    /**
     * The local flag is set first, then the same value is broadcast via
     * GKDeviceControler.setNeedPicture, which needs a non-null context.
     */
    public static void setNeedTakPicture(Context context, boolean b) {
        if (context != context) {
            AccessGuard.access$0();
        }
        Exist.started();
        ScannerConfig.isNeedTakePicture = b;
        GKDeviceControler.setNeedPicture(context,b);
    }


    /**
     * When true, EvrovelScanner.scan clears the listener and stops the scanner instead of scanning.
     */
    public static boolean isStopScan = false;


    //ture:是自动扫描，false是手动扫描
    public static boolean isAutoScan = false;

    static {
        if (0 != 0) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    }

    /**
     * Built once at class initialisation from the external storage root and ends with a separator,
     * so a file name can be appended directly.
     */
    public static final String DEFAULT_SAVE_IMAGE_PATH_TEMP = Environment.getExternalStorageDirectory() + File.separator + "temp" + File.separator;

    //当前的扫描控制模式
    public static int scanControlMode;
    /**
     * Selects EvrovelTestScan instead of EvrovelCycleScan when a EvrovelScanner is constructed.
     */
    public static boolean isTest = false;

    public static String version = "2.02";
}
