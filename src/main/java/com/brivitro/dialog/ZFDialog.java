package com.brivitro.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's plain dialog: title, message, a positive and a negative button; a button closes the dialog after its
 * listener ran.
 */
public class ZFDialog {

    public interface OnClickListener {
        void onClick(ZFDialog dialog);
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
        private ZFDialog result;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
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
                if (listener != null) listener.onClick(result);
            };
        }

        public ZFDialog show() {
            result = new ZFDialog(builder.create());
            result.dialog.show();
            return result;
        }
    }
}
