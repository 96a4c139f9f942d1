/*
 * Inflates or wraps activity_mm_preview and gives typed access to its ViewPager. inflate hands the
 * new root to bind, which finds viewPager by id and throws if it is absent. A returned binding
 * therefore always has both fields set.
 */
package com.brivitro.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.brivitro.chat.R;

/**
 * View binding of layout activity_mm_preview (the pager of the preview's pages).
 */
public final class ActivityMmPreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ViewPager viewPager;

    private ActivityMmPreviewBinding(@NonNull FrameLayout rootView, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMmPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMmPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach false, so the root only takes its layout params from
        // it. Attaching is done below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_mm_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMmPreviewBinding bind(@NonNull View rootView) {
        int id = R.id.viewPager;
        ViewPager viewPager = rootView.findViewById(id);
        if (viewPager == null) {
            // The full resource name, in package:type/entry form, tells which id the layout lacks.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Throws ClassCastException if the root is not a FrameLayout.
        return new ActivityMmPreviewBinding((FrameLayout) rootView, viewPager);
    }
}
