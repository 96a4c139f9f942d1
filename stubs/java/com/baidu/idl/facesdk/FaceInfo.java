// Stands in for the licensed native face SDK (no registry serves it): one tracked face.
package com.baidu.idl.facesdk;

public class FaceInfo {
    public int mCenter_x;
    public int mCenter_y;
    public int mWidth;
    public int[] landmarks;
    public float[] headPose;
    /** Eye and mouth liveness flags, 1 = action seen. */
    public int[] is_live;
    /** Eye and mouth states: 1 = open, -1 = closed, 0 = unknown. */
    public int leftEyeState;
    public int rightEyeState;
    public int mouthState;

    public int get_leftEyeState() {
        return leftEyeState;
    }

    public int get_rightEyeState() {
        return rightEyeState;
    }

    public int get_mouthState() {
        return mouthState;
    }

    public boolean is_live_head_turn_left() {
        return headPose != null && headPose.length == 3 && headPose[1] < -15;
    }

    public boolean is_live_head_turn_right() {
        return headPose != null && headPose.length == 3 && headPose[1] > 15;
    }

    public boolean is_live_head_up() {
        return headPose != null && headPose.length == 3 && headPose[0] < -10;
    }

    public boolean is_live_head_down() {
        return headPose != null && headPose.length == 3 && headPose[0] > 10;
    }
}
