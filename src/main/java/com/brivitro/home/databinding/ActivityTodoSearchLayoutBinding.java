package com.brivitro.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.brivitro.base.ui.widget.empty.EmptyView;
import com.brivitro.base.ui.widget.input.SearchView;
import com.brivitro.home.R;

/**
 * View binding of layout activity_todo_search_layout (search box, result list, state cover).
 */
public final class ActivityTodoSearchLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final RecyclerView rcvTodoSearch;
    @NonNull
    public final EmptyView loadView;

    private ActivityTodoSearchLayoutBinding(@NonNull LinearLayout rootView, @NonNull SearchView searchView, @NonNull RecyclerView rcvTodoSearch, @NonNull EmptyView loadView) {
        this.rootView = rootView;
        this.searchView = searchView;
        this.rcvTodoSearch = rcvTodoSearch;
        this.loadView = loadView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTodoSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTodoSearchLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the returned view the layout's own root rather than
        // the parent, so bind gets the right view; attaching happens just after.
        View root = inflater.inflate(R.layout.activity_todo_search_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTodoSearchLayoutBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so on a miss it names that view.
        int id = R.id.searchView;
        // Any break leaves this block for the throw below; only a complete set of views reaches
        // the return.
        missing:
        {
            SearchView searchView = rootView.findViewById(id);
            if (searchView == null) {
                break missing;
            }
            id = R.id.rcvTodoSearch;
            RecyclerView rcvTodoSearch = rootView.findViewById(id);
            if (rcvTodoSearch == null) {
                break missing;
            }
            id = R.id.loadView;
            EmptyView loadView = rootView.findViewById(id);
            if (loadView == null) {
                break missing;
            }
            // The root is cast to LinearLayout, so a layout with a different root type fails here
            // with a class cast error.
            return new ActivityTodoSearchLayoutBinding((LinearLayout) rootView, searchView, rcvTodoSearch, loadView);
        }
        // For example, with the list missing, id is R.id.rcvTodoSearch and the message ends in
        // that resource's name; checking stops at the first view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
