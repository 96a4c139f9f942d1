/*
 * Picks a barcode-scanner implementation and a hardware key layout for the handheld it runs on,
 * and hands out the resulting EvrovelScanner through a single shared manager. init drives the
 * flow: initScanner reads Build.MODEL and Build.DISPLAY and writes DeviceType.TYPE,
 * ScannerConfig.scannerType and ScannerConfig.is2Wei. initHardware then turns those values into a
 * scanner class name, builds the scanner through ScannerCreator and fills the static KEY_CODE
 * fields. init also registers a receiver for a serial-number reply and broadcasts the request; the
 * reply's extras land in ZTOConstant. State is shared through statics (the instance, hasInited and
 * the config classes), so init must run before getScanner, sendMsg or destroy are useful.
 */
package com.evrovel.hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.evrovel.hardware.creator.ScannerCreator;
import com.evrovel.hardware.scanner.EvrovelScanner;
import com.evrovel.hardware.scanner.N5.N5Scanner;
import com.evrovel.hardware.scanner.Scanner;
import com.evrovel.hardware.scanner.ScannerConfig;
import com.evrovel.hardware.scanner.cw.CW1WeiScanner;
import com.evrovel.hardware.scanner.gk.GKScanner;
import com.evrovel.hardware.scanner.hy.Hy1WeiScanner;
import com.evrovel.hardware.scanner.hy.Hy2WeiScanner;
import com.evrovel.hardware.scanner.id.IdScanner;
import com.evrovel.hardware.scanner.k2.K2Scanner;
import com.evrovel.hardware.scanner.s570.S570OneWeiScanner;
import com.evrovel.hardware.scanner.sb.SBScanner;
import com.evrovel.hardware.scanner.sm.SMScanner;
import com.evrovel.hardware.scanner.ur.Ur1WeiScanner;
import com.evrovel.hardware.scanner.ybx.YBX1WeiScanner;
import com.evrovel.hardware.scanner.yto.YTOScanner;
import com.evrovel.hardware.scanner.zto.ZTOScanner;
import com.evrovel.hardware.util.VersionUtils;

import java.util.UUID;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard;

/**
 * Meant to be used through getInstance. The public constructor also works, but it leaves the
 * static hasInited flag as it is.
 */
public class HardwareManager {
    private static final String TAG = HardwareManager.class.getSimpleName();
    /**
     * Set by getInstance and cleared by destroy; because the field is public, callers can also
     * read or replace it directly.
     */
    public static HardwareManager hardwareManager;
    /**
     * Static, so one successful initHardware blocks later ones across instances until getInstance
     * creates a fresh manager and resets the flag; it turns true only once a scanner has actually
     * been built.
     */
    private static boolean hasInited = false;
    /**
     * Stays null until initHardware builds a scanner, and stays null if the scanner type has no
     * mapping or creation returns null.
     */
    private EvrovelScanner scanner;
    /**
     * The context given to init, not its application context; destroy and sendMsg use it, so
     * calling either before init throws NullPointerException.
     */
    private Context context;

    static {
        Exist.started();
    }

    public HardwareManager() {
        if (this == null) {
            AccessGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    }


    /**
     * Handles only the serial-number reply registered in init, copying the four string extras into
     * static ZTOConstant fields; an extra missing from the reply is stored as null.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.android.zto.pda.action.rec.get_sn":
                    String eid = intent.getStringExtra("eid");
                    String mac = intent.getStringExtra("mac");
                    String androidId = intent.getStringExtra("androidId");
                    String tdid = intent.getStringExtra("tdid");

                    // These static fields stay unset until the asynchronous reply arrives, so code
                    // reading them right after init may still see their earlier values.
                    ZTOConstant.EID = eid;
                    ZTOConstant.MAC = mac;
                    ZTOConstant.ANDROIDID = androidId;
                    ZTOConstant.TDID = tdid;
                    break;
            }
        }
    };

    private String ACTION_STOP_SCAN = "ACTION_STOP_SCAN";
    private String ACTION_OPEN_SCAN = "ACTION_OPEN_SCAN";

    /**
     * 获到HandwareManager
     */
    public synchronized static HardwareManager getInstance() {
        if (0 != 0) {
            AccessGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (hardwareManager == null) {
            hardwareManager = new HardwareManager();
            // The previous manager may have left hasInited true; without this reset the new
            // instance's initHardware would return early and its scanner would stay null.
            hasInited = false;
        }
        return hardwareManager;
    }

    /**
     * Unregisters from the same context the receiver was registered on in init. Unregistering a
     * receiver that is no longer registered throws IllegalArgumentException, so call this once per
     * init.
     */
    public void destroy() {
        if (this == null) {
            AccessGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        context.unregisterReceiver(receiver);
        // Only the shared reference is dropped; ScannerConfig, DeviceType and KEY_CODE keep their
        // values until the next init rewrites them.
        hardwareManager = null;
    }

    /**
     * Returns null until initHardware has succeeded on this instance.
     */
    public EvrovelScanner getScanner() {
        if (this == null) {
            AccessGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return this.scanner;
    }

    /**
     * 初始化扫描头并注册获取序列号的广播
     */
    public void init(Context context) {
        if (this == null) {
            AccessGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        initScanner();
        // The scanner gets the application context, while the receiver below uses the context
        // passed in.
        initHardware(ScannerConfig.scannerType, DeviceType.TYPE, ScannerConfig.is2Wei, context.getApplicationContext());
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered before the request is sent, so a quick reply is not missed.
        intentFilter.addAction("com.android.zto.pda.action.rec.get_sn");
        context.registerReceiver(receiver, intentFilter);

        Intent intent = new Intent();
        intent.setAction("com.android.zto.pda.action.get_sn");
        // Each request carries a fresh random UUID string as cmd_id.
        intent.putExtra("cmd_id", UUID.randomUUID().toString());
        context.sendBroadcast(intent);

    }

    /**
     * Maps a scanner type constant to a class name, builds it, wraps it in EvrovelScanner and
     * applies the key layout for deviceType. Success is recorded in hasInited, so a failed attempt
     * can be retried by a later call.
     */
    public void initHardware(int scannerType, int deviceType, boolean is2Wei, Context context) {
        if (this == null) {
            AccessGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (hasInited) {
            return;
        }
        // Written before the type lookup, so DeviceType.TYPE takes the argument even when no
        // scanner gets built.
        DeviceType.TYPE = deviceType;
        String className = null;
        // Several constants share one implementation: the GK, SHT2WEI, HYM9PLUS, XSQZTO, HT380K
        // and KT80 types all yield GKScanner, and K2Scanner and N5Scanner are each reached from
        // two constants. An unknown type gives null, and nothing further happens.
        switch (scannerType) {
            case ScannerConfig.SCANNER_TYPE_HY1WEI:
                className = Hy1WeiScanner.class.getName();
                break;
            case ScannerConfig.SCANNER_TYPE_HY2WEI:
                className = Hy2WeiScanner.class.getName();
                break;
            case ScannerConfig.SCANNER_TYPE_ID2WEI:
                className = IdScanner.class.getName();
                break;
            case ScannerConfig.SCANNER_TYPE_SB2WEI:
                className = SBScanner.class.getName();
                break;
            case ScannerConfig.SCANNER_TYPE_UR1WEI:
                className = Ur1WeiScanner.class.getName();
                break;
            case ScannerConfig.SCANNER_TYPE_X3001WEI:
                className = S570OneWeiScanner.class.getName();
                break;
            case ScannerConfig.SCANNER_TYPE_GK:
                className = GKScanner.class.getName();
                break;
            case ScannerConfig.SCANNER_TYPE_SHT2WEI:
                className = GKScanner.class.getName();
                break;
            case ScannerConfig.SCANNER_TYPE_HYM9PLUS:
                className = GKScanner.class.getName();
                break;
            case ScannerConfig.SCANNER_TYPE_XSQZTO:
            // HT380K and KT80: the firmware scanner, as for unknown models
            case ScannerConfig.SCANNER_TYPE_HT380K:
            case ScannerConfig.SCANNER_TYPE_KT80:
                className = GKScanner.class.getName();
                break;
            case ScannerConfig.SCANNER_TYPE_ZTO:
            case ScannerConfig.SCANNER_TYPE_I6200S:
                className = ZTOScanner.class.getName();
                break;
            //K2
            case ScannerConfig.SCANNER_TYPE_GKZ22WEI:
                className = K2Scanner.class.getName();
                break;
            //CW
            case ScannerConfig.SCANNER_TYPE_C71:
                className = CW1WeiScanner.class.getName();
                break;
            //SM
            case ScannerConfig.SCANNER_TYPE_L2:
                className = SMScanner.class.getName();
                break;
            case ScannerConfig.SCANNER_TYPE_EVROVEL_X8:
                className = YBX1WeiScanner.class.getName();
                break;
            case ScannerConfig.SCANNER_TYPE_I6310B:
                className = YTOScanner.class.getName();
                break;
            case ScannerConfig.SCANNER_TYPE_N5:
                className = N5Scanner.class.getName();
                break;
            case ScannerConfig.SCANNER_TYPE_K2:
                className = K2Scanner.class.getName();
                break;
            case ScannerConfig.SCANNER_TYPE_n5:
                className = N5Scanner.class.getName();
                break;
            default:
                className = null;
        }
        if (className != null) {
            // ScannerCreator builds the instance from the class name; a null result leaves
            // this.scanner and hasInited unchanged.
            Scanner scanner = new ScannerCreator(context).createScanner(className);
            if (scanner != null) {
                this.scanner = new EvrovelScanner(scanner, is2Wei, context);
                // Key codes are set only after a scanner exists, so a failed creation leaves
                // KEY_CODE as it was.
                initScanKeyCode(deviceType);
                hasInited = true;
            }
        }
    }


    /**
     * 设置对应的键值
     */
    public void initScanKeyCode(int deviceType) {
        if (this == null) {
            AccessGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        switch (deviceType) {
            case 0:
            case 5:
            case 6:
            case 10:
                KEY_CODE.SCAN_LEFT_SHANG = 134;
                KEY_CODE.SCAN_LEFT_XIA = 134;
                KEY_CODE.SCAN_RIGHT_SHANG = 136;
                KEY_CODE.SCAN_RIGHT_XIA = 135;
                KEY_CODE.SCAN_SHOOT = 137;
                KEY_CODE.F1 = 131;
                KEY_CODE.F2 = 132;
                KEY_CODE.HOME = 133;
                // Copies F2 and F1 only after they are assigned in this case, so the order
                // matters. For type 2, F2 becomes 138 and F1 137, giving LOCAL_KEY_EVENT_CODE 138
                // and SWITCH_AUTO_SCAN_MODE_CODE 137.
                KEY_CODE.LOCAL_KEY_EVENT_CODE = KEY_CODE.F2;
                KEY_CODE.SWITCH_AUTO_SCAN_MODE_CODE = KEY_CODE.F1;
                break;
            case 1:
                KEY_CODE.SCAN_LEFT_SHANG = 140;
                KEY_CODE.SCAN_LEFT_XIA = 140;
                KEY_CODE.SCAN_RIGHT_SHANG = 139;
                KEY_CODE.SCAN_RIGHT_XIA = 139;
                KEY_CODE.SCAN_SHOOT = 141;
                KEY_CODE.F1 = 131;
                KEY_CODE.F2 = 132;
                KEY_CODE.LOCAL_KEY_EVENT_CODE = KEY_CODE.F2;
                KEY_CODE.SWITCH_AUTO_SCAN_MODE_CODE = KEY_CODE.F1;
                break;
            case 2:
                KEY_CODE.SCAN_LEFT_SHANG = 134;
                KEY_CODE.SCAN_LEFT_XIA = 134;
                KEY_CODE.SCAN_RIGHT_SHANG = 136;
                KEY_CODE.SCAN_RIGHT_XIA = 135;
                KEY_CODE.SCAN_SHOOT = 139;
                KEY_CODE.F1 = 137;
                KEY_CODE.F2 = 138;
                KEY_CODE.LOCAL_KEY_EVENT_CODE = KEY_CODE.F2;
                KEY_CODE.SWITCH_AUTO_SCAN_MODE_CODE = KEY_CODE.F1;
                break;
            case 3:
            case 4:
                KEY_CODE.SCAN_LEFT_SHANG = 120;
                KEY_CODE.SCAN_LEFT_XIA = 120;
                KEY_CODE.SCAN_RIGHT_SHANG = 120;
                KEY_CODE.SCAN_RIGHT_XIA = 120;
                KEY_CODE.SCAN_SHOOT = 120;
                KEY_CODE.F1 = -1;
                KEY_CODE.F2 = -1;
                KEY_CODE.HOME = 113;
                // F1 and F2 are -1 here, so both derived codes become -1 as well.
                KEY_CODE.LOCAL_KEY_EVENT_CODE = KEY_CODE.F2;
                KEY_CODE.SWITCH_AUTO_SCAN_MODE_CODE = KEY_CODE.F1;
                break;
            case 7:
                KEY_CODE.SCAN_LEFT_SHANG = 134;
                KEY_CODE.SCAN_LEFT_XIA = 134;
                KEY_CODE.SCAN_RIGHT_SHANG = 134;
                KEY_CODE.SCAN_RIGHT_XIA = 134;
                KEY_CODE.SCAN_SHOOT = 134;
                KEY_CODE.F1 = 131;
                KEY_CODE.F2 = 132;
                KEY_CODE.F3 = 133;
                KEY_CODE.HOME = 113;
                KEY_CODE.LOCAL_KEY_EVENT_CODE = KEY_CODE.F2;
                KEY_CODE.SWITCH_AUTO_SCAN_MODE_CODE = KEY_CODE.F1;
                break;
            case 8:
                KEY_CODE.SCAN_LEFT_SHANG = 134;
                KEY_CODE.SCAN_LEFT_XIA = 134;
                KEY_CODE.SCAN_RIGHT_SHANG = 136;
                KEY_CODE.SCAN_RIGHT_XIA = 135;
                KEY_CODE.SCAN_SHOOT = 137;
                KEY_CODE.HOME = 133;
                // Unlike most cases, these two codes are set directly, and F1, F2 and F3 keep
                // their earlier values.
                KEY_CODE.LOCAL_KEY_EVENT_CODE = 17;
                KEY_CODE.SWITCH_AUTO_SCAN_MODE_CODE = 18;
                break;
            case 9:
                KEY_CODE.SCAN_LEFT_SHANG = 0;
                KEY_CODE.SCAN_LEFT_XIA = 0;
                KEY_CODE.SCAN_RIGHT_SHANG = 0;
                KEY_CODE.SCAN_RIGHT_XIA =  0;
                KEY_CODE.SCAN_SHOOT = 261;
                KEY_CODE.F1 = -1;
                KEY_CODE.F2 = -1;
                KEY_CODE.F3 = -1;
                KEY_CODE.HOME = -1;
                // F1 and F2 were just set to -1, so both derived codes become -1; every scan key
                // except SCAN_SHOOT is 0.
                KEY_CODE.LOCAL_KEY_EVENT_CODE = KEY_CODE.F2;
                KEY_CODE.SWITCH_AUTO_SCAN_MODE_CODE = KEY_CODE.F1;
                break;
            case 13:
                KEY_CODE.SCAN_LEFT_SHANG = 25;
                KEY_CODE.SCAN_LEFT_XIA = 25;
                KEY_CODE.SCAN_RIGHT_SHANG = 24;
                KEY_CODE.SCAN_RIGHT_XIA = 24;
                KEY_CODE.SCAN_SHOOT = 139;
                KEY_CODE.F1 = 131;
                KEY_CODE.F2 = 132;
                KEY_CODE.F3 = 133;
                KEY_CODE.HOME = 134;
                KEY_CODE.LOCAL_KEY_EVENT_CODE = KEY_CODE.F2;
                KEY_CODE.SWITCH_AUTO_SCAN_MODE_CODE = KEY_CODE.F1;
                break;
            case 11:
                KEY_CODE.SCAN_LEFT_SHANG = 3;
                KEY_CODE.SCAN_LEFT_XIA = 3;
                KEY_CODE.SCAN_RIGHT_SHANG = 3;
                KEY_CODE.SCAN_RIGHT_XIA = 3;
                KEY_CODE.SCAN_SHOOT = 3;
                KEY_CODE.F1 = 0;
                KEY_CODE.F2 = 0;
                KEY_CODE.HOME = 0;
                // Every function and derived code is set to 0 rather than derived from F1 or F2.
                KEY_CODE.LOCAL_KEY_EVENT_CODE = 0;
                KEY_CODE.SWITCH_AUTO_SCAN_MODE_CODE = 0;
                break;

            case 14:
                KEY_CODE.SCAN_LEFT_SHANG = 102;
                KEY_CODE.SCAN_LEFT_XIA = 102;
                KEY_CODE.SCAN_RIGHT_SHANG = 103;
                KEY_CODE.SCAN_RIGHT_XIA = 103;
                KEY_CODE.SCAN_SHOOT = 110;
                KEY_CODE.F1 = 131;
                KEY_CODE.F2 = 132;
                KEY_CODE.F3 = 133;
                KEY_CODE.HOME = -1;
                KEY_CODE.LOCAL_KEY_EVENT_CODE = KEY_CODE.F2;
                KEY_CODE.SWITCH_AUTO_SCAN_MODE_CODE = KEY_CODE.F1;
                break;
            case 15:
                KEY_CODE.SCAN_LEFT_SHANG = 140;
                KEY_CODE.SCAN_LEFT_XIA = 140;
                KEY_CODE.SCAN_RIGHT_SHANG = 141;
                KEY_CODE.SCAN_RIGHT_XIA = 138;
                KEY_CODE.SCAN_SHOOT = 139;
                KEY_CODE.F1 = 131;
                KEY_CODE.F2 = 132;
                KEY_CODE.F3 = 133;
                KEY_CODE.LOCAL_KEY_EVENT_CODE = KEY_CODE.F2;
                KEY_CODE.SWITCH_AUTO_SCAN_MODE_CODE = KEY_CODE.F1;
                break;
            case 16:
                KEY_CODE.SCAN_LEFT_SHANG = 139;
                KEY_CODE.SCAN_LEFT_XIA = 139;
                KEY_CODE.SCAN_RIGHT_SHANG = 280;
                KEY_CODE.SCAN_RIGHT_XIA = 280;
                KEY_CODE.SCAN_SHOOT = 280;
                KEY_CODE.F1 = 131;
                KEY_CODE.F2 = 132;
                KEY_CODE.F3 = 133;
                KEY_CODE.LOCAL_KEY_EVENT_CODE = KEY_CODE.F2;
                KEY_CODE.SWITCH_AUTO_SCAN_MODE_CODE = KEY_CODE.F1;
                break;
            case 23:
                KEY_CODE.SCAN_LEFT_SHANG = 96;
                KEY_CODE.SCAN_LEFT_XIA = 96;
                KEY_CODE.SCAN_RIGHT_SHANG = 96;
                KEY_CODE.SCAN_RIGHT_XIA = 96;
                KEY_CODE.SCAN_SHOOT = 96;
                KEY_CODE.F1 = 131;
                KEY_CODE.F2 = 132;
                KEY_CODE.F3 = 133;
                KEY_CODE.LOCAL_KEY_EVENT_CODE = KEY_CODE.F2;
                KEY_CODE.SWITCH_AUTO_SCAN_MODE_CODE = KEY_CODE.F1;
                break;
            case 19:
                KEY_CODE.SCAN_LEFT_SHANG = 521;
                KEY_CODE.SCAN_LEFT_XIA = 521;
                KEY_CODE.SCAN_RIGHT_SHANG = 520;
                KEY_CODE.SCAN_RIGHT_XIA = 520;
                KEY_CODE.SCAN_SHOOT = 520;
                KEY_CODE.F1 = 131;
                KEY_CODE.F2 = 132;
                KEY_CODE.F3 = 133;
                KEY_CODE.LOCAL_KEY_EVENT_CODE = KEY_CODE.F2;
                KEY_CODE.SWITCH_AUTO_SCAN_MODE_CODE = KEY_CODE.F1;
                break;
            case 21:
                KEY_CODE.SCAN_LEFT_SHANG = 526;
                KEY_CODE.SCAN_LEFT_XIA = 526;
                KEY_CODE.SCAN_RIGHT_SHANG = 524;
                KEY_CODE.SCAN_RIGHT_XIA = 524;
                KEY_CODE.SCAN_SHOOT = 524;
                KEY_CODE.F1 = 131;
                KEY_CODE.F2 = 132;
                KEY_CODE.F3 = 133;
                KEY_CODE.LOCAL_KEY_EVENT_CODE = KEY_CODE.F2;
                KEY_CODE.SWITCH_AUTO_SCAN_MODE_CODE = KEY_CODE.F1;
                break;
            case 22:
                KEY_CODE.SCAN_LEFT_SHANG = 103;
                KEY_CODE.SCAN_LEFT_XIA = 103;
                KEY_CODE.SCAN_RIGHT_SHANG = 102;
                KEY_CODE.SCAN_RIGHT_XIA = 102;
                KEY_CODE.SCAN_SHOOT = 110;
                KEY_CODE.F1 = 131;
                KEY_CODE.F2 = 132;
                KEY_CODE.F3 = 133;
                KEY_CODE.LOCAL_KEY_EVENT_CODE = KEY_CODE.F2;
                KEY_CODE.SWITCH_AUTO_SCAN_MODE_CODE = KEY_CODE.F1;
                break;
            default:
                break;
        }
    }

    /**
     * Chooses DeviceType.TYPE, ScannerConfig.scannerType and ScannerConfig.is2Wei from the device
     * model; the first matching branch wins, so a model listed in two branches takes the earlier
     * one. Matching is case-sensitive, and any model no branch matches gets type 6 with the GK
     * type and is2Wei true.
     */
    public void initScanner() {
        if (this == null) {
            AccessGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // MODEL is a static field of Build, so reading it through this instance gives the same
        // value as Build.MODEL.
        Build build = new Build();
        String model = build.MODEL;
        if (model.equals("S5") || model.equals("X5")) {
            String display = Build.DISPLAY;
            // Within the first model branch, the DISPLAY prefix decides between type 6 with the GK
            // type and is2Wei true, and type 0 with the HY1WEI type.
            if (display.startsWith("S5.02")) {
                DeviceType.TYPE = 6;
                ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_GK;
                ScannerConfig.is2Wei = true;
                return;
            }
            DeviceType.TYPE = 0;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_HY1WEI;
            ScannerConfig.is2Wei = false;
        } else if (model.equals("S7") || model.equals("msm8610") || model.equals("MSM8610") || model.equals("U2")||model.equals("i6200 Series")) {
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_UR1WEI;
            DeviceType.TYPE = 3;
            ScannerConfig.is2Wei = false;
        } else if (model.equals("S570") || model.equals("R330") || (VersionUtils.isOldBuildVersion() && model.equals("S9"))) {
            DeviceType.TYPE = 5;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_X3001WEI;
            ScannerConfig.is2Wei = false;
        } else if (model.equals("M9PLUS") || model.equals("G1") || (!VersionUtils.isOldBuildVersion() && model.equals("S9"))) {
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_GK;
            DeviceType.TYPE = 10;
            ScannerConfig.is2Wei = true;
        } else if ("Z3".equals(model) || "RD2000".equals(model)) {
            DeviceType.TYPE = 8;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_HY1WEI;
            ScannerConfig.is2Wei = false;
        } else if ("EVROVEL_Z2".equals(model)) {
            DeviceType.TYPE = 14;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_GKZ22WEI;
            ScannerConfig.is2Wei = false;
        } else if ("P21".equals(model)||"L2".equals(model)
                ||"EVROVEL_X9".equals(model)
                ||"EVROVEL_X12".equals(model)
                ||"EVROVEL_X9S".equals(model)||"L2K".equals(model)
                ||"EVROVEL_G2".equals(model)||"L2H".equals(model)||"EVROVEL_G3".equals(model)
                ||"EVROVEL_X12L".equals(model)||"L2s_PRO".equals(model)) {
            DeviceType.TYPE = 18;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_L2;
            ScannerConfig.is2Wei = false;
        } else if ("RSK-R310".equals(model)) {
            DeviceType.TYPE = 20;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_I6310B;
            ScannerConfig.is2Wei = false;
        }else if (model.equals("i6200S")) {
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_I6200S;
            DeviceType.TYPE = 12;
            ScannerConfig.is2Wei = false;
        } else if ("C5000".equals(model)) {
            DeviceType.TYPE = 1;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_SB2WEI;
            ScannerConfig.is2Wei = true;
        } else if ("pe900s".equals(model)) {
            DeviceType.TYPE = 0;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_HY2WEI;
            ScannerConfig.is2Wei = true;
        } else if ("A4_PLUS".equals(model)) {
            DeviceType.TYPE = 2;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_GK;
            ScannerConfig.is2Wei = true;
        } else if ("Android TD".equals(model)) {
            DeviceType.TYPE = 2;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_ID2WEI;
            ScannerConfig.is2Wei = true;
        } else if ("X5".equals(model)) {
            DeviceType.TYPE = 0;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_HY1WEI;
            ScannerConfig.is2Wei = false;
        } else if ("SHT36".equals(model) || "SHT30".equals(model) || "SHT37".equals(model)) {
            DeviceType.TYPE = 9;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_GK;
            ScannerConfig.is2Wei = true;
        } else if ("ZTO".equals(model)) {
            DeviceType.TYPE = 11;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_GK;
            ScannerConfig.is2Wei = true;
        } else if ("iphone7".equals(model)) {
            DeviceType.TYPE = 0;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_HY1WEI;
            ScannerConfig.is2Wei = false;
        } else if ("HT380K".equals(model) || model.contains("HT380K")) {
            DeviceType.TYPE = 13;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_HT380K;
            ScannerConfig.is2Wei = false;
        } else if ("EVROVEL_X8".equals(model)||model.equals("i6200")) {
            DeviceType.TYPE = 19;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_EVROVEL_X8;
            ScannerConfig.is2Wei = false;
        } else if ("C71".equals(model)) {
            DeviceType.TYPE = 16;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_C71;
            ScannerConfig.is2Wei = false;
        }else if("G2".equals(model)){
            DeviceType.TYPE = 15;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_GK;
            ScannerConfig.is2Wei = false;
        }
        else if ("KT80".equals(model)) {
            DeviceType.TYPE = 17;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_KT80;
            ScannerConfig.is2Wei = false;
        } else if ("I6310B".equals(model) || "i6310T".equals(model) || "i6310HB".equals(model) || "I6310HB".equals(model)) {
            DeviceType.TYPE=20;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_I6310B;
            ScannerConfig.is2Wei = false;
        }else if(Build.DISPLAY.startsWith("M806_P4")){
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_UR1WEI;
            DeviceType.TYPE = 4;
            ScannerConfig.is2Wei = false;
        }else if("K2".equals(model)||"K7".equals(model)||"IWRIST i9".equals(model)||"NLS-NFT10".equals(model)){
            DeviceType.TYPE=22;
            ScannerConfig.scannerType=ScannerConfig.SCANNER_TYPE_K2;
            ScannerConfig.is2Wei=false;
        } else if ("N5".equals(model) || "N5S".equals(model) ) {
            DeviceType.TYPE = 21;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_N5;
            ScannerConfig.is2Wei = false;
        } else if ("n5".equals(model)) {
            DeviceType.TYPE = 23;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_n5;
            ScannerConfig.is2Wei = false;
        }else {
            DeviceType.TYPE = 6;
            ScannerConfig.scannerType = ScannerConfig.SCANNER_TYPE_GK;
            ScannerConfig.is2Wei = true;
        }
    }


    /**
     * Broadcasts an ACTION_MSG intent with no extras on the context stored by init.
     */
    public void sendMsg() {
        if (this == null) {
            AccessGuard.fail();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent("ACTION_MSG");
        context.sendBroadcast(intent);
    }

}
