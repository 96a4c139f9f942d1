/*
 * Binds the fragment_web layout. inflate builds the view tree, and bind finds the b container and
 * the loading view, throwing with the missing id's resource name if either is absent. The root
 * must be a FrameLayout, because bind casts it to one.
 */
package com.brivitro.framework.webapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.framework.webapp.R;

public final class FragmentWebBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout b;
    @NonNull
    public final View loading;

    private FragmentWebBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout b, @NonNull View loading) {
        this.rootView = rootView;
        this.b = b;
        this.loading = loading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached and then added by hand, so the returned root is
        // the layout's own root, not the parent; attachToParent true with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.fragment_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWebBinding bind(@NonNull View rootView) {
        int id = R.id.b;
        // Each failed lookup leaves the block with id still holding the id it searched for, so the
        // message names the first missing view; if b is found but loading is not, it names
        // R.id.loading.
        missingId:
        {
            FrameLayout b = rootView.findViewById(id);
            if (b == null) {
                break missingId;
            }
            id = R.id.loading;
            View loading = rootView.findViewById(id);
            if (loading == null) {
                break missingId;
            }
            // A root that is not a FrameLayout throws ClassCastException here.
            return new FragmentWebBinding((FrameLayout) rootView, b, loading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
