/*
 * Binds the chat_phonehistory layout: a LinearLayout root with a text for the recent count and a
 * PullLayout list. inflate builds the tree without attaching, adds it to the parent only when
 * asked, and then calls bind. bind requires both children, checking recent_count_text before
 * pull_layout, and throws naming the first one it cannot find.
 */
package com.brivitro.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.chat.R;
import com.brivitro.chat.widget.PullLayout;

/**
 * View binding of layout chat_phonehistory (recent-count line, pull-to-reload list).
 */
public final class ChatPhonehistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView recentCountText;
    @NonNull
    public final PullLayout pullLayout;

    private ChatPhonehistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView recentCountText,
                                    @NonNull PullLayout pullLayout) {
        this.rootView = rootView;
        this.recentCountText = recentCountText;
        this.pullLayout = pullLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatPhonehistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatPhonehistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is done by hand after inflating, so a true attachToParent requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.chat_phonehistory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatPhonehistoryBinding bind(@NonNull View rootView) {
        // Reassigning id before each lookup keeps the failing view's id available after the
        // labeled block is left.
        int id = R.id.recent_count_text;
        missing:
        {
            TextView recentCountText = rootView.findViewById(id);
            if (recentCountText == null) {
                break missing;
            }
            id = R.id.pull_layout;
            PullLayout pullLayout = rootView.findViewById(id);
            if (pullLayout == null) {
                break missing;
            }
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ChatPhonehistoryBinding((LinearLayout) rootView, recentCountText, pullLayout);
        }
        // If recent_count_text is missing, the message names it and pull_layout is never looked
        // up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
