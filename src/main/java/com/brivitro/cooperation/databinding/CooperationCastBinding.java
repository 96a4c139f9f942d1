/*
 * Binds the cast layout's root LinearLayout and its three required children by id, so callers
 * reach them as fields. inflate never lets the inflater attach and adds the root to the parent
 * itself when asked. bind looks up each id in turn and fails on the first one missing.
 */
package com.brivitro.cooperation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.brivitro.base.ui.widget.layout.TitleBarLayout;
import com.brivitro.cooperation.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding of layout cooperation_cast (the cast screen: title bar, tabs, pages).
 */
public final class CooperationCastBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TitleBarLayout titleBar;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;

    private CooperationCastBinding(@NonNull LinearLayout rootView, @NonNull TitleBarLayout titleBar,
                                   @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CooperationCastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CooperationCastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the inflater returns the layout's own root, whereas true would
        // return the parent instead.
        View root = inflater.inflate(R.layout.cooperation_cast, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CooperationCastBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so after a break it names the missing
        // view in the exception.
        int id = R.id.title_bar;
        missing:
        {
            TitleBarLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missing;
            }
            id = R.id.tab_layout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missing;
            }
            id = R.id.view_pager;
            ViewPager2 viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missing;
            }
            // The cast assumes the root is a LinearLayout, and any other root type throws
            // ClassCastException.
            return new CooperationCastBinding((LinearLayout) rootView, titleBar, tabLayout, viewPager);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
