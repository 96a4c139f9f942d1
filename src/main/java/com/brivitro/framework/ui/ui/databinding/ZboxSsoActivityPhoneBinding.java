/*
 * Holds typed references to the views of the zbox_sso_activity_phone layout: inflate builds the
 * view tree and passes it to bind, which looks up the phone text and the change button by id. If
 * either view is absent, bind throws instead of returning a binding.
 */
package com.brivitro.framework.ui.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.framework.ui.ui.R;

public final class ZboxSsoActivityPhoneBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final Button btnChange;

    private ZboxSsoActivityPhoneBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPhone, @NonNull Button btnChange) {
        this.rootView = rootView;
        this.tvPhone = tvPhone;
        this.btnChange = btnChange;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZboxSsoActivityPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZboxSsoActivityPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed to the inflater as false, so the parent only lends its layout
        // params. Attaching is done by the addView below, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.zbox_sso_activity_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZboxSsoActivityPhoneBinding bind(@NonNull View rootView) {
        int id;
        // Any missing lookup breaks out of this labeled block with id still holding the id that
        // failed. For example, a layout lacking btn_change reports btn_change, not tv_phone. The
        // cast on the return needs a LinearLayout root.
        missingId:
        {
            id = R.id.tv_phone;
            TextView tvPhone = rootView.findViewById(id);
            if (tvPhone == null) break missingId;
            id = R.id.btn_change;
            Button btnChange = rootView.findViewById(id);
            if (btnChange == null) break missingId;
            return new ZboxSsoActivityPhoneBinding((LinearLayout) rootView, tvPhone, btnChange);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
