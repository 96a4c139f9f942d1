/*
 * Inflates or wraps activity_video_phone_history_layout and exposes seven of its views, with a
 * nullable canCreateLive value beside them. bind looks the views up in a fixed order: ly_title,
 * tab, right_icon, view_pager, then the search, create and more buttons. It returns a binding only
 * when every one is found. On the first lookup that fails it stops and throws a
 * NullPointerException naming that id. canCreateLive is only stored and read back.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.brivitro.base.ui.widget.layout.TitleBarLayout;
import com.brivitro.chat.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of layout activity_video_phone_history_layout (title bar, meeting/call tabs with the member search, the
 * pages, and the call-history, more-meetings and new-meeting buttons) with its variable canCreateLive.
 */
public final class ActivityVideoPhoneHistoryLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TitleBarLayout lyTitle;
    @NonNull
    public final TabLayout tab;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final ViewPager2 viewPager;
    /**
     * Typed as a TextView, not a Button, as are im_btn_create and im_btn_more.
     */
    @NonNull
    public final TextView imBtnSearch;
    @NonNull
    public final TextView imBtnCreate;
    @NonNull
    public final TextView imBtnMore;
    /**
     * Null until setCanCreateLive runs; a Boolean, so unset differs from false.
     */
    @Nullable
    private Boolean mCanCreateLive;

    private ActivityVideoPhoneHistoryLayoutBinding(@NonNull LinearLayout rootView, @NonNull TitleBarLayout lyTitle,
                                                   @NonNull TabLayout tab, @NonNull ImageView rightIcon,
                                                   @NonNull ViewPager2 viewPager, @NonNull TextView imBtnSearch,
                                                   @NonNull TextView imBtnCreate, @NonNull TextView imBtnMore) {
        this.rootView = rootView;
        this.lyTitle = lyTitle;
        this.tab = tab;
        this.rightIcon = rightIcon;
        this.viewPager = viewPager;
        this.imBtnSearch = imBtnSearch;
        this.imBtnCreate = imBtnCreate;
        this.imBtnMore = imBtnMore;
    }

    /** Whether the user may create a live broadcast (remote config). */
    public void setCanCreateLive(@Nullable Boolean canCreateLive) {
        mCanCreateLive = canCreateLive;
    }

    /**
     * Returns null when nothing was set.
     */
    @Nullable
    public Boolean getCanCreateLive() {
        return mCanCreateLive;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoPhoneHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoPhoneHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params; a true attachToParent needs a non-null parent
        // for the addView below.
        View root = inflater.inflate(R.layout.activity_video_phone_history_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoPhoneHistoryLayoutBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup, so after a break it holds the id that was not found.
        int id = R.id.ly_title;
        // Each break jumps past the return to the single throw below.
        missing: {
            TitleBarLayout lyTitle = rootView.findViewById(id);
            if (lyTitle == null) break missing;
            id = R.id.tab;
            TabLayout tab = rootView.findViewById(id);
            if (tab == null) break missing;
            id = R.id.right_icon;
            ImageView rightIcon = rootView.findViewById(id);
            if (rightIcon == null) break missing;
            id = R.id.view_pager;
            ViewPager2 viewPager = rootView.findViewById(id);
            if (viewPager == null) break missing;
            id = R.id.im_btn_search;
            TextView imBtnSearch = rootView.findViewById(id);
            // Example: title bar, tab, icon and pager are found but im_btn_search is absent, so id
            // is R.id.im_btn_search when the block is left and the message names it.
            if (imBtnSearch == null) break missing;
            id = R.id.im_btn_create;
            TextView imBtnCreate = rootView.findViewById(id);
            if (imBtnCreate == null) break missing;
            id = R.id.im_btn_more;
            TextView imBtnMore = rootView.findViewById(id);
            if (imBtnMore == null) break missing;
            // Every view found; the root must be a LinearLayout or the cast throws.
            return new ActivityVideoPhoneHistoryLayoutBinding((LinearLayout) rootView, lyTitle, tab, rightIcon, viewPager,
                    imBtnSearch, imBtnCreate, imBtnMore);
        }
        // The message carries the id's full name from getResourceName, in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
