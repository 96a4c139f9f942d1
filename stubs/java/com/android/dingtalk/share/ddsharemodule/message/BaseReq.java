// Stands in for the DingTalk share SDK (served by no registry): a request the DingTalk app forwards.
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseReq {
    public String mTransaction;

    public BaseReq(String transaction) {
        mTransaction = transaction;
    }
}
