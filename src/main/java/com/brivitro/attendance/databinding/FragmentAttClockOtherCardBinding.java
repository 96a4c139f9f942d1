/*
 * Holds typed references to the views of the fragment_att_clock_other_card layout. The root is a
 * LinearLayout holding a help text, a punch button that is itself a LinearLayout, and texts for
 * the punch label, last punch time and Wi-Fi status. inflate creates the layout and hands its root
 * to bind. bind finds the five views by id in order and returns a binding only when all of them
 * exist. Otherwise it throws a NullPointerException naming the missing id.
 */
package com.brivitro.attendance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brivitro.attendance.R;

public final class FragmentAttClockOtherCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnHelp;

    @NonNull
    public final LinearLayout btnPunch;

    @NonNull
    public final TextView tvLastPunchTime;

    @NonNull
    public final TextView tvPunch;

    @NonNull
    public final TextView tvWifiStatus;

    private FragmentAttClockOtherCardBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnHelp,
            @NonNull LinearLayout btnPunch,
            @NonNull TextView tvLastPunchTime,
            @NonNull TextView tvPunch,
            @NonNull TextView tvWifiStatus) {
        this.rootView = rootView;
        this.btnHelp = btnHelp;
        this.btnPunch = btnPunch;
        this.tvLastPunchTime = tvLastPunchTime;
        this.tvPunch = tvPunch;
        this.tvWifiStatus = tvWifiStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAttClockOtherCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAttClockOtherCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view itself; the addView below does that when asked, so
        // a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_att_clock_other_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAttClockOtherCardBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup leaves this block with id still set to the view that was not found.
        missingId:
        {
            id = R.id.btn_help;
            TextView btnHelp = rootView.findViewById(id);
            if (btnHelp == null) break missingId;
            id = R.id.btn_punch;
            // btn_punch is assigned to a LinearLayout, so the view with that id must be a
            // LinearLayout, or the assignment throws ClassCastException.
            LinearLayout btnPunch = rootView.findViewById(id);
            if (btnPunch == null) break missingId;
            id = R.id.tv_last_punch_time;
            TextView tvLastPunchTime = rootView.findViewById(id);
            if (tvLastPunchTime == null) break missingId;
            id = R.id.tv_punch;
            TextView tvPunch = rootView.findViewById(id);
            if (tvPunch == null) break missingId;
            id = R.id.tv_wifi_status;
            TextView tvWifiStatus = rootView.findViewById(id);
            if (tvWifiStatus == null) break missingId;
            return new FragmentAttClockOtherCardBinding((LinearLayout) rootView, btnHelp, btnPunch, tvLastPunchTime, tvPunch, tvWifiStatus);
        }
        // The resource name of the failed id tells which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
