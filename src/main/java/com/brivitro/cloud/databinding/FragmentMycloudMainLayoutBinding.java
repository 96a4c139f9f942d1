/*
 * Binds the eighteen named views of layout fragment_mycloud_main_layout to public final fields,
 * each set once by the private constructor, and keeps the root as a LinearLayout behind getRoot.
 * The inflate overloads inflate the layout without attaching it, add it to the parent only when
 * asked, and pass the root to bind. bind looks the views up one by one in field order and builds
 * the binding only when every one exists. The first missing view ends the lookup with a
 * NullPointerException that names its id.
 */
package com.brivitro.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.brivitro.base.ui.widget.layout.TitleBarLayout;
import com.brivitro.cloud.R;
import com.brivitro.cloud.widget.BadgeView;
import com.google.android.material.tabs.TabLayout;

public final class FragmentMycloudMainLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * The fields are listed in alphabetical order of their ids, the same order in which bind
     * checks them.
     */
    @NonNull
    public final BadgeView bottomBadgeView;
    @NonNull
    public final LinearLayout defaultTitleBar;
    /**
     * ibSearch, ibUpload and ibUploadList are typed TextView. The layout must give these ids a
     * TextView or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final TextView ibSearch;
    @NonNull
    public final TextView ibUpload;
    @NonNull
    public final TextView ibUploadList;
    @NonNull
    public final RecyclerView rvAppList;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final FrameLayout titleBarContainer;
    @NonNull
    public final TextView tvClickRefresh;
    @NonNull
    public final TextView tvGroupSpace;
    @NonNull
    public final TextView tvMySpace;
    @NonNull
    public final TextView tvSharedSpace;
    @NonNull
    public final TextView tvUseSpace;
    /**
     * Typed as plain View, so any kind of view under viewFooterLogin satisfies bind.
     */
    @NonNull
    public final View viewFooterLogin;
    @NonNull
    public final FrameLayout viewFooterPlugin;
    /**
     * viewPaper is a ViewPager from androidx.viewpager, not ViewPager2, so the layout has to use
     * that class.
     */
    @NonNull
    public final ViewPager viewPaper;
    @NonNull
    public final FrameLayout viewRightPlugin;
    /**
     * viewTag holds a TitleBarLayout, the same widget type the other bindings keep as titleBar.
     */
    @NonNull
    public final TitleBarLayout viewTag;

    /**
     * The constructor is private, so instances come only from bind and every field is non-null
     * once a binding exists.
     */
    private FragmentMycloudMainLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull BadgeView bottomBadgeView,
            @NonNull LinearLayout defaultTitleBar,
            @NonNull TextView ibSearch,
            @NonNull TextView ibUpload,
            @NonNull TextView ibUploadList,
            @NonNull RecyclerView rvAppList,
            @NonNull TabLayout tabLayout,
            @NonNull FrameLayout titleBarContainer,
            @NonNull TextView tvClickRefresh,
            @NonNull TextView tvGroupSpace,
            @NonNull TextView tvMySpace,
            @NonNull TextView tvSharedSpace,
            @NonNull TextView tvUseSpace,
            @NonNull View viewFooterLogin,
            @NonNull FrameLayout viewFooterPlugin,
            @NonNull ViewPager viewPaper,
            @NonNull FrameLayout viewRightPlugin,
            @NonNull TitleBarLayout viewTag) {
        this.rootView = rootView;
        this.bottomBadgeView = bottomBadgeView;
        this.defaultTitleBar = defaultTitleBar;
        this.ibSearch = ibSearch;
        this.ibUpload = ibUpload;
        this.ibUploadList = ibUploadList;
        this.rvAppList = rvAppList;
        this.tabLayout = tabLayout;
        this.titleBarContainer = titleBarContainer;
        this.tvClickRefresh = tvClickRefresh;
        this.tvGroupSpace = tvGroupSpace;
        this.tvMySpace = tvMySpace;
        this.tvSharedSpace = tvSharedSpace;
        this.tvUseSpace = tvUseSpace;
        this.viewFooterLogin = viewFooterLogin;
        this.viewFooterPlugin = viewFooterPlugin;
        this.viewPaper = viewPaper;
        this.viewRightPlugin = viewRightPlugin;
        this.viewTag = viewTag;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root that bind cast once; it is the view a caller places in its hierarchy.
        return rootView;
    }

    @NonNull
    public static FragmentMycloudMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMycloudMainLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false gives the root layout params for that parent without attaching
        // it. The addView below runs only when attachToParent is true, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_mycloud_main_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMycloudMainLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id at the view just looked up. For example, with tabLayout absent the
        // first six lookups succeed and the message names tabLayout's id.
        missingId:
        {
            id = R.id.bottomBadgeView;
            BadgeView bottomBadgeView = rootView.findViewById(id);
            if (bottomBadgeView == null) break missingId;
            id = R.id.defaultTitleBar;
            LinearLayout defaultTitleBar = rootView.findViewById(id);
            if (defaultTitleBar == null) break missingId;
            id = R.id.ibSearch;
            TextView ibSearch = rootView.findViewById(id);
            if (ibSearch == null) break missingId;
            id = R.id.ibUpload;
            TextView ibUpload = rootView.findViewById(id);
            if (ibUpload == null) break missingId;
            id = R.id.ibUploadList;
            TextView ibUploadList = rootView.findViewById(id);
            if (ibUploadList == null) break missingId;
            id = R.id.rvAppList;
            RecyclerView rvAppList = rootView.findViewById(id);
            if (rvAppList == null) break missingId;
            id = R.id.tabLayout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) break missingId;
            id = R.id.titleBarContainer;
            FrameLayout titleBarContainer = rootView.findViewById(id);
            if (titleBarContainer == null) break missingId;
            id = R.id.tvClickRefresh;
            TextView tvClickRefresh = rootView.findViewById(id);
            if (tvClickRefresh == null) break missingId;
            id = R.id.tvGroupSpace;
            TextView tvGroupSpace = rootView.findViewById(id);
            if (tvGroupSpace == null) break missingId;
            id = R.id.tvMySpace;
            TextView tvMySpace = rootView.findViewById(id);
            if (tvMySpace == null) break missingId;
            id = R.id.tvSharedSpace;
            TextView tvSharedSpace = rootView.findViewById(id);
            if (tvSharedSpace == null) break missingId;
            id = R.id.tvUseSpace;
            TextView tvUseSpace = rootView.findViewById(id);
            if (tvUseSpace == null) break missingId;
            id = R.id.viewFooterLogin;
            View viewFooterLogin = rootView.findViewById(id);
            if (viewFooterLogin == null) break missingId;
            id = R.id.viewFooterPlugin;
            FrameLayout viewFooterPlugin = rootView.findViewById(id);
            if (viewFooterPlugin == null) break missingId;
            id = R.id.viewPaper;
            ViewPager viewPaper = rootView.findViewById(id);
            if (viewPaper == null) break missingId;
            id = R.id.viewRightPlugin;
            FrameLayout viewRightPlugin = rootView.findViewById(id);
            if (viewRightPlugin == null) break missingId;
            id = R.id.viewTag;
            TitleBarLayout viewTag = rootView.findViewById(id);
            if (viewTag == null) break missingId;
            // Reached only after all eighteen lookups succeed. The cast of the root to
            // LinearLayout throws ClassCastException if the layout's top element is another type.
            return new FragmentMycloudMainLayoutBinding((LinearLayout) rootView, bottomBadgeView, defaultTitleBar, ibSearch, ibUpload, ibUploadList, rvAppList, tabLayout, titleBarContainer, tvClickRefresh, tvGroupSpace, tvMySpace, tvSharedSpace, tvUseSpace, viewFooterLogin, viewFooterPlugin, viewPaper, viewRightPlugin, viewTag);
        }
        // getResourceName turns the int id into its package:id/entry name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
