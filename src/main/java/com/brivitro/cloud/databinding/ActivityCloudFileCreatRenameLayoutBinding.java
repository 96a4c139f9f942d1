/*
 * Binds the four named views of layout activity_cloud_file_creat_rename_layout to public final
 * fields, set once by the private constructor. Both inflate overloads inflate the layout, attach
 * it only when asked and hand the root to bind. bind finds each view by id in field order and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.brivitro.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.base.ui.widget.layout.TitleBarLayout;
import com.brivitro.cloud.R;

public final class ActivityCloudFileCreatRenameLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText etName;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TitleBarLayout titleBar;
    @NonNull
    public final TextView tvLabel;

    private ActivityCloudFileCreatRenameLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText etName,
            @NonNull ImageView ivIcon, @NonNull TitleBarLayout titleBar, @NonNull TextView tvLabel) {
        this.rootView = rootView;
        this.etName = etName;
        this.ivIcon = ivIcon;
        this.titleBar = titleBar;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCloudFileCreatRenameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCloudFileCreatRenameLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout params for it, but attaching waits for
        // addView below. attachToParent set to true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_cloud_file_creat_rename_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCloudFileCreatRenameLayoutBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id at the view just looked up, so the message names the first missing
        // one. For example, a layout without iv_icon passes the et_name lookup and fails with the
        // resource name of R.id.iv_icon.
        missingId:
        {
            id = R.id.et_name;
            EditText etName = rootView.findViewById(id);
            if (etName == null) break missingId;
            id = R.id.iv_icon;
            ImageView ivIcon = rootView.findViewById(id);
            if (ivIcon == null) break missingId;
            id = R.id.title_bar;
            TitleBarLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) break missingId;
            id = R.id.tv_label;
            TextView tvLabel = rootView.findViewById(id);
            if (tvLabel == null) break missingId;
            // The root must be a LinearLayout; any other root type fails this cast.
            return new ActivityCloudFileCreatRenameLayoutBinding((LinearLayout) rootView, etName, ivIcon, titleBar, tvLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
