/*
 * Collects the face SDK's app identity, liveness types and analysis switches through a builder.
 * The constructor is private, so code outside this class gets an instance through Builder.
 */
package com.baidu.idl.face.platform;

import com.baidu.idl.face.platform.model.FaceLivenessType;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸SDK配置
 */
public class FaceSDKConfig {

    private String appName;
    private String appId;
    private String appToken;
    private List<FaceLivenessType> livenessTypes = new ArrayList<>();
    private boolean registerLivenessAnalyze;
    private boolean recognitionLivenessAnalyze;
    /** 0 = front camera, 1 = back camera. */
    private int cameraPosition = 0;

    private FaceSDKConfig() {
    }

    public int getCameraPosition() {
        return cameraPosition;
    }

    public static class Builder {

        /**
         * Every setter writes straight into this one instance, and build returns it as is. Setter
         * calls made after build still change the config already returned, and each build on the
         * same Builder returns the same object.
         */
        private final FaceSDKConfig config = new FaceSDKConfig();

        public static Builder getNewInstance() {
            return new Builder();
        }

        public Builder addAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder addAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder addAppToken(String appToken) {
            config.appToken = appToken;
            return this;
        }

        public Builder addLivenessType(List<FaceLivenessType> types) {
            // Copies the list, so later changes to the caller's list do not reach the config; a
            // null list makes the ArrayList constructor throw NullPointerException.
            config.livenessTypes = new ArrayList<>(types);
            return this;
        }

        public Builder setRegisterLivenessAnalyze(boolean analyze) {
            config.registerLivenessAnalyze = analyze;
            return this;
        }

        public Builder setRecognitionLivenessAnalyze(boolean analyze) {
            config.recognitionLivenessAnalyze = analyze;
            return this;
        }

        public FaceSDKConfig build() {
            return config;
        }
    }
}
