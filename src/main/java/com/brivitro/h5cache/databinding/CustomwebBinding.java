/*
 * View binding for the customweb layout. It inflates the layout or takes its root, finds the
 * content frame, the error layout and the progress bar by id, and exposes them as non-null fields.
 * inflate always inflates detached, adds the root itself when asked, and then hands it to bind,
 * which is where the views are checked.
 */
package com.brivitro.h5cache.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.h5cache.R;

public final class CustomwebBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout content;
    @NonNull
    public final LinearLayout layoutError;
    @NonNull
    public final ProgressBar progressBar;

    private CustomwebBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content,
            @NonNull LinearLayout layoutError, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.content = content;
        this.layoutError = layoutError;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomwebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomwebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false and adding afterwards keeps the layout root as the returned view.
        // If attachToParent is true with a null parent, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.customweb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomwebBinding bind(@NonNull View rootView) {
        int id;
        // In this labelled block, each failed lookup breaks out while id still names the missing
        // view, so the exception below reports the first view that is absent.
        missingId:
        {
            id = R.id.content;
            FrameLayout content = rootView.findViewById(id);
            if (content == null) break missingId;
            id = R.id.layout_error;
            LinearLayout layoutError = rootView.findViewById(id);
            if (layoutError == null) break missingId;
            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) break missingId;
            // The cast requires the root itself to be a FrameLayout, and any other root type
            // throws ClassCastException.
            return new CustomwebBinding((FrameLayout) rootView, content, layoutError, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
