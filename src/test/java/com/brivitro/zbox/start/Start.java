/*
 * Boots the app as a launcher would and reports what appears on screen. start reads the manifest
 * and uses regular expressions to find the Application class and the activity with a MAIN intent
 * filter. It returns early with a message if either class does not load; otherwise it runs Launch
 * through JUnitCore so that Launch gets its own Robolectric environment. Launch.launch starts the
 * stub, signs in, grants location, launches the activity, accepts the privacy dialog by its button
 * text and idles the looper. It optionally opens start.url through the router, then passes the
 * last activity to show, which prints the visible view tree and writes target/start.png.
 */
package com.brivitro.zbox.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.brivitro.zbox.sso.SSOServiceManager;
import com.brivitro.zbox.sso.SsoTestSupport;
import com.brivitro.zbox.sso.bean.TotpBean;
import com.brivitro.zbox.sso.manager.bean.CodeInfo;

import stub.server.SsoRoutes;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): boots the Application named in the manifest under Robolectric, launches the
 * launcher activity as a launcher would, runs the main looper till idle, prints the screen and saves a PNG of it.
 * Given -Dstart.url it opens that URL through the app's own router after the start.
 * Not part of the test run (surefire excludes this package); run with -Dtest=Start.
 */
public class Start {

    /**
     * A path relative to the working directory, read by both start and launch, so the command must
     * run where this path resolves.
     */
    static final String MANIFEST = "../src/main/AndroidManifest.xml";

    @Test
    public void start() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get(MANIFEST)), "UTF-8");
        // These patterns take the first application android:name, and the first activity whose tag
        // is followed directly by an intent-filter whose first element is the MAIN action. The
        // name must come before the tag's closing bracket to match.
        String app = first(manifest, "<application[^>]*android:name=\"([^\"]+)\"");
        String launcher = first(manifest, "<activity[^>]*android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*<action android:name=\"android.intent.action.MAIN\"");
        for (String cls : new String[]{app, launcher}) {
            try {
                // Both classes must load before Robolectric is started, so a build without them
                // prints a note instead of failing.
                Class.forName(cls);
            } catch (ClassNotFoundException e) {
                System.out.println("START: " + cls + " is not in the build yet (out-list.txt); nothing to show.");
                return;
            }
        }
        // Launch runs as its own JUnit run, so its Robolectric runner and native graphics mode
        // apply to it alone. Its failures are printed and do not fail start.
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.out.println("START failed: " + f.getTrace()));
    }

    static String first(String text, String regex) {
        // Returns group 1 of the first match, or null when the pattern does not occur.
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Native graphics mode makes drawing produce real pixels, which show needs for the PNG.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {

        @Test
        public void launch() throws Exception {
            // The stub is up before the app can make any request.
            stub.server.StubServer.start();
            // SQLCipher's native library does not load under Robolectric: the IM database opens unencrypted
            com.brivitro.framework.zim.sdk.db.ZIMSQLCipher.INSTANCE.setEnableEncrypted(false);
            String manifest = new String(Files.readAllBytes(Paths.get(MANIFEST)), "UTF-8");
            String launcher = first(manifest, "<activity[^>]*android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*<action android:name=\"android.intent.action.MAIN\"");
            // Sign-in comes before the launcher activity is built, so the app starts with a
            // session already in place.
            signIn("13800000001");
            // the user grants location when the permission step asks
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            // ACTION_MAIN with CATEGORY_LAUNCHER matches what a launcher sends.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher);
            // setup drives create, start and resume; idling then runs work that start-up posted.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // the user agrees to the privacy terms, if the privacy step asks
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing is clicked. click searches its decor view for a
            // TextView whose text is exactly 同意.
            if (dialog != null && dialog.isShowing()) {
                click(dialog.getWindow().getDecorView(), "同意");
            }
            // 100 idles 20 ms apart, about 2 s of wall time, let asynchronous start-up work post
            // its results before the screen is read.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // With the empty default, no URL is opened.
            String url = System.getProperty("start.url", "");
            if (!url.isEmpty()) {
                // as a link or a notification would: through the app's own router
                com.brivitro.router.ZRouter.open(url);
                shadowOf(Looper.getMainLooper()).idle();
                // Only an activity that the router started with an explicit component is built,
                // and it replaces the launcher activity for show; otherwise the launcher's screen
                // is shown.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> started = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    activity = Robolectric.buildActivity(started, next).setup().get();
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            show(activity);
        }

        /** Signs in with the sign-in stand-in's test account through the app's own SSO calls, as the sign-in page does. */
        static void signIn(String mobile) {
            // Unlike SsoTestSupport.signIn, this neither logs out nor advances the clock, and it
            // passes true to requestSSOUserInfo as the tenant-mode test does. String.valueOf turns
            // a missing code into the text null instead of throwing, and the result is printed,
            // not asserted, so launching goes on even if sign-in failed.
            SsoTestSupport.INSTANCE.usePhone(mobile);
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", mobile);
            SsoTestSupport.Outcome sent = new SsoTestSupport.Outcome();
            new SSOServiceManager().sendCode(map, sent, new CodeInfo());
            SsoTestSupport.INSTANCE.await(sent::getDone);
            SsoTestSupport.Outcome login = new SsoTestSupport.Outcome();
            new SSOServiceManager().login(String.valueOf(SsoRoutes.codeSentTo(mobile)), login);
            SsoTestSupport.INSTANCE.await(login::getDone);
            SsoTestSupport.Outcome user = new SsoTestSupport.Outcome();
            new SSOServiceManager().requestSSOUserInfo(true, new TotpBean(), user);
            SsoTestSupport.INSTANCE.await(user::getDone);
            System.out.println("START signed in as " + mobile + ": " + (user.getOk() ? "ok" : user.getError()));
        }

        /**
         * Depth-first search for the first TextView whose text equals text exactly. It returns
         * performClick's result, or false when nothing matches.
         */
        static boolean click(View v, String text) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return v.performClick();
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    if (click(((ViewGroup) v).getChildAt(i), text)) return true;
                }
            }
            return false;
        }

        static void show(Activity activity) throws Exception {
            View root = activity.getWindow().getDecorView();
            System.out.println("START activity: " + activity.getClass().getName());
            dump(root, "  ");
            // Math.max keeps the bitmap at least 1×1, since createBitmap throws on a zero width or
            // height, as for a view that was never laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // FileOutputStream does not create the target folder, so it must already exist under
            // the working directory.
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("START screen saved: " + png.getAbsolutePath());
        }

        static void dump(View v, String indent) {
            // Views that are invisible or gone are skipped together with their whole subtree.
            if (v.getVisibility() != View.VISIBLE) return;
            // Views with no id, or a non-positive one, print no id; idName gives an empty string
            // when the resource name cannot be found.
            String id = v.getId() != View.NO_ID && v.getId() > 0 ? idName(v) : "";
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            // A view is printed only if it has an id or is a TextView, but its children are
            // visited either way, each level indented two more spaces.
            if (!id.isEmpty() || !text.isEmpty()) System.out.println(indent + v.getClass().getSimpleName() + id + text);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }

        static String idName(View v) {
            try {
                return " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                return "";
            }
        }
    }
}
