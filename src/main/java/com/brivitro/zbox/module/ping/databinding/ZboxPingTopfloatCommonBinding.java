/*
 * Binds the common top float's layout to a ZboxPingTopFloatCommonVM. bind finds five views by id
 * and stops at the first missing one. setVm then copies the heading, the close-button state and
 * the countdown text into them, and rebuilds the row of operation buttons. The countdown is the
 * only live value: one callback follows the model's countDownText while a model is set and the
 * root is attached, and it comes off on detach or when setVm swaps the model.
 */
package com.brivitro.zbox.module.ping.databinding;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.zbox.module.ping.R;
import com.brivitro.zbox.module.ping.model.ZboxPingFloatBtnConfig;
import com.brivitro.zbox.module.ping.model.ZboxPingFloatMo;
import com.brivitro.zbox.module.ping.vm.ZboxPingTopFloatCommonVM;

/**
 * Binding of zbox_ping_topfloat_common.xml (variable vm), written by hand in the shape the data-binding generator
 * makes: the heading, the countdown text (followed as it changes), the close button (hidden when the float says so)
 * and one button per operation, which runs the view model's click.
 */
public final class ZboxPingTopfloatCommonBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final TextView tvModuleName;
    @NonNull public final TextView tvCountDown;
    @NonNull public final ImageView ivClose;
    @NonNull public final LinearLayout llContent;
    @NonNull public final LinearLayout llBtns;
    @Nullable private ZboxPingTopFloatCommonVM vm;
    /**
     * This is created once per binding so the same instance can be added and removed. It reads the
     * vm field at call time, not the sender, so after a swap it shows the current model's text.
     */
    @NonNull private final Observable.OnPropertyChangedCallback countDownCallback;

    private ZboxPingTopfloatCommonBinding(@NonNull FrameLayout rootView, @NonNull TextView tvModuleName,
            @NonNull TextView tvCountDown, @NonNull ImageView ivClose, @NonNull LinearLayout llContent,
            @NonNull LinearLayout llBtns) {
        this.rootView = rootView;
        this.tvModuleName = tvModuleName;
        this.tvCountDown = tvCountDown;
        this.ivClose = ivClose;
        this.llContent = llContent;
        this.llBtns = llBtns;
        this.countDownCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                ZboxPingTopFloatCommonVM current = vm;
                if (current != null) tvCountDown.setText(current.getCountDownText().get());
            }
        };
        // On detach the callback leaves the model, so the model stops writing into a view that is
        // off screen. On attach it goes back on and the text is refreshed, because changes made
        // while detached were never delivered.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ZboxPingTopFloatCommonVM current = vm;
                if (current == null) return;
                current.getCountDownText().addOnPropertyChangedCallback(countDownCallback);
                tvCountDown.setText(current.getCountDownText().get());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ZboxPingTopFloatCommonVM current = vm;
                if (current != null) current.getCountDownText().removeOnPropertyChangedCallback(countDownCallback);
            }
        });
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @Nullable
    public ZboxPingTopFloatCommonVM getVm() {
        return vm;
    }

    public void setVm(@Nullable ZboxPingTopFloatCommonVM vm) {
        // The old model must lose the callback before the field changes; otherwise its countdown
        // would keep writing into this view.
        if (this.vm != null) this.vm.getCountDownText().removeOnPropertyChangedCallback(countDownCallback);
        this.vm = vm;
        if (vm == null) return;
        ZboxPingFloatMo mo = vm.getFloatMo().get();
        tvModuleName.setText(mo == null ? null : mo.getMoudleName());
        // Only the value 1 hides the close button; 0, any other number or a null float leaves it
        // visible.
        ivClose.setVisibility(mo != null && mo.getHiddenCloseBtn() == 1 ? View.GONE : View.VISIBLE);
        // The current text is set first, because the callback fires only on later changes.
        tvCountDown.setText(vm.getCountDownText().get());
        vm.getCountDownText().addOnPropertyChangedCallback(countDownCallback);
        // This clears the buttons of an earlier setVm, so repeated calls do not stack rows.
        llBtns.removeAllViews();
        if (mo != null && mo.getOperationBtns() != null) {
            for (ZboxPingFloatBtnConfig btn : mo.getOperationBtns()) {
                TextView view = new TextView(rootView.getContext());
                view.setText(btn.getBtnTitle());
                view.setGravity(android.view.Gravity.CENTER);
                view.setPadding(0, 24, 0, 24);
                // Color.parseColor throws IllegalArgumentException for a string it cannot read; a
                // null colour keeps the default.
                if (btn.getBackGroundColor() != null) view.setBackgroundColor(Color.parseColor(btn.getBackGroundColor()));
                if (btn.getTitleColor() != null) view.setTextColor(Color.parseColor(btn.getTitleColor()));
                // The lambda captures the parameter vm, so each button calls the model it was
                // built for.
                view.setOnClickListener(v -> vm.onOperationClick(btn));
                // Width 0 with weight 1 splits llBtns evenly: with three buttons, each gets a
                // third of the row.
                llBtns.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
    }

    @NonNull
    public static ZboxPingTopfloatCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZboxPingTopfloatCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // attachToRoot is false, so the layout's own root comes back; parent only lends layout
        // params.
        View root = inflater.inflate(R.layout.zbox_ping_topfloat_common, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ZboxPingTopfloatCommonBinding bind(@NonNull View rootView) {
        // id holds the last id looked up, so after a break the exception names the view that was
        // missing.
        int id = R.id.tv_module_name;
        missing: {
            TextView tvModuleName = rootView.findViewById(id);
            if (tvModuleName == null) break missing;
            id = R.id.tv_count_down;
            TextView tvCountDown = rootView.findViewById(id);
            if (tvCountDown == null) break missing;
            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) break missing;
            id = R.id.ll_content;
            LinearLayout llContent = rootView.findViewById(id);
            if (llContent == null) break missing;
            id = R.id.ll_btns;
            LinearLayout llBtns = rootView.findViewById(id);
            if (llBtns == null) break missing;
            return new ZboxPingTopfloatCommonBinding((FrameLayout) rootView, tvModuleName, tvCountDown, ivClose, llContent, llBtns);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
