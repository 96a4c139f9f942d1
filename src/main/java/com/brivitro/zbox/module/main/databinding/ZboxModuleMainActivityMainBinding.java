/*
 * View binding for the main activity's layout, whose root is itself a DrawerLayout. inflate always
 * inflates without attaching, adds the root to the parent itself when asked, then hands the root
 * to bind. bind looks up the two required FrameLayouts by ID and either returns a binding holding
 * them or throws, naming the first ID it could not find.
 */
package com.brivitro.zbox.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.brivitro.zbox.module.main.R;

public final class ZboxModuleMainActivityMainBinding implements ViewBinding {
    @NonNull private final DrawerLayout rootView;
    @NonNull public final FrameLayout drawerContainer;
    @NonNull public final DrawerLayout drawerLayout;
    @NonNull public final FrameLayout fragmentContainer;

    private ZboxModuleMainActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout drawerContainer,
                                              @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.drawerContainer = drawerContainer;
        this.drawerLayout = drawerLayout;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZboxModuleMainActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZboxModuleMainActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.zbox_module_main_activity_main, parent, false);
        // With attachToParent true, parent has to be non-null here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ZboxModuleMainActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before the null check, so a break out of this labelled
        // block leaves id at the missing view, and the message below names it.
        missingId:
        {
            id = R.id.drawer_container;
            FrameLayout drawerContainer = rootView.findViewById(id);
            if (drawerContainer == null) break missingId;
            // The root is cast, not looked up: drawerLayout and the root are the same view, and a
            // root of any other type throws ClassCastException.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;
            id = R.id.fragment_container;
            FrameLayout fragmentContainer = rootView.findViewById(id);
            if (fragmentContainer == null) break missingId;
            return new ZboxModuleMainActivityMainBinding((DrawerLayout) rootView, drawerContainer, drawerLayout, fragmentContainer);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
