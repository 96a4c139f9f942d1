/*
 * Drives Gk1WeiScanner under Robolectric, with ShadowBarcodeScan supplying the text the engine
 * decodes and an EvrovelCycleScan acting as the scanner's cycle control. Each test wires the
 * control and the listener before open(), starts a scan, then idles the main looper so the decoded
 * code reaches the single-argument getScanData. ScannerConfig holds static settings that both
 * tests change, so the auto-scan test puts them back in a finally block.
 */
package com.evrovel.hardware.scanner.s570;

import android.app.Application;
import android.os.Looper;

import com.evrovel.hardware.scanner.CycleScanControl;
import com.evrovel.hardware.scanner.EvrovelCycleScan;
import com.evrovel.hardware.scanner.Scanner;
import com.evrovel.hardware.scanner.ScannerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.device.ShadowBarcodeScan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * instrumentedPackages makes Robolectric instrument classes under that package so the configured
 * shadow can intercept calls into them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixletra", shadows = ShadowBarcodeScan.class)
public class Gk1WeiScannerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by the single-argument getScanData, since the other callbacks do nothing, so
     * assertions see just the delivered code strings.
     */
    private final List<String> codes = new ArrayList<>();

    private final Scanner.ScannerListener listener = new Scanner.ScannerListener() {
        @Override public void getScanData(String data) { codes.add(data); }
        @Override public void getScanData(String data, String type) { }
        @Override public void getData(String data, String type) { }
        @Override public void getOcrScanData(String data, String type) { }
        @Override public void getVol(String length, String width, String height) { }
        @Override public void getWeight(String weight) { }
        @Override public void savePicture(byte[] picture) { }
    };

    @Test
    public void theNativeEngineCodeComesBackThroughTheAppsOwnBroadcast() {
        // With auto scan off, a finished read does not arm another cycle.
        ScannerConfig.isAutoScan = false;
        Gk1WeiScanner scanner = new Gk1WeiScanner(app);
        CycleScanControl cycle = new EvrovelCycleScan(scanner);
        scanner.setCycleScanControl(cycle);
        scanner.setScannerListener(listener);
        scanner.open();

        cycle.startCycleScan();
        // Padded with spaces, and the assertion below expects them trimmed before the code reaches
        // the listener.
        ShadowBarcodeScan.present("  JT5566778899 ");
        scanner.scan();
        // The code comes back through a broadcast, so nothing reaches the listener until the main
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("JT5566778899"), codes);
        assertFalse(cycle.isCycleScanning());
        scanner.close();
    }

    @Test
    public void withAutoScanTheNextScanStartsAfterTheWaitWithoutHoldingTheMainThread() {
        ScannerConfig.isAutoScan = true;
        ScannerConfig.autoScanWaitTime = 1000;
        try {
            Gk1WeiScanner scanner = new Gk1WeiScanner(app);
            CycleScanControl cycle = new EvrovelCycleScan(scanner);
            scanner.setCycleScanControl(cycle);
            scanner.setScannerListener(listener);
            scanner.open();

            ShadowBarcodeScan.present("JT1");
            scanner.scan();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("JT1"), codes);
            assertFalse(cycle.isCycleScanning());

            // The earlier idle() ran only what was already due, so the cycle stayed stopped.
            // Moving the clock on by the 1000 ms wait lets the posted restart run, which shows it
            // waits on the looper instead of blocking the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertTrue(cycle.isCycleScanning());
            cycle.stopCycleScan();
            scanner.close();
        } finally {
            // Puts back auto scan off and a 50 ms wait so these static settings do not carry into
            // later tests.
            ScannerConfig.isAutoScan = false;
            ScannerConfig.autoScanWaitTime = 50;
        }
    }
}
