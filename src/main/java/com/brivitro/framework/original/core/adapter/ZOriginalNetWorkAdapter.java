package com.brivitro.framework.original.core.adapter;

import java.util.Map;

/**
 * 进行网络请求Native接口
 *
 */

public interface ZOriginalNetWorkAdapter {

    /**
     * 网络请求
     *
     */
    void onRequest(String url, String callBack, int type, Map<String, Object> header, Map<String, Object> params, ZOriginalNetWorkCallback interCallback);

}
