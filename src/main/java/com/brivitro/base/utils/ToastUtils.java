/*
 * Shows short toasts and silently skips empty text or a null context. Each entry point ends in the
 * two-argument show, which uses the context's application context when there is one.
 */
package com.brivitro.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import appcontext.AppContextHolder;

/**
 * Short toasts, on the application context or a given one.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        show(text, AppContextHolder.getContext());
    }

    public static void show(CharSequence text, Context context) {
        if (TextUtils.isEmpty(text) || context == null) return;
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showRes(int resId) {
        // The string is read before the empty-text check, so an unknown id throws here instead of
        // being skipped.
        show(AppContextHolder.getContext().getString(resId));
    }
}
