/*
 * Binds the search_contact_fragment layout, whose root is the RecyclerView itself. bind casts the
 * root once and stores it in both the root field and the public recyclerView field, so they are
 * always the same object. inflate creates the tree, attaches it by hand if asked, and then binds.
 */
package com.brivitro.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brivitro.chat.R;

/** View binding of search_contact_fragment. */
public final class SearchContactFragmentBinding implements ViewBinding {

    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private SearchContactFragmentBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchContactFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchContactFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.search_contact_fragment, parent, false);
        // A true attachToParent requires a non-null parent, because the view is added by hand
        // here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static SearchContactFragmentBinding bind(@NonNull View rootView) {
        // There is no lookup, so a missing view cannot be reported. A root of any other type
        // throws ClassCastException at this cast.
        RecyclerView recyclerView = (RecyclerView) rootView;
        return new SearchContactFragmentBinding(recyclerView, recyclerView);
    }
}
