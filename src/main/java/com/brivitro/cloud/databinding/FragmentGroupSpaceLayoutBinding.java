/*
 * Binds two named views of its layout to final fields and returns them with the root. inflate goes
 * through bind, which fails with a NullPointerException naming the first view it cannot find.
 */
package com.brivitro.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.cloud.R;
import com.brivitro.cloud.widget.RefreshListView;
import com.brivitro.cloud.widget.SearchView;

/** Binding of layout fragment_group_space_layout (the search box and the list of group spaces). */
public final class FragmentGroupSpaceLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final RefreshListView refreshListView;

    private FragmentGroupSpaceLayoutBinding(@NonNull LinearLayout rootView, @NonNull SearchView searchView,
                                            @NonNull RefreshListView refreshListView) {
        this.rootView = rootView;
        this.searchView = searchView;
        this.refreshListView = refreshListView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGroupSpaceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGroupSpaceLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated against the parent for its layout params but not attached. The add
        // below happens only when attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.fragment_group_space_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGroupSpaceLayoutBinding bind(@NonNull View rootView) {
        // id is set to searchView outside the block, so a missing search view is reported under
        // that id. id then moves to refreshListView before that lookup.
        int id = R.id.searchView;
        missing: {
            SearchView searchView = rootView.findViewById(id);
            if (searchView == null) break missing;
            id = R.id.refreshListView;
            RefreshListView refreshListView = rootView.findViewById(id);
            if (refreshListView == null) break missing;
            // The root must be a LinearLayout, or this cast throws.
            return new FragmentGroupSpaceLayoutBinding((LinearLayout) rootView, searchView, refreshListView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
