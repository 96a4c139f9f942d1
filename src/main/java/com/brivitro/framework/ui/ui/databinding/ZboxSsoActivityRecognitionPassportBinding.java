/*
 * Holds typed references to the six views of the zbox_sso_activity_recognition_passport layout: a
 * custom SSOTitleBarLayout title bar, two images, two text views and an upload button. inflate
 * builds the view tree, attaches it only on request and passes it to bind. bind looks up each view
 * by id in order and either returns a complete binding or throws, naming the first id not found.
 */
package com.brivitro.framework.ui.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brivitro.zbox.view.SSOTitleBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.framework.ui.ui.R;

public final class ZboxSsoActivityRecognitionPassportBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SSOTitleBarLayout titleBar;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvCertHint;
    @NonNull
    public final ImageView ivCert;
    @NonNull
    public final TextView tvPrompt;
    @NonNull
    public final Button btnUpload;

    private ZboxSsoActivityRecognitionPassportBinding(@NonNull LinearLayout rootView, @NonNull SSOTitleBarLayout titleBar, @NonNull ImageView ivBack, @NonNull TextView tvCertHint, @NonNull ImageView ivCert, @NonNull TextView tvPrompt, @NonNull Button btnUpload) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.ivBack = ivBack;
        this.tvCertHint = tvCertHint;
        this.ivCert = ivCert;
        this.tvPrompt = tvPrompt;
        this.btnUpload = btnUpload;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The root is the view bind was given, already cast to LinearLayout; every field holds a
        // view that findViewById found under it.
        return rootView;
    }

    @NonNull
    public static ZboxSsoActivityRecognitionPassportBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root takes no layout params from a container and is
        // returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZboxSsoActivityRecognitionPassportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.zbox_sso_activity_recognition_passport, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZboxSsoActivityRecognitionPassportBinding bind(@NonNull View rootView) {
        int id;
        // A labeled block instead of nested ifs: every null lookup breaks here with id still set,
        // so one shared throw reports the failing view. For example, the message names iv_cert
        // when only that image is missing.
        missingId:
        {
            id = R.id.title_bar;
            SSOTitleBarLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) break missingId;
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) break missingId;
            id = R.id.tv_cert_hint;
            TextView tvCertHint = rootView.findViewById(id);
            if (tvCertHint == null) break missingId;
            id = R.id.iv_cert;
            ImageView ivCert = rootView.findViewById(id);
            if (ivCert == null) break missingId;
            id = R.id.tv_prompt;
            TextView tvPrompt = rootView.findViewById(id);
            if (tvPrompt == null) break missingId;
            id = R.id.btn_upload;
            Button btnUpload = rootView.findViewById(id);
            if (btnUpload == null) break missingId;
            return new ZboxSsoActivityRecognitionPassportBinding((LinearLayout) rootView, titleBar, ivBack, tvCertHint, ivCert, tvPrompt, btnUpload);
        }
        // getResourceName expands the int id into its package:type/entry name, so the message
        // names the view rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
