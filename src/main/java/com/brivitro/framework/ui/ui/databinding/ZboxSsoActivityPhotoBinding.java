/*
 * Holds typed references to the four views of the zbox_sso_activity_photo layout, including a
 * custom AvatarView. inflate builds the tree, and bind resolves the title, photo, save and change
 * views by id in that order, throwing on the first one absent. Both action views are typed as
 * TextView here, so the layout must declare them as TextView or a subclass of it, or the
 * assignment fails with ClassCastException.
 */
package com.brivitro.framework.ui.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brivitro.zbox.view.AvatarView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.framework.ui.ui.R;

public final class ZboxSsoActivityPhotoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final AvatarView ivPhoto;
    @NonNull
    public final TextView btnSave;
    @NonNull
    public final TextView btnChange;

    private ZboxSsoActivityPhotoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull AvatarView ivPhoto,
            @NonNull TextView btnSave, @NonNull TextView btnChange) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.btnChange = btnChange;
        this.tvTitle = tvTitle;
        this.ivPhoto = ivPhoto;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZboxSsoActivityPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZboxSsoActivityPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params to the root. The root is attached
        // below only if attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.zbox_sso_activity_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZboxSsoActivityPhotoBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) break missingId;
            id = R.id.iv_photo;
            AvatarView ivPhoto = rootView.findViewById(id);
            if (ivPhoto == null) break missingId;
            id = R.id.btn_save;
            TextView btnSave = rootView.findViewById(id);
            if (btnSave == null) break missingId;
            id = R.id.btn_change;
            TextView btnChange = rootView.findViewById(id);
            if (btnChange == null) break missingId;
            return new ZboxSsoActivityPhotoBinding((LinearLayout) rootView, tvTitle, ivPhoto, btnSave, btnChange);
        }
        // Reached only when a lookup returned null. getResourceName turns the failing int id into
        // its full package:type/entry name for the message, for example the iv_photo entry when
        // the avatar is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
