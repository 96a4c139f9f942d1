/*
 * Adds nothing to BaseRequest but its own response type, which holds an error message and an array
 * of scores.
 */
package com.baidu.idl.face.platform.network;

/**
 * 1:1 识别请求（已废弃）：抠图的 base64、组 id、用户 id
 */
@Deprecated
public class RecognitionRequest extends BaseRequest {

    public RecognitionRequest(String image, String groupId, String userId) {
        super(image, groupId, userId);
    }

    /**
     * 识别结果：faceErrorMsg 为空时 results 为各比对分数
     */
    public static class RecognitionResponse extends BaseResponse {
        public String faceErrorMsg;
        public float[] results;
    }
}
