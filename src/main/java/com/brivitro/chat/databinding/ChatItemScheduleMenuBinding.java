/*
 * Binds one row of the chat_item_schedule_menu layout: a check box, a text and a more icon, plus a
 * nullable Boolean state held by the binding itself. setCheckedState stores the value and updates
 * the check box in the same call, and getCheckedState returns exactly what was last stored, null
 * included. Creation follows the shared path: inflate without attaching, optionally add to the
 * parent, then bind looks up the three children in order.
 */
package com.brivitro.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.chat.R;

/**
 * Binding of layout chat_item_schedule_menu (one calendar of the schedule side bar) with its variable checkedState,
 * which the check box shows.
 */
public final class ChatItemScheduleMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CheckBox cbChecked;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final ImageView ivMore;
    /**
     * Null until setCheckedState is first called. The field changes only through setCheckedState
     * and is never read back from the check box, so null and false stay distinct here even though
     * both leave the box unchecked.
     */
    @Nullable
    private Boolean mCheckedState;

    private ChatItemScheduleMenuBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbChecked,
                                        @NonNull TextView tvContent, @NonNull ImageView ivMore) {
        this.rootView = rootView;
        this.cbChecked = cbChecked;
        this.tvContent = tvContent;
        this.ivMore = ivMore;
    }

    /** Whether the calendar is shown; the check box is checked only for true. */
    public void setCheckedState(@Nullable Boolean checkedState) {
        mCheckedState = checkedState;
        // Comparing from Boolean.TRUE avoids unboxing a null. For example, setCheckedState(null)
        // stores null and unchecks the box instead of throwing.
        cbChecked.setChecked(Boolean.TRUE.equals(checkedState));
    }

    @Nullable
    public Boolean getCheckedState() {
        return mCheckedState;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemScheduleMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemScheduleMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_item_schedule_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemScheduleMenuBinding bind(@NonNull View rootView) {
        // id always holds the id of the view currently being looked up. After a break it names the
        // first missing one, in the order cb_checked, tv_content, iv_more.
        int id = R.id.cb_checked;
        missing: {
            CheckBox cbChecked = rootView.findViewById(id);
            if (cbChecked == null) break missing;
            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) break missing;
            id = R.id.iv_more;
            ImageView ivMore = rootView.findViewById(id);
            if (ivMore == null) break missing;
            return new ChatItemScheduleMenuBinding((LinearLayout) rootView, cbChecked, tvContent, ivMore);
        }
        // Reached only by a break; the message carries the resource name of the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
