package com.brivitro.framework.zmas.window.api.request;

import java.util.Map;

/**
 * Params of ZMNetwork.request. A FORM request may carry files under "_file" (one or a list).
 */
public class ZMASNetWorkBean {
    public String url;
    public String method;
    public int timeoutInterval;
    public Map<String, Object> headers;
    public Map<String, Object> params;

    public static class File {
        public String name;
        public String path;
        public String fileName;
        public String mimeType;
    }
}
