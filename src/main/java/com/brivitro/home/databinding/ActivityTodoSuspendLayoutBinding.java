package com.brivitro.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.brivitro.base.ui.widget.empty.EmptyView;
import com.brivitro.home.R;

/**
 * View binding of layout activity_todo_suspend_layout (pull-to-refresh list, state cover).
 */
public final class ActivityTodoSuspendLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final RecyclerView rcvTodoSuspend;
    @NonNull
    public final EmptyView loadView;

    private ActivityTodoSuspendLayoutBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView rcvTodoSuspend, @NonNull EmptyView loadView) {
        this.rootView = rootView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.rcvTodoSuspend = rcvTodoSuspend;
        this.loadView = loadView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTodoSuspendLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTodoSuspendLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout's own root; it is added to the parent
        // by hand afterwards.
        View root = inflater.inflate(R.layout.activity_todo_suspend_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTodoSuspendLayoutBinding bind(@NonNull View rootView) {
        // id tracks the lookup under way, so when one fails it is the id the error reports.
        int id = R.id.swipeRefreshLayout;
        // A break skips to the throw; the return inside is reached only when all three views
        // exist.
        missing:
        {
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
            if (swipeRefreshLayout == null) {
                break missing;
            }
            id = R.id.rcvTodoSuspend;
            RecyclerView rcvTodoSuspend = rootView.findViewById(id);
            if (rcvTodoSuspend == null) {
                break missing;
            }
            id = R.id.loadView;
            EmptyView loadView = rootView.findViewById(id);
            if (loadView == null) {
                break missing;
            }
            // Casting to FrameLayout means a layout whose root is another type fails here.
            return new ActivityTodoSuspendLayoutBinding((FrameLayout) rootView, swipeRefreshLayout, rcvTodoSuspend, loadView);
        }
        // For example, with no loadView present, id is R.id.loadView and the exception names that
        // resource; checks stop at the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
