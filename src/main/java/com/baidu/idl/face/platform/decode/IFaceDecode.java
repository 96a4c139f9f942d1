package com.baidu.idl.face.platform.decode;

import android.graphics.Bitmap;

/**
 * Decodes a frame given either as raw bytes or as a Bitmap.
 */
@Deprecated
public interface IFaceDecode {

    /**
     * @function: translate byte to face message
     * @param bytes
     */
    void decode(byte[] bytes);

    /**
     * @function: translate bitmap to face message
     * @param bitmap
     */
    void decode(Bitmap bitmap);

}
