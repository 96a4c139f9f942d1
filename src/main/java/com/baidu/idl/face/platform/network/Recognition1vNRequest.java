/*
 * Carries the same data as BaseRequest; its response lists matches, each a uid with its scores,
 * next to an error message.
 */
package com.baidu.idl.face.platform.network;

/**
 * 1:N 识别请求（已废弃）：抠图的 base64、组 id、用户 id
 */
@Deprecated
public class Recognition1vNRequest extends BaseRequest {

    public Recognition1vNRequest(String image, String groupId, String userId) {
        super(image, groupId, userId);
    }

    /**
     * 识别结果：每个匹配的用户一项
     */
    public static class Recognition1vNResponse extends BaseResponse {
        public String faceErrorMsg;
        public Recognition1vNResult[] results;
    }

    /**
     * 一个匹配的用户：uid 与其比对分数
     */
    public static class Recognition1vNResult {
        public String uid;
        public float[] scores;
    }
}
