/*
 * Inflates or wraps activity_notice_message and exposes its title bar and message list. bind looks
 * up title_bar, then rv_message_list, and builds the binding only when both are found. Otherwise
 * it throws, naming the first id not found.
 */
package com.brivitro.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brivitro.base.ui.widget.layout.TitleBarLayout;
import com.brivitro.chat.R;

/**
 * View binding of layout activity_notice_message (title bar, message list).
 */
public final class ActivityNoticeMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TitleBarLayout titleBar;
    @NonNull
    public final RecyclerView rvMessageList;

    private ActivityNoticeMessageBinding(@NonNull LinearLayout rootView, @NonNull TitleBarLayout titleBar,
                                         @NonNull RecyclerView rvMessageList) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.rvMessageList = rvMessageList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNoticeMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNoticeMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false the parent only supplies layout params; a true attachToParent needs a
        // non-null parent for the addView below.
        View root = inflater.inflate(R.layout.activity_notice_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNoticeMessageBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break it is the missing one.
        int id = R.id.title_bar;
        // The labeled block lets each failed lookup jump to the one shared throw below.
        missing:
        {
            TitleBarLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missing;
            }
            id = R.id.rv_message_list;
            RecyclerView rvMessageList = rootView.findViewById(id);
            if (rvMessageList == null) {
                break missing;
            }
            // Reached only when both views are found; the root must be a LinearLayout or the cast
            // throws.
            return new ActivityNoticeMessageBinding((LinearLayout) rootView, titleBar, rvMessageList);
        }
        // Example: title_bar is found but rv_message_list is absent, so id is R.id.rv_message_list
        // here and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
