/*
 * Holds typed references to the six views of the zbox_sso_activity_rebind layout: an action text,
 * a prompt text, a phone_view LinearLayout, an area-code text, a phone EditText and a next button.
 * inflate builds the tree and hands it to bind, which resolves each view by id in declaration
 * order and throws on the first missing one. A binding that is returned therefore carries all six
 * views as non-null.
 */
package com.brivitro.framework.ui.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.framework.ui.ui.R;

public final class ZboxSsoActivityRebindBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView btnAction;
    @NonNull
    public final TextView tvPrompt;
    @NonNull
    public final LinearLayout phoneView;
    @NonNull
    public final TextView tvAreaCode;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final Button btnNext;

    private ZboxSsoActivityRebindBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAction, @NonNull TextView tvPrompt, @NonNull LinearLayout phoneView, @NonNull TextView tvAreaCode, @NonNull EditText etPhone, @NonNull Button btnNext) {
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.tvPrompt = tvPrompt;
        this.phoneView = phoneView;
        this.tvAreaCode = tvAreaCode;
        this.etPhone = etPhone;
        this.btnNext = btnNext;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The root is whatever view bind received, cast to LinearLayout. A layout whose top-level
        // view has another type fails in bind with ClassCastException before this getter can ever
        // be called.
        return rootView;
    }

    @NonNull
    public static ZboxSsoActivityRebindBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent: the root takes no layout params from a container and is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZboxSsoActivityRebindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.zbox_sso_activity_rebind, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZboxSsoActivityRebindBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.btn_action;
            TextView btnAction = rootView.findViewById(id);
            if (btnAction == null) break missingId;
            id = R.id.tv_prompt;
            TextView tvPrompt = rootView.findViewById(id);
            if (tvPrompt == null) break missingId;
            id = R.id.phone_view;
            // phone_view is resolved as a LinearLayout, so the layout must declare that id on a
            // LinearLayout or a subclass. A view of another type makes this assignment throw
            // ClassCastException rather than take the missing-id path.
            LinearLayout phoneView = rootView.findViewById(id);
            if (phoneView == null) break missingId;
            id = R.id.tv_area_code;
            TextView tvAreaCode = rootView.findViewById(id);
            if (tvAreaCode == null) break missingId;
            id = R.id.et_phone;
            EditText etPhone = rootView.findViewById(id);
            if (etPhone == null) break missingId;
            id = R.id.btn_next;
            Button btnNext = rootView.findViewById(id);
            if (btnNext == null) break missingId;
            return new ZboxSsoActivityRebindBinding((LinearLayout) rootView, btnAction, tvPrompt, phoneView, tvAreaCode, etPhone, btnNext);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
