/*
 * Adds nothing to FacePadOverlayView; the context-only constructor serves code, the attribute one
 * inflation from XML, and both only call the parent.
 */
package com.baidu.idl.face.platform.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 人脸追踪框视图：即 FacePadOverlayView（采集界面布局中的 general_canvas）
 */
public class FaceTrackerOverlayView extends FacePadOverlayView {

    public FaceTrackerOverlayView(Context context) {
        super(context);
    }

    public FaceTrackerOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
