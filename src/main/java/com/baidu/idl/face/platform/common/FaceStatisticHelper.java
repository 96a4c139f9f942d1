/*
 * Queues one "auth" log request built from the app id, the SDK value and the SDK name, printing
 * numbered progress markers along the way. With a null queue nothing is sent and only the final
 * marker prints. Both response handlers only print, so the outcome of a send is never passed back
 * to the caller.
 */
package com.baidu.idl.face.platform.common;

import com.baidu.idl.face.platform.network.BaseResponse;
import com.baidu.idl.face.platform.network.IHttpResponseHandler;
import com.baidu.idl.face.platform.network.LogRequest;
import com.baidu.idl.face.platform.network.framework.RequestQueue;

public class FaceStatisticHelper {

    public static void sendStatisticInfo(RequestQueue requestQueue, String appId, String sdkValue, String sdkName) {
        if (requestQueue != null) {
            LogRequest logRequest = new LogRequest("auth", appId, sdkValue, sdkName);
            logRequest.setIHttpResponseHandler(new IHttpResponseHandler() {
                @Override
                public void onSuccess(BaseResponse baseRequest) {
                    System.out.println("sendStatisticInfo 3");
                }

                @Override
                public void onFailure(BaseResponse baseRequest) {
                    System.out.println("sendStatisticInfo 4");
                }
            });
            requestQueue.add(logRequest);
            System.out.println("sendStatisticInfo 2");
        }
        System.out.println("sendStatisticInfo 1");
    }

}
