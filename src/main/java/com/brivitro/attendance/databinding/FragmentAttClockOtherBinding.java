/*
 * Holds typed references to the views of the fragment_att_clock_other layout, whose root is a
 * LinearLayout. Both inflate overloads inflate that layout, attach it to a parent if asked, and
 * pass the root to bind. bind looks up arrow, avatar, company, date, list and name by id, in that
 * order. If any of them is absent, it throws before a binding is built, so a returned binding
 * always has every field set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.brivitro.attendance.R;

public final class FragmentAttClockOtherBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView company;

    @NonNull
    public final TextView date;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView name;

    private FragmentAttClockOtherBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView arrow,
            @NonNull ImageView avatar,
            @NonNull TextView company,
            @NonNull TextView date,
            @NonNull RecyclerView list,
            @NonNull TextView name) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.avatar = avatar;
        this.company = company;
        this.date = date;
        this.list = list;
        this.name = name;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAttClockOtherBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes have no container to be resolved
        // against, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAttClockOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the root's layout params are built for it. Attaching is
        // left to addView below, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_att_clock_other, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAttClockOtherBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block to the single error path below. The
        // id variable still holds the id that was not found.
        missingId:
        {
            id = R.id.arrow;
            ImageView arrow = rootView.findViewById(id);
            if (arrow == null) break missingId;
            id = R.id.avatar;
            ImageView avatar = rootView.findViewById(id);
            if (avatar == null) break missingId;
            id = R.id.company;
            TextView company = rootView.findViewById(id);
            if (company == null) break missingId;
            id = R.id.date;
            TextView date = rootView.findViewById(id);
            if (date == null) break missingId;
            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) break missingId;
            id = R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) break missingId;
            // The cast requires the bound root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new FragmentAttClockOtherBinding((LinearLayout) rootView, arrow, avatar, company, date, list, name);
        }
        // Turns the failed id into its package:id/entry name for the message, so a missing date
        // view gives a name ending in id/date.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
