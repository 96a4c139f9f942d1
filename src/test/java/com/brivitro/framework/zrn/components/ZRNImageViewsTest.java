/*
 * Each test takes a view manager from ZRNReactPackage, creates its view in a ThemedReactContext
 * and sets props by reflection, as React Native's UI manager would. It then polls up to 30 seconds
 * for Fresco to put a drawable on the view. show() is the shared path for the ZRNImage and ZImage
 * cases.
 */
package com.brivitro.framework.zrn.components;

import static com.brivitro.base.StubUploads.putToStub;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.brivitro.framework.zrn.TestReactContext;
import com.brivitro.framework.zrn.ZRN;
import com.brivitro.framework.zrn.react.ZRNReactPackage;
import com.brivitro.zbox.module.main.WaitsKt;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.image.ReactImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import stub.server.StubServer;
import util.DensityUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * React Native pages show images through the container's image views (ZRNImage, ZImage), created
 * and given their source the way React Native's UI manager does.
 */
@RunWith(RobolectricTestRunner.class)
public class ZRNImageViewsTest {
    /**
     * Kept as base64 text: ZImage takes it inline as a data URI, while the ZRNImage test serves
     * its decoded bytes over HTTP.
     */
    private static final String PNG_1X1 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private Application app;
    private ThemedReactContext page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ZRN.init(app);
        // Fresco's initialisation is process-wide static state, so it runs only if no earlier test
        // has done it.
        if (!Fresco.hasBeenInitialized()) {
            // as the React Native host does at start; on the JVM the pipeline keeps images in Java memory
            Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
        }
        TestReactContext react = new TestReactContext(app);
        // React Native hands view managers a themed context like this one; it wraps a
        // TestReactContext, so no JS runtime is needed.
        page = new ThemedReactContext(react, app);
    }

    private ReactImageView show(String viewName, JavaOnlyMap source) throws Exception {
        // The package gets its own fresh TestReactContext, separate from the page context, and the
        // first manager whose name matches is used.
        for (ViewManager manager : new ZRNReactPackage().createViewManagers(new TestReactContext(app))) {
            if (manager.getName().equals(viewName)) {
                ReactImageView view = (ReactImageView) manager.createView(1, page, null, null, null);
                view.layout(0, 0, 100, 100); // the frame React Native's layout gives it
                // The prop setter belongs to the concrete manager, not the ViewManager type the
                // loop holds. getMethod finds it only if it is public with exactly these parameter
                // types.
                Method setSource = manager.getClass().getMethod("setSource", ReactImageView.class,
                        com.facebook.react.bridge.ReadableMap.class);
                setSource.invoke(manager, view, source);
                return view;
            }
        }
        throw new AssertionError(viewName + " is not registered");
    }

    @Test
    public void zrnImageShowsTheImageAtTheUri() throws Exception {
        StubServer server = StubServer.start();
        putToStub("web/media/zrn-image.png", android.util.Base64.decode(PNG_1X1, android.util.Base64.DEFAULT), "image/png");

        ReactImageView view = show("ZRNImage", JavaOnlyMap.of("uri", server.baseUrl() + "web/media/zrn-image.png",
                "resize", "contain"));

        // Asserted before any wait, so setSource must set the scale type at once: resize "contain"
        // maps to FIT_CENTER.
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());
        assertTrue("image shown", WaitsKt.waitFor(30000, () -> view.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void zImageShowsABase64Image() throws Exception {
        // No server is needed: the source is a data URI, and resize "stretch" must map to FIT_XY.
        ReactImageView view = show("ZImage", JavaOnlyMap.of("base64", "data:image/png;base64," + PNG_1X1,
                "resize", "stretch"));
        assertEquals(ImageView.ScaleType.FIT_XY, view.getScaleType());
        assertTrue("image shown", WaitsKt.waitFor(30000, () -> view.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void zAvatarImageShowsTheNameAvatarWhenThereIsNoPicture() throws Exception {
        for (ViewManager manager : new ZRNReactPackage().createViewManagers(new TestReactContext(app))) {
            if (manager.getName().equals("ZAvatarImage")) {
                ImageView view = (ImageView) manager.createView(1, page, null, null, null);
                // getMethod is given the view's runtime class, so setParams must be declared for
                // exactly that view type.
                Method setParams = manager.getClass().getMethod("setParams", view.getClass(),
                        com.facebook.react.bridge.ReadableMap.class);
                // With only a nickName, the drawable must be something other than a plain colour,
                // and 42 dp wide as DensityUtil converts it.
                setParams.invoke(manager, view, JavaOnlyMap.of("nickName", "王小明"));
                assertTrue("name avatar shown", WaitsKt.waitFor(30000, () -> view.getDrawable() != null));
                assertFalse(view.getDrawable() instanceof ColorDrawable);
                assertEquals(DensityUtil.dp2px(42f), view.getDrawable().getIntrinsicWidth());

                // The same view then gets params holding only an empty avatar value, and its
                // drawable must become a ColorDrawable.
                setParams.invoke(manager, view, JavaOnlyMap.of("avatar", ""));
                assertTrue("plain avatar shown", WaitsKt.waitFor(30000, () -> view.getDrawable() instanceof ColorDrawable));
                return;
            }
        }
        throw new AssertionError("ZAvatarImage is not registered");
    }
}
