/*
 * Glide target that receives a loaded bitmap and hands it to the owning ImageHandler, which writes
 * it to the album under a timestamp-based name, or shows a failure toast when no bitmap arrives.
 */
package com.brivitro.framework.webapp.bridge;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brivitro.framework.webapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class AlbumSaveTarget extends CustomTarget<Bitmap> {
    final ImageHandler imageHandler;

    public AlbumSaveTarget(ImageHandler imageHandler) {
        super();
        this.imageHandler = imageHandler;
    }

    /**
     * Nothing from the resource is kept here, so there is nothing to release when Glide clears the
     * target.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        if (bitmap != null) {
            // The name is fourteen digits, year through second, plus ".jpg", so two saves within
            // the same second produce the same file name.
            imageHandler.save2Album(bitmap, new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg");
        } else {
            imageHandler.activity.showToast(R.string.save_image_failed);
        }
    }
}
