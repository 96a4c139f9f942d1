/*
 * Connects the screen-share SDK to a FirstVersionPanel and checks the outcome through a callback
 * that appends one string per event to results. Before each test, setUp installs the phone's cast
 * hardware and initialises the ScreenShare singleton. After each test, tearDown disconnects and
 * destroys the singleton, then closes the panel if one was made. Each test waits on results with
 * Phone.await, since the callback comes after connect has returned.
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.ServerConnectCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.cast.FirstVersionPanel;
import stub.cast.Phone;

/**
 * A first-version panel's code: the screen-share SDK connects over the Netty command channel with the protobuf
 * connect request, against stub.cast.FirstVersionPanel on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class OldCommandServiceTest {
    private FirstVersionPanel panel;
    /**
     * Filled by the callback after connect returns, so tests wait on it rather than reading it at
     * once.
     */
    private final List<String> results = new ArrayList<>();
    private final ServerConnectCallback callback = new ServerConnectCallback() {
        @Override
        public void onSuccess(String clientID) {
            results.add("success");
        }

        @Override
        public void onSyncWifi(String clientID) {
            results.add("sync");
        }

        @Override
        public void onError(String errMsg, int errCode) {
            results.add("error:" + errMsg);
        }
    };

    @Before
    public void setUp() {
        Phone.installCastHardware(RuntimeEnvironment.getApplication());
        ScreenShare.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        ScreenShare.getInstance().disconnect();
        ScreenShare.getInstance().destroy();
        // panel stays null if a test failed before building it.
        if (panel != null) {
            panel.close();
        }
    }

    @Test
    public void qrCodeOfAFirstVersionPanelConnectsOverTheCommandChannel() throws Exception {
        // The constructor argument is the panel's answer to a connect request: 1 here lets the
        // phone in, while -100 in the other test refuses it.
        panel = new FirstVersionPanel(1);
        ScreenShare.getInstance().connect(panel.qrCode(), false, callback);
        Phone.await(() -> !results.isEmpty());

        assertEquals("success", results.get(0));
        // The SDK must have taken the code as a first-version panel's and be connected through the
        // command service.
        assertTrue(ScreenShare.getInstance().isFirstVersion());
        // Exactly one connect request reached the panel, and it carries the phone's Build.MODEL.
        assertEquals(Collections.singletonList(Build.MODEL), panel.connectRequests());
        assertTrue(ClientManager.getInstance().getCommandService().isConnected());

        ScreenShare.getInstance().disconnect();
        // Waits until the panel has no client left before the test ends.
        Phone.await(() -> !panel.hasClient());
    }

    @Test
    public void refusedConnectRequestIsReportedAsAnError() throws Exception {
        panel = new FirstVersionPanel(-100);
        ScreenShare.getInstance().connect(panel.qrCode(), false, callback);
        Phone.await(() -> !results.isEmpty());

        // The refusal reaches the callback as one error, while the panel saw two connect requests,
        // so one retry happened before the error.
        assertEquals("error:连接被拒绝", results.get(0));
        assertEquals(2, panel.connectRequests().size());
    }
}
