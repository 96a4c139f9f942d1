/*
 * Binds the views of the lego_zrn_activity_zrn layout to typed fields. inflate builds the layout
 * and passes it to bind. bind looks up each required view by id and throws, naming the first
 * missing one, before any binding exists. The root is a FrameLayout and also serves as the
 * container field.
 */
package com.brivitro.framework.zrn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivitro.framework.zrn.R;

/** View binding of layout lego_zrn_activity_zrn, in the shape the generator makes. */
public final class LegoZrnActivityZrnBinding implements ViewBinding {
    /**
     * Each field is non-null once construction succeeds, since bind returns only when every lookup
     * found its view.
     */
    @NonNull private final FrameLayout rootView;
    @NonNull public final Button btnClose;
    @NonNull public final Button btnRetry;
    @NonNull public final ConstraintLayout clErrorPage;
    @NonNull public final FrameLayout container;
    @NonNull public final FrameLayout flContent;
    @NonNull public final ImageView imgPopClose;
    @NonNull public final RelativeLayout titleBar;
    @NonNull public final TextView txtErrorMessage;
    @NonNull public final TextView txtHintMessage;

    private LegoZrnActivityZrnBinding(@NonNull FrameLayout rootView, @NonNull Button btnClose, @NonNull Button btnRetry,
                                      @NonNull ConstraintLayout clErrorPage, @NonNull FrameLayout container,
                                      @NonNull FrameLayout flContent, @NonNull ImageView imgPopClose,
                                      @NonNull RelativeLayout titleBar, @NonNull TextView txtErrorMessage,
                                      @NonNull TextView txtHintMessage) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnRetry = btnRetry;
        this.clErrorPage = clErrorPage;
        this.container = container;
        this.flContent = flContent;
        this.imgPopClose = imgPopClose;
        this.titleBar = titleBar;
        this.txtErrorMessage = txtErrorMessage;
        this.txtHintMessage = txtHintMessage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LegoZrnActivityZrnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LegoZrnActivityZrnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent only supplies layout params; the view is added
        // to the parent below when asked.
        View root = inflater.inflate(R.layout.lego_zrn_activity_zrn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LegoZrnActivityZrnBinding bind(@NonNull View rootView) {
        int id;
        // A break out of this labelled block skips the return and reaches the throw, with id still
        // holding the id of the view that was not found.
        missingId: {
            // id is set before each lookup so that it names whichever lookup failed.
            id = R.id.btn_close;
            Button btnClose = rootView.findViewById(id);
            if (btnClose == null) break missingId;
            id = R.id.btn_retry;
            Button btnRetry = rootView.findViewById(id);
            if (btnRetry == null) break missingId;
            id = R.id.cl_error_page;
            ConstraintLayout clErrorPage = rootView.findViewById(id);
            if (clErrorPage == null) break missingId;
            // The container is the root itself, so it needs no lookup; a root that is not a
            // FrameLayout fails this cast instead.
            FrameLayout container = (FrameLayout) rootView;
            id = R.id.fl_content;
            FrameLayout flContent = rootView.findViewById(id);
            if (flContent == null) break missingId;
            id = R.id.img_pop_close;
            ImageView imgPopClose = rootView.findViewById(id);
            if (imgPopClose == null) break missingId;
            id = R.id.title_bar;
            RelativeLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) break missingId;
            id = R.id.txt_error_message;
            TextView txtErrorMessage = rootView.findViewById(id);
            if (txtErrorMessage == null) break missingId;
            id = R.id.txt_hint_message;
            TextView txtHintMessage = rootView.findViewById(id);
            if (txtHintMessage == null) break missingId;
            // Reached only after all eight lookups found their views; the root is cast again for
            // the private root field.
            return new LegoZrnActivityZrnBinding((FrameLayout) rootView, btnClose, btnRetry, clErrorPage, container,
                    flContent, imgPopClose, titleBar, txtErrorMessage, txtHintMessage);
        }
        // Turns the numeric id into its full resource name, which for the retry button ends in
        // id/btn_retry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
