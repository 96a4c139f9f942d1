/*
 * Gives typed access to the share-picture layout. inflate loads the layout, and bind finds each
 * required view by id; if one is absent, bind fails with that id's resource name. Once built,
 * every field holds a non-null view from one root.
 */
package com.brivitro.workbench.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brivitro.workbench.R;

/**
 * View binding of layout ac_activity_share_pic (title, share picture, avatar, QR code, close/save/share buttons).
 */
public final class AcActivitySharePicBinding implements ViewBinding {
    /**
     * The layout's top view, reachable only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ImageView ivSharePicture;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivQrCode;
    @NonNull
    public final Button btnClose;
    @NonNull
    public final Button btnSave;
    @NonNull
    public final Button btnShareToBox;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private AcActivitySharePicBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull ImageView ivSharePicture, @NonNull ImageView ivAvatar, @NonNull ImageView ivQrCode, @NonNull Button btnClose, @NonNull Button btnSave, @NonNull Button btnShareToBox) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.ivSharePicture = ivSharePicture;
        this.ivAvatar = ivAvatar;
        this.ivQrCode = ivQrCode;
        this.btnClose = btnClose;
        this.btnSave = btnSave;
        this.btnShareToBox = btnShareToBox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AcActivitySharePicBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcActivitySharePicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so the call returns the layout root, not the parent,
        // which bind needs. The parent still supplies layout params.
        View root = inflater.inflate(R.layout.ac_activity_share_pic, parent, false);
        // When true, parent must not be null. The root is added by hand after inflating.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AcActivitySharePicBinding bind(@NonNull View rootView) {
        // id holds the last id tried, so after a break it names the missing view.
        int id;
        // A break leaves the labeled block and skips the return, falling through to the error.
        // Views are checked in order, and the first absent one stops the search.
        missing:
        {
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missing;
            }
            id = R.id.iv_share_picture;
            ImageView ivSharePicture = rootView.findViewById(id);
            if (ivSharePicture == null) {
                break missing;
            }
            id = R.id.iv_avatar;
            ImageView ivAvatar = rootView.findViewById(id);
            if (ivAvatar == null) {
                break missing;
            }
            id = R.id.iv_qr_code;
            ImageView ivQrCode = rootView.findViewById(id);
            if (ivQrCode == null) {
                break missing;
            }
            id = R.id.btn_close;
            Button btnClose = rootView.findViewById(id);
            if (btnClose == null) {
                break missing;
            }
            id = R.id.btn_save;
            Button btnSave = rootView.findViewById(id);
            if (btnSave == null) {
                break missing;
            }
            id = R.id.btn_share_to_box;
            Button btnShareToBox = rootView.findViewById(id);
            if (btnShareToBox == null) {
                break missing;
            }
            // The root must be a LinearLayout; any other root type fails here with
            // ClassCastException.
            return new AcActivitySharePicBinding((LinearLayout) rootView, tvTitle, ivSharePicture, ivAvatar, ivQrCode, btnClose, btnSave, btnShareToBox);
        }
        // The name takes the package:type/entry form, such as "...:id/iv_avatar", so the message
        // says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
