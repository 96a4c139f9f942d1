/*
 * Binds the views of the zbox_sso_activity_info_confirm layout to typed fields. inflate() inflates
 * the layout and hands its root to bind(), which looks up each required view by id and builds the
 * binding, or throws naming the first id it could not find. Once a binding is built every field is
 * non-null, and getRoot() returns the LinearLayout root.
 */
package com.brivitro.framework.ui.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.framework.ui.ui.R;

/**
 * Holds one final reference per id'd view, each set once by the private constructor, so a binding
 * always reflects the tree it was bound from.
 */
public final class ZboxSsoActivityInfoConfirmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout llTop;
    @NonNull
    public final TextView tvNickname;
    @NonNull
    public final TextView tvCode;
    @NonNull
    public final TextView tvTel;
    @NonNull
    public final TextView tvDepart;
    @NonNull
    public final TextView tvJob;
    @NonNull
    public final TextView tvEntryTime;
    @NonNull
    public final LinearLayout llSex;
    @NonNull
    public final TextView tvSex;
    @NonNull
    public final View line;
    @NonNull
    public final TextView tvDot;
    @NonNull
    public final TextView tvDotSelect;
    @NonNull
    public final TextView tvSubmit;
    @NonNull
    public final LinearLayout llBottom;

    /**
     * Private, so bind() is the only way to get an instance and no binding exists with a missing
     * view.
     */
    private ZboxSsoActivityInfoConfirmBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTop, @NonNull TextView tvNickname, @NonNull TextView tvCode, @NonNull TextView tvTel, @NonNull TextView tvDepart, @NonNull TextView tvJob, @NonNull TextView tvEntryTime, @NonNull LinearLayout llSex, @NonNull TextView tvSex, @NonNull View line, @NonNull TextView tvDot, @NonNull TextView tvDotSelect, @NonNull TextView tvSubmit, @NonNull LinearLayout llBottom) {
        this.rootView = rootView;
        this.llTop = llTop;
        this.tvNickname = tvNickname;
        this.tvCode = tvCode;
        this.tvTel = tvTel;
        this.tvDepart = tvDepart;
        this.tvJob = tvJob;
        this.tvEntryTime = tvEntryTime;
        this.llSex = llSex;
        this.tvSex = tvSex;
        this.line = line;
        this.tvDot = tvDot;
        this.tvDotSelect = tvDotSelect;
        this.tvSubmit = tvSubmit;
        this.llBottom = llBottom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZboxSsoActivityInfoConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no parent layout params and is attached to
        // nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZboxSsoActivityInfoConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always false here, so the layout's root is returned rather than the
        // parent; the parent still gives the root its layout params.
        View root = inflater.inflate(R.layout.zbox_sso_activity_info_confirm, parent, false);
        // Attaching is done here by hand, so a non-null parent is required whenever attachToParent
        // is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZboxSsoActivityInfoConfirmBinding bind(@NonNull View rootView) {
        // Holds the id last looked up, so after a break it names the view that was not found.
        int id;
        // Any null lookup breaks out of this labelled block; only a complete run of lookups
        // reaches the return inside it.
        missingId:
        {
            // Lookups stop at the first miss, so only one missing id is ever reported.
            id = R.id.ll_top;
            LinearLayout llTop = rootView.findViewById(id);
            if (llTop == null) break missingId;
            id = R.id.tv_nickname;
            TextView tvNickname = rootView.findViewById(id);
            if (tvNickname == null) break missingId;
            id = R.id.tv_code;
            TextView tvCode = rootView.findViewById(id);
            if (tvCode == null) break missingId;
            id = R.id.tv_tel;
            TextView tvTel = rootView.findViewById(id);
            if (tvTel == null) break missingId;
            id = R.id.tv_depart;
            TextView tvDepart = rootView.findViewById(id);
            if (tvDepart == null) break missingId;
            id = R.id.tv_job;
            TextView tvJob = rootView.findViewById(id);
            if (tvJob == null) break missingId;
            id = R.id.tv_entry_time;
            TextView tvEntryTime = rootView.findViewById(id);
            if (tvEntryTime == null) break missingId;
            id = R.id.ll_sex;
            LinearLayout llSex = rootView.findViewById(id);
            if (llSex == null) break missingId;
            id = R.id.tv_sex;
            TextView tvSex = rootView.findViewById(id);
            if (tvSex == null) break missingId;
            id = R.id.line;
            View line = rootView.findViewById(id);
            if (line == null) break missingId;
            id = R.id.tv_dot;
            TextView tvDot = rootView.findViewById(id);
            if (tvDot == null) break missingId;
            id = R.id.tv_dot_select;
            TextView tvDotSelect = rootView.findViewById(id);
            if (tvDotSelect == null) break missingId;
            id = R.id.tv_submit;
            TextView tvSubmit = rootView.findViewById(id);
            if (tvSubmit == null) break missingId;
            id = R.id.ll_bottom;
            LinearLayout llBottom = rootView.findViewById(id);
            if (llBottom == null) break missingId;
            // The root is cast rather than looked up, so bind() expects a LinearLayout root and
            // throws ClassCastException for any other type.
            return new ZboxSsoActivityInfoConfirmBinding((LinearLayout) rootView, llTop, tvNickname, tvCode, tvTel, tvDepart, tvJob, tvEntryTime, llSex, tvSex, line, tvDot, tvDotSelect, tvSubmit, llBottom);
        }
        // getResourceName gives the full package:type/name form, for example one ending in
        // id/tv_code when tv_code was the view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
