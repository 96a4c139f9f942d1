/*
 * Shows a text view over whichever activity is in the foreground while the float is switched on,
 * and moves it from page to page by listening to activity lifecycle events. add and remove set
 * whether the view is wanted; onActivityResumed and onActivityPaused set the current activity and
 * attach or detach the view, so each resumed page gets a new view with the last text and click
 * action. The singleton registers itself with the application only if VoipManager already has a
 * context when get is first called.
 */
package com.brivitro.framework.voip.widget.floatview.floatingview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivitro.framework.voip.VoipManager;
import com.brivitro.framework.voip.ui.VPopupAction;

/**
 * The in-app float window of a minimized call (without the overlay permission): a small view over the app's
 * current page; a tap reopens the call page.
 */
public class VoipFloatingView implements Application.ActivityLifecycleCallbacks {

    private static VoipFloatingView instance;

    private Activity current;
    private TextView view;
    private String text;
    private VPopupAction action;
    private boolean added;

    public static synchronized VoipFloatingView get() {
        if (instance == null) {
            instance = new VoipFloatingView();
            if (VoipManager.getInstance().getContext() != null) {
                ((Application) VoipManager.getInstance().getContext().getApplicationContext())
                        .registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }

    public void add() {
        added = true;
        attach();
    }

    public void remove() {
        added = false;
        detach();
    }

    /**
     * The text is stored so that views built later on other pages show it too.
     */
    public void ensureFloatingTextView(String text) {
        this.text = text;
        if (view != null) {
            view.setText(text);
        }
    }

    public void listener(VPopupAction action) {
        this.action = action;
    }

    private void attach() {
        // Nothing is added until add has been called and an activity is resumed; the view check
        // stops a second copy on the same page.
        if (!added || current == null || view != null) {
            return;
        }
        view = new TextView(current);
        view.setText(text);
        view.setBackgroundColor(0xFF2B3440);
        view.setTextColor(0xFFFFFFFF);
        view.setOnClickListener(v -> {
            if (action != null) {
                action.onOpenClick();
            }
        });
        // The view goes into the activity's android.R.id.content FrameLayout, so it sits above
        // that page's content in the top end corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        ((FrameLayout) current.findViewById(android.R.id.content)).addView(view, params);
    }

    private void detach() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Cleared even when the view had no parent, so the next attach builds a new view for the
        // new activity.
        view = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
        attach();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The old activity pauses before the next one resumes, so the view leaves the old page
        // before attach runs on the new one.
        detach();
        current = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
