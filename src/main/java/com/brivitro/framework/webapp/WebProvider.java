package com.brivitro.framework.webapp;

import android.content.Context;
import android.content.Intent;

import com.brivitro.framework.webapp.ui.H5AbstractActivity;
import com.brivitro.router.ZRouter;

import appcontext.AppContextHolder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the app hands the web container: the cookies its pages get (url → cookie), the handler that authorizes
 * mini-app pages, and how a url is opened in a new window (the app's router when it has a screen for the url, else
 * the web page window).
 */
public final class WebProvider {
    private static final WebProvider INSTANCE = new WebProvider();

    private final Map<String, String> cookies = new LinkedHashMap<>();
    private AuthHandler authHandler;

    private WebProvider() {
    }

    public static WebProvider getInstance() {
        return INSTANCE;
    }

    /** Opens the url in a new window. */
    public boolean openUrl(String url) {
        if (ZRouter.isExist(url)) {
            return ZRouter.open(url);
        }
        Context context = AppContextHolder.getContext();
        context.startActivity(new Intent(context, WebActivity.class)
                .putExtra(H5AbstractActivity.KEY_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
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
