/*
 * Wraps the fragment_search_contact_group_all_layout root as a FrameLayout and binds no child
 * views, so callers reach children through getRoot. inflate builds the tree and optionally
 * attaches it; bind only casts.
 */
package com.brivitro.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.chat.R;

/** View binding of fragment_search_contact_group_all_layout (its page looks its views up by id). */
public final class FragmentSearchContactGroupAllLayoutBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    private FragmentSearchContactGroupAllLayoutBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchContactGroupAllLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchContactGroupAllLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_search_contact_group_all_layout, parent, false);
        // The inflater never attaches, so the view is added exactly once. A true attachToParent
        // needs a non-null parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentSearchContactGroupAllLayoutBinding bind(@NonNull View rootView) {
        // The FrameLayout cast is the only check bind makes.
        return new FragmentSearchContactGroupAllLayoutBinding((FrameLayout) rootView);
    }
}
