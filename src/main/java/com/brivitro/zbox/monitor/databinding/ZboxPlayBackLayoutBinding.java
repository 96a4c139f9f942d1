/*
 * Binds the playback screen's layout: bind finds seven child views by id under a LinearLayout
 * root, and the binding keeps them as final fields for the screen. inflate builds the view tree
 * and passes it to bind, which throws as soon as one required view is absent.
 */
package com.brivitro.zbox.monitor.databinding;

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
import com.brivitro.zbox.monitor.R;
import com.brivitro.zbox.monitor.ui.view.ZBoxTimeBarView;

/** View binding of zbox_play_back_layout.xml, in the shape the generator makes. */
public final class ZboxPlayBackLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView menuRecycler;

    @NonNull
    public final TextView playbackButton;

    @NonNull
    public final FrameLayout playerContainer;

    @NonNull
    public final ZBoxTimeBarView seekTimeView;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView topBarLayout;

    @NonNull
    public final TextView tvTimePreview;

    private ZboxPlayBackLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView menuRecycler, @NonNull TextView playbackButton, @NonNull FrameLayout playerContainer, @NonNull ZBoxTimeBarView seekTimeView, @NonNull TextView timeText, @NonNull TextView topBarLayout, @NonNull TextView tvTimePreview) {
        this.rootView = rootView;
        this.menuRecycler = menuRecycler;
        this.playbackButton = playbackButton;
        this.playerContainer = playerContainer;
        this.seekTimeView = seekTimeView;
        this.timeText = timeText;
        this.topBarLayout = topBarLayout;
        this.tvTimePreview = tvTimePreview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZboxPlayBackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZboxPlayBackLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the layout root itself comes back rather than parent, so bind
        // gets the same root whether or not it is added to parent below.
        View root = inflater.inflate(R.layout.zbox_play_back_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZboxPlayBackLayoutBinding bind(@NonNull View rootView) {
        // id records the lookup in progress. Each break leaves it set to the id that came back
        // null, which the exception then names.
        int id;
        missingId:
        {
            // Lookups run in this order and stop at the first miss. So with both time_text and
            // tv_time_preview absent, only time_text is reported.
            id = R.id.menu_recycler;
            RecyclerView menuRecycler = rootView.findViewById(id);
            if (menuRecycler == null) {
                break missingId;
            }
            id = R.id.playback_button;
            TextView playbackButton = rootView.findViewById(id);
            if (playbackButton == null) {
                break missingId;
            }
            id = R.id.player_container;
            FrameLayout playerContainer = rootView.findViewById(id);
            if (playerContainer == null) {
                break missingId;
            }
            id = R.id.seek_time_view;
            // findViewById's result is cast to the declared type on assignment, so a view of
            // another class under this id throws ClassCastException.
            ZBoxTimeBarView seekTimeView = rootView.findViewById(id);
            if (seekTimeView == null) {
                break missingId;
            }
            id = R.id.time_text;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }
            id = R.id.top_bar_layout;
            TextView topBarLayout = rootView.findViewById(id);
            if (topBarLayout == null) {
                break missingId;
            }
            id = R.id.tv_time_preview;
            TextView tvTimePreview = rootView.findViewById(id);
            if (tvTimePreview == null) {
                break missingId;
            }
            // The root must be a LinearLayout; anything else fails this cast.
            return new ZboxPlayBackLayoutBinding((LinearLayout) rootView, menuRecycler, playbackButton, playerContainer, seekTimeView, timeText, topBarLayout, tvTimePreview);
        }
        // getResourceName gives the id's full resource name, such as package:id/time_text, rather
        // than the bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
