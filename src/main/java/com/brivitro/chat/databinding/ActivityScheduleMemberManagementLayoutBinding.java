/*
 * Inflates or wraps activity_schedule_member_management_layout; no child view is bound, so bind
 * checks only the root and keeps it as a LinearLayout.
 */
package com.brivitro.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.chat.R;

/**
 * View binding of layout activity_schedule_member_management_layout (the participants of a schedule; the page looks its views up by id).
 */
public final class ActivityScheduleMemberManagementLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Private, so instances come only from bind.
     */
    private ActivityScheduleMemberManagementLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScheduleMemberManagementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScheduleMemberManagementLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params; attaching is done below and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_schedule_member_management_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScheduleMemberManagementLayoutBinding bind(@NonNull View rootView) {
        // With no child lookups, this is the only failure reported, with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a LinearLayout makes the cast throw ClassCastException.
        return new ActivityScheduleMemberManagementLayoutBinding((LinearLayout) rootView);
    }
}
