/*
 * Inflates or wraps activity_schedule_invitation_details_layout and exposes its TabLayout and
 * ViewPager. bind checks tlTab, then viewpager2, each by id. Only a root holding both yields a
 * binding, and the first one missing is named in the exception.
 */
package com.brivitro.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.chat.R;

/** View binding of layout activity_schedule_invitation_details_layout (the answers to a schedule invitation by tab). */
public final class ActivityScheduleInvitationDetailsLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TabLayout tlTab;

    /**
     * Typed as the androidx ViewPager, not ViewPager2.
     */
    @NonNull
    public final ViewPager viewpager2;

    private ActivityScheduleInvitationDetailsLayoutBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tlTab, @NonNull ViewPager viewpager2) {
        this.rootView = rootView;
        this.tlTab = tlTab;
        this.viewpager2 = viewpager2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScheduleInvitationDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScheduleInvitationDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params; a true attachToParent needs a non-null parent
        // for the addView below.
        View root = inflater.inflate(R.layout.activity_schedule_invitation_details_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScheduleInvitationDetailsLayoutBinding bind(@NonNull View rootView) {
        // Assigned just before each lookup, so when a lookup breaks out it holds the id not found.
        int id;
        missingId:
        {
            id = R.id.tlTab;
            TabLayout tlTab = rootView.findViewById(id);
            if (tlTab == null) break missingId;
            id = R.id.viewpager2;
            ViewPager viewpager2 = rootView.findViewById(id);
            // Example: tlTab is present and viewpager2 absent, so the break leaves id at
            // R.id.viewpager2 and the throw names it.
            if (viewpager2 == null) break missingId;
            // The root must be a LinearLayout or the cast throws.
            return new ActivityScheduleInvitationDetailsLayoutBinding((LinearLayout) rootView, tlTab, viewpager2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
