/*
 * Inflates or wraps activity_video_phone_details_layout and exposes seven of its views as non-null
 * fields, plus a nullable isSelf value. bind looks the views up in a fixed order: title bar,
 * avatar, name, duty, start-call button, then the two lists. It builds the binding only when all
 * seven are found. The first missing view stops the lookups and is named in a
 * NullPointerException, so views after it are never checked. isSelf is only stored and read back;
 * this class ties no view to it.
 */
package com.brivitro.chat.databinding;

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

import com.brivitro.base.ui.widget.layout.TitleBarLayout;
import com.brivitro.chat.R;

/**
 * Binding of layout activity_video_phone_details_layout (title bar, the other user, start-call button, meeting users,
 * records) with its variable isSelf.
 */
public final class ActivityVideoPhoneDetailsLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TitleBarLayout titleBar;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvDuty;
    @NonNull
    public final TextView tvStartCall;
    @NonNull
    public final RecyclerView rlvMeetingUser;
    @NonNull
    public final RecyclerView rlvRecords;
    /**
     * Null until setIsSelf is called; a Boolean, so unset differs from false.
     */
    @Nullable
    private Boolean mIsSelf;

    private ActivityVideoPhoneDetailsLayoutBinding(@NonNull LinearLayout rootView, @NonNull TitleBarLayout titleBar,
                                                   @NonNull ImageView ivAvatar, @NonNull TextView tvName,
                                                   @NonNull TextView tvDuty, @NonNull TextView tvStartCall,
                                                   @NonNull RecyclerView rlvMeetingUser, @NonNull RecyclerView rlvRecords) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
        this.tvDuty = tvDuty;
        this.tvStartCall = tvStartCall;
        this.rlvMeetingUser = rlvMeetingUser;
        this.rlvRecords = rlvRecords;
    }

    /** Whether the user shown is the signed-in user. */
    public void setIsSelf(@Nullable Boolean isSelf) {
        mIsSelf = isSelf;
    }

    /**
     * Returns null, not false, when nothing was set.
     */
    @Nullable
    public Boolean getIsSelf() {
        return mIsSelf;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoPhoneDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoPhoneDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params; a true attachToParent needs a non-null parent
        // for the addView below.
        View root = inflater.inflate(R.layout.activity_video_phone_details_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoPhoneDetailsLayoutBinding bind(@NonNull View rootView) {
        // id is set before each lookup and left as is on a break, so it names the view that was
        // not found.
        int id = R.id.title_bar;
        // One labeled block, so all seven checks share the throw after it.
        missing:
        {
            TitleBarLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missing;
            }
            id = R.id.iv_avatar;
            ImageView ivAvatar = rootView.findViewById(id);
            if (ivAvatar == null) {
                break missing;
            }
            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missing;
            }
            id = R.id.tv_duty;
            // Example: title bar, avatar and name are found but tv_duty is absent, so id is
            // R.id.tv_duty when the block is left and the message ends with that id's name.
            TextView tvDuty = rootView.findViewById(id);
            if (tvDuty == null) {
                break missing;
            }
            id = R.id.tv_start_call;
            TextView tvStartCall = rootView.findViewById(id);
            if (tvStartCall == null) {
                break missing;
            }
            id = R.id.rlv_meeting_user;
            RecyclerView rlvMeetingUser = rootView.findViewById(id);
            if (rlvMeetingUser == null) {
                break missing;
            }
            id = R.id.rlv_records;
            RecyclerView rlvRecords = rootView.findViewById(id);
            if (rlvRecords == null) {
                break missing;
            }
            // All seven views found; the root must be a LinearLayout or the cast throws.
            return new ActivityVideoPhoneDetailsLayoutBinding((LinearLayout) rootView, titleBar, ivAvatar, tvName,
                    tvDuty, tvStartCall, rlvMeetingUser, rlvRecords);
        }
        // getResourceName gives the name in package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
