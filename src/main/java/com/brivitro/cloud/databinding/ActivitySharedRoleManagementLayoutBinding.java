/*
 * Binds the eight named views of layout activity_shared_role_management_layout to public final
 * fields, set once by the private constructor. These include the recycler view, the status layout,
 * the bottom layout and the text views add_member, delete_member, manage and select_all. Callers
 * get an instance only through inflate or bind. Both inflate overloads end in bind, which checks
 * every id before any binding exists.
 */
package com.brivitro.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.brivitro.base.ui.widget.layout.TitleBarLayout;
import com.brivitro.cloud.R;
import com.brivitro.cloud.widget.StatusLayout;

public final class ActivitySharedRoleManagementLayoutBinding implements ViewBinding {
    /**
     * The root stays private and is reached through getRoot, which returns it as the LinearLayout
     * it was cast to.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView addMember;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final TextView deleteMember;

    @NonNull
    public final TextView manage;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView selectAll;

    @NonNull
    public final StatusLayout statusLayout;

    @NonNull
    public final TitleBarLayout titleBar;

    private ActivitySharedRoleManagementLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView addMember,
            @NonNull LinearLayout bottomLayout,
            @NonNull TextView deleteMember,
            @NonNull TextView manage,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView selectAll,
            @NonNull StatusLayout statusLayout,
            @NonNull TitleBarLayout titleBar) {
        this.rootView = rootView;
        this.addMember = addMember;
        this.bottomLayout = bottomLayout;
        this.deleteMember = deleteMember;
        this.manage = manage;
        this.recyclerView = recyclerView;
        this.selectAll = selectAll;
        this.statusLayout = statusLayout;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySharedRoleManagementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySharedRoleManagementLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given so the root gets layout params for it, but false defers attaching to
        // the addView below. attachToParent set to true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_shared_role_management_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySharedRoleManagementLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order of the fields, add_member first and title_bar last. The first
        // null jumps out of the block with id still set to that view's id.
        missingId:
        {
            id = R.id.add_member;
            TextView addMember = rootView.findViewById(id);
            if (addMember == null) break missingId;
            id = R.id.bottom_layout;
            LinearLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) break missingId;
            id = R.id.delete_member;
            TextView deleteMember = rootView.findViewById(id);
            if (deleteMember == null) break missingId;
            id = R.id.manage;
            TextView manage = rootView.findViewById(id);
            if (manage == null) break missingId;
            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) break missingId;
            id = R.id.select_all;
            TextView selectAll = rootView.findViewById(id);
            if (selectAll == null) break missingId;
            id = R.id.status_layout;
            StatusLayout statusLayout = rootView.findViewById(id);
            if (statusLayout == null) break missingId;
            id = R.id.title_bar;
            TitleBarLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) break missingId;
            // All eight views were found at this point. The root is cast to LinearLayout, so a
            // root of another type throws ClassCastException here instead of the missing-id error.
            return new ActivitySharedRoleManagementLayoutBinding((LinearLayout) rootView, addMember, bottomLayout, deleteMember, manage, recyclerView, selectAll, statusLayout, titleBar);
        }
        // getResourceName gives the id in package:id/entry form, and the NullPointerException
        // carries it. For example, the entry is status_layout when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
