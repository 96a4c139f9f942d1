/*
 * Inflates or wraps activity_route_empty_layout, which has no child views to bind, so the binding
 * keeps only the root FrameLayout.
 */
package com.brivitro.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.chat.R;

/**
 * View binding of layout activity_route_empty_layout (an empty page that only routes).
 */
public final class ActivityRouteEmptyLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ActivityRouteEmptyLayoutBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRouteEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRouteEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params here; attaching is done below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_route_empty_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRouteEmptyLayoutBinding bind(@NonNull View rootView) {
        // With no lookups that can fail, a null root is the only case reported, with the message
        // "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root other than a FrameLayout makes the cast throw.
        return new ActivityRouteEmptyLayoutBinding((FrameLayout) rootView);
    }
}
