// Stands in for the licensed native face SDK (no registry serves it): the best frame of a session.
package com.baidu.idl.facesdk;

public class FaceVerifyData {
    /** ARGB pixels, cols * rows. */
    public int[] mRegImg;
    public int rows;
    public int cols;
}
