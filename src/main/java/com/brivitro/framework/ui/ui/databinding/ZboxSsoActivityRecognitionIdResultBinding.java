/*
 * Holds typed references to the eleven views of the zbox_sso_activity_recognition_id_result
 * layout, from the SSOTitleBarLayout title bar through image, text and edit fields to the confirm
 * and action buttons. inflate builds the tree and passes it to bind, which resolves every view by
 * id in a fixed order. The binding is built only when all eleven are found; the first missing id
 * stops the lookups and is reported by resource name in a NullPointerException.
 */
package com.brivitro.framework.ui.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brivitro.zbox.view.SSOTitleBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.framework.ui.ui.R;

public final class ZboxSsoActivityRecognitionIdResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SSOTitleBarLayout titleBar;
    @NonNull
    public final ImageView ivInfo;
    @NonNull
    public final ImageView ivEmblem;
    @NonNull
    public final TextView markView;
    /**
     * tvName is an EditText, unlike the other tv fields, which are plain TextViews, so the name it
     * shows can be edited in place.
     */
    @NonNull
    public final EditText tvName;
    @NonNull
    public final TextView tvId;
    @NonNull
    public final TextView tvValidity;
    @NonNull
    public final TextView tvOrganization;
    @NonNull
    public final TextView tvAddress;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final Button btnAction;

    private ZboxSsoActivityRecognitionIdResultBinding(@NonNull LinearLayout rootView, @NonNull SSOTitleBarLayout titleBar, @NonNull ImageView ivInfo, @NonNull ImageView ivEmblem, @NonNull TextView markView, @NonNull EditText tvName, @NonNull TextView tvId, @NonNull TextView tvValidity, @NonNull TextView tvOrganization, @NonNull TextView tvAddress, @NonNull Button btnConfirm, @NonNull Button btnAction) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.ivInfo = ivInfo;
        this.ivEmblem = ivEmblem;
        this.markView = markView;
        this.tvName = tvName;
        this.tvId = tvId;
        this.tvValidity = tvValidity;
        this.tvOrganization = tvOrganization;
        this.tvAddress = tvAddress;
        this.btnConfirm = btnConfirm;
        this.btnAction = btnAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root that bind cast to LinearLayout. It is the same instance all the found
        // views descend from, since every lookup ran on it.
        return rootView;
    }

    @NonNull
    public static ZboxSsoActivityRecognitionIdResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZboxSsoActivityRecognitionIdResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false, so inflation only borrows the parent's layout params.
        // The conditional addView below attaches the root and requires a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.zbox_sso_activity_recognition_id_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZboxSsoActivityRecognitionIdResultBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, and each null result breaks out with id holding the failing
        // id. For example, a layout that has every view but btn_action gets through ten lookups
        // and then reports btn_action.
        missingId:
        {
            id = R.id.title_bar;
            SSOTitleBarLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) break missingId;
            id = R.id.iv_info;
            ImageView ivInfo = rootView.findViewById(id);
            if (ivInfo == null) break missingId;
            id = R.id.iv_emblem;
            ImageView ivEmblem = rootView.findViewById(id);
            if (ivEmblem == null) break missingId;
            id = R.id.mark_view;
            TextView markView = rootView.findViewById(id);
            if (markView == null) break missingId;
            id = R.id.tv_name;
            // Resolved as EditText, so the layout must declare tv_name on an EditText or a
            // subclass. Another TextView type here makes the assignment throw ClassCastException
            // instead of the missing-id error.
            EditText tvName = rootView.findViewById(id);
            if (tvName == null) break missingId;
            id = R.id.tv_id;
            TextView tvId = rootView.findViewById(id);
            if (tvId == null) break missingId;
            id = R.id.tv_validity;
            TextView tvValidity = rootView.findViewById(id);
            if (tvValidity == null) break missingId;
            id = R.id.tv_organization;
            TextView tvOrganization = rootView.findViewById(id);
            if (tvOrganization == null) break missingId;
            id = R.id.tv_address;
            TextView tvAddress = rootView.findViewById(id);
            if (tvAddress == null) break missingId;
            id = R.id.btn_confirm;
            Button btnConfirm = rootView.findViewById(id);
            if (btnConfirm == null) break missingId;
            id = R.id.btn_action;
            Button btnAction = rootView.findViewById(id);
            if (btnAction == null) break missingId;
            return new ZboxSsoActivityRecognitionIdResultBinding((LinearLayout) rootView, titleBar, ivInfo, ivEmblem, markView, tvName, tvId, tvValidity, tvOrganization, tvAddress, btnConfirm, btnAction);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
