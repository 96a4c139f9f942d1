/*
 * Keeps one shared manager that finds plug-in modules in the app manifest meta-data, creates each
 * by reflection and forwards every lifecycle and data call to all of them. register must run
 * first: it stores the app key and environment and fills mSdkList, and load then hands those
 * values to each module's init. configParams and logout store or clear the user info and extra
 * parameters and pass the change on to each module. Each forwarding loop catches Throwable per
 * module, so one failing module is logged and the rest still run; getValue and addObserver stop at
 * the first module that returns a non-null result.
 */
package com.brivitro.framework.original.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.framework.original.core.adapter.ZOriginalEnvAdapter;
import com.brivitro.framework.original.core.adapter.ZOriginalNetWorkAdapter;
import com.brivitro.framework.original.core.adapter.ZOriginalObserverCallback;
import com.brivitro.framework.original.core.adapter.ZOriginalUserAdapter;
import com.brivitro.framework.original.core.app.ApplicationManager;
import com.brivitro.framework.original.core.app.life.AppActivityLifeCycleListener;
import com.brivitro.framework.original.core.bean.ZOriginalUserInfo;
import com.brivitro.framework.original.core.config.ZOriginConfig;
import com.brivitro.framework.original.core.config.ZOriginalEnvironmentType;
import com.brivitro.framework.original.core.config.ZOriginalH5CachePolicy;
import com.brivitro.framework.original.core.config.ZOriginalRNCachePolicy;
import com.brivitro.framework.original.core.util.GsonUtil;
import com.brivitro.framework.original.core.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZOriginalManager {

    private String mAppKey;
    @ZOriginalEnvironmentType
    private int mEnvironment;
    private ZOriginalUserAdapter mOriginalUserAdapter;
    private ZOriginalUserInfo mOriginalUserInfo;
    private ZOriginalNetWorkAdapter mOriginalNetWorkAdapter;
    private ZOriginalEnvAdapter mOriginalEnvAdapter;
    /**
     * A CopyOnWriteArrayList, so the forwarding loops iterate over a snapshot and do not throw
     * ConcurrentModificationException if registerSDKClass clears and refills the list during a
     * loop.
     */
    private final List<IOriginal> mSdkList = new CopyOnWriteArrayList<>();
    private static ZOriginalManager instance = null;
    private ZOriginConfig mOriginConfig;
    /**
     * Prefix of the meta-data keys that name modules; the rest of the key is used as the module
     * label in log lines when the module's getName returns null.
     */
    private final String SDK_PATH_TAG = "ZTO_ORIGINAL_SDK_";
    /**
     * 额外信息,业务初始化必要的参数,可按需传递
     */
    private final Map<String, Object> mExtraParams = new HashMap<>();

    private ZOriginalManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ZOriginalManager getInstance() {
        if (instance == null) {
            instance = new ZOriginalManager();
        }
        return instance;
    }

    /**
     * Returns an empty map when mOriginalUserInfo is null. Note the siteCode is published under the key "site".
     */
    private Map buildUserInfoMap(){
        // Used as the default user adapter in getUserAdapter; it reads mOriginalUserInfo on each
        // call, so its result follows later configParams and logout calls.
        Map<String, String> resultMap = new HashMap<>();
        if (mOriginalUserInfo == null) {
            return resultMap;
        }
        resultMap.put("userId", mOriginalUserInfo.userId);
        resultMap.put("userCode", mOriginalUserInfo.userCode);
        resultMap.put("userName", mOriginalUserInfo.userName);
        resultMap.put("site", mOriginalUserInfo.siteCode);
        return resultMap;
    }

    /**
     * Looks up the package's meta-data; if the lookup fails, or there is no meta-data or it has no
     * keys, the method returns before clearing mSdkList, so modules from an earlier call stay
     * registered.
     */
    private void registerSDKClass() {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = ApplicationManager.getInstance().getApplication()
                    .getPackageManager()
                    .getApplicationInfo(ApplicationManager.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("ZOriginalManager error:" + e.getMessage());
        }
        if (applicationInfo == null || applicationInfo.metaData == null) {
            return;
        }
        Set<String> modules = applicationInfo.metaData.keySet();
        if (modules == null || modules.isEmpty()) {
            return;
        }
        String packageName;
        IOriginal module;
        // Clearing before the loop means a repeated register replaces the module list rather than
        // adding duplicates.
        mSdkList.clear();
        for (String packageSimpleKey : modules) {
            if (packageSimpleKey.startsWith(SDK_PATH_TAG)) {
                // The value must be a fully qualified class name; a missing or non-string value
                // gives null, and Class.forName then throws, which the catch below logs.
                packageName = applicationInfo.metaData.getString(packageSimpleKey, null);
                try {
                    Class<?> cls = Class.forName(packageName);
                    // The class needs an accessible no-argument constructor and must implement
                    // IOriginal; otherwise the exception or ClassCastException is caught and that
                    // key is skipped. For example, with key SDK_PATH_TAG + "push" and a null
                    // getName, the log reads "Module push Register Success".
                    module = (IOriginal) cls.newInstance();
                    LogUtil.d("Module " +
                            (module.getName() != null ? module.getName() :
                                    packageSimpleKey.substring(SDK_PATH_TAG.length())) +
                            " Register Success");
                    mSdkList.add(module);
                } catch (Throwable e) {
                    LogUtil.d("Module " +
                            packageSimpleKey.substring(SDK_PATH_TAG.length()) +
                            " Register Fail：" + e.getMessage());
                }
            }
        }
    }

    /**
     * 监听动态值变化
     *
     * @param key      key相当于SharedPreference的key
     * @param callback 监听的callback
     */
    public <T> Object addObserver(@NonNull String bundleName, @NonNull String key, @NonNull ZOriginalObserverCallback<T> callback) {
        LogUtil.d(" ZOriginalManager addObserver");
        Object result = null;
        // Asks each module in list order; result is null at the start of every pass, because a
        // non-null value returns at once. Returns null if the list is empty or no module answers.
        for (IOriginal sdk : mSdkList) {
            try {
                result = sdk.addObserver(bundleName, key, callback);
            } catch (Throwable e) {
                LogUtil.e(sdk.getName() + " addObserver " + e.getMessage());
            } finally {
                // The return sits in finally, so it runs whether the call succeeded or threw;
                // after a throw result is still null and the loop moves on.
                if (null != result) {
                    return result;
                }
            }
        }
        return null;
    }

    /**添加RN缓存策略**/
    public void addRNCachePolicy(String spaceName, ZOriginalRNCachePolicy policy, String bundleUrl){
        for (IOriginal sdk : mSdkList) {
            try {
                sdk.addRNCachePolicy(spaceName, policy, bundleUrl);
            } catch (Throwable e) {
                LogUtil.e(sdk.getName() + " addRNCachePolicy " + e.getMessage());
            }
        }
    }

    /**配置缓存空间**/
    public void cacheReactHostWithAppKey(String spaceName){
        for (IOriginal sdk : mSdkList) {
            try {
                sdk.cacheReactHostWithAppKey(spaceName);
            } catch (Throwable e) {
                LogUtil.e(sdk.getName() + " enableCacheReactHost " + e.getMessage());
            }
        }
    }

    /**初始化参数信息**/
    public void configParams(String userId, String userCode, String userName,
                          String siteCode, Map<String, Object> parameters){
        // Replaces any earlier user info. mExtraParams receives a copy of the entries, so later
        // changes to the caller's map do not reach it, while the modules get the caller's map
        // itself, which may be null.
        mOriginalUserInfo = new ZOriginalUserInfo(userId, userCode, userName, siteCode);
        mExtraParams.clear();
        if (parameters != null) {
            mExtraParams.putAll(parameters);
        }
        LogUtil.d(" ZOriginalManager configParams " + GsonUtil.toJson(parameters) + " \n userInfo:" + GsonUtil.toJson(mOriginalUserInfo));
        for (IOriginal sdk : mSdkList) {
            // login and setConfigParameters have separate try blocks, so a failing login still
            // lets that module receive the parameters.
            try {
                sdk.login(mOriginalUserInfo);
            } catch (Throwable e) {
                LogUtil.e(sdk.getName() + " login " + e.getMessage());
            }
            try {
                sdk.setConfigParameters(parameters);
            } catch (Throwable e) {
                LogUtil.e(sdk.getName() + " setParameters " + e.getMessage());
            }
        }
    }

    public String getAppKey() {
        return mAppKey;
    }

    public ZOriginConfig getConfig(){
        return mOriginConfig;
    }

    public ZOriginalEnvAdapter getEnvAdapter() {
        return mOriginalEnvAdapter;
    }

    public int getEnvironment() {
        return mEnvironment;
    }

    /**
     * Returns the internal map itself, so changes made by the caller change the manager's state.
     */
    public Map<String, Object> getExtraParams() {
        return mExtraParams;
    }

    public ZOriginalNetWorkAdapter getNetWorkAdapter() {
        return mOriginalNetWorkAdapter;
    }

    public String getSiteCode() {
        return mOriginalUserInfo != null ? mOriginalUserInfo.siteCode : null;
    }

    public ZOriginalUserAdapter getUserAdapter() {
        // The default is installed only while user info exists. Once installed it stays, so after
        // logout it returns an empty map rather than the adapter being null.
        if (mOriginalUserAdapter == null && mOriginalUserInfo != null) {
            //默认实现
            mOriginalUserAdapter = this::buildUserInfoMap;
        }
        return mOriginalUserAdapter;
    }

    public String getUserCode() {
        return mOriginalUserInfo != null ? mOriginalUserInfo.userCode : null;
    }

    public String getUserId() {
        return mOriginalUserInfo != null ? mOriginalUserInfo.userId : null;
    }

    public String getUserName() {
        return mOriginalUserInfo != null ? mOriginalUserInfo.userName : null;
    }

    /**
     * 获取动态值
     *
     * @param key          key
     * @param defaultValue 默认值
     */
    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    public <T> T getValue(@NonNull String bundleName, @NonNull String key, @Nullable T defaultValue) {
        LogUtil.d(" ZOriginalManager addObserver");
        Object result = null;
        // First non-null value wins. When no module answers, the method returns null, not
        // defaultValue; defaultValue is only passed on to the modules.
        for (IOriginal sdk : mSdkList) {
            try {
                result = sdk.getValue(bundleName, key, defaultValue);
            } catch (Throwable e) {
                LogUtil.e(sdk.getName() + " getValue " + e.getMessage());
            } finally {
                if (null != result) {
                    // The cast is unchecked, so a value of the wrong type shows up as a
                    // ClassCastException where the caller uses the result.
                    return (T) result;
                }
            }
        }
        return null;
    }

    /**
     * Relies on register having filled mSdkList and set mAppKey and mEnvironment; called earlier
     * it does nothing or passes null and 0. The time each module's init takes is logged in
     * milliseconds.
     */
    public void load() {
        LogUtil.d(" ZOriginalManager load");
        for (IOriginal sdk : mSdkList) {
            try {
                long time = System.currentTimeMillis();
                sdk.init(ApplicationManager.getInstance().getApplication(), mAppKey, mEnvironment);
                LogUtil.d("模块'" + sdk.getName() + "'初始化耗时：" + (System.currentTimeMillis() - time));
            } catch (Throwable e) {
                LogUtil.e(sdk.getName() + " load " + e.getMessage());
            }
        }
    }

    public void logout() {
        LogUtil.d(" ZOriginalManager logout");
        // Local user state is cleared before the modules are told, so a module that reads back
        // through getters during logout sees null user fields and an empty extra map.
        mOriginalUserInfo = null;
        mExtraParams.clear();
        for (IOriginal sdk : mSdkList) {
            try {
                sdk.logout();
            } catch (Throwable e) {
                LogUtil.e(sdk.getName() + " logout " + e.getMessage());
            }
        }
    }

    /** RN预加载. **/
    public void preloadRN(String spaceName){
        for (IOriginal sdk : mSdkList) {
            try {
                sdk.prepareLoadBusinessBundle(spaceName);
            } catch (Throwable e) {
                LogUtil.e(sdk.getName() + " preloadRN " + e.getMessage());
            }
        }
    }

    /**
     * Sets up the activity lifecycle listener and finds the modules, but does not initialise them;
     * load must be called afterwards.
     */
    public void register(Application application, String appKey, @ZOriginalEnvironmentType int environment) {
        AppActivityLifeCycleListener.getInstance().init(application);
        mAppKey = appKey;
        mEnvironment = environment;
        registerSDKClass();
    }

    /** 注册H5离线本地资源。 **/
    public void registerH5LocalResource(String packageKey, String appId, ZOriginalH5CachePolicy policy){
        for (IOriginal sdk : mSdkList) {
            try {
                sdk.registerOfflineLocalResource(packageKey, appId, policy);
            } catch (Throwable e) {
                LogUtil.e(sdk.getName() + " registerH5LocalResource " + e.getMessage());
            }
        }
    }

    /**
     * 消除监听
     *
     * @param observer observer
     */
    public void removeObserver(@NonNull Object observer) {
        LogUtil.d(" ZOriginalManager removeObserver");
        for (IOriginal sdk : mSdkList) {
            try {
                sdk.removeObserver(observer);
            } catch (Throwable e) {
                LogUtil.e(sdk.getName() + " removeObserver " + e.getMessage());
            }
        }
    }

    public void setConfig(ZOriginConfig config){
        this.mOriginConfig = config;
    }

    public void setEnvAdapter(ZOriginalEnvAdapter envAdapter) {
        mOriginalEnvAdapter = envAdapter;
    }

    public void setNetWorkAdapter(ZOriginalNetWorkAdapter netWorkAdapter) {
        mOriginalNetWorkAdapter = netWorkAdapter;
    }

    /**
     * Overrides the default adapter; setting null lets getUserAdapter rebuild the default the next
     * time user info is present.
     */
    public void setUserAdapter(ZOriginalUserAdapter originalUserAdapter) {
        mOriginalUserAdapter = originalUserAdapter;
    }
}
