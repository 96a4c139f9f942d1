package com.baidu.idl.face.platform.ui;

import android.graphics.Rect;

import com.baidu.idl.face.platform.model.FaceLivenessType;
import com.baidu.idl.face.platform.model.FaceOfOptionsModel;
import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceTracker;

/**
 * 活体检测策略接口。
 */
public interface IDetectStrategy {

    /**
     * 检测提示音
     */
    int getDetectSound(int liveness);

    /**
     * 预览框大小与坐标。
     *
     * @return 预览屏动态尺寸信息。
     */
    Rect getPreviewRect();

    /**
     * 检测是否超时。
     *
     * @return true：动作检测超时；false：动作检测未超时。
     */
    boolean isTimeout();

    /**
     * 重置动作检测默认参数。
     */
    void reset();

    /**
     * 活体检测策略。
     *
     * @param prevWidth 预览帧宽。
     * @param prevHeight 预览帧高。
     * @param cameraId 摄像头id。
     * @param displayOrientation 屏幕方向。
     * @param detectRect 人脸检测框。
     * @param faceInfoBuffer 人脸信息数组。
     * @param errCode 人脸检测错误码。
     * @param currImage 返回图像参数。
     * @return 动作活体检测结果。
     */
    int performDetect(int prevWidth, int prevHeight, int cameraId, int displayOrientation,
                      Rect detectRect, FaceInfo[] faceInfoBuffer, FaceTracker.ErrCode errCode, int[] currImage);

    /**
     * 重置检测
     */
    void resetDetectFrame();

    /**
     * 获取检测结束时单动作或组合动作各动作检测情况。
     *
     * @return 动作检测情况列表。
     */
    int[] getDetectFrame();

    /**
     * 单动作活体参数。
     *
     * @param actionModel 单动作活体检测参数。
     */
    void setFaceOfOptions(FaceOfOptionsModel actionModel);

    /**
     * 设置组合动作检测参数。
     * @param type 活体检测类型。
     */
    void setLivenessType(FaceLivenessType type);

    /**
     * A separate call from setLivenessType with the same parameter type. Nothing in this interface
     * makes one set the other.
     */
    void setTipsLivenessType(FaceLivenessType livenessType);
}
