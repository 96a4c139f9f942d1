/*
 * Routes URL strings to registered destinations: open resolves a route path through Warehouse and
 * either starts an Activity with an Intent built from URL query parameters, client data and native
 * parameters, or creates a ZTPRouterProtocol handler and calls it. findFragment and findProvider
 * create fragment and provider routes on demand, providers being cached in Warehouse. init must
 * run before getInstance, which throws otherwise, and it stores the application context that
 * openActivity and openHandler fall back to when neither the client nor the activity stack
 * supplies one. Global intercepts, per-client RouterCallback hooks and a global not-found listener
 * wrap the open path. The callBack methods reach back into a routed Activity, either by reflection
 * on RouterActivityCallBack-annotated methods or through IRouterCallBack.
 */
package com.brivitro.router;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.brivitro.router.annotation.RouterMeat;
import com.brivitro.router.annotation.RouterType;
import com.brivitro.router.app.AppActivityManager;
import com.brivitro.router.callback.IRouterCallBack;
import com.brivitro.router.callback.RouterBundle;
import com.brivitro.router.core.LogisticsCenter;
import com.brivitro.router.core.Warehouse;
import com.brivitro.router.exception.InitException;
import com.brivitro.router.facade.IProvider;
import com.brivitro.router.log.IRouterLogger;
import com.brivitro.router.log.ZRouterLogger;
import com.brivitro.router.protocol.impl.PopLayerImpl;
import com.brivitro.router.util.BoolUtils;
import com.brivitro.router.util.GsonUtil;
import com.brivitro.router.util.RouterUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

/**
 * <p>ZR: Router管理
 */
public class ZRouterManager {

    /**
     * Shared by every static and instance method; setLogger replaces it, and openLog and openDebug
     * log through whichever logger is current at that moment.
     */
    static IRouterLogger logger = new ZRouterLogger();
    /**
     * Set only by openDebug and read by debuggable(); nothing in this class resets it to false.
     */
    private static volatile boolean debuggable = false;
    /**
     * Set true by init and read by getInstance, which throws InitException while it is false.
     */
    private static volatile boolean hasInit = false;
    /**
     * Lazily created singleton, built under the class lock in getInstance; volatile so the
     * unlocked first check sees a fully published object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ZRouterManager instance = null;
    /**
     * Application context stored by init; used to start activities with FLAG_ACTIVITY_NEW_TASK and
     * as the handler context when no activity is available.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    /**
     * Private so the only instance comes from getInstance.
     */
    private ZRouterManager() {
    }

    public static boolean debuggable() {
        return debuggable;
    }

    /**
     * 获取路由实例
     *
     * @return 路由实例
     */
    public static ZRouterManager getInstance() {
        // The check runs on every call, not only the first, so callers get InitException until
        // init(application) has run.
        if (!hasInit) {
            throw new InitException("ZRouter: Invoke init(context) first!");
        } else {
            // Double-checked locking: the outer check skips the lock once the instance exists, and
            // the inner check stops two threads that both saw null from creating two instances.
            if (instance == null) {
                synchronized (ZRouterManager.class) {
                    if (instance == null) {
                        instance = new ZRouterManager();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * 获取路由映射的Class
     *
     * @param url rpt://order/map
     * @return Class
     */
    private Class<?> getRouterClass(String url) {
        // Resolves the URL to a route path with RouterUtil.resolveRouter and returns the
        // destination class registered for it; callers are expected to have confirmed the route
        // exists, as open does by looking up the same resolved path before dispatching.
        final String routerPath = RouterUtil.resolveRouter(url);
        return Warehouse.routerMeat(routerPath).getDestination();
    }

    /**
     * 初始化
     *
     * @param application 上下文
     * @return 是否启动成功
     */
    public static boolean init(Application application) {
        // Sets the context and runs both initialisers before hasInit becomes true, so a thread
        // that sees hasInit true through the volatile read also sees them done.
        synchronized (ZRouterManager.class) {
            mContext = application;
            AppActivityManager.getInstance().init(application);
            LogisticsCenter.init(application);
            hasInit = true;
        }
        // Always returns true; a second call re-runs both initialisers and replaces the stored
        // context.
        return true;
    }

    /**
     * 打开界面路由
     *
     * @param url    路由地址
     * @param client ZRouter客户端
     * @return 是否可以打开
     */
    @SuppressWarnings("unchecked")
    private boolean openActivity(String url, ZRouterClient client, RouterRequest request) {
        // Builds one Intent from four layers in order (URL query parameters, the client's data
        // bundle, native parameters, the request object), then decides animations, extras and
        // which context starts it. Returns true once the start call returns; any exception here
        // propagates to open, which then treats the route as not found.
        Class<?> clazz = getRouterClass(url);
        logger.debug("Router class to " + clazz.getName());

        //获取映射的Activity Class
        Intent intent = new Intent().setClass(mContext, clazz);
        //设置Intent的Extras
        Bundle bundle = new Bundle();
        // URL parameters go in first as strings, so later layers override them on a duplicate key:
        // with id=1 in the URL and nativeParams id=2 as an Integer, the bundle ends with the int
        // 2.
        Map<String, String> urlParams = request.params;
        if (urlParams != null) {
            Set<String> stringKeys = urlParams.keySet();

            for (String key : stringKeys) {
                bundle.putString(key, request.params.get(key));
            }
        }

        if (client != null) {
            String[] callBackMethods = client.getActivityCallBackMethods();
            if (callBackMethods != null) {
                // Passes the client's callback method names to the opened Activity under a fixed
                // key.
                bundle.putStringArray("ROUTER_CALL_BACK_METHODS_KEY", callBackMethods);
            }
            Bundle dataBundle = client.getDataBundle();
            if (dataBundle != null) {
                // putAll overwrites URL parameters that share a key.
                bundle.putAll(dataBundle);
            }
        }

        // Each native value is stored with the typed Bundle setter for its runtime class; checks
        // run in order, so an object that is both Parcelable and Serializable is stored as
        // Parcelable, and null or values of any other type are skipped silently.
        Map<String, Object> nativeParams = request.nativeParams;
        if (nativeParams != null) {
            Set<String> keySet = nativeParams.keySet();
            for (String key : keySet) {
                Object value = request.nativeParams.get(key);
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Float) {
                    bundle.putFloat(key, (Float) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Parcelable) {
                    bundle.putParcelable(key, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    bundle.putSerializable(key, (Serializable) value);
                }
            }
        }

        // Put last, so no caller-supplied key with the same name can replace the request object.
        bundle.putParcelable("ROUTER_REQUEST_KEY", request);
        intent.putExtras(bundle);
        Bundle options = null;

        // Animation pairs start from the client's values and are then overridden by the _present,
        // _poplayer and _root URL flags in that order, so the last matching flag wins; a pair is
        // used only when it has exactly two entries.
        int[] transitionAnim = null;
        int[] encoreAnim = null;
        if (client != null) {
            transitionAnim = client.getTransitionAnim();
            encoreAnim = client.getEncoreAnim();
        }

        Map<String, String> urlMap = request.params;
        if (urlMap != null) {
            // A true _present swaps in the library's transition and encore animations, replacing
            // any the client set.
            if (urlMap.containsKey("_present") && BoolUtils.isTrue(request.params.get("_present"))) {
                transitionAnim = new int[]{R.anim.anim_zmas_transition_enter, R.anim.anim_zmas_transition_exit};
                encoreAnim = new int[]{R.anim.anim_zmas_encore_enter, R.anim.anim_zmas_encore_exit};
                logger.debug("Router protocol is present");
            }

            if (request.params.containsKey("_poplayer")) {
                String popLayer = request.params.get("_poplayer");
                if (!TextUtils.isEmpty(popLayer)) {
                    // A true _poplayer disables both animations with zero resource ids and marks
                    // the Intent as a pop layer with a background alpha; a non-empty value that is
                    // not true still writes _POP_LAYER false, while an empty value writes nothing.
                    if (BoolUtils.isTrue(popLayer)) {
                        transitionAnim = new int[]{0, 0};
                        encoreAnim = new int[]{0, 0};

                        intent.putExtra("_POP_LAYER", true);
                        // Default alpha when _alpha is absent, null or unparsable: _alpha=0.8
                        // gives 0.8, while _alpha=abc logs the NumberFormatException and keeps
                        // 0.5.
                        float alpha = 0.5F;
                        if (request.params.containsKey("_alpha")) {
                            String alphaStr = request.params.get("_alpha");
                            if (alphaStr != null) {
                                try {
                                    alpha = Float.parseFloat(alphaStr);
                                    logger.error("Pop alpha is " + alpha);
                                } catch (NumberFormatException e) {
                                    logger.error("Pop alpha parseFloat Exception is " + e.getMessage());
                                }
                            }
                        }
                        intent.putExtra("_ALPHA", alpha);

                    } else {
                        intent.putExtra("_POP_LAYER", false);
                    }
                    logger.debug("Router protocol is popLayer");
                }
            }

            if (request.params.containsKey("_root")) {
                String root = request.params.get("_root");
                if (!TextUtils.isEmpty(root)) {
                    // A true _root also zeroes both animations; _ROOT is written as the boolean
                    // result for any non-empty value.
                    if (BoolUtils.isTrue(root)) {
                        transitionAnim = new int[]{0, 0};
                        encoreAnim = new int[]{0, 0};
                    }
                    intent.putExtra("_ROOT", BoolUtils.isTrue(root));
                    logger.debug("Router protocol is root");
                }
            }
        }

        // Only the encore pair travels in the Intent for the opened screen to use; the transition
        // pair is applied here after starting.
        if (encoreAnim != null && encoreAnim.length == 2) {
            intent.putExtra("_ENCORE_ANIM", encoreAnim);
        }

        //设置StatusBar深色模式
        if (urlMap != null && urlMap.containsKey("_statusBarStyle")) {
            // The string is forwarded as stored in the parameter map, without validation.
            String style = request.params.get("_statusBarStyle");
            intent.putExtra("_STATUS_BAR_STYLE", style);
        }

        // Picks the starting context: the client's context, else the top of the tracked activity
        // stack, else null, which falls through to the application context below.
        Context activityContext = null;
        if (client != null && client.getContext() != null) {
            activityContext = client.getContext();
        } else {
            AppActivityManager manager = AppActivityManager.getInstance();
            //暂时采用栈顶的对象
            Activity topActivity = manager.getTopActivity();
            //FIXME:正在运行暂时采用栈顶的Activity界面
            if (topActivity != null) {
                activityContext = topActivity;
            }
        }

        // Client options apply only on this branch; the application-context branch starts without
        // them. The transition override that follows needs an Activity context and a two-entry
        // pair.
        if (activityContext != null) {
            if (client != null && client.getOptions() != null) {
                logger.debug("Activity options");
                options = client.getOptions().toBundle();
            }

            // A request code is honoured only when the context is an Activity; with a non-Activity
            // client context it is ignored and a plain startActivity is used.
            if (client != null && client.getRequestCode() != null && activityContext instanceof Activity) {
                logger.debug("StartActivityForResult of context, requestCode is " + client.getRequestCode());
                ((Activity) activityContext).startActivityForResult(intent, client.getRequestCode(), options);
            } else {
                logger.debug("StartActivity of context");
                // Starting an Activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                if (!(activityContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                activityContext.startActivity(intent, options);
            }
            //开始过渡动画
            if (transitionAnim != null && transitionAnim.length == 2 && activityContext instanceof Activity) {
                ((Activity) activityContext).overridePendingTransition(transitionAnim[0], transitionAnim[1]);
                logger.debug("Activity transition");
            }
        } else {
            // No client context and no tracked activity: start from the application context, which
            // again needs FLAG_ACTIVITY_NEW_TASK, and with no options or transition.
            logger.debug("StartActivity of application");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

        // afterOpen runs only after the start call returned normally.
        if (client != null && client.getRouterCallback() != null) {
            client.getRouterCallback().afterOpen(url);
        }
        return true;
    }

    /**
     * 打开系统内调用
     *
     * @param url    路由地址
     * @param client ZRouter客户端
     * @return 是否可以打开
     */
    @SuppressWarnings("unchecked")
    private boolean openHandler(String url, ZRouterClient client, RouterRequest request) throws Exception {
        // Handler routes are created fresh on every open through the no-argument constructor; a
        // cast or instantiation failure escapes to open and is reported as not found, while an
        // exception thrown by onHandler itself is only logged and the method still returns true.
        Class<?> clazz = getRouterClass(url);
        logger.debug("Router class to " + clazz.getName());

        ZTPRouterProtocol handler = (ZTPRouterProtocol) clazz.newInstance();
        try {
            Context activityContext = null;
            if (client != null && client.getContext() != null) {
                activityContext = client.getContext();
            } else {
                //暂时采用栈顶的对象
                AppActivityManager instance = AppActivityManager.getInstance();
                Activity topActivity = instance.getTopActivity();
                if (topActivity != null) {
                    activityContext = topActivity;
                }
            }

            // Once init has run, handlers receive a context: the client's, then the top activity,
            // then the application.
            if (activityContext == null) {
                activityContext = mContext;
            }

            handler.onHandler(activityContext, request);
        } catch (Exception e) {
            logger.error("Handler implCode Exception is " + e.getMessage());
        }

        // Runs even when onHandler threw, because that exception was caught above.
        if (client != null && client.getRouterCallback() != null) {
            client.getRouterCallback().afterOpen(url);
        }
        return true;
    }

    /**
     * 打开ZRouter的调试模式
     */
    public static void openDebug() {

        // Takes the class lock shared with init and openLog; this class has no call that turns
        // debug off.
        synchronized (ZRouterManager.class) {
            debuggable = true;
            logger.info("openDebug");
        }
    }

    /**
     * 打开日志
     */
    public static void openLog() {

        synchronized (ZRouterManager.class) {
            // Enables output on the logger current at call time, then logs through it.
            logger.showLog(true);
            logger.info("openLog");
        }
    }

    /**
     * 指定路由的日志系统
     *
     * @param routerLogger 日志记录接口实现类
     */
    public static void setLogger(IRouterLogger routerLogger) {
        // A null argument is ignored and the previous logger stays in place.
        if (routerLogger != null) {
            logger = routerLogger;
        }
    }

    /****************Router路由****************/

    /**
     * 打开路由
     *
     * @param url    路由地址
     * @param client ZRouter客户端
     * @return 是否可以打开
     */
    public boolean open(String url, ZRouterClient client) {
        // Order of checks: global intercepts, the client's beforeOpen, route lookup and dispatch,
        // then not-found handling. The result is true when an intercept consumed the URL or a
        // dispatch completed, and false when beforeOpen blocked it or no route opened.
        logger.debug("Router open start");

        //最先拦截页面
        if (client == null || client.isGlobalIntercept()) {
            // Global intercepts run when there is no client or the client opts in; the first one
            // returning true ends open with true, skipping the client callback, dispatch and
            // afterOpen.
            for (GlobalRouterIntercept intercept : Warehouse.getGlobalPageIntercepts()) {
                if (intercept.onIntercept(url, client)) {
                    logger.debug("intercept expense is " + intercept.getClass().getSimpleName());
                    return true;
                }
            }
        }

        boolean allowed = false;
        RouterCallback routerCallback = client != null ? client.getRouterCallback() : null;
        if (routerCallback != null) {
            // beforeOpen returning true blocks the open: false is returned at once and neither
            // not-found listener is told.
            boolean block = routerCallback.beforeOpen(url);
            //指定拦截且不允许跳转
            if (block) {
                allowed = false;
                logger.debug("beforeOpen expense is true");
                return allowed;
            }
        }

        // Any exception while building the request or dispatching is logged and leaves allowed
        // false, so it is reported like a missing route.
        try {
            RouterRequest routerRequest = new RouterRequest();
            routerRequest.path = url;
            logger.info("path is " + url);
            String host = RouterUtil.resolveHost(url);
            routerRequest.host = host;
            logger.info("host is " + host);
            //解析URL携带的参数
            Map<String, String> params = RouterUtil.resolveParams(url);
            routerRequest.params = params;
            logger.info("UrlParams " + GsonUtil.toJson(params));

            //保存客户端定义参数
            if (client != null) {
                // extParams and nativeParams both receive the same map from getParams;
                // nativeParams is what openActivity copies into the Intent.
                routerRequest.extParams = client.getParams();
                Map<String, Object> nativeParams = client.getParams();
                if (nativeParams != null) {
                    routerRequest.nativeParams = nativeParams;
                    logger.info("NativeParams " + GsonUtil.toJson(nativeParams));
                }

                routerRequest.callBackMethods = client.getActivityCallBackMethods();
                logger.info("CallBack methods" + GsonUtil.toJson(client.getActivityCallBackMethods()));
            }

            //获取路由地址映射路由组件类型
            final String routerPath = RouterUtil.resolveRouter(url);
            // Looked up by the resolved path, the same key getRouterClass uses, so a non-null meta
            // here means dispatch can find the destination class.
            RouterMeat routerMeat = Warehouse.routerMeat(routerPath);
            if (routerMeat != null) {
                logger.info("Open Type is " + routerMeat.getType());
                // Only ACTIVITY and HANDLER routes open here; a FRAGMENT or PROVIDER route leaves
                // allowed false and goes to not-found handling, since those are reached through
                // findFragment and findProvider.
                if (routerMeat.getType() == RouterType.ACTIVITY) {
                    allowed = openActivity(url, client, routerRequest);
                } else if (routerMeat.getType() == RouterType.HANDLER) {
                    allowed = openHandler(url, client, routerRequest);
                }

                // PopLayerImpl is told about every registered route after dispatch, whether or not
                // it opened, and its failures do not change the result.
                try {
                    PopLayerImpl.url(url);
                } catch (Exception e) {
                    logger.error("Open PopLayer Exception is " + e.getMessage());
                }
            }
        } catch (Exception e) {
            logger.error("Open router Exception is " + e.getMessage());
        }

        if (!allowed) {
            logger.error("NotFound router is " + RouterUtil.resolveRouter(url));
            // Defaults to true when there is no client, so the global listener still hears about
            // misses from calls without a client.
            boolean globalFoundListener = true;
            if (client != null && !client.isGlobalFoundListener()) {
                globalFoundListener = false;
            }

            // A client RouterCallback takes precedence and receives notFound even if the client
            // disabled the global listener; the global listener is used only when there is no
            // client callback, the flag allows it and one is registered.
            if (routerCallback != null) {
                //其次处理单独NotFound
                logger.debug("NotFound router Listener");
                routerCallback.notFound(url);
            } else if (globalFoundListener && Warehouse.getGlobalRouterFoundListener() != null) {
                //最后处理全局NotFound事件
                logger.debug("RNotFound router Global Listener");
                Warehouse.getGlobalRouterFoundListener().notFound(url, client);
            }
        }
        logger.debug("Router open over");
        return allowed;
    }

    /**
     * 查询路由是否存在，并创建对应的Fragment对象
     *
     * @param url    路由地址
     * @param bundle 页面参数
     * @param <T>    Fragment类型
     * @return 对应Fragment对象
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    public <T> T findFragment(String url, Bundle bundle) {
        // Looks the route up by the raw url rather than a resolved path, and returns null when the
        // route is missing, is not a FRAGMENT route or cannot be instantiated.
        Object fragment = null;

        //获取路由地址映射路由组件类型
        RouterMeat routerMeat = Warehouse.routerMeat(url);
        if (routerMeat != null && routerMeat.getType() == RouterType.FRAGMENT) {
            Class<?> clazz = getRouterClass(url);
            try {
                fragment = clazz.newInstance();
                // Both the androidx and the platform Fragment get the bundle as arguments; an
                // object of neither type is returned without arguments, and a null bundle leaves
                // arguments unset.
                if (fragment instanceof Fragment) {
                    Fragment supportFragment = (Fragment) fragment;
                    if (bundle != null) {
                        supportFragment.setArguments(bundle);
                    }
                } else if (fragment instanceof android.app.Fragment) {
                    android.app.Fragment fr = (android.app.Fragment) fragment;
                    if (bundle != null) {
                        fr.setArguments(bundle);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                logger.error("asFragment error is " + e.getMessage());
            } catch (InstantiationException e) {
                e.printStackTrace();
                logger.error("asFragment error is " + e.getMessage());
            }
        }
        // Unchecked cast: a caller asking for the wrong type gets a ClassCastException at its own
        // assignment, not here.
        return (T) fragment;
    }

    /**
     * 查询路由是否存在，并创建对应的Provider对象
     *
     * @param url 路由地址
     * @param <T> T Provider类型
     * @return 对应Provider对象
     */
    @SuppressWarnings("unchecked")
    public <T extends IProvider> T findProvider(String url) {
        // Providers are cached per url string: the first successful call creates one through the
        // no-argument constructor and stores it in Warehouse, and later calls with the same url
        // return that same instance. Returns null for a missing or non-PROVIDER route or a failed
        // instantiation, which is not cached.
        IProvider provider = null;
        //获取路由地址映射路由组件类型
        RouterMeat routerMeat = Warehouse.routerMeat(url);
        if (routerMeat != null && routerMeat.getType() == RouterType.PROVIDER) {
            //优先从仓库中获取provider实例
            provider = Warehouse.getProviderInstance(url);
            if (provider == null) {
                Class<?> clazz = getRouterClass(url);
                try {
                    provider = (IProvider) clazz.newInstance();
                    //保存provider实例
                    Warehouse.addProviderInstance(url, provider);
                } catch (IllegalAccessException e) {
                    logger.error("asProvider error is " + e.getMessage());
                } catch (InstantiationException e) {
                    logger.error("asProvider error is " + e.getMessage());
                }
            }
        }
        return (T) provider;
    }

    /**
     * 设置当前上下文的Activity
     *
     * @param activity Activity的Context
     * @deprecated 已废弃
     */
    @SuppressWarnings("unused")
    @Deprecated
    public void setTopActivity(Activity activity) {
        AppActivityManager.getInstance().setTopActivity(activity);
    }

    /**
     * 回调响应事件Activity，被别的页面调用
     *
     * @param methodName 方法Key
     * @param params     回调参数
     * @return 是否回调成功
     */
    @SuppressWarnings("unused")
    public boolean callBack(String methodName, Object... params) {
        logger.debug("Call methodName is " + methodName);
        // Targets whatever AppActivityManager maps the current top activity to; returns false when
        // there is none or it is finishing, otherwise dispatches reflectively to the matching
        // annotated method.
        AppActivityManager manager = AppActivityManager.getInstance();
        Activity topActivity = manager.getTopActivity();
        Activity activity = manager.getRouterActivity(topActivity);
        if (activity == null) {
            logger.error("CallBack activity is not find");
            return false;
        }
        logger.debug("CallBack Activity find is " + activity.getClass().getSimpleName());
        if (!activity.isFinishing()) {
            return callBack(activity, methodName, params);
        } else {
            logger.error("CallBack Activity is finished");
            return false;
        }
    }

    /**
     * 回调响应事件
     *
     * @param object     Activity的实例对象
     * @param methodName 方法Key
     * @param params     回调参数
     * @return 是否回调成功
     */
    @SuppressWarnings({"unchecked", "UnusedReturnValue"})
    public boolean callBack(Object object, String methodName, Object... params) {
        logger.debug("Call activity find is " + object.getClass().getSimpleName());
        Class<?> clazz = object.getClass();
        // getMethods lists public methods, inherited ones included, so a callback must be public
        // and carry RouterActivityCallBack; a method with the right name but no annotation is
        // never called.
        Method[] methods = clazz.getMethods();
        for (Method method : methods) {
            RouterActivityCallBack methodAnnotation = method.getAnnotation(RouterActivityCallBack.class);
            // The first annotated method with a matching name whose invoke succeeds wins; if
            // invoke throws, for example because an overload's parameters do not match, the error
            // is logged and the scan moves on. Example: callBack(activity, "onPay", "ok") calls a
            // public annotated onPay(String).
            if (methodAnnotation != null && TextUtils.equals(method.getName(), methodName)) {
                try {
                    if (params.length == 0) {
                        method.invoke(object);
                    } else {
                        method.invoke(object, params);
                    }

                    logger.debug("CallBack success !!!");
                    return true;
                } catch (Exception e) {
                    logger.error("CallBack method invoke exception is " + e.getMessage());
                }
            }
        }
        // Reached when no annotated method with that name accepted the arguments.
        return false;
    }

    /**
     * 回调响应事件，被别的页面调用
     *
     * @param methodName 方法Key
     * @param bundle   回调参数
     * @return 是否回调成功
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean callBack(String methodName, RouterBundle bundle) {
        logger.debug("Call methodName is " + methodName);
        AppActivityManager manager = AppActivityManager.getInstance();
        Activity topActivity = manager.getTopActivity();
        // Same target lookup as the varargs callBack, but delivery goes through
        // IRouterCallBack.onCallBack instead of reflection.
        Activity activity = manager.getRouterActivity(topActivity);
        if (activity == null) {
            logger.error("CallBack activity is not find");
            return false;
        }
        logger.debug("CallBack Activity find is " + activity.getClass().getSimpleName());
        if (!activity.isFinishing()) {
            return callBackAssign(activity, methodName, bundle);
        } else {
            logger.error("CallBack Activity is finished");
            return false;
        }
    }

    /**
     * 回调响应事件
     *
     * @param object     Activity的实例对象
     * @param methodName 方法Key
     * @param bundle   回调参数
     * @return 是否回调成功
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean callBackAssign(Object object, String methodName, RouterBundle bundle) {
        logger.debug("Call activity find is " + object.getClass().getSimpleName());
        // The activity decides how to handle methodName; true means the call was delivered, not
        // that anything matched. Without the interface only a warning is logged and false is
        // returned.
        if (object instanceof IRouterCallBack) {
            ((IRouterCallBack) object).onCallBack(methodName, bundle);
            return true;
        } else {
            logger.warning("请在" + object.getClass().getSimpleName() + "实现IRouterCallBack接口完成逻辑处理");
        }
        return false;
    }






}
