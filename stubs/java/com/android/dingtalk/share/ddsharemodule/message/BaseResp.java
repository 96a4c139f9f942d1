// Stands in for the DingTalk share SDK (served by no registry): the result of a share.
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseResp {
    public static final int ERR_OK = 0;

    public int mErrCode;
    public String mErrStr;

    public BaseResp(int errCode, String errStr) {
        mErrCode = errCode;
        mErrStr = errStr;
    }
}
