/*
 * Binds the fragment_schedule_invitation_details_layout, whose root view is itself the PullLayout
 * that callers work with. bind performs no child lookup: it casts the root once and stores it in
 * both the private root field and the public rlvInvitationDetails field, so the two always refer
 * to the same object.
 */
package com.brivitro.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.brivitro.chat.widget.PullLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.chat.R;

/** View binding of layout fragment_schedule_invitation_details_layout (the members of one answer; the root is the list). */
public final class FragmentScheduleInvitationDetailsLayoutBinding implements ViewBinding {
    @NonNull
    private final PullLayout rootView;

    /**
     * The same instance as rootView, exposed under the list's name.
     */
    @NonNull
    public final PullLayout rlvInvitationDetails;

    private FragmentScheduleInvitationDetailsLayoutBinding(@NonNull PullLayout rootView, @NonNull PullLayout rlvInvitationDetails) {
        this.rootView = rootView;
        this.rlvInvitationDetails = rlvInvitationDetails;
    }

    @Override
    @NonNull
    public PullLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentScheduleInvitationDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScheduleInvitationDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_schedule_invitation_details_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentScheduleInvitationDetailsLayoutBinding bind(@NonNull View rootView) {
        // There is no findViewById here and no missing-view error. A root that is not a PullLayout
        // fails the cast with ClassCastException.
        return new FragmentScheduleInvitationDetailsLayoutBinding((PullLayout) rootView, (PullLayout) rootView);
    }
}
