/*
 * Binds the rich text input layout: its root and three children, an edit panel, an input count
 * text and the rich text editor. inflate creates the layout and passes the root to bind, which
 * looks up the three ids in order and throws naming the first missing one. A built binding
 * therefore always has all three.
 */
package com.brivitro.framework.zim.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.framework.zim.ui.R;
import com.brivitro.framework.zim.ui.widget.ZIMRichTextEditPanelLayout;
import com.brivitro.framework.zim.ui.widget.ZIMRichTextEditView;

/** View binding of zim_ui_rich_text_input_text_layout.xml, in the shape the generator makes. */
public final class ZimUiRichTextInputTextLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ZIMRichTextEditPanelLayout editPanel;
    @NonNull
    public final TextView inputCountView;
    @NonNull
    public final ZIMRichTextEditView richTextEditView;

    private ZimUiRichTextInputTextLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ZIMRichTextEditPanelLayout editPanel, @NonNull TextView inputCountView,
            @NonNull ZIMRichTextEditView richTextEditView) {
        this.rootView = rootView;
        this.editPanel = editPanel;
        this.inputCountView = inputCountView;
        this.richTextEditView = richTextEditView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZimUiRichTextInputTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates unattached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZimUiRichTextInputTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false here keeps inflate's return value the layout root instead of parent; the root is
        // added by hand below when asked.
        View root = inflater.inflate(R.layout.zim_ui_rich_text_input_text_layout, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZimUiRichTextInputTextLayoutBinding bind(@NonNull View rootView) {
        // Tracks the id under lookup so the error below can name it.
        int id;
        missingId: {
            id = R.id.edit_panel;
            // A view under edit_panel that is not a ZIMRichTextEditPanelLayout throws
            // ClassCastException here rather than breaking out.
            ZIMRichTextEditPanelLayout editPanel = rootView.findViewById(id);
            if (editPanel == null) {
                break missingId;
            }
            id = R.id.input_count_view;
            TextView inputCountView = rootView.findViewById(id);
            if (inputCountView == null) {
                break missingId;
            }
            id = R.id.rich_text_edit_view;
            ZIMRichTextEditView richTextEditView = rootView.findViewById(id);
            if (richTextEditView == null) {
                break missingId;
            }
            // rootView must be a LinearLayout for this cast to pass.
            return new ZimUiRichTextInputTextLayoutBinding((LinearLayout) rootView, editPanel,
                    inputCountView, richTextEditView);
        }
        // Reached only by break; e.g. a layout lacking input_count_view fails with a message
        // ending in id/input_count_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
