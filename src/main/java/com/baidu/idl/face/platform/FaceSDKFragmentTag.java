package com.baidu.idl.face.platform;

/**
 * fragment调用TAG
 */
public class FaceSDKFragmentTag {
    /**
     * 采集FragmentTag
     */
    public static final String FRAGMENT_TAG_COLLECTION = "face_sdk_fragment_collection";

    /**
     * 识别FragmentTag
     */
    public static final String FRAGMENT_TAG_RECOGNITION = "face_sdk_fragment_recognition";

    /**
     * 注册FragmentTag
     */
    public static final String FRAGMENT_TAG_REGISTER = "face_sdk_fragment_register";

    /**
     * 活体采集FragmentTag
     */
    public static final String FRAGMENT_TAG_LIVENESS = "face_sdk_fragment_liveness";
}
