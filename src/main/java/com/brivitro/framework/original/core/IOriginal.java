/*
 * The contract each pluggable module fulfils: its name, startup with an app key and environment,
 * the user session, free-form configuration, observing and reading keys of a named bundle, and
 * preparing bundle and local resource caches.
 */
package com.brivitro.framework.original.core;

import android.app.Application;

import com.brivitro.framework.original.core.adapter.ZOriginalObserverCallback;
import com.brivitro.framework.original.core.bean.ZOriginalUserInfo;
import com.brivitro.framework.original.core.config.ZOriginalH5CachePolicy;
import com.brivitro.framework.original.core.config.ZOriginalRNCachePolicy;

import java.util.Map;

/**
 * A module the app names in its manifest meta-data ZTO_ORIGINAL_SDK_*; ZOriginalManager creates
 * it with its no-argument constructor and passes on the app's events.
 */
public interface IOriginal {
    String getName();

    void init(Application application, String appKey, int environment);

    void login(ZOriginalUserInfo userInfo);

    void logout();

    void setConfigParameters(Map<String, Object> parameters);

    <T> Object addObserver(String bundleName, String key, ZOriginalObserverCallback<T> callback);

    /**
     * Takes the handle addObserver returned; the handle's type is the module's own, which is why
     * both sides use Object.
     */
    void removeObserver(Object observer);

    <T> Object getValue(String bundleName, String key, T defaultValue);

    void addRNCachePolicy(String spaceName, ZOriginalRNCachePolicy policy, String bundleUrl);

    void cacheReactHostWithAppKey(String spaceName);

    void prepareLoadBusinessBundle(String spaceName);

    void registerOfflineLocalResource(String packageKey, String appId, ZOriginalH5CachePolicy policy);
}
