/*
 * Gives typed access to the tab layout's views. inflate creates the layout and hands its root to
 * bind, which looks up the title TextView by id and wraps both, failing at once if that view is
 * absent.
 */
package com.brivitro.ztobase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.ztobase.R;

/**
 * View binding of layout generic_tablayout_tab (a tab's custom view: its title).
 */
public final class GenericTablayoutTabBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView tabText;

    private GenericTablayoutTabBinding(@NonNull FrameLayout rootView, @NonNull TextView tabText) {
        this.rootView = rootView;
        this.tabText = tabText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GenericTablayoutTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching and then adds the root itself. When attachToParent is true,
     * parent must be non-null or addView throws a NullPointerException.
     */
    @NonNull
    public static GenericTablayoutTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.generic_tablayout_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GenericTablayoutTabBinding bind(@NonNull View rootView) {
        int id = R.id.tab_text;
        // The labelled block lets a failed lookup break out to the single throw below instead of
        // returning a binding that holds a null view.
        missing:
        {
            TextView tabText = rootView.findViewById(id);
            if (tabText == null) {
                break missing;
            }
            // Assumes the layout root is a FrameLayout; any other root type fails this cast with a
            // ClassCastException.
            return new GenericTablayoutTabBinding((FrameLayout) rootView, tabText);
        }
        // getResourceName gives the full resource name (package, type and entry), so the message
        // names the exact view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
