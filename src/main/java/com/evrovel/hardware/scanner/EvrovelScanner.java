/*
 * Wraps a device-specific Scanner and forwards open, close, stop, listener and serial-number calls
 * to it. It also adds a cycle-scan controller and optional 2D camera actions. The constructor
 * builds the controller from ScannerConfig.isTest, hands it to the inner scanner and starts
 * InitData with the context. close() later stops the cycle, closes the scanner and cancels
 * InitData. scan() reads the static ScannerConfig flags on every call to choose between stopping,
 * doing nothing, a single scan, or restarting the cycle controller.
 */
package com.evrovel.hardware.scanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrovel.hardware.DeviceType;
import com.evrovel.hardware.HardwareManager;
import com.evrovel.hardware.scanner.gk.GKScannerManager;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard;

public class EvrovelScanner implements Scanner {

    /**
     * Device scanner that calls are forwarded to; it stays null when the constructor receives
     * null, and in that case no other field is initialised either.
     */
    private Scanner scanner;

    private InitData initData;

    /**
     * The same object as scanner, cast to the 2D interface, but only when constructed with is2Wei
     * true; otherwise it stays null and takePicture and preView do nothing.
     */
    private Scanner2Wei scanner2Wei;

    /**
     * Controller wrapped around scanner; scan() restarts it in auto mode and close() stops it.
     */
    public CycleScanControl cs;


    private boolean is2Wei = false;

    public boolean isNeedPreView = false;

    Context context;

    public EvrovelScanner(Scanner scanner, boolean is2Wei, Context context) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        this.scanner2Wei = null;
        if (scanner != null) {
            this.context = context;
            this.scanner = scanner;
            this.is2Wei = is2Wei;
            // The cast requires a caller that passes is2Wei true to also pass a Scanner2Wei,
            // otherwise it throws ClassCastException.
            if (is2Wei) {
                scanner2Wei = (Scanner2Wei) scanner;
            }
            // isTest is read only here, so changing it later does not alter the controller of an
            // existing wrapper.
            if (ScannerConfig.isTest) {
                cs = new EvrovelTestScan(scanner);
            } else {
                cs = new EvrovelCycleScan(scanner);
            }
            // setCycleScanControl ignores its argument and always forwards the field cs, so cs
            // must be assigned before this call.
            setCycleScanControl(cs);
            // InitData is started with the same context here and cancelled again in close().
            initData = new InitData();
            initData.init(context);
        }
    }

    @Override
    public void open() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (scanner != null) {
            scanner.open();
        }
    }

    @Override
    public void close() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (scanner != null) {
            // The cycle loop is halted before the device it drives is closed.
            cs.stopCycleScan();
            scanner.close();
        }
        if (initData != null) {
            initData.cancel();
        }
    }

    @Override
    public void setScannerListener(ScannerListener scannerListener) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        scanner.setScannerListener(scannerListener);
    }

    @Override
    public void cycleScan() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Performs one plain scan on the inner scanner and skips all the ScannerConfig checks that
        // scan() applies.
        scanner.scan();

    }

    @Override
    public void setCycleScanControl(CycleScanControl control) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (scanner != null) {
            // The parameter is not used; the inner scanner always receives the controller built in
            // the constructor.
            scanner.setCycleScanControl(cs);
        }
    }

    private boolean hasOpen = false;

    @Override
    public void scan() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        //如果返回主转态，主动停止扫描
        if (ScannerConfig.isStopScan) {
            // The listener is cleared on the calling thread right away, while the stop itself is
            // posted to the main looper and re-checks scanner when it runs.
            HardwareManager.getInstance().sendMsg();
            removeScannerListener();
            //在主线程中调用
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (scanner != null) {
                        scanner.stop();
                    }
                }
            });
            return;
        }
        // Mode 1 makes scan() a no-op; any other value, including the default 0, continues.
        if (ScannerConfig.scanControlMode == 1) {
            return;
        }
        if (scanner != null) {
            if (ScannerConfig.isAutoScan) {
                try {
                    // Blocks the calling thread for 100 ms before triggering; an interruption is
                    // swallowed and the scan still goes ahead.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                // Device type 16 gets a single scan instead of a restart of the cycle controller.
                if (DeviceType.TYPE == 16) {
                    scanner.scan();
                } else {
                    // Static GKScannerManager state is set before the restart: listening is marked
                    // on, EvrovelCycleScan.isKongScan is cleared and the start time is stamped.
                    GKScannerManager.isStartListen = true;
                    if (cs != null) {
                        EvrovelCycleScan.isKongScan =false;
                        GKScannerManager.startTime = System.currentTimeMillis();
                        // Stopping and then starting again with a 50 ms gap restarts the cycle
                        // from a fresh state even if it was already running.
                        cs.stopCycleScan();
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                        }
                        cs.startCycleScan();
                    }
                }
            } else {
                // Manual mode, or auto mode with no cycle restart, ends in one direct scan.
                scanner.scan();
            }
        }
    }

    @Override
    public void stop() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (scanner != null) {
            scanner.stop();
        }
    }

    @Override
    public void removeScannerListener() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (scanner != null) {
            scanner.setScannerListener(null);
        }
    }

    @Override
    public void getSn(GetSnListener getSnListener) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        scanner.getSn(getSnListener);

    }

    //二维扫描器拍照
    public void takePicture() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // All three must hold: the 2D cast exists, the process-wide take-picture flag set through
        // ScannerConfig.setNeedTakPicture is on, and is2Wei is true.
        if (scanner2Wei != null && ScannerConfig.isNeedTakPicture() && is2Wei) {
            scanner2Wei.takePicture();
        }
    }

    public void preView() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (scanner2Wei != null) {
            scanner2Wei.preView();
        }
    }

}
