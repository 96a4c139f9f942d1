/*
 * Holds a recognition match's score and ID card text; only the score can be read back.
 */
package com.baidu.idl.face.platform.model;

/**
 * 识别结果用户
 */
public class FaceUserModel {

    private float score;
    private String idCardInfo;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setIdCardInfo(String idCardInfo) {
        this.idCardInfo = idCardInfo;
    }
}
