// Stands in for the DingTalk share SDK (served by no registry): the DingTalk app answers a share by starting the
// sharing app's DDShareActivity with the extras named here (a request it forwards, or the share's result).
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public final class DDShareApiFactory {
    public static final String EXTRA_REQ_TRANSACTION = "_dd_req_transaction";
    public static final String EXTRA_RESP_ERR_CODE = "_dd_resp_err_code";
    public static final String EXTRA_RESP_ERR_STR = "_dd_resp_err_str";

    private DDShareApiFactory() {
    }

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return (intent, handler) -> {
            if (intent == null || handler == null) return false;
            if (intent.hasExtra(EXTRA_RESP_ERR_CODE)) {
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_RESP_ERR_CODE, BaseResp.ERR_OK),
                        intent.getStringExtra(EXTRA_RESP_ERR_STR)));
                return true;
            }
            if (intent.hasExtra(EXTRA_REQ_TRANSACTION)) {
                handler.onReq(new BaseReq(intent.getStringExtra(EXTRA_REQ_TRANSACTION)));
                return true;
            }
            return false;
        };
    }
}
