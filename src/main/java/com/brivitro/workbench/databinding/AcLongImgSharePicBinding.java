/*
 * Gives typed access to the long share-image layout: a picture, an avatar and a QR code under a
 * LinearLayout root. inflate loads the layout and hands it to bind. bind looks each view up by id
 * and builds the binding only when all three are present; otherwise it throws with the missing
 * id's name.
 */
package com.brivitro.workbench.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brivitro.workbench.R;

/**
 * View binding of layout ac_long_img_share_pic (the long share image: picture, avatar, QR code).
 */
public final class AcLongImgSharePicBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivSharePicture;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivQrCode;

    /**
     * Private, so a binding exists only once bind has found all three views.
     */
    private AcLongImgSharePicBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSharePicture, @NonNull ImageView ivAvatar, @NonNull ImageView ivQrCode) {
        this.rootView = rootView;
        this.ivSharePicture = ivSharePicture;
        this.ivAvatar = ivAvatar;
        this.ivQrCode = ivQrCode;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AcLongImgSharePicBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcLongImgSharePicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so inflate returns the layout root, which bind needs. The parent, if
        // any, supplies layout params.
        View root = inflater.inflate(R.layout.ac_long_img_share_pic, parent, false);
        // parent must be non-null here; the root is added after inflating.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AcLongImgSharePicBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so it holds the failing id when the block is left.
        int id;
        // Each absent view breaks out of this block to the error. The checks run in order, so only
        // the first absent view is reported.
        missing:
        {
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
            // The cast needs a LinearLayout root; any other type throws ClassCastException.
            return new AcLongImgSharePicBinding((LinearLayout) rootView, ivSharePicture, ivAvatar, ivQrCode);
        }
        // The message carries the full resource name, such as "...:id/iv_qr_code".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
