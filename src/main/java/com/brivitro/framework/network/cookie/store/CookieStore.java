/*
 * Storage contract for OkHttp cookies keyed by request URL: add a list per URL, read by URL or
 * read all, and remove one or all, reporting the outcome as a boolean.
 */
package com.brivitro.framework.network.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    /**存储**/
    void add(HttpUrl uri, List<Cookie> cookie);

    /**获取**/
    List<Cookie> get(HttpUrl uri);

    /**获取全部**/
    List<Cookie> getCookies();

    /**移除**/
    boolean remove(HttpUrl uri, Cookie cookie);

    /**移除所有**/
    boolean removeAll();
}
