/*
 * Lets an object give out the CookieStore it holds, without showing its concrete type.
 */
package com.brivitro.framework.network.cookie.store;

public interface HasCookieStore {
    CookieStore getCookieStore();
}
