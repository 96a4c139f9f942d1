/*
 * Gives app-wide access to the Application and to app facts (package name, version name, label),
 * plus keyboard handling and closing an activity. The application set by init is used when
 * present; otherwise it falls back to the application context from AppContextHolder, so calls made
 * before init still get one.
 */
package util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import appcontext.AppContextHolder;

/** App facts (package, version, name), the application, and closing an activity with its keyboard down. */
public final class ActivityFinisher {

    private static Application application;

    private ActivityFinisher() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application != null ? application : (Application) AppContextHolder.getContext().getApplicationContext();
    }

    public static Context getContext() {
        return getApplication();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static String getVersionName() {
        try {
            return getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty string when the package manager cannot find this package.
            return "";
        }
    }

    public static String getAppName() {
        return getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString();
    }

    public static void showKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is nothing for the keyboard to type into, so nothing is
        // shown.
        if (focus == null) return;
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token still lets the window's keyboard be
        // hidden.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Before a page closes: its keyboard goes down. */
    public static void beforeClose(Activity activity) {
        hideKeyboard(activity);
    }

    public static void finish(Activity activity) {
        // A null or already finishing activity is left alone, so finish runs once.
        if (activity == null || activity.isFinishing()) return;
        beforeClose(activity);
        activity.finish();
    }
}
