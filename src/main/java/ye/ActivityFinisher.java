package ye;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Holds the Application for code without a context, and closes pages tidily (keyboard first).
 */
public final class ActivityFinisher {
    private static Application application;

    private ActivityFinisher() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static String getPackageName() {
        return application == null ? "" : application.getPackageName();
    }

    public static String getVersionName() {
        if (application == null) {
            return "";
        }
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName() {
        if (application == null) {
            return "";
        }
        ApplicationInfo info = application.getApplicationInfo();
        return String.valueOf(application.getPackageManager().getApplicationLabel(info));
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the keyboard of a page about to close. */
    public static void beforeClose(Activity activity) {
        hideKeyboard(activity);
    }

    public static void finish(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        beforeClose(activity);
        activity.finish();
    }
}
