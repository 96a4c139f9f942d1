/*
 * Inflates or wraps activity_schedule_details_layout, checks that lyTitle is present and keeps it
 * with the root. The view model sits in a nullable field that only setViewModel and getViewModel
 * touch. Nothing in this class binds a view to it.
 */
package com.brivitro.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.base.ui.widget.layout.TitleBarLayout;
import com.brivitro.chat.R;
import com.brivitro.chat.schedule.details.ScheduleDetailsVM;

/**
 * Binding of layout activity_schedule_details_layout (a schedule's details; the page looks its views up by id and
 * hands the binding its view model, as a data binding with the variable viewModel takes it).
 */
public final class ActivityScheduleDetailsLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBarLayout lyTitle;

    /**
     * Null until setViewModel is called.
     */
    @Nullable
    private ScheduleDetailsVM mViewModel;

    private ActivityScheduleDetailsLayoutBinding(@NonNull LinearLayout rootView, @NonNull TitleBarLayout lyTitle) {
        this.rootView = rootView;
        this.lyTitle = lyTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Only stores the reference; no view is refreshed from it here.
     */
    public void setViewModel(@Nullable ScheduleDetailsVM viewModel) {
        mViewModel = viewModel;
    }

    @Nullable
    public ScheduleDetailsVM getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityScheduleDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScheduleDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies only layout params; attaching is done below and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_schedule_details_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScheduleDetailsLayoutBinding bind(@NonNull View rootView) {
        int id = R.id.lyTitle;
        TitleBarLayout lyTitle = rootView.findViewById(id);
        // lyTitle is the one required view, so its absence throws with its resource name in
        // package:type/entry form.
        if (lyTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The root must be a LinearLayout or the cast throws.
        return new ActivityScheduleDetailsLayoutBinding((LinearLayout) rootView, lyTitle);
    }
}
