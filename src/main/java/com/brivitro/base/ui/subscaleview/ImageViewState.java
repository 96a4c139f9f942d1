package com.brivitro.base.ui.subscaleview;

import android.graphics.PointF;

/** How a zoomable image is shown: its scale, the point of the image at the view's centre, and its rotation in degrees. */
public class ImageViewState {

    private final float scale;
    private final PointF center;
    private final int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
        this.orientation = orientation;
    }

    public float getScale() {
        return scale;
    }

    public PointF getCenter() {
        return center;
    }

    public int getOrientation() {
        return orientation;
    }
}
