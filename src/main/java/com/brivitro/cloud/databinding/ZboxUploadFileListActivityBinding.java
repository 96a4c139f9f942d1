/*
 * Binds the upload file list layout's views to typed fields. inflate builds the view tree and
 * hands its root to bind, which looks up each required view by id and passes them all to the
 * private constructor. If a view is absent, bind builds no binding and throws instead. The
 * layout's root must be a LinearLayout, since bind casts it to that and getRoot returns it.
 */
package com.brivitro.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brivitro.cloud.R;

public final class ZboxUploadFileListActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button btnClearAll;
    @NonNull
    public final Button btnRefresh;
    @NonNull
    public final FrameLayout layoutContent;
    @NonNull
    public final TextView layoutEmpty;
    @NonNull
    public final RecyclerView rvUploadList;
    @NonNull
    public final TextView tvUploadCount;

    private ZboxUploadFileListActivityBinding(@NonNull LinearLayout rootView, @NonNull Button btnClearAll,
            @NonNull Button btnRefresh, @NonNull FrameLayout layoutContent, @NonNull TextView layoutEmpty,
            @NonNull RecyclerView rvUploadList, @NonNull TextView tvUploadCount) {
        this.rootView = rootView;
        this.btnClearAll = btnClearAll;
        this.btnRefresh = btnRefresh;
        this.layoutContent = layoutContent;
        this.layoutEmpty = layoutEmpty;
        this.rvUploadList = rvUploadList;
        this.tvUploadCount = tvUploadCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZboxUploadFileListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attaching, the caller must add getRoot() to a view hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZboxUploadFileListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false, so the returned view is the layout's own root rather
        // than the parent; attaching happens separately below.
        View root = inflater.inflate(R.layout.zbox_upload_file_list_activity, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent; with null this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZboxUploadFileListActivityBinding bind(@NonNull View rootView) {
        // id keeps the last id looked up, so after a break it names exactly the view that was
        // missing.
        int id;
        // Any break leaves this labeled block and skips the return, landing on the throw below.
        missingId:
        {
            id = R.id.btn_clear_all;
            Button btnClearAll = rootView.findViewById(id);
            if (btnClearAll == null) break missingId;
            id = R.id.btn_refresh;
            Button btnRefresh = rootView.findViewById(id);
            if (btnRefresh == null) break missingId;
            id = R.id.layout_content;
            FrameLayout layoutContent = rootView.findViewById(id);
            if (layoutContent == null) break missingId;
            id = R.id.layout_empty;
            TextView layoutEmpty = rootView.findViewById(id);
            if (layoutEmpty == null) break missingId;
            id = R.id.rv_upload_list;
            RecyclerView rvUploadList = rootView.findViewById(id);
            if (rvUploadList == null) break missingId;
            id = R.id.tv_upload_count;
            TextView tvUploadCount = rootView.findViewById(id);
            if (tvUploadCount == null) break missingId;
            // The cast requires the layout's root to be a LinearLayout, otherwise a
            // ClassCastException is thrown.
            return new ZboxUploadFileListActivityBinding((LinearLayout) rootView, btnClearAll, btnRefresh, layoutContent,
                    layoutEmpty, rvUploadList, tvUploadCount);
        }
        // getResourceName gives the full package:type/entry name, so the message shows which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
