/*
 * Gives typed access to the app-centre permission dialog layout: a close text, a progress bar and
 * a web container under a FrameLayout root. bind finds each one by id and keeps it as a non-null
 * field. It fails with the resource name of the first id it can't find.
 */
package com.brivitro.workbench.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.workbench.R;

public final class AcAppCenterPermissionDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView closeButton;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * A container frame inside the root; the binding only holds it and puts nothing in it.
     */
    @NonNull
    public final FrameLayout webLayout;

    private AcAppCenterPermissionDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView closeButton,
            @NonNull ProgressBar progressBar, @NonNull FrameLayout webLayout) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.progressBar = progressBar;
        this.webLayout = webLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AcAppCenterPermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcAppCenterPermissionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the layout root, not the parent, comes back for bind. Any
        // parent still shapes the layout params.
        View root = inflater.inflate(R.layout.ac_app_center_permission_dialog, parent, false);
        // Needs a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AcAppCenterPermissionDialogBinding bind(@NonNull View rootView) {
        // id keeps the last id looked up, so the error below names the view that was absent.
        int id;
        missingId:
        {
            id = R.id.closeButton;
            TextView closeButton = rootView.findViewById(id);
            // A break jumps past the return to the error, and the views after the missing one are
            // never looked up.
            if (closeButton == null) break missingId;
            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) break missingId;
            id = R.id.webLayout;
            FrameLayout webLayout = rootView.findViewById(id);
            if (webLayout == null) break missingId;
            // Casts the root to FrameLayout; a layout with another root type throws
            // ClassCastException.
            return new AcAppCenterPermissionDialogBinding((FrameLayout) rootView, closeButton, progressBar, webLayout);
        }
        // getResourceName gives the full "package:id/name" text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
