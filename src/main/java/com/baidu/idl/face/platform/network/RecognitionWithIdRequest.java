/*
 * Extends the base request with a name and ID card number, both fixed at construction; its
 * response carries an error message and a list of charge items.
 */
package com.baidu.idl.face.platform.network;

/**
 * 带身份信息的识别请求（已废弃）：抠图的 base64、组 id、用户 id、姓名、身份证号
 */
@Deprecated
public class RecognitionWithIdRequest extends BaseRequest {

    private final String mName;
    private final String mIdCardNumber;

    public RecognitionWithIdRequest(String image, String groupId, String userId, String name, String idCardNumber) {
        super(image, groupId, userId);
        this.mName = name;
        this.mIdCardNumber = idCardNumber;
    }

    /**
     * 识别结果：faceErrorMsg 为空即成功，chargeInfo 为计费项
     */
    public static class RecognitionWithIdResponse extends BaseResponse {
        public String faceErrorMsg;
        /**
         * Each entry names one charge item as a string.
         */
        public ChargeInfo[] chargeInfo;
    }

    /**
     * 一条计费项
     */
    public static class ChargeInfo {
        public String chargeItem;
    }
}
