/*
 * Binds the attendance reminder layout to typed fields: its root LinearLayout, back and commit
 * images, hour and minute pickers and three text views. inflate creates the layout and hands it to
 * bind, which looks up each required view by id and builds the binding only when all are found.
 * The first missing view stops the lookup with a NullPointerException naming that view's resource,
 * so a layout change that drops or renames one of these ids fails at bind time.
 */
package com.brivitro.attendance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.attendance.R;
import com.brivitro.attendance.widget.PickerView;

public final class ActivityAttRemindBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivCommit;
    @NonNull
    public final PickerView hourPv;
    @NonNull
    public final PickerView minutePv;
    @NonNull
    public final TextView tvRemarkCenten;
    @NonNull
    public final TextView tvText;
    @NonNull
    public final TextView tvWeekList;

    private ActivityAttRemindBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivBack,
            @NonNull ImageView ivCommit,
            @NonNull PickerView hourPv,
            @NonNull PickerView minutePv,
            @NonNull TextView tvRemarkCenten,
            @NonNull TextView tvText,
            @NonNull TextView tvWeekList) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivCommit = ivCommit;
        this.hourPv = hourPv;
        this.minutePv = minutePv;
        this.tvRemarkCenten = tvRemarkCenten;
        this.tvText = tvText;
        this.tvWeekList = tvWeekList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAttRemindBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAttRemindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated unattached and then added by hand, so bind gets the layout's own root
        // rather than the parent.
        View root = inflater.inflate(R.layout.activity_att_remind, parent, false);
        if (attachToParent) {
            // Attaching needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAttRemindBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump past the constructor to the error path,
        // with id still holding the view it was looking for.
        missingId:
        {
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) break missingId;
            id = R.id.iv_commit;
            ImageView ivCommit = rootView.findViewById(id);
            if (ivCommit == null) break missingId;
            id = R.id.hour_pv;
            PickerView hourPv = rootView.findViewById(id);
            if (hourPv == null) break missingId;
            id = R.id.minute_pv;
            PickerView minutePv = rootView.findViewById(id);
            if (minutePv == null) break missingId;
            id = R.id.tv_remark_centen;
            TextView tvRemarkCenten = rootView.findViewById(id);
            if (tvRemarkCenten == null) break missingId;
            id = R.id.tv_text;
            TextView tvText = rootView.findViewById(id);
            if (tvText == null) break missingId;
            id = R.id.tv_week_list;
            TextView tvWeekList = rootView.findViewById(id);
            if (tvWeekList == null) break missingId;
            // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityAttRemindBinding((LinearLayout) rootView, ivBack, ivCommit, hourPv, minutePv, tvRemarkCenten, tvText, tvWeekList);
        }
        // Turns the id into its resource name, of the form package:id/name, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
