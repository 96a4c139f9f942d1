/*
 * Binds the chat_group_addmember layout to final typed fields: a title bar, a reason text box, a
 * count text and a confirm button. The inflate overloads create the tree without attaching, add it
 * to the parent only on request, and then go through bind. bind looks the four views up in a fixed
 * order and stops at the first one it cannot find, reporting that view's resource name.
 */
package com.brivitro.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.base.ui.widget.layout.TitleBarLayout;
import com.brivitro.chat.R;

/**
 * View binding of layout chat_group_addmember (title bar, reason box, its counter, confirm button).
 */
public final class ChatGroupAddmemberBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TitleBarLayout titleBar;
    @NonNull
    public final EditText etReason;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final Button btnConfirm;

    private ChatGroupAddmemberBinding(@NonNull LinearLayout rootView, @NonNull TitleBarLayout titleBar,
                                      @NonNull EditText etReason, @NonNull TextView tvCount, @NonNull Button btnConfirm) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.etReason = etReason;
        this.tvCount = tvCount;
        this.btnConfirm = btnConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatGroupAddmemberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatGroupAddmemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view by hand means it is added at most once.
        // With attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.chat_group_addmember, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatGroupAddmemberBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so on a break it still holds the id of the view
        // that was not found. For example, if title_bar is found but et_reason is missing, the
        // message names et_reason.
        int id = R.id.title_bar;
        // Each failed lookup breaks out of this labeled block to the shared throw below. The block
        // returns only when all four views are found.
        missing:
        {
            TitleBarLayout titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missing;
            }
            id = R.id.et_reason;
            EditText etReason = rootView.findViewById(id);
            if (etReason == null) {
                break missing;
            }
            id = R.id.tv_count;
            TextView tvCount = rootView.findViewById(id);
            if (tvCount == null) {
                break missing;
            }
            id = R.id.btn_confirm;
            Button btnConfirm = rootView.findViewById(id);
            if (btnConfirm == null) {
                break missing;
            }
            // The root is cast to LinearLayout, so a layout whose root is another type fails here
            // with ClassCastException.
            return new ChatGroupAddmemberBinding((LinearLayout) rootView, titleBar, etReason, tvCount, btnConfirm);
        }
        // getResourceName gives the package:type/name form of the id for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
