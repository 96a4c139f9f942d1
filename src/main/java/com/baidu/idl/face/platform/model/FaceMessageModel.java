/*
 * Carries one camera frame through detection: the raw preview bytes with their size, an optional
 * ARGB copy, the tracked faces, the tracker's error code and the frame rate. The two static fields
 * are shared by every instance, so they hold process-wide state rather than per-frame data.
 * getFaceFrame builds a FaceFrameModel from the raw bytes and preview size on each call until a
 * frame is set, so width, height and bytes must be set before it is read.
 */
package com.baidu.idl.face.platform.model;

import android.graphics.Bitmap;

import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceTracker;

/**
 * 一帧的检测消息：预览数据、尺寸与检测结果
 */
public class FaceMessageModel {

    public enum PreviewType {
        Preview,
        PreviewFrame
    }

    /** How frames are taken from the camera: the repeating preview callback or one frame on request. */
    public static PreviewType faceMessagePreviewType = PreviewType.Preview;
    /** Set while a frame is being decoded. */
    public static boolean isDecode = false;

    /**
     * Null unless the array constructor was used; no setter replaces it.
     */
    private FaceInfo[] faces;
    private Bitmap bitmap;
    private byte[] faceByte;
    /**
     * ARGB pixels of the frame, set separately from the raw bytes; nothing here converts one into
     * the other.
     */
    private int[] faceByteArgb;
    private int previewWidth;
    private int previewHeight;
    private int cameraDirect;
    private float fps;
    private FaceTracker.ErrCode errCode;
    private FaceFrameModel faceFrame;

    public FaceMessageModel() {
    }

    public FaceMessageModel(FaceInfo[] faces) {
        this.faces = faces;
    }

    public FaceMessageModel(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public FaceInfo[] getFaces() {
        return faces;
    }

    public byte[] getFaceByte() {
        return faceByte;
    }

    public void setFaceByte(byte[] faceByte) {
        this.faceByte = faceByte;
    }

    public int[] getFaceByteArgb() {
        return faceByteArgb;
    }

    public void setFaceByteArgb(int[] faceByteArgb) {
        this.faceByteArgb = faceByteArgb;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public void setCameraDirect(int cameraDirect) {
        this.cameraDirect = cameraDirect;
    }

    public float getFPS() {
        return fps;
    }

    public void setFPS(float fps) {
        this.fps = fps;
    }

    public FaceTracker.ErrCode getErrCode() {
        return errCode;
    }

    public void setErrCode(FaceTracker.ErrCode errCode) {
        this.errCode = errCode;
    }

    /**
     * The frame as taken from the camera, unless a rotated frame has been set.
     */
    public FaceFrameModel getFaceFrame() {
        // With no stored frame, each call builds a new FaceFrameModel from the current width,
        // height and bytes, so a later setter call changes what the next call returns.
        if (faceFrame == null) {
            return new FaceFrameModel(previewWidth, previewHeight, faceByte);
        }
        return faceFrame;
    }

    public void setFaceFrame(FaceFrameModel faceFrame) {
        this.faceFrame = faceFrame;
    }
}
