// Stands in for the Hikvision HatomPlayer SDK's snapshot picture (JPEGData).
package com.hikvision.hatomplayer.core;

public class JPEGData {
    public byte[] mJpegBuffer;
    public int mJpegSize;
    public int mOriginalWidth;
    public int mOriginalHeight;
}
