/*
 * Wraps an AlertDialog behind a builder that adds custom-layout binding and window adjustments.
 * The builder passes title, message, cancelability and buttons on to AlertDialog.Builder and
 * stores everything else. show creates the dialog, binds any custom view, shows it, then sets
 * width, dim, gravity and soft-input mode on its window. Button listeners receive the ZFDialog
 * that show built.
 */
package com.brivitro.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's plain dialog: title, message, a positive and a negative button; a button closes the dialog after its
 * listener ran.
 */
public class ZFDialog {

    public interface OnClickListener {
        void onClick(ZFDialog dialog);
    }

    /** Binds the views of a dialog laid out by setLayoutRes (position: 0, the one content view). */
    public interface ViewBinder {
        void bind(ZFDialog dialog, View view, int position);
    }

    private final AlertDialog dialog;

    private ZFDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        /**
         * This is assigned only in show and read when a button is clicked, so listeners get the
         * dialog this builder showed last.
         */
        private ZFDialog result;
        private final Context context;
        private int layoutRes;
        private ViewBinder viewBinder;
        private float widthScale;
        /**
         * -1 marks the dim as unset, since 0 is a valid amount meaning no dimming.
         */
        private float dimAmount = -1;
        /**
         * gravity and style both use 0 to mean unset.
         */
        private int gravity;
        private int style;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
            this.context = context;
        }

        /** Lays the dialog out with the given layout in place of title, message and buttons. */
        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setViewBinder(ViewBinder viewBinder) {
            this.viewBinder = viewBinder;
            return this;
        }

        /** The dialog's width as a share of the screen's. */
        public Builder setWidthScale(float widthScale) {
            this.widthScale = widthScale;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        /** A dialog style whose android:windowSoftInputMode the dialog's window takes. */
        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            builder.setPositiveButton(text, wrap(listener));
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            builder.setNegativeButton(text, wrap(listener));
            return this;
        }

        private DialogInterface.OnClickListener wrap(OnClickListener listener) {
            return (d, which) -> {
                // result is read at click time, after show assigned it. A null listener still lets
                // the button close the dialog.
                if (listener != null) listener.onClick(result);
            };
        }

        public ZFDialog show() {
            // The layout is inflated without a parent, so its root's layout attributes are dropped
            // and the dialog sizes the view.
            View content = layoutRes != 0 ? LayoutInflater.from(context).inflate(layoutRes, null) : null;
            if (content != null) builder.setView(content);
            result = new ZFDialog(builder.create());
            // Binding runs after create and before show, so the view is filled in before it
            // appears.
            if (content != null && viewBinder != null) viewBinder.bind(result, content, 0);
            result.dialog.show();
            Window window = result.dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // Width is a share of the screen: a scale of 0.8 on a screen 1080 pixels wide
                // gives 864 pixels, and a scale of 0 or less keeps the default width.
                if (widthScale > 0) params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthScale);
                if (dimAmount >= 0) params.dimAmount = dimAmount;
                if (gravity != 0) params.gravity = gravity;
                window.setAttributes(params);
                if (style != 0) {
                    // Reads windowSoftInputMode from the given style, where 0 means absent or
                    // unspecified, and in that case the window keeps its current mode.
                    android.content.res.TypedArray a = context.obtainStyledAttributes(style, new int[]{android.R.attr.windowSoftInputMode});
                    int mode = a.getInt(0, 0);
                    // The TypedArray is recycled once its value is read, as the framework
                    // requires.
                    a.recycle();
                    if (mode != 0) window.setSoftInputMode(mode);
                }
            }
            return result;
        }
    }
}
