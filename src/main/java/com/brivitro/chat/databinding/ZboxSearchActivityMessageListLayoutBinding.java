/*
 * Binds the zbox_search_activity_message_list_layout: a FrameLayout root holding a RecyclerView
 * for messages and an EmptyView. The inflate overloads inflate without attaching, optionally add
 * the root to the parent, and then call bind. bind requires both children, checking rvMessageList
 * first and then emptyView, and throws naming the first one absent.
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

import com.brivitro.base.ui.widget.empty.EmptyView;
import com.brivitro.chat.R;

/**
 * View binding of layout zbox_search_activity_message_list_layout (found messages, state cover).
 */
public final class ZboxSearchActivityMessageListLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RecyclerView rvMessageList;
    @NonNull
    public final EmptyView emptyView;

    private ZboxSearchActivityMessageListLayoutBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvMessageList,
                                                       @NonNull EmptyView emptyView) {
        this.rootView = rootView;
        this.rvMessageList = rvMessageList;
        this.emptyView = emptyView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZboxSearchActivityMessageListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZboxSearchActivityMessageListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent only for layout params and adding the root manually means a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.zbox_search_activity_message_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZboxSearchActivityMessageListLayoutBinding bind(@NonNull View rootView) {
        // These ids are camelCase, matching the view ids in the layout as written.
        int id = R.id.rvMessageList;
        // Any failed lookup breaks out of this block, and id then still holds the id of the view
        // that was not found.
        missing:
        {
            RecyclerView rvMessageList = rootView.findViewById(id);
            if (rvMessageList == null) {
                break missing;
            }
            id = R.id.emptyView;
            EmptyView emptyView = rootView.findViewById(id);
            if (emptyView == null) {
                break missing;
            }
            // The root is cast to FrameLayout, so another root type throws ClassCastException.
            return new ZboxSearchActivityMessageListLayoutBinding((FrameLayout) rootView, rvMessageList, emptyView);
        }
        // For example, if only emptyView is missing, this resolves emptyView's resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
