/*
 * Immutable width and height pair; toString joins them with an x, so 1280 and 720 give 1280x720.
 */
package com.evrebex.maxhub.screensharesdk.common.codec;

/**
 * 宽高
 */
public class Resolution {
    private final int mWidth;
    private final int mHeight;

    public Resolution(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
