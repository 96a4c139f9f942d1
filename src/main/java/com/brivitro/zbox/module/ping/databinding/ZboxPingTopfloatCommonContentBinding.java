/*
 * Binds one content row of the top float: bind finds the sub-title and content text views under a
 * LinearLayout root, and setVm copies the row's label and text into them. Nothing is observed, so
 * a row changed after setVm appears only when setVm is called again.
 */
package com.brivitro.zbox.module.ping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.zbox.module.ping.R;
import com.brivitro.zbox.module.ping.model.ZboxPingFloatSubTitleMo;
import com.brivitro.zbox.module.ping.vm.ZboxPingTopFloatCommonContentVM;

/** Binding of zbox_ping_topfloat_common_content.xml (variable vm), written by hand in the generator's shape. */
public final class ZboxPingTopfloatCommonContentBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView tvSubTitle;
    @NonNull public final TextView tvContent;
    @Nullable private ZboxPingTopFloatCommonContentVM vm;

    private ZboxPingTopfloatCommonContentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSubTitle, @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.tvSubTitle = tvSubTitle;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @Nullable
    public ZboxPingTopFloatCommonContentVM getVm() {
        return vm;
    }

    public void setVm(@Nullable ZboxPingTopFloatCommonContentVM vm) {
        this.vm = vm;
        // A null model, or a model with no row, gives null for both views. That clears text left
        // by an earlier row, so a reused binding shows nothing stale.
        ZboxPingFloatSubTitleMo row = vm == null ? null : vm.getSubTitle();
        tvSubTitle.setText(row == null ? null : row.getTitle());
        tvContent.setText(row == null ? null : row.getContent());
    }

    @NonNull
    public static ZboxPingTopfloatCommonContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZboxPingTopfloatCommonContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // Inflating with attachToRoot false returns the layout root itself; parent only lends
        // layout params.
        View root = inflater.inflate(R.layout.zbox_ping_topfloat_common_content, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ZboxPingTopfloatCommonContentBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so the exception names the first missing view:
        // tv_sub_title, or tv_content once the first was found.
        int id = R.id.tv_sub_title;
        missing: {
            TextView tvSubTitle = rootView.findViewById(id);
            if (tvSubTitle == null) break missing;
            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) break missing;
            // This throws ClassCastException if the root is not a LinearLayout.
            return new ZboxPingTopfloatCommonContentBinding((LinearLayout) rootView, tvSubTitle, tvContent);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
