/*
 * Walks the resource pages end to end. A stubbed server record for this app's package feeds the
 * resource page, which is opened through the router; the test then moves to the app list, the
 * app's record page, and its open dialog. Each step takes the intent the previous page started
 * from its Robolectric shadow and builds the next activity with it. The final RN page URL is
 * caught by the global router listener, which is cleared in finally.
 */
package com.brivitro.framework.zmas.router.resource;

import static com.brivitro.base.StubUploads.putToStub;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.zmas.R;
import com.brivitro.router.ZRouter;
import com.brivitro.router.core.Warehouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ZMAS resource page, opened by its router url: it asks the server for the app's RN apps and lists them; an app's
 * record page opens the app's RN page with the module name typed in its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ZMASResourceActivityTest {

    @Test
    public void pageListsTheServersRnAppsAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stub server is started before the record is stored and before any page asks for it.
        StubServer server = StubServer.start();
        // The record's bundleId is this app's package name, with appKey rn-demo, version 7 and a
        // bundle URL.
        putToStub("version/rn/app", "{\"bundleId\":\"" + app.getPackageName() + "\",\"appKey\":\"rn-demo\",\"version\":\"7\","
                + "\"androidUrl\":\"https://cdn.example/rn-demo.bundle\"}");

        ZRouter.init(app);
        // open() must report success and start an activity, whose intent is taken from the
        // application's shadow next.
        assertTrue(ZRouter.open(ZMASResourceActivity.ROUTER_PATH));
        Intent started = shadowOf(app).getNextStartedActivity();
        ZMASResourceActivity page = Robolectric.buildActivity(ZMASResourceActivity.class, started).setup().get();

        RecyclerView rows = page.findViewById(R.id.rvResource);
        long end = System.currentTimeMillis() + 5000;
        // resourceList is static and fills when the server replies, so the test polls it with the
        // main looper running, for at most 5 seconds.
        while (ZMASResourceActivity.resourceList.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A RecyclerView binds view holders only during layout, so it is measured and laid out
        // before holders are read by position.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        // The adapter has five rows, and the first row counts one item, the single stored app.
        assertEquals(5, rows.getAdapter().getItemCount());
        TextView count = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvItemCount);
        assertEquals("1", count.getText().toString());

        // the first row opens the list of those apps
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking the first row starts the list page from the resource activity, so the intent
        // comes from that activity's shadow.
        Intent list = shadowOf(page).getNextStartedActivity();
        ZMASResourceItemActivity items = Robolectric.buildActivity(ZMASResourceItemActivity.class, list).setup().get();
        ListView apps = items.findViewById(R.id.lvResource);
        // Each list entry is the appKey and the version, joined by two spaces.
        assertEquals("rn-demo  7", apps.getAdapter().getItem(0));

        // the app's record, and its RN page opened through the router with the typed module name
        apps.performItemClick(null, 0, 0);
        ZMASResourceItemInfoActivity info = Robolectric.buildActivity(ZMASResourceItemInfoActivity.class,
                shadowOf(items).getNextStartedActivity()).setup().get();
        // The record is shown as indented JSON with a space after each colon.
        assertTrue(((TextView) info.findViewById(R.id.tvInfo)).getText().toString().contains("\"appKey\": \"rn-demo\""));
        List<String> opened = new ArrayList<>();
        // The listener records the URL of the RN page the dialog opens.
        Warehouse.setGlobalRouterFoundListener((url, client) -> opened.add(url));
        try {
            info.findViewById(R.id.tvOpenApp).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.etModuleName)).setText("Home");
            ArrayList<View> done = new ArrayList<>();
            // The dialog's confirm button is found by its text, 完成.
            dialog.getWindow().getDecorView().findViewsWithText(done, "完成", View.FIND_VIEWS_WITH_TEXT);
            done.get(0).performClick();
        } finally {
            // The listener is cleared even when a step above throws.
            Warehouse.setGlobalRouterFoundListener(null);
        }
        Uri rnPage = Uri.parse(opened.get(0));
        // The url parameter is the record's androidUrl with _type=diff, the appKey and the version
        // appended as query parameters.
        assertEquals("https://cdn.example/rn-demo.bundle?_type=diff&appKey=rn-demo&version=7", rnPage.getQueryParameter("url"));
        // The module name typed into the dialog is passed as moduleName.
        assertEquals("Home", rnPage.getQueryParameter("moduleName"));
    }
}
