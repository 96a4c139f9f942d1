/*
 * Singleton bridge between a native barcode library and the app. Native code delivers raw scan
 * bytes to scanCallback, which rebroadcasts them as a package-limited intent. The inner receiver,
 * registered by open, stops the scan cycle, decodes the bytes and passes non-empty text to
 * scanListener, then restarts the cycle when auto scan is on. setCycleScanControl must run before
 * any scan arrives, because onReceive uses that control with no null check. closeScanner shuts the
 * native side and unregisters the receiver.
 */
package com.ixletra.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.evrovel.hardware.scanner.CycleScanControl;
import com.evrovel.hardware.scanner.Scanner;
import com.evrovel.hardware.scanner.ScannerConfig;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard;

/**
 * 扫码能力设备扫码调用的接口
 */
public class BarcodeScan {

    /**
     * Context used to register the receiver and send broadcasts; the singleton keeps the one from
     * the first getInstance call.
     */
    private Context mContext;
    private static final String TAG  = "BarcodeScan";
    /**
     * 是否注册广播
     */
    private boolean hasRegister = false;

    private ScanDataReceiver scanDataReceiver;
    private CycleScanControl cycleScanControl;

    /**
     * Shared instance created lazily by getInstance; open passes it to jniOpen.
     */
    private static BarcodeScan mBarcodeScan;
    /**
     * 定义回调接口
     */
    public interface OnResultListener {
        void onDataReceived(String result);
    }


    /**
     * The receiver is built before the native init call so that open can register it later.
     */
    private BarcodeScan(Context context) {
        if (this == null) {
            AccessGuard.trigger();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        mContext = context;
        scanDataReceiver = new ScanDataReceiver();
        init();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static BarcodeScan getInstance(Context context) {
        if (context != context) {
            AccessGuard.trigger();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (mBarcodeScan == null) {
            mBarcodeScan =  new BarcodeScan(context);
        }
        return mBarcodeScan;
    }



    /**
     * Receives the broadcast sent by scanCallback and forwards the decoded text to scanListener.
     */
    public class ScanDataReceiver extends BroadcastReceiver {
        private final String TAG = "ScanDataReceiver";

        public ScanDataReceiver() {
            if (this == null) {
                AccessGuard.trigger();
            }
            Exist.started();
        }

        /**
         * 例如，收到广播后，根据广播类型，进行处理
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (this == null) {
                AccessGuard.trigger();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;

            // Only the scan action is handled; any other action reaching this receiver is ignored.
            if(intent.getAction().equals("com.evrovel.scandata")){

                // The cycle is stopped before the payload is checked, so it stays stopped even
                // when the data is empty or no listener is set. Only the auto-scan branch restarts
                // it.
                cycleScanControl.stopCycleScan();
                // The listener is read once into a local, so the null check and the call below
                // both use the same listener.
                Scanner.ScannerListener sl = scanListener;
                byte[] datas = intent.getByteArrayExtra("scan");
                if(sl != null && datas != null) {
                    // The bytes are decoded with the platform default charset and then trimmed.
                    // For example, a payload of two spaces and a newline becomes "" and is
                    // dropped.
                    String data = new String(datas);
                    data = data.trim();
                    if(data != null && data.length() > 0){
                        cycleScanControl.stopCycleScan();
                        sl.getScanData(data);
                    }
                }
                // With auto scan on, the cycle restarts autoScanWaitTime milliseconds later, posted
                // to the main thread so this receiver does not block it while waiting.
                if(ScannerConfig.isAutoScan){
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cycleScanControl.startCycleScan();
                        }
                    }, ScannerConfig.autoScanWaitTime);


                }


            }
        }
    }

    /**
     * jni接口，打开扫码服务
     */

    public native int jniOpen(BarcodeScan barcodeScan);


    /**
     * jni接口，关闭扫码服务
     */
    public native void close();

    /**
     * jni接口，开始扫码
     */

    public native void scan();

    /**
     * jni接口，中断扫码
     */
    public native void stop();

    public native void init();


    /**
     * Receives the trimmed scan text; while it is null, scans are still received but discarded.
     */
    public Scanner.ScannerListener scanListener;


    /**
     *jni传递扫码数据的回调接口
     */

    public void scanCallback(byte[] scanData){
        if (this == null) {
            AccessGuard.trigger();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The data is rebroadcast instead of calling the listener directly, so it arrives through
        // onReceive on the main thread. setPackage limits delivery to this app.
        Intent intent=new Intent();
        intent.setAction("com.evrovel.scandata");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("scan", scanData);
        mContext.sendBroadcast(intent);
    }

    /**
     * Must be set before scans arrive, since onReceive dereferences it unconditionally.
     */
    public void setCycleScanControl(CycleScanControl cycleScanControl){
            if (this == null) {
                AccessGuard.trigger();
            }
            Exist.started();
            this.cycleScanControl = cycleScanControl;
    }


    /**
     * Can be replaced at any time; the receiver reads it again for each broadcast.
     */
    public void setOnResultListener(Scanner.ScannerListener onResultListener){
        if (this == null) {
            AccessGuard.trigger();
        }
        Exist.started();
        scanListener = onResultListener;

    }


    /**
     * Registers the receiver before starting native scanning, so the broadcast from the first
     * callback already has a receiver.
     */
    public int open(){
            if (this == null) {
                AccessGuard.trigger();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            IntentFilter intentFilter= new IntentFilter();
            intentFilter.addAction("com.evrovel.scandata");
            // From API 33 a runtime-registered receiver must declare its export state;
            // RECEIVER_NOT_EXPORTED stops other apps from delivering this action to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(scanDataReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(scanDataReceiver, intentFilter);
            }
            // The flag lets closeScanner unregister only after a registration, avoiding the
            // IllegalArgumentException that unregisterReceiver throws for an unregistered
            // receiver.
            hasRegister = true;


        // The native result code is returned unchanged; mBarcodeScan and this are the same object
        // when the instance comes from getInstance.
        return jniOpen(mBarcodeScan);
    }

    /**
     * Repeated calls invoke the native close each time but unregister only once, because
     * hasRegister is reset.
     */
    public void closeScanner(){
        if (this == null) {
            AccessGuard.trigger();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;

        close();
        if(hasRegister) {
            mContext.unregisterReceiver(scanDataReceiver);
            hasRegister = false;
        }
    }

    static {
        if (0 != 0) {
            AccessGuard.trigger();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Loads the BarcodeScan native library when the class initializes, so the native methods,
        // including init called from the constructor, are bound first.
        System.loadLibrary("BarcodeScan");
    }


}
