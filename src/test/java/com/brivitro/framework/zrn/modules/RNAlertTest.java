/*
 * Each test initialises ZRN, calls RNAlert.show with a map of title, message, showTop and button
 * titles, and then inspects Robolectric's latest dialog. The two tests that expect a dialog also
 * initialise ZMASWindow, set up a plain Activity and idle the main looper before inspecting it.
 * The class config swaps Arguments for ShadowArguments and instruments the React bridge package so
 * that the shadow can apply. The callback's first argument is the map the page receives.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brivitro.framework.zmas.window.ZMASWindow;
import com.brivitro.framework.zrn.ShadowArguments;
import com.brivitro.framework.zrn.TestReactContext;
import com.brivitro.framework.zrn.ZRN;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * A page shows an alert through ZRNAlert and gets the tapped button back in its callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class RNAlertTest {

    /**
     * Searches the view tree depth first for a Button whose text equals the label, returning the
     * first match or null. contentEquals compares the text even when it is not a String.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappedButtonIsReportedToThePage() {
        Application app = RuntimeEnvironment.getApplication();
        ZMASWindow.init(app);
        ZRN.init(app);
        Robolectric.buildActivity(Activity.class).setup();

        Object[] got = new Object[1];
        new RNAlert(new TestReactContext(app)).show(JavaOnlyMap.of(
                "title", "提示", "message", "确认删除？", "showTop", true,
                "titles", JavaOnlyArray.of("删除", "取消")), args -> got[0] = args[0]);
        // Runs pending main-looper tasks so the dialog exists before it is looked up.
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        button(dialog.getWindow().getDecorView(), "取消").performClick();

        ReadableMap result = (ReadableMap) got[0];
        // The second title was tapped, so buttonIndex is 1, counting from 0. The title is echoed
        // back, and the dialog must already be dismissed.
        assertEquals(1, result.getInt("buttonIndex"));
        assertEquals("取消", result.getString("title"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertCalledFromTheModulesThreadIsShownOnTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZMASWindow.init(app);
        ZRN.init(app);
        Robolectric.buildActivity(Activity.class).setup();

        Throwable[] failed = new Throwable[1];
        // show is called off the main thread. Any throwable is stored so that the assertion fails
        // on the test thread instead of the error being lost.
        Thread modules = new Thread(() -> {
            try {
                new RNAlert(new TestReactContext(app)).show(JavaOnlyMap.of(
                        "title", "提示", "showTop", true, "titles", JavaOnlyArray.of("好")), args -> { });
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        modules.start();
        // join ensures show has returned before the main looper is idled.
        modules.join();
        ShadowLooper.idleMainLooper();

        assertNull(failed[0]);
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutAPageNothingIsShown() {
        // There is no ZMASWindow.init and no activity here, so no dialog may appear and the
        // callback must not run.
        Application app = RuntimeEnvironment.getApplication();
        ZRN.init(app);
        Object[] got = new Object[1];
        new RNAlert(new TestReactContext(app)).show(JavaOnlyMap.of("title", "提示", "showTop", true), args -> got[0] = args[0]);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(got[0]);
    }
}
