/*
 * Binds the views of the real-time preview layout to typed fields. inflate builds the view tree
 * from R.layout.zbox_real_time_preview_layout and hands its root to bind, which looks up nine
 * child views by id and passes them, with the root, to the private constructor. The first lookup
 * that finds nothing ends the search and becomes a NullPointerException naming that id's resource,
 * so a binding object exists only when every field holds a view. The fields are final and set
 * once, so a binding stays tied to the one view tree it was built from.
 */
package com.brivitro.zbox.monitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.brivitro.zbox.monitor.R;
import com.brivitro.zbox.monitor.ui.view.ZBoxTimeBarView;

/** View binding of zbox_real_time_preview_layout.xml, in the shape the generator makes. */
public final class ZboxRealTimePreviewLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flVideoContainer;

    @NonNull
    public final LinearLayout llPlayTime;

    @NonNull
    public final RelativeLayout rlTodayVideo;

    @NonNull
    public final RecyclerView rvMenu;

    @NonNull
    public final ZBoxTimeBarView seekTimeView;

    @NonNull
    public final TextView topBar;

    @NonNull
    public final TextView tvNoPlaybackTip;

    @NonNull
    public final TextView tvPlayTime;

    @NonNull
    public final TextView tvPlayback;

    private ZboxRealTimePreviewLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flVideoContainer, @NonNull LinearLayout llPlayTime, @NonNull RelativeLayout rlTodayVideo, @NonNull RecyclerView rvMenu, @NonNull ZBoxTimeBarView seekTimeView, @NonNull TextView topBar, @NonNull TextView tvNoPlaybackTip, @NonNull TextView tvPlayTime, @NonNull TextView tvPlayback) {
        this.rootView = rootView;
        this.flVideoContainer = flVideoContainer;
        this.llPlayTime = llPlayTime;
        this.rlTodayVideo = rlTodayVideo;
        this.rvMenu = rvMenu;
        this.seekTimeView = seekTimeView;
        this.topBar = topBar;
        this.tvNoPlaybackTip = tvNoPlaybackTip;
        this.tvPlayTime = tvPlayTime;
        this.tvPlayback = tvPlayback;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZboxRealTimePreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToParent false, the tree is built detached, and the root's
        // layout_ attributes get no parent to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZboxRealTimePreviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is always inflated with attach false and added by hand below, so the value
        // returned here is the layout's own root, not the parent, and bind can look the children
        // up on it.
        View root = inflater.inflate(R.layout.zbox_real_time_preview_layout, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZboxRealTimePreviewLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup breaks out of this labeled block at the first id that finds no view; the
        // return inside the block is reached only when all nine were found.
        missingId:
        {
            // id is set before each lookup, so after a break it still holds the id that failed,
            // for the message below.
            id = R.id.fl_video_container;
            FrameLayout flVideoContainer = rootView.findViewById(id);
            if (flVideoContainer == null) {
                break missingId;
            }
            id = R.id.ll_play_time;
            LinearLayout llPlayTime = rootView.findViewById(id);
            if (llPlayTime == null) {
                break missingId;
            }
            id = R.id.rl_today_video;
            RelativeLayout rlTodayVideo = rootView.findViewById(id);
            if (rlTodayVideo == null) {
                break missingId;
            }
            id = R.id.rv_menu;
            RecyclerView rvMenu = rootView.findViewById(id);
            if (rvMenu == null) {
                break missingId;
            }
            id = R.id.seek_time_view;
            ZBoxTimeBarView seekTimeView = rootView.findViewById(id);
            if (seekTimeView == null) {
                break missingId;
            }
            id = R.id.top_bar;
            TextView topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }
            id = R.id.tv_no_playback_tip;
            TextView tvNoPlaybackTip = rootView.findViewById(id);
            if (tvNoPlaybackTip == null) {
                break missingId;
            }
            id = R.id.tv_play_time;
            TextView tvPlayTime = rootView.findViewById(id);
            if (tvPlayTime == null) {
                break missingId;
            }
            id = R.id.tv_playback;
            TextView tvPlayback = rootView.findViewById(id);
            if (tvPlayback == null) {
                break missingId;
            }
            // rootView must be a LinearLayout, the layout's root type; any other view fails this
            // cast.
            return new ZboxRealTimePreviewLayoutBinding((LinearLayout) rootView, flVideoContainer, llPlayTime, rlTodayVideo, rvMenu, seekTimeView, topBar, tvNoPlaybackTip, tvPlayTime, tvPlayback);
        }
        // getResourceName turns the numeric id into its full resource name (package:type/entry),
        // which is easier to read in the message than the number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
