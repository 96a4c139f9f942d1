/*
 * Pairs an upload URL with its token and joins them for use.
 */
package com.android.business.entity;

/**
 * 提供上传url及token
 *  
 */
public class UploadTokenInfo {
    private String token;
    private String url;

    /**
     * Joins with one slash: url "u" and token "t" give "u/t".
     */
    public String getRealUrl(){
        return url + "/" +token;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
