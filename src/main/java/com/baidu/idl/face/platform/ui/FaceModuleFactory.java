/*
 * Static factory that hides the concrete module classes behind IFaceContract interfaces; each
 * method builds a new module around the given UI, one for recognition, registration, general
 * capture and recorded capture.
 */
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.ui.recognition.FaceRecognitionModule;
import com.baidu.idl.face.platform.ui.recognition.FaceRecordGeneralModule;
import com.baidu.idl.face.platform.ui.register.FaceRegisterModule;

/**
 * 人脸识别Module创建工厂。
 */
public class FaceModuleFactory {

    /**
     * 创建动作活体识别Module。
     *
     * @param ui 人脸识别实现UI接口。参见IFaceContract.UIRecognition。
     * @return 人脸识别Module。
     */
    public static IFaceContract.ModuleRecognition newRecognitionInstance(IFaceContract.UIRecognition ui) {
        // Each call returns a fresh module; nothing is cached or shared between calls.
        return new FaceRecognitionModule(ui);
    }

    /**
     * 创建注册Module。
     *
     * @param ui 人脸识别实现UI接口。参见IFaceContract.UIRegister。
     * @return 注册Module。
     */
    public static IFaceContract.ModuleRegister newRegisterInstance(IFaceContract.UIRegister ui) {
        return new FaceRegisterModule(ui);
    }

    /**
     * 创建采集Module。
     *
     * @param ui 人脸识别实现UI接口。参见IFaceContract.UIGeneral。
     * @return 采集Module。
     */
    public static IFaceContract.ModuleGeneral newGeneralInstance(IFaceContract.UIGeneral ui) {
        // Returns the CameraEngine-based module rather than the one that drives the Camera API
        // directly.
        return new FaceGeneralModule(ui);
    }

    /**
     * 创建录制采集Module。
     *
     * @param ui 人脸识别实现UI接口。参见IFaceContract.UIGeneral。
     * @return 采集Module。
     */
    public static IFaceContract.ModuleGeneral newRecordGeneralInstance(IFaceContract.UIGeneral ui) {
        return new FaceRecordGeneralModule(ui);
    }
}
