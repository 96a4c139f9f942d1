package com.talberel.autonet.dataadapterdaerwen.mock;

import static org.junit.Assert.assertSame;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.device.ShadowDexFile;

/**
 * The platform API's mock switch scans the app's dex for MockBody classes; the app holds none, so every request goes
 * out unchanged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
public class MockDataManagerTest {

    @Test
    public void withoutMockBodiesTheRequestPassesUnchanged() {
        Application app = RuntimeEnvironment.getApplication();
        MockDataManager mocks = new MockDataManager();
        Request devices = new Request.Builder().url("http://127.0.0.1/evo-apigw/evo-brm/1.0.0/device/subsystem/page").build();
        Request media = new Request.Builder().url("http://127.0.0.1/evo-apigw/evo-brm/1.0.0/device/channel/media").build();

        assertSame(devices, mocks.mockOrNoChange(app, devices));
        assertSame(media, mocks.mockOrNoChange(app, media));
    }
}
