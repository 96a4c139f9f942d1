/*
 * Binds the top float's title row, whose layout is a single TextView that serves as both the root
 * and tvTitle. setVm joins the row's label and text into that one view and does not follow later
 * changes.
 */
package com.brivitro.zbox.module.ping.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.zbox.module.ping.R;
import com.brivitro.zbox.module.ping.model.ZboxPingFloatSubTitleMo;
import com.brivitro.zbox.module.ping.vm.ZboxPingTopFloatCommonTitleVM;

/** Binding of zbox_ping_topfloat_common_title.xml (variable vm), written by hand in the generator's shape. */
public final class ZboxPingTopfloatCommonTitleBinding implements ViewBinding {
    @NonNull private final TextView rootView;
    @NonNull public final TextView tvTitle;
    @Nullable private ZboxPingTopFloatCommonTitleVM vm;

    private ZboxPingTopfloatCommonTitleBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
        // The root and the title are the same object, because the layout has no child views.
        this.tvTitle = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @Nullable
    public ZboxPingTopFloatCommonTitleVM getVm() {
        return vm;
    }

    public void setVm(@Nullable ZboxPingTopFloatCommonTitleVM vm) {
        this.vm = vm;
        ZboxPingFloatSubTitleMo title = vm == null ? null : vm.getTitle();
        if (title == null) {
            tvTitle.setText(null);
        } else {
            // The parts are joined with no separator, and a null part counts as empty. For
            // example, title "Time:" and content "10:00" give "Time:10:00", and both null give an
            // empty string. A missing row gives null text.
            tvTitle.setText((title.getTitle() == null ? "" : title.getTitle()) + (title.getContent() == null ? "" : title.getContent()));
        }
    }

    @NonNull
    public static ZboxPingTopfloatCommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZboxPingTopfloatCommonTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.zbox_ping_topfloat_common_title, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ZboxPingTopfloatCommonTitleBinding bind(@NonNull View rootView) {
        // There is no id lookup here; a root that is not a TextView is refused with a
        // NullPointerException carrying the message "rootView".
        if (!(rootView instanceof TextView)) throw new NullPointerException("rootView");
        return new ZboxPingTopfloatCommonTitleBinding((TextView) rootView);
    }
}
