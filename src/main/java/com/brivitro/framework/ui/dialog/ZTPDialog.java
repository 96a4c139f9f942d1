/*
 * Builds the app's simple dialogs in code, with no XML layout. The Builder collects title,
 * message, a content view or layout id, button texts with listeners, and two cancel flags.
 * create() turns these into a white vertical panel of title, message, content and a button row, in
 * that order, and show() is create() followed by Dialog.show(). A button listener receives the
 * ZTPDialog itself, and a button that has a listener never dismisses the dialog on its own.
 */
package com.brivitro.framework.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's plain dialog: title, message or a content view, and up to two buttons (negative on
 * the left, positive on the right). Built with {@link Builder}.
 */
public class ZTPDialog extends Dialog {

    /** A button of the dialog was tapped; the dialog is handed over (to dismiss it). */
    public interface OnClickListener {
        /**
         * Replaces the default dismiss: when a listener is set, the dialog stays open unless the
         * listener calls dismiss().
         */
        void onClick(ZTPDialog dialog);
    }

    /** Binds the views of a content layout once it is inflated. */
    public interface OnBindView {
        /**
         * Called from create() after the content view has been added to the panel, so the view
         * already has its parent when it is bound.
         */
        void onBind(ZTPDialog dialog, View view);
    }

    public ZTPDialog(Context context) {
        super(context);
    }

    /** An error message with one button. */
    public static ZTPDialog showErrorDialog(Activity activity, String message, OnClickListener listener) {
        // Not cancellable by the back key. With a null listener, the single button only dismisses
        // the dialog.
        return new Builder(activity).setMessage(message).setPositiveButton("确定", listener).setCancelable(false).show();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private View contentView;
        private int contentLayout;
        private OnBindView onBindView;
        private String positiveText;
        private String negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        /**
         * Both flags default to true; create() applies cancelable first, then
         * canceledOnTouchOutside.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Writes the same field as setMessage, so whichever of the two is called last wins.
         */
        public Builder setContent(String content) {
            return setMessage(content);
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * Used only when no View was set; 0, the default, means no layout.
         */
        public Builder setContentView(int layoutRes) {
            this.contentLayout = layoutRes;
            return this;
        }

        public Builder setOnBindView(OnBindView onBindView) {
            this.onBindView = onBindView;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            // Wraps the platform listener so it is called with the dialog and BUTTON_POSITIVE. The
            // wrapper is never null, so this button never dismisses the dialog by itself.
            return setPositiveButton(text, dialog -> listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, dialog -> listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public ZTPDialog create() {
            ZTPDialog dialog = new ZTPDialog(context);
            // 16dp converted to pixels and truncated. At density 2.0 pad is 32px and the message
            // gets 16px above and below it; at 1.5 pad is 24px.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            root.setBackgroundColor(Color.WHITE);
            // A null or an empty title or message leaves its text view out entirely.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(17);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setTextColor(Color.parseColor("#222222"));
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextSize(15);
                messageView.setTextColor(Color.parseColor("#444444"));
                messageView.setPadding(0, pad / 2, 0, pad / 2);
                root.addView(messageView);
            }
            View content = contentView;
            // A View set directly wins over a layout id. The layout is inflated against root only
            // to get its layout params; root.addView below attaches it.
            if (content == null && contentLayout != 0) {
                content = LayoutInflater.from(context).inflate(contentLayout, root, false);
            }
            if (content != null) {
                // A view can have only one parent and addView throws otherwise, so a view reused
                // from elsewhere is first taken out of its old parent.
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                root.addView(content);
                if (onBindView != null) {
                    onBindView.onBind(dialog, content);
                }
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Negative is added first, so it sits on the left and positive on the right.
            addButton(dialog, buttons, negativeText, negativeListener, Color.parseColor("#666666"));
            addButton(dialog, buttons, positiveText, positiveListener, Color.parseColor("#1E6FFF"));
            // With no button text set, the empty row is left out.
            if (buttons.getChildCount() > 0) {
                root.addView(buttons);
            }
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        private void addButton(ZTPDialog dialog, LinearLayout parent, String text, OnClickListener listener, int color) {
            // Only null leaves a button out; an empty string still adds a blank button that can be
            // clicked.
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setTextColor(color);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog);
                } else {
                    dialog.dismiss();
                }
            });
            // Width 0 with weight 1 shares the row equally: two buttons get half each, and a
            // single button takes the whole row.
            parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        /**
         * Each call builds a new dialog from the builder's current state, so two calls show two
         * dialogs.
         */
        public ZTPDialog show() {
            ZTPDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
