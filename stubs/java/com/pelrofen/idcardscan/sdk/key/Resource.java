// Stands in for the card-scan SDK's text resources (vendor SDK, not served by any registry).
package com.pelrofen.idcardscan.sdk.key;

public class Resource {

    /** The hint under the guide frame: a bank card or an ID card to be put inside it. */
    public static String getTipsString(boolean bankCard) {
        return bankCard ? "请将银行卡置于框内" : "请将身份证置于框内";
    }

    public static String getCameraErrorString() {
        return "无法打开相机，请检查相机权限";
    }
}
