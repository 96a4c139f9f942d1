/*
 * Recognises a URL and supplies a builder for the request to use instead.
 */
package com.talberel.autonet.dataadapterdaerwen.mock;

import okhttp3.Request;

public interface IMock {
    boolean isMatch(String url);

    Request.Builder getMockBody(Request request);
}
