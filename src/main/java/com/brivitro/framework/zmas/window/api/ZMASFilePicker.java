/*
 * Opens a document browser page through the router to let the user pick files, and reports the
 * selection back to the window callback. The show method stores the caller's callback in a field,
 * then passes a fixed FileSelectCallback to the page as a router parameter. When the page replies,
 * that callback parses the JSON string and turns it into either an error or the "data" object for
 * the stored callback.
 */
package com.brivitro.framework.zmas.window.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.framework.filepicker.FileSelectCallback;
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack;
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi;
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod;
import com.brivitro.framework.zmas.window.api.request.ZMASFilePickerBean;
import com.brivitro.framework.zmas.window.data.ZMASError;
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest;
import com.brivitro.router.ZRouter;
import com.brivitro.router.ZRouterClient;

import java.util.HashMap;
import java.util.Map;

@ZMASWindowApi(name = "ZMDocument")
public class ZMASFilePicker {

    /**
     * Shared between show and selectCallback; each call to show replaces it, so a reply is
     * delivered to the most recent caller.
     */
    ZMASWindowApiCallBack<JSONObject> apiCallBack;


    private final FileSelectCallback selectCallback = new FileSelectCallback() {
        @Override
        public void onResult(String resultStr) {
            // An empty or null reply string is reported as a parse error rather than being passed
            // to the JSON parser.
            if (TextUtils.isEmpty(resultStr)) {
                ZMASError zmasError = new ZMASError();
                zmasError.message("数据解析错误");
                apiCallBack.onError(zmasError);
                return;
            }
            JSONObject data = JSONObject.parseObject(resultStr);
            int errCode = data.getIntValue("errCode");
            String errorMsg = data.getString("errorMsg");
            // Only errCode 1 counts as a failure; a missing errCode reads as 0 and is treated as
            // success.
            if (errCode == 1) {
                final ZMASError zmasError = new ZMASError();
                zmasError.message(errorMsg);
                apiCallBack.onError(zmasError);
                return;
            }
            // The caller receives just the nested "data" object, not the whole reply.
            apiCallBack.onCall(data.getJSONObject("data"));
        }
    };

    @ZMASWindowMethod(name = "show")
    public void show(ZMASWindowRequest<ZMASFilePickerBean> windowRequest, ZMASWindowApiCallBack<JSONObject> apiCallBack) {
        this.apiCallBack = apiCallBack;
        ZMASFilePickerBean params = windowRequest.getParams();
        Map<String, Object> params2 = new HashMap<>();
        params2.put("selectCallback", selectCallback);
        // The router passes selectCallback to the opened page under the "selectCallback" key in
        // the client parameters.
        ZRouterClient client = new ZRouterClient.Builder().params(params2).build();
        // the document browser's server: the stub server when zbox.server is set
        ZRouter.open(System.getProperty("zbox.server", "https://docs.example/") + "documentBrowser/index.html?types=" + params.types + "&showFileExtensions=" + params.showFileExtensions + "&allowsMultipleSelection=" + params.allowsMultipleSelection, client);
    }
}
