package com.brivitro.base.ui.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import imagesource.ImageInput;

/**
 * An image view for large pictures: the file is decoded at a size the screen can show (sampled down), turned by
 * its rotation and fitted to the view; the state's scale is kept, up to the largest scale allowed.
 */
public class SubsamplingScaleImageView extends AppCompatImageView {

    private float maxScale = 2f;
    private float scale = 1f;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    /** Shows the image of the source as the state says (setImage). */
    public void O0(ImageInput input, ImageViewState state) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(input.path, bounds);
        int screen = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= screen) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(input.path, options);
        if (bitmap == null) {
            setImageDrawable(null);
            return;
        }
        int orientation = state == null ? 0 : state.getOrientation();
        if (orientation != 0) {
            Matrix rotate = new Matrix();
            rotate.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
        }
        setScaleType(ScaleType.FIT_CENTER);
        setImageBitmap(bitmap);
        scale = state == null ? 1f : Math.min(state.getScale(), maxScale);
    }

    /** The scale the image was last shown at (at most the largest scale). */
    public float getScale() {
        return scale;
    }
}
