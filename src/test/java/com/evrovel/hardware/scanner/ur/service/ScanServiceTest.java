/*
 * Checks that ScanService turns decoded codes into broadcasts shaped by its stored settings. Each
 * test writes the settings first, creates and starts the service, queues codes on BarCodeReader
 * and triggers a decode through the ScanModuleEx singleton. scans() then reads the resulting
 * broadcasts back in the order they were sent.
 */
package com.evrovel.hardware.scanner.ur.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evrovel.hardware.scanner.ur.module.ScanModuleEx;
import com.evrovel.hardware.scanner.ur.tool.SettingHelper;
import com.motorolasolutions.adc.decoder.BarCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<ScanService> controller;

    @After
    public void destroy() {
        // Null when a test failed before building the service.
        if (controller != null) controller.destroy();
    }

    private List<String> scans() {
        List<String> data = new ArrayList<>();
        // Robolectric keeps every broadcast the application sent, so only those with the scan
        // action are taken and their data extra read.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.receive_scan_action".equals(i.getAction())) data.add(i.getStringExtra("data"));
        }
        return data;
    }

    @Test
    public void aTriggeredScanIsBroadcastWithPrefixAndSuffix() {
        // Written with the synchronous commit() before the service is created, so the values are
        // in place when it starts.
        app.getSharedPreferences(SettingHelper.PREFS, 0).edit()
                .putString(SettingHelper.KEY_PREFIX, "<").putString(SettingHelper.KEY_SUFFIX, ">").commit();
        controller = Robolectric.buildService(ScanService.class).create().startCommand(0, 1);

        BarCodeReader.present("7300998877");
        ScanModuleEx.getInstance().startDecode();

        // The prefix and suffix wrap the code exactly, with nothing in between.
        assertEquals(List.of("<7300998877>"), scans());
    }

    @Test
    public void continuousScanningReadsTheNextCodeAfterTheInterval() {
        app.getSharedPreferences(SettingHelper.PREFS, 0).edit()
                .putBoolean(SettingHelper.KEY_CONTINUE, true).putInt(SettingHelper.KEY_INTERVAL, 200).commit();
        controller = Robolectric.buildService(ScanService.class).create().startCommand(0, 1);

        // Two codes are queued, and one trigger reads only the first.
        BarCodeReader.present("A1");
        BarCodeReader.present("A2");
        ScanModuleEx.getInstance().startDecode();
        assertEquals(List.of("A1"), scans());

        // With a 200 ms interval the second read still lands only after 300 ms of clock: nothing
        // has arrived at 299 ms, and A2 arrives one millisecond later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(List.of("A1"), scans());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("A1", "A2"), scans());
    }
}
