/*
 * Gives typed access to the chat_fragment_schedule_menu_right layout, whose only bound child is a
 * RecyclerView. Both inflate overloads build the view tree, optionally add it to a parent, and
 * then hand the root to bind. Views that already exist go to bind directly. Every path therefore
 * runs the same lookup and fails the same way.
 */
package com.brivitro.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brivitro.chat.R;

/** Binding of layout chat_fragment_schedule_menu_right (the calendar list of the schedule side bar). */
public final class ChatFragmentScheduleMenuRightBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RecyclerView rvContent;

    private ChatFragmentScheduleMenuRightBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvContent) {
        this.rootView = rootView;
        this.rvContent = rvContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatFragmentScheduleMenuRightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatFragmentScheduleMenuRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the parent only supplies layout params.
        // Attaching happens once, by hand, below. That step needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.chat_fragment_schedule_menu_right, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatFragmentScheduleMenuRightBinding bind(@NonNull View rootView) {
        // rv_content must be a descendant of rootView. If it is not, the exception turns the
        // numeric id into its resource name, so the message shows which view is absent.
        int id = R.id.rv_content;
        RecyclerView rvContent = rootView.findViewById(id);
        if (rvContent == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The cast expects the layout's root to be a FrameLayout; any other root type throws
        // ClassCastException here.
        return new ChatFragmentScheduleMenuRightBinding((FrameLayout) rootView, rvContent);
    }
}
