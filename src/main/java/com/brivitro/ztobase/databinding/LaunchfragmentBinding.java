/*
 * Binds the launch fragment's layout: a title bar together with a frame that holds the content.
 * Inflation goes through bind, which looks up each required view in turn. It either returns a
 * binding holding all of them or throws, naming the first view it could not find.
 */
package com.brivitro.ztobase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brivitro.base.ui.widget.layout.TitleBarLayout;
import com.brivitro.ztobase.R;

public final class LaunchfragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final TitleBarLayout lyTitle;

    private LaunchfragmentBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout content,
            @NonNull TitleBarLayout lyTitle) {
        this.rootView = rootView;
        this.content = content;
        this.lyTitle = lyTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LaunchfragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, the root is inflated unattached and then added by hand, so parent
     * must not be null in that case.
     */
    @NonNull
    public static LaunchfragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.launchfragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LaunchfragmentBinding bind(@NonNull View rootView) {
        // id is declared outside the block and updated before each lookup, so after a break it
        // still holds the id that failed. If content is missing, the message names content and
        // ly_title is never looked up.
        int id;
        missingId:
        {
            id = R.id.content;
            FrameLayout content = rootView.findViewById(id);
            if (content == null) break missingId;
            id = R.id.ly_title;
            TitleBarLayout lyTitle = rootView.findViewById(id);
            if (lyTitle == null) break missingId;
            // The root is cast to LinearLayout, so this binding only fits a layout whose root is
            // that type.
            return new LaunchfragmentBinding((LinearLayout) rootView, content, lyTitle);
        }
        // Turns the numeric id into its resource name so the exception says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
