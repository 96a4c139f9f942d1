/*
 * Binds the zmas_webapp_activity_web layout. inflate builds the view tree, and bind finds the back
 * and title text views and the web container by id in one step, passing the results straight to
 * the constructor. The root is cast to a LinearLayout.
 */
package com.brivitro.framework.webapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.framework.webapp.R;

public final class ZmasWebappActivityWebBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView webBack;
    @NonNull
    public final TextView webTitle;
    @NonNull
    public final FrameLayout webContainer;

    private ZmasWebappActivityWebBinding(@NonNull LinearLayout rootView, @NonNull TextView webBack,
                                         @NonNull TextView webTitle, @NonNull FrameLayout webContainer) {
        this.rootView = rootView;
        this.webBack = webBack;
        this.webTitle = webTitle;
        this.webContainer = webContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZmasWebappActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZmasWebappActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand, so the binding's root is always the layout's own
        // LinearLayout.
        View root = inflater.inflate(R.layout.zmas_webapp_activity_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZmasWebappActivityWebBinding bind(@NonNull View rootView) {
        // The lookups match the constructor's order of back, title and container; webBack and
        // webTitle are both TextView, so swapping them would still compile but bind the wrong
        // views.
        return new ZmasWebappActivityWebBinding((LinearLayout) rootView, rootView.findViewById(R.id.web_back),
                rootView.findViewById(R.id.web_title), rootView.findViewById(R.id.web_container));
    }
}
