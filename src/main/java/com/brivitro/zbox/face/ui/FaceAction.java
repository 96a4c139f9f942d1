package com.brivitro.zbox.face.ui;

import androidx.annotation.Keep;

/**
 * A face capture: the saved best frame and the eye frame.
 */
@Keep
public class FaceAction {
    public String bestPath;
    public String eyePath;
}
