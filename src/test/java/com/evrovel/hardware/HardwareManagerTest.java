/*
 * Tests that HardwareManager, run under Robolectric, picks a scanner and device type from the
 * device model string and delivers scanned codes to a listener. Each test sets the model through
 * ShadowBuild, then runs init, getScanner, setScannerListener, open and scan in that order. Codes
 * arrive either from fake decoders primed with present, or from broadcasts sent on the application
 * and handed to receivers only when the main looper is idled. ScannerConfig flags are static and
 * shared across tests, so they are reset before each test, and the manager is destroyed after each
 * one.
 */
package com.evrovel.hardware;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.evrovel.hardware.scanner.EvrovelScanner;
import com.evrovel.hardware.scanner.Scanner;
import com.evrovel.hardware.scanner.Scanner2Wei;
import com.evrovel.hardware.scanner.ScannerConfig;
import com.evrovel.hardware.scanner.gk.GKDeviceControler;
import com.evrovel.hardware.scanner.gk.GKScannerManager;
import com.evrovel.hardware.util.KeySNUtil;
import com.motorolasolutions.adc.decoder.BarCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HardwareManagerTest {

    /**
     * Scanner broadcasts and test replies both go through this application, so its shadow records
     * every intent the scanner sends.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds each delivered code in arrival order; JUnit builds a new test instance per test, so
     * the list starts empty every time.
     */
    private final List<String> codes = new ArrayList<>();

    /**
     * Only getData(String, Bitmap) and both getScanData callbacks record a code, so an empty list
     * proves none of those three fired.
     */
    private final Scanner2Wei.Scanner2weiListener listener = new Scanner2Wei.Scanner2weiListener() {
        @Override public void getPicture(Bitmap bitmap) { }
        @Override public void getData(String data, Bitmap bitmap) { codes.add(data); }
        @Override public void getScanData(String data) { codes.add(data); }
        @Override public void getScanData(String data, String type) { codes.add(data); }
        @Override public void getData(String data, String type) { }
        @Override public void getOcrScanData(String data, String type) { }
        @Override public void getVol(String length, String width, String height) { }
        @Override public void getWeight(String weight) { }
        @Override public void savePicture(byte[] picture) { }
    };

    @Before
    public void reset() {
        // These static flags outlive a test, and one left set would change how later scans behave.
        ScannerConfig.isStopScan = false;
        ScannerConfig.isAutoScan = false;
        ScannerConfig.scanControlMode = 0;
    }

    @After
    public void destroy() {
        // Checks the static field directly so a test that never calls init, such as the
        // serial-number test, skips destroy.
        if (HardwareManager.hardwareManager != null) {
            HardwareManager.getInstance().destroy();
        }
    }

    /**
     * The model must be set before init, because the tests assert that the model decides
     * DeviceType.TYPE and the scanner chosen; the listener is attached before open and scan so
     * nothing delivered during them is lost.
     */
    private EvrovelScanner init(String model) {
        ShadowBuild.setModel(model);
        HardwareManager.getInstance().init(app);
        EvrovelScanner scanner = HardwareManager.getInstance().getScanner();
        assertNotNull("no scanner for " + model, scanner);
        scanner.setScannerListener(listener);
        scanner.open();
        return scanner;
    }

    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Throws IndexOutOfBoundsException if no broadcast has been sent yet.
        return sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void c5000PicksTheSe4500ImagerAndDeliversTheCodeInFrontOfIt() {
        EvrovelScanner scanner = init("C5000");

        assertEquals(1, DeviceType.TYPE);
        assertEquals(141, KEY_CODE.SCAN_SHOOT);
        // The primed code is read by the next scan; the assertion shows it goes to the listener
        // unchanged.
        BarCodeReader.present("YT4500000001");
        scanner.scan();

        assertEquals(List.of("YT4500000001"), codes);
    }

    @Test
    public void pe900sPicksItsOwnSe4500DecoderAndDeliversTheCode() {
        EvrovelScanner scanner = init("pe900s");

        assertEquals(0, DeviceType.TYPE);
        BarCodeReader.present("YT9000000002");
        scanner.scan();

        assertEquals(List.of("YT9000000002"), codes);
    }

    @Test
    public void initAsksThePdaForItsSnAndKeepsWhatItAnswers() {
        init("C5000");
        boolean asked = false;
        // Searches every recorded broadcast, since the serial-number request need not be the last
        // one, and counts it only if it carries a cmd_id extra.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            asked |= "com.android.zto.pda.action.get_sn".equals(i.getAction()) && i.getStringExtra("cmd_id") != null;
        }
        assertTrue(asked);

        app.sendBroadcast(new Intent("com.android.zto.pda.action.rec.get_sn").putExtra("eid", "E-77").putExtra("mac", "02:00:00:00:00:01"));
        // The reply reaches the registered receiver only when the main looper idles, and only then
        // are EID and MAC set.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("E-77", ZTOConstant.EID);
        assertEquals("02:00:00:00:00:01", ZTOConstant.MAC);
    }

    @Test
    public void unknownModelUsesTheFirmwareScannerThroughBroadcasts() {
        EvrovelScanner scanner = init("Pixel 9");
        assertEquals(6, DeviceType.TYPE);

        scanner.scan();
        assertEquals("com.evrovel.action.START_SCAN", lastBroadcast());

        // Example: " ZT0001 \n" is delivered as "ZT0001", with the surrounding spaces and newline
        // removed.
        app.sendBroadcast(new Intent(GKScannerManager.ACTION_SCAN_RESULT).putExtra("data", " ZT0001 \n"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("ZT0001"), codes);
    }

    @Test
    public void urovoTypeTakesTheCodeBytesUpToTheirLength() {
        EvrovelScanner scanner = init("S7");
        assertEquals(3, DeviceType.TYPE);

        scanner.scan();
        assertEquals("com.evrovel.action.START_SCAN", lastBroadcast());
        app.sendBroadcast(new Intent(GKScannerManager.ACTION_SCAN_RESULT)
                .putExtra("barcode", "1234567890XXXX".getBytes()).putExtra("length", 10));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("1234567890"), codes);
    }

    @Test
    public void urovoWithAutoScanStartsTheNextScanAfterTheWaitWithoutHoldingTheMainThread() {
        assertAutoScanRestartsAfterTheWait("S7");
    }

    @Test
    public void x8WithAutoScanStartsTheNextScanAfterTheWaitWithoutHoldingTheMainThread() {
        assertAutoScanRestartsAfterTheWait("EVROVEL_X8");
    }

    /**
     * After a result arrives, idle() returns with cycle scanning still off, so the restart is a
     * delayed post rather than a wait on the main thread; idleFor moves the looper clock by the
     * full 1000 ms so that post runs. The finally block puts back the static flags even if an
     * assertion fails.
     */
    private void assertAutoScanRestartsAfterTheWait(String model) {
        ScannerConfig.isAutoScan = true;
        ScannerConfig.autoScanWaitTime = 1000;
        try {
            EvrovelScanner scanner = init(model);
            scanner.scan();
            app.sendBroadcast(new Intent(GKScannerManager.ACTION_SCAN_RESULT)
                    .putExtra("barcode", "ZT0002".getBytes()).putExtra("length", 6));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("ZT0002"), codes);
            assertFalse(scanner.cs.isCycleScanning());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertTrue(scanner.cs.isCycleScanning());
        } finally {
            ScannerConfig.isAutoScan = false;
            ScannerConfig.autoScanWaitTime = 50;
        }
    }

    @Test
    public void aScanThatReadNothingDoesNotBlockTheNext() {
        EvrovelScanner scanner = init("S7");
        scanner.scan();
        // no code was read, so no result broadcast came back
        shadowOf(app).clearBroadcastIntents();

        scanner.scan();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.evrovel.action.START_SCAN".equals(i.getAction())));
    }

    @Test
    public void s570EngineHandsItsCodeTrimmed() {
        EvrovelScanner scanner = init("S570");
        assertEquals(5, DeviceType.TYPE);

        // Example: " 7300112233 " is delivered trimmed to "7300112233".
        com.rsk.api.Scanner.present(" 7300112233 ");
        scanner.scan();

        assertEquals(List.of("7300112233"), codes);
    }

    @Test
    public void ht380kAndKt80GetAScannerAndK2GetsItsOwn() {
        init("HT380K");
        assertEquals(13, DeviceType.TYPE);
        // Calling destroy between models makes each init pick its scanner from its own model
        // alone.
        destroy();
        init("KT80");
        destroy();
        ShadowBuild.setModel("K2");
        HardwareManager.getInstance().init(app);
        EvrovelScanner scanner = HardwareManager.getInstance().getScanner();
        scanner.setScannerListener(listener);
        scanner.open();
        scanner.scan();
        // K2 scans through the firmware (K2Scanner), not with the YTO firmware's commands.
        assertEquals("com.evrovel.action.START_SCAN", lastBroadcast());
    }

    @Test
    public void stopScanModeClearsTheListenerAndScansNothing() {
        EvrovelScanner scanner = init("C5000");
        // The flag is set after open but before scan, so open works normally and only the scan is
        // affected.
        ScannerConfig.isStopScan = true;

        BarCodeReader.present("NOT-DELIVERED");
        scanner.scan();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ACTION_MSG", lastBroadcast());
        assertTrue(codes.isEmpty());
        // the imager still holds the code: read it off, to nobody
        ScannerConfig.isStopScan = false;
        // With the flag cleared, this scan reads the held code, but the list stays empty because
        // the listener was cleared.
        scanner.scan();
        assertTrue(codes.isEmpty());
    }

    @Test
    public void x13ReadsItsSerialNumberFromFlash() {
        ShadowBuild.setModel("EVROVEL_X13");
        // No init runs here; the serial number comes back from KeySNUtil storage for this model.
        KeySNUtil.setSN("X13-000042");

        assertEquals("X13-000042", GKDeviceControler.getDevicesSN(app));
    }
}
