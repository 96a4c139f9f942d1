/*
 * Holds the face-capture thresholds, crop size, sound switch and liveness action list for one
 * session. The merging constructor lays a caller's options over the values FaceConfigHelper reads
 * for the context, so an options threshold of 0 or less keeps the stored one. A liveness list
 * taken from options is copied, so later edits to the caller's list don't reach this model.
 */
package com.baidu.idl.face.platform.model;

import android.content.Context;

import com.baidu.idl.face.platform.common.FaceConfigHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 采集参数：质量阈值、活体动作与提示音
 */
public class FaceOfOptionsModel {

    private float occlusionValue;
    private float blurnessValue;
    private float brightnessValue;
    private float angleValue;
    private float scoreValue;
    /**
     * FaceConfigHelper never sets this; only the options argument does, so a context-only copy
     * keeps 0.
     */
    private int cropBestImageSize;
    /**
     * True by default, and still true when neither a context nor options are given.
     */
    private boolean sound = true;
    /**
     * Equals the list size when read from stored settings, but is taken as given from options, so
     * it can differ from the list's size.
     */
    private int faceLivenessCount;
    private List<FaceLivenessType> faceLivenessType;

    public FaceOfOptionsModel() {
    }

    /**
     * A session's copy: the given options where they are set (positive values, a non-null action
     * list), else the stored settings of FaceConfigHelper. Without a context only the given options
     * are copied.
     */
    public FaceOfOptionsModel(Context context, FaceOfOptionsModel options) {
        if (context != null) {
            occlusionValue = FaceConfigHelper.getOcclusion(context);
            blurnessValue = FaceConfigHelper.getBlurness(context);
            brightnessValue = FaceConfigHelper.getBrightness(context);
            angleValue = FaceConfigHelper.getPoseAngle(context);
            scoreValue = FaceConfigHelper.getScore(context);
            sound = FaceConfigHelper.isSound(context);
            faceLivenessType = FaceConfigHelper.getLivenessType(context);
            faceLivenessCount = faceLivenessType == null ? 0 : faceLivenessType.size();
        }
        if (options != null) {
            // Example: stored occlusion 0.5 with options 0 keeps 0.5; options 0.3 gives 0.3.
            if (options.occlusionValue > 0) {
                occlusionValue = options.occlusionValue;
            }
            if (options.blurnessValue > 0) {
                blurnessValue = options.blurnessValue;
            }
            if (options.brightnessValue > 0) {
                brightnessValue = options.brightnessValue;
            }
            if (options.angleValue > 0) {
                angleValue = options.angleValue;
            }
            if (options.scoreValue > 0) {
                scoreValue = options.scoreValue;
            }
            // Crop size and sound have no guard, so options always override them, even with 0 or
            // false.
            cropBestImageSize = options.cropBestImageSize;
            sound = options.sound;
            // A null list in options keeps the stored list and count; options with Eye and Mouth
            // and a count of 1 give a two-item list with count 1.
            if (options.faceLivenessType != null) {
                faceLivenessType = new ArrayList<>(options.faceLivenessType);
                faceLivenessCount = options.faceLivenessCount;
            }
        }
    }

    public float getOcclusionValue() {
        return occlusionValue;
    }

    public float getBlurnessValue() {
        return blurnessValue;
    }

    public float getBrightnessValue() {
        return brightnessValue;
    }

    public float getAngleValue() {
        return angleValue;
    }

    public float getScoreValue() {
        return scoreValue;
    }

    public int getCropBestImageSize() {
        return cropBestImageSize;
    }

    public boolean isSound() {
        return sound;
    }

    public void setFaceLivenessCount(int faceLivenessCount) {
        this.faceLivenessCount = faceLivenessCount;
    }

    public List<FaceLivenessType> getFaceLivenessType() {
        return faceLivenessType;
    }

    public void setFaceLivenessType(List<FaceLivenessType> faceLivenessType) {
        this.faceLivenessType = faceLivenessType;
    }
}
