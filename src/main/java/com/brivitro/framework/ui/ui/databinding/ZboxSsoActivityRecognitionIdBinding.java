/*
 * Holds typed references to the zbox_sso_activity_recognition_id layout: a front and a back
 * FrameLayout, each with its own ImageView, and a submit button. inflate builds the tree, attaches
 * it only on request and hands it to bind. bind looks up the five views by id in order and throws
 * a NullPointerException naming the first one absent.
 */
package com.brivitro.framework.ui.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.framework.ui.ui.R;

public final class ZboxSsoActivityRecognitionIdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FrameLayout layoutFront;
    @NonNull
    public final ImageView ivFront;
    @NonNull
    public final FrameLayout layoutBack;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final Button btnSubmit;

    private ZboxSsoActivityRecognitionIdBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout layoutFront, @NonNull ImageView ivFront, @NonNull FrameLayout layoutBack, @NonNull ImageView ivBack, @NonNull Button btnSubmit) {
        this.rootView = rootView;
        this.layoutFront = layoutFront;
        this.ivFront = ivFront;
        this.layoutBack = layoutBack;
        this.ivBack = ivBack;
        this.btnSubmit = btnSubmit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZboxSsoActivityRecognitionIdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZboxSsoActivityRecognitionIdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root itself; the parent only provides layout params. The
        // explicit addView below does the attaching, and attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.zbox_sso_activity_recognition_id, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZboxSsoActivityRecognitionIdBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id left at the id that failed. For
        // example, if layout_front and iv_front exist but layout_back does not, the message names
        // layout_back and the later lookups are never tried.
        missingId:
        {
            id = R.id.layout_front;
            FrameLayout layoutFront = rootView.findViewById(id);
            if (layoutFront == null) break missingId;
            id = R.id.iv_front;
            ImageView ivFront = rootView.findViewById(id);
            if (ivFront == null) break missingId;
            id = R.id.layout_back;
            FrameLayout layoutBack = rootView.findViewById(id);
            if (layoutBack == null) break missingId;
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) break missingId;
            id = R.id.btn_submit;
            Button btnSubmit = rootView.findViewById(id);
            if (btnSubmit == null) break missingId;
            // The cast requires the root view to be a LinearLayout.
            return new ZboxSsoActivityRecognitionIdBinding((LinearLayout) rootView, layoutFront, ivFront, layoutBack, ivBack, btnSubmit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
