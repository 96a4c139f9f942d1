/*
 * Same fields as BaseRequest; its response adds only an error message string to the inherited
 * status fields.
 */
package com.baidu.idl.face.platform.network;

/**
 * 人脸注册请求（已废弃）：抠图的 base64、组 id、用户 id
 */
@Deprecated
public class RegisterRequest extends BaseRequest {

    public RegisterRequest(String image, String groupId, String userId) {
        super(image, groupId, userId);
    }

    /**
     * 注册结果：faceErrorMsg 为空即成功
     */
    public static class RegisterResponse extends BaseResponse {
        public String faceErrorMsg;
    }
}
