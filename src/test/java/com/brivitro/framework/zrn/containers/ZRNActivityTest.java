/*
 * Both tests open a React Native page through ZRouter and take the intent Robolectric recorded
 * instead of launching it. They build a ZRNActivity from that intent, check its title bar, close
 * button and error page views, and poll until the asynchronous page load settles. The first test
 * seeds a release record and bundle on the StubServer; the second publishes nothing for its app
 * key. Each test ends by pausing, stopping and destroying the activity.
 */
package com.brivitro.framework.zrn.containers;

import static com.brivitro.base.StubUploads.putToStub;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitro.framework.zmas.window.ZMASWindow;
import com.brivitro.framework.zrn.R;
import com.brivitro.framework.zrn.ZRN;
import com.brivitro.framework.zrn.cache.AssetBundleProvider;
import com.brivitro.router.ZRouter;
import com.brivitro.zbox.module.main.WaitsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A React Native page opened through the router at the container's own address (ZRNActivity.buildUrl): the title
 * bar shows the page's navTitle, the page's bundle comes from the release platform into the cache, and, with no JS
 * engine on this host, the error page offers a retry; a retry that finds the page blank loads it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ZRNActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        ZMASWindow.init(app);
        ZRN.init(app);
        ZRouter.init(app);
    }

    /**
     * Polls for up to 30 seconds and fails naming the awaited step.
     */
    private static void waitFor(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, WaitsKt.waitFor(30000, condition::getAsBoolean));
    }

    @Test
    public void routedPageShowsItsTitleLoadsItsBundleAndRetriesABlankPage() throws Exception {
        putToStub("web/media/zrn-page-4.bundle", "var page = 'Approval';");
        // Release record for app key zrn-page at version 4, whose androidUrl points at the bundle
        // just seeded.
        putToStub("version/rn/app", "{\"bundleId\":\"" + app.getPackageName() + "\",\"appKey\":\"zrn-page\",\"versionCode\":\"4\","
                + "\"androidUrl\":\"" + server.baseUrl() + "web/media/zrn-page-4.bundle?appKey=zrn-page&version=4\"}");

        String page = "https://rn.example/rn/index.htm?appKey=zrn-page&moduleName=Approval&navTitle=审批";
        // buildUrl wraps the page URL in the container's own address, and the router must report
        // that it handled it.
        assertTrue(ZRouter.open(ZRNActivity.buildUrl(page, null)));
        // Robolectric queues started intents on the application instead of launching them. This
        // takes the one ZRouter.open started, and setup() drives it through create, start and
        // resume.
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<ZRNActivity> controller = Robolectric.buildActivity(ZRNActivity.class, started).setup();
        ZRNActivity activity = controller.get();

        // The activity gives back the page URL as passed in, not the router address that carried
        // it.
        assertEquals(page, activity.getUrl());
        View titleBar = activity.findViewById(R.id.title_bar);
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        assertEquals("审批", ((TextView) activity.findViewById(R.id.lego_zrn_title_text)).getText().toString());

        View errorPage = activity.findViewById(R.id.cl_error_page);
        // With no JS engine the load ends on the error page, so the page's visibility marks the
        // end of the load.
        waitFor("the page's load to end", () -> errorPage.getVisibility() == View.VISIBLE);
        // The fl_content fragment's view is the ZRNView. Its module name comes from moduleName,
        // and its bundle path must be the cached copy of the seeded bundle.
        ZRNView view = (ZRNView) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        assertEquals("Approval", view.getModuleName());
        File bundle = new File(view.getBundlePath());
        assertEquals(new File(AssetBundleProvider.INSTANCE.cacheDir()), bundle.getParentFile());
        assertEquals("var page = 'Approval';", new String(Files.readAllBytes(bundle.toPath()), StandardCharsets.UTF_8));
        String message = ((TextView) activity.findViewById(R.id.txt_error_message)).getText().toString();
        // Only the prefix is compared: the label followed by the engine load failure text.
        assertTrue(message, message.startsWith("错误信息：页面引擎加载失败"));

        // retry: the error page goes, and 1.5 s later the still blank page is loaded again
        Fragment first = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        activity.findViewById(R.id.btn_retry).performClick();
        assertEquals(View.GONE, errorPage.getVisibility());
        // Advances the paused main looper 1.6 s, just past the 1.5 s delay, so the delayed reload
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // The reload appears as a new fragment in fl_content, compared by identity with the one
        // captured before the tap.
        waitFor("the page loaded again", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_content) != first);
        assertNotSame(first, activity.getSupportFragmentManager().findFragmentById(R.id.fl_content));
        waitFor("the reloaded page's end", () -> errorPage.getVisibility() == View.VISIBLE);
        controller.pause().stop().destroy();
    }

    @Test
    public void popLayerPageShowsItsCloseButtonAndBackOnItsErrorPageClosesIt() {
        String page = "https://rn.example/rn/index.htm?appKey=zrn-pop-missing&moduleName=Pick";
        // _poplayer=1 is appended to the router address, not to the page URL, and must make the
        // pop close button visible.
        assertTrue(ZRouter.open(ZRNActivity.buildUrl(page, null) + "&_poplayer=1"));
        ActivityController<ZRNActivity> controller =
                Robolectric.buildActivity(ZRNActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ZRNActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_pop_close).getVisibility());

        // the platform knows no such app: the error page, and back there closes the page
        View errorPage = activity.findViewById(R.id.cl_error_page);
        waitFor("the error page", () -> errorPage.getVisibility() == View.VISIBLE);
        assertEquals("错误信息：当前网络异常，请重试加载页面",
                ((TextView) activity.findViewById(R.id.txt_error_message)).getText().toString());
        // Back pressed while the error page is shown must finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
