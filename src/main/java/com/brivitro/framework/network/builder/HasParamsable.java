/*
 * Builder contract for taking request parameters, either as a whole map or one pair at a time.
 */
package com.brivitro.framework.network.builder;

import java.util.Map;

public interface HasParamsable {

    HttpRequestBuilder params(Map<String, Object> params);

    HttpRequestBuilder addParams(String key, Object val);

}
