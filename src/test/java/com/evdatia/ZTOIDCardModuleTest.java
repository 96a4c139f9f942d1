/*
 * Checks the React Native module that starts ID-card capture. getIDCard needs a current activity
 * on the ReactApplicationContext. With one, it starts the OCR CameraActivity for a result and
 * stores the promise and its argument in the ZTOFaceStore singleton. The promises are dynamic
 * proxies that only record the names of methods called on them in settled, so a rejection shows up
 * as "reject".
 */
package com.evdatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZTOIDCardModuleTest {

    /**
     * Built on the Robolectric application, with no host activity until a test calls onHostResume.
     */
    private final ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    private final ZTOIDCardModule module = new ZTOIDCardModule(react);

    /**
     * Names of the promise methods called, in call order, across every promise this test made.
     */
    private final List<String> settled = new ArrayList<>();

    /** Records how the module settles it (PromiseImpl's reject needs React Native's native maps). */
    private Promise promise() {
        // Every method on the proxy records its name and returns null, which suits Promise's void
        // methods.
        return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> {
                    settled.add(method.getName());
                    return null;
                });
    }

    @Test
    public void getIDCardOpensTheCameraForTheAskedSideAndKeepsThePromise() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onHostResume makes the built MainActivity the context's current activity, which
        // getIDCard starts the camera from.
        react.onHostResume(host);
        ShadowActivity shadow = shadowOf(host);

        Promise front = promise();
        module.getIDCard("info", front);
        // The camera is started for a result, so the shadow records it together with its request
        // code.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());
        // "info" selects the front of the card: request code 102, content type IDCardFront and the
        // host's save file as output path.
        assertEquals(102, started.requestCode);
        assertEquals("IDCardFront", started.intent.getStringExtra("contentType"));
        assertEquals(FileUtil.getSaveFile(host).getAbsolutePath(), started.intent.getStringExtra("outputFilePath"));
        // assertSame: the very promise passed in is kept, not an equal one.
        assertSame(front, ZTOFaceStore.getInstance().idcardPromise);
        assertEquals("info", ZTOFaceStore.getInstance().info);

        Promise back = promise();
        // A second call with "back" replaces the stored promise and info, so only the latest
        // request is held.
        module.getIDCard("back", back);
        Intent second = shadow.getNextStartedActivityForResult().intent;
        assertEquals("IDCardBack", second.getStringExtra("contentType"));
        assertSame(back, ZTOFaceStore.getInstance().idcardPromise);
        assertEquals("back", ZTOFaceStore.getInstance().info);
    }

    @Test
    public void withoutAHostScreenNothingStartsAndNoPromiseIsKept() {
        // The store is a singleton, so its promise is cleared first to show that this call stores
        // none.
        ZTOFaceStore.getInstance().idcardPromise = null;
        // No onHostResume here, so the context has no current activity, and the call must reject
        // the promise instead of starting the camera.
        module.getIDCard("info", promise());
        assertNull(ZTOFaceStore.getInstance().idcardPromise);
        assertEquals(List.of("reject"), settled);
    }
}
