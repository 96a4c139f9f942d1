/*
 * Holds direct references to the six views of the file preview layout, found once when the binding
 * is built. inflate creates the layout and hands its root to bind, which looks up each view by id
 * and throws at once if any is missing, so every public field is non-null afterwards. getRoot
 * returns the inflated top view, which bind requires to be a LinearLayout.
 */
package com.brivitro.framework.zim.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.framework.zim.ui.R;
import com.brivitro.framework.zim.ui.widget.ZIMLoadingView;
import com.tencent.smtt.sdk.WebView;

/** View binding of zim_ui_activity_file_preview.xml, in the shape the generator makes. */
public final class ZimUiActivityFilePreviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView btnForward;
    @NonNull
    public final TextView btnOnlineEdit;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ZIMLoadingView loadingView;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final WebView webPreview;

    private ZimUiActivityFilePreviewBinding(@NonNull LinearLayout rootView, @NonNull TextView btnForward, @NonNull TextView btnOnlineEdit, @NonNull ImageView ivBack, @NonNull ZIMLoadingView loadingView, @NonNull TextView tvTitle, @NonNull WebView webPreview) {
        this.rootView = rootView;
        this.btnForward = btnForward;
        this.btnOnlineEdit = btnOnlineEdit;
        this.ivBack = ivBack;
        this.loadingView = loadingView;
        this.tvTitle = tvTitle;
        this.webPreview = webPreview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZimUiActivityFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_width and layout_height attributes are not turned
        // into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZimUiActivityFilePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, because inflate would then return the
        // parent instead of the layout's own root, which bind needs; parent still supplies the
        // root's layout params.
        View root = inflater.inflate(R.layout.zim_ui_activity_file_preview, parent, false);
        // parent must be non-null when attachToParent is true, since the root is added to it here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZimUiActivityFilePreviewBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break it names the first missing view
        // in the order below.
        int id;
        missingId:
        {
            id = R.id.btn_forward;
            // findViewById searches rootView and all its descendants; a view of another class
            // under this id throws ClassCastException at this assignment instead of taking the
            // null branch.
            TextView btnForward = rootView.findViewById(id);
            if (btnForward == null) {
                break missingId;
            }
            id = R.id.btn_online_edit;
            TextView btnOnlineEdit = rootView.findViewById(id);
            if (btnOnlineEdit == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.loading_view;
            ZIMLoadingView loadingView = rootView.findViewById(id);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.web_preview;
            WebView webPreview = rootView.findViewById(id);
            if (webPreview == null) {
                break missingId;
            }
            // The given root must be a LinearLayout for this cast to pass.
            return new ZimUiActivityFilePreviewBinding((LinearLayout) rootView, btnForward, btnOnlineEdit, ivBack, loadingView, tvTitle, webPreview);
        }
        // Reached only through a break; getResourceName gives the package:id/entry form, e.g.
        // ending in id/web_preview when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
