/*
 * Binds the reminder edit layout's root LinearLayout, its EditText, two images and a number label
 * to typed fields. bind finds each view by id in a fixed order and builds the binding only if all
 * four exist, otherwise it throws a NullPointerException naming the first missing id. inflate
 * always goes through bind, so both paths get the same check.
 */
package com.brivitro.attendance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.attendance.R;

public final class ActivityAttRemindEditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText etEdit;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivComit;
    @NonNull
    public final TextView tvNumber;

    private ActivityAttRemindEditBinding(@NonNull LinearLayout rootView, @NonNull EditText etEdit,
            @NonNull ImageView ivBack, @NonNull ImageView ivComit, @NonNull TextView tvNumber) {
        this.rootView = rootView;
        this.etEdit = etEdit;
        this.ivBack = ivBack;
        this.ivComit = ivComit;
        this.tvNumber = tvNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAttRemindEditBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach; the caller adds getRoot() where it needs it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAttRemindEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, then added by hand, so bind gets the layout's own root rather than
        // the parent.
        View root = inflater.inflate(R.layout.activity_att_remind_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAttRemindEditBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out of this block with id left at the missing view's id.
        missingId: {
            id = R.id.et_edit;
            EditText etEdit = rootView.findViewById(id);
            if (etEdit == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_comit;
            ImageView ivComit = rootView.findViewById(id);
            if (ivComit == null) {
                break missingId;
            }
            id = R.id.tv_number;
            TextView tvNumber = rootView.findViewById(id);
            if (tvNumber == null) {
                break missingId;
            }
            // Reached only when all four views exist; the root must be a LinearLayout or the cast
            // throws.
            return new ActivityAttRemindEditBinding((LinearLayout) rootView, etEdit, ivBack, ivComit, tvNumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
