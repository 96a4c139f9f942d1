package com.brivitro.framework.webapp;

import android.content.Context;
import android.content.Intent;

import com.brivitro.framework.webapp.ui.H5AbstractActivity;
import com.brivitro.router.ZRouter;

import appcontext.AppContextHolder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the app hands the web container: the cookies its pages get (url → cookie), the handler that authorizes
 * mini-app pages, and how a url is opened in a new window (the app's router when it has a screen for the url, else
 * the web page window).
 */
public final class WebProvider {
    private static final WebProvider INSTANCE = new WebProvider();

    /** The extra of a window naming what its opener handed the page. */
    public static final String KEY_PAGE_PARAMS = "pageParams";

    private final Map<String, String> cookies = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> pageParams = new HashMap<>();
    private int pageParamsId;
    private AuthHandler authHandler;

    private WebProvider() {
    }

    public static WebProvider getInstance() {
        return INSTANCE;
    }

    /** Opens the url in a new window. */
    public boolean openUrl(String url) {
        return openUrl(url, null);
    }

    /**
     * Opens the url in a new window with what its opener hands the page (router params): the texts (its "title") go
     * with the window as extras, and all of them wait for the page (a "selectCallback" the page answers).
     */
    public boolean openUrl(String url, Map<String, Object> params) {
        if (ZRouter.isExist(url)) {
            return ZRouter.open(url);
        }
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, WebActivity.class);
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (param.getValue() instanceof String) {
                    intent.putExtra(param.getKey(), (String) param.getValue());
                }
            }
            synchronized (this) {
                pageParams.put(String.valueOf(++pageParamsId), params);
                intent.putExtra(KEY_PAGE_PARAMS, String.valueOf(pageParamsId));
            }
        }
        context.startActivity(intent
                .putExtra(H5AbstractActivity.KEY_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    /** What the opener handed the page of a window (its KEY_PAGE_PARAMS extra), taken once; null when nothing. */
    public synchronized Map<String, Object> takePageParams(String key) {
        return pageParams.remove(key);
    }

    public synchronized void setCookie(String url, String cookie) {
        cookies.put(url, cookie);
    }

    public synchronized Map<String, String> getCookies() {
        return new LinkedHashMap<>(cookies);
    }

    /** The web page class the container's screens show (scan screens lay it over the camera). */
    public Class<? extends WebFragment> getFragmentClass() {
        return WebFragment.class;
    }

    public AuthHandler getAuthHandler() {
        return authHandler;
    }

    public void setAuthHandler(AuthHandler authHandler) {
        this.authHandler = authHandler;
    }

    /** Authorizes a mini-app page before it loads; answers the url to load (with its authorization). */
    public interface AuthHandler {
        void authorize(String url, AuthCallback callback);
    }

    public interface AuthCallback {
        void onAuthorized(String url);

        void onFailure(String msg);
    }
}
