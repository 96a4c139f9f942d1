/*
 * Routes named calls from a page-side bridge to registered native API methods. Each request is
 * checked in turn for initialization, a reserved illegal method name, registration in Warehouse
 * and a sync/async mismatch, before the target method is found by reflection and invoked. The
 * target runs on an instance cached per API-name prefix. The asynchronous call posts a
 * WindowCallTask; processCall answers through the ZMASCallProtocol with parsed params or a
 * ZMASError, while the synchronous call returns a ZMASWindowSyncResult directly. init must run
 * first, or both paths answer INIT_ERROR; the manager is a lazy singleton, while the logger and
 * debug flags are static and shared.
 */
package com.brivitro.framework.zmas.window.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack;
import com.brivitro.framework.zmas.window.ZMASWindowLog;
import com.brivitro.framework.zmas.window.annotation.ApiMeat;
import com.brivitro.framework.zmas.window.camera.ZMASWindowCameraAdapter;
import com.brivitro.framework.zmas.window.container.ZMASWindowType;
import com.brivitro.framework.zmas.window.core.LogisticsCenter;
import com.brivitro.framework.zmas.window.core.Warehouse;
import com.brivitro.framework.zmas.window.data.ZMASError;
import com.brivitro.framework.zmas.window.data.ZMASErrorCode;
import com.brivitro.framework.zmas.window.data.ZMASErrorMethod;
import com.brivitro.framework.zmas.window.data.ZMASErrorType;
import com.brivitro.framework.zmas.window.data.ZMASExceptionType;
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean;
import com.brivitro.framework.zmas.window.log.IWindowLogger;
import com.brivitro.framework.zmas.window.log.ZWindowLog;
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol;
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest;
import com.brivitro.framework.zmas.window.request.impl.ObjectRequestImpl;
import com.brivitro.framework.zmas.window.request.impl.ParamsRequestImpl;
import com.brivitro.framework.zmas.window.result.ZMASWindowResult;
import com.brivitro.framework.zmas.window.result.ZMASWindowSyncResult;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import util.ActivityFinisher;
import util.HandlerUtil;
import ye.WorkQueueUtil;

/**
 * <pre>
 *     desc   : 底层分发指令，匹配 api
 * </pre>
 */
public final class ZMASWindowManager {
    /**
     * Shared by every static and instance method; setLogger replaces it but ignores null, keeping
     * the previous logger.
     */
    public static IWindowLogger logger = new ZWindowLog();

    private ZMASWindowCameraAdapter mCameraAdapter;

    /**
     * Created once in the constructor and only handed out through getWorkQueueUtil; no dispatch
     * code in this class posts work to it.
     */
    private final WorkQueueUtil mWorkQueueUtil;
    /**
     * Caches API target objects keyed by the part of the API name before the first dot, so
     * "user.login" and "user.logout" reuse one object.
     */
    private final Map<String, Object> classInstance;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * manager.
     */
    private static volatile ZMASWindowManager mInstance = null;
    /**
     * Set only by init and never cleared; while false, both call paths refuse every request with
     * an INIT_ERROR.
     */
    private static volatile boolean hasInit = false;
    /**
     * Set only by openDebug and read through debuggable(); nothing in this class resets it.
     */
    private static volatile boolean debuggable = false;

    private ZMASWindowManager() {
        this.mWorkQueueUtil = WorkQueueUtil.create("zwindow_work_thread");
        this.classInstance = new HashMap();
    }

    public static void setLogger(IWindowLogger target) {
        if (target != null) {
            logger = target;
        }
    }

    /**
     * Gives code outside the class a way to reach the private processCall with a given manager.
     */
    public static void dispatchCall(ZMASWindowManager manager, ZMASWindowRequestBean request, ZMASCallProtocol protocol, Context context) {
        manager.processCall(request, protocol, context);
    }

    public static boolean debuggable() {
        return debuggable;
    }

    public static void openDebug() {
        synchronized (ZMASWindowManager.class) {
            debuggable = true;
            logger.info("openDebug");
        }
    }

    /**
     * Enables output on both ZMASWindowLog.INSTANCE and the current logger; a logger installed
     * later through setLogger does not receive this showLog(true).
     */
    public static void openLog() {
        synchronized (ZMASWindowManager.class) {
            ZMASWindowLog.INSTANCE.setDebug(true);
            logger.showLog(true);
            logger.info("openLog");
        }
    }

    /**
     * Failure result for the async path: params are always null, and disableRemove is passed
     * through so event APIs can keep their callback after an error.
     */
    private <T> ZMASWindowResult<T> errorResult(String callbackId, boolean disableRemove, ZMASError error) {
        ZMASWindowResult<T> result = new ZMASWindowResult<>();
        result.params = null;
        result.error = error;
        result.callbackId = callbackId;
        result.disableRemove = disableRemove;

        return result;
    }

    private <T> ZMASWindowSyncResult<T> errorSyncResult(ZMASError error) {
        ZMASWindowSyncResult<T> result = new ZMASWindowSyncResult<>();
        result.data = null;
        result.error = error;

        return result;
    }

    /**
     * Logs every lookup, even a null name, and returns null when the name is null or not
     * registered in Warehouse.
     */
    private ApiMeat findClassOfApi(String api) {
        logger.info("调用API：\"" + api + "\"");

        if (api != null && Warehouse.hasApi(api)) {
            return Warehouse.apiMeat(api);
        }

        return null;
    }

    /**
     * Takes the text before the first dot as the cache key, e.g. "camera.open" gives "camera". On
     * a miss it builds the object with the no-arg constructor; anything that throws propagates to
     * the caller's catch and becomes a THROWABLE error.
     */
    private Object findClassInstanceOfClassApiName(Class apiClass, String api) throws Throwable {
        String clsName = api.split("\\.")[0];

        if (this.classInstance.containsKey(clsName)) {
            return this.classInstance.get(clsName);
        }

        Object instance = apiClass.newInstance();

        this.classInstance.put(clsName, instance);

        return instance;
    }

    /**
     * Reads the generic type of the API method's first parameter. For a parameter of type
     * ZMASWindowRequest<LoginParams>, paramsType is LoginParams and a ParamsRequestImpl is built.
     * A raw parameter fails the ParameterizedType cast, and the catch falls back to
     * ObjectRequestImpl with the params passed as they are.
     */
    private ZMASWindowRequest<?> build_js_request(Context context, Object jsContext, Object params, ZMASWindowType zmasWindowType, Object winObj, Method m) {
        // API 是否定义了入参对象
        try {
            logger.info("API指定转换类型实现");
            // 解析
            ParameterizedType type = (ParameterizedType) m.getGenericParameterTypes()[0];
            Type paramsType = type.getActualTypeArguments()[0];

            return new ParamsRequestImpl(context, jsContext, zmasWindowType, winObj, params, paramsType);
        } catch (Throwable ignore) {
            logger.error("API默认Map转换类型实现");
            return new ObjectRequestImpl(context, jsContext, zmasWindowType, winObj, params);
        }
    }

    /**
     * Runs the checks in a fixed order, and each failing check replies at most once and returns. A
     * null request has no callbackId, so its error carries null.
     */
    private void processCall(ZMASWindowRequestBean request, ZMASCallProtocol callProtocol, Context context) {
        if (request == null) {
            if (callProtocol != null) {
                // 请求格式错误
                callProtocol.call(
                        errorResult(null, false, ZMASError.exception(ZMASErrorType.FORMAT_ERROR, ZMASExceptionType.FORMAT_ERROR))
                );
            }

            logger.error(ZMASExceptionType.FORMAT_ERROR.getValue());
            return;
        }

        // This rejection is not logged, unlike the other early returns.
        if (!hasInit) {
            if (callProtocol != null) {
                callProtocol.call(
                        errorResult(request.callbackId, false, ZMASError.exception(ZMASErrorType.STATUS, ZMASExceptionType.INIT_ERROR))
                );
            }
            return;
        }

        // TextUtils.equals is null-safe, so a null method name passes this check and is rejected
        // later as METHOD_NOT_FOUND.
        if (TextUtils.equals(request.method, ZMASErrorMethod.ILLEGAL_USE.getValue())) {
            if (callProtocol != null) {
                callProtocol.call(
                        errorResult(request.callbackId, false, ZMASError.exception(ZMASErrorCode.ILLEGAL_USE, ZMASErrorType.ILLEGAL_USE, ZMASExceptionType.ILLEGAL_USE))
                );
            }

            logger.error(ZMASExceptionType.ILLEGAL_USE.getValue());
            return;
        }

        ApiMeat apiMeat = findClassOfApi(request.method);

        if (apiMeat == null) {
            if (callProtocol != null) {
                // 未定义异常方法
                callProtocol.call(
                        errorResult(request.callbackId, false, ZMASError.exception(ZMASErrorType.METHOD_NOT_FOUND, ZMASExceptionType.METHOD_NOT_FOUND))
                );
            }

            logger.error(ZMASExceptionType.METHOD_NOT_FOUND.getValue() + "\"" + request.method + "\"");

            return;
        }

        // An API registered as sync may only be reached through the synchronous call, so the async
        // path rejects it here.
        if (apiMeat.isSync()) {
            if (callProtocol != null) {
                // 同步方法不能异步调用
                callProtocol.call(
                        errorResult(request.callbackId, false, ZMASError.exception(ZMASExceptionType.METHOD_CALL_ERROR))
                );
            }

            logger.error(ZMASExceptionType.METHOD_CALL_ERROR.getValue());

            return;
        }

        Method m;

        try {
            Class cls = apiMeat.getApiClass();

            // The API must declare a public method with exactly the parameters (ZMASWindowRequest,
            // ZMASWindowApiCallBack); otherwise getMethod throws NoSuchMethodException, which ends
            // in the catch below.
            m = cls.getMethod(
                    apiMeat.getMethodName(),
                    ZMASWindowRequest.class,
                    ZMASWindowApiCallBack.class);

            // Arguments are evaluated left to right, so a failure creating the instance happens
            // before the request is built. The callback may fire during invoke or at any later
            // time.
            m.invoke(
                    // 目标对象
                    findClassInstanceOfClassApiName(cls, request.method),
                    // 调用方法
                    build_js_request(context, request.jsContext, request.params, request.windowType, request.windowObj, m),
                    // 异步回调
                    new ZMASWindowApiCallBack<Object>() {
                        @Override
                        public void onCall(Object o) {
                            // The one-argument success form uses the API's isEvent flag as
                            // disableRemove.
                            this.onCall(o, apiMeat.isEvent());
                        }

                        @Override
                        public void onError(ZMASError zMASError) {
                            // Errors also carry isEvent as disableRemove, so an event API's
                            // callback survives a reported failure.
                            logger.info(request.method + "(" + request.callbackId + ") 异步方法回调失败" + zMASError.toString());

                            if (callProtocol != null) {
                                // 异步错误回调
                                callProtocol.call(
                                        errorResult(request.callbackId, apiMeat.isEvent(), zMASError)
                                );
                            }
                        }

                        @Override
                        public void onCall(Object o, boolean disableRemove) {
                            logger.info(request.method + "(" + request.callbackId + "，" + disableRemove + ") 异步方法回调成功，返回值：" + JSON.toJSONString(o));

                            if (callProtocol != null) {
                                ZMASWindowResult zwr = new ZMASWindowResult();

                                zwr.callbackId = request.callbackId;
                                zwr.disableRemove = disableRemove;

                                // 规范化没有返回值的情况
                                if (disableRemove && o == null) {
                                    o = new HashMap();
                                }

                                zwr.params = callProtocol.parse(o);
                                zwr.error = null;

                                callProtocol.call(zwr);
                            }
                        }
                    }
            );

            // Logged when invoke returns, which can be before the API has answered through the
            // callback.
            logger.info("方法调用成功");
        } catch (Throwable error) {
            // Catches lookup, instantiation and invocation failures, including exceptions thrown
            // inside the API method. All of them reach the caller as a generic THROWABLE error.
            logger.error("Throwable: " + error.getMessage());

            if (callProtocol != null) {
                // 未知异常类型
                callProtocol.call(
                        errorResult(request.callbackId, apiMeat.isEvent(), ZMASError.exception(ZMASExceptionType.THROWABLE))
                );
            }
        }
    }

    /**
     * Does no checking itself; validation happens in processCall once the posted WindowCallTask
     * runs.
     */
    public <T> void call(final Context context, final ZMASWindowRequestBean request, final ZMASCallProtocol<T> callProtocol) {
        HandlerUtil.post(new WindowCallTask(this, request, callProtocol, context));
    }

    /**
     * Always returns true; hasInit is set only after both LogisticsCenter and ActivityFinisher
     * initialize, so if either throws, the flag stays false.
     */
    public static boolean init(Application application) {
        synchronized (ZMASWindowManager.class) {
            LogisticsCenter.init(application);
            ActivityFinisher.init(application);

            hasInit = true;
        }

        return true;
    }

    /**
     * Repeats the async checks in the same order, but returns each failure instead of calling
     * back, and requires the API to be marked sync.
     */
    public <T> ZMASWindowSyncResult<T> call(Context context, ZMASWindowRequestBean request) {
        if (request == null) {
            logger.error(ZMASExceptionType.FORMAT_ERROR.getValue());

            return errorSyncResult(
                    ZMASError.exception(ZMASErrorType.FORMAT_ERROR, ZMASExceptionType.FORMAT_ERROR)
            );
        }

        if (!hasInit) {
            return errorSyncResult(
                    ZMASError.exception(ZMASErrorType.STATUS, ZMASExceptionType.INIT_ERROR)
            );
        }

        if (TextUtils.equals(request.method, ZMASErrorMethod.ILLEGAL_USE.getValue())) {
            return errorSyncResult(
                    ZMASError.exception(ZMASErrorCode.ILLEGAL_USE, ZMASErrorType.ILLEGAL_USE, ZMASExceptionType.ILLEGAL_USE)
            );
        }

        ApiMeat apiMeat = findClassOfApi(request.method);

        if (apiMeat == null) {
            logger.error(ZMASErrorType.METHOD_NOT_FOUND.getValue() + "\"" + request.method + "\"");

            return errorSyncResult(
                    ZMASError.exception(ZMASErrorType.METHOD_NOT_FOUND, ZMASExceptionType.METHOD_NOT_FOUND)
            );
        }

        if (!apiMeat.isSync()) {
            logger.error(ZMASExceptionType.METHOD_CALL_ERROR.getValue());

            return errorSyncResult(
                    ZMASError.exception(ZMASExceptionType.METHOD_CALL_ERROR)
            );
        }

        ZMASWindowSyncResult result = null;

        try {
            Method m;

            Class cls = apiMeat.getApiClass();

            // Sync APIs take only the request; a missing method of this shape throws
            // NoSuchMethodException and becomes a THROWABLE result.
            m = cls.getMethod(
                    apiMeat.getMethodName(),
                    ZMASWindowRequest.class);
            Class returnType = m.getReturnType();

            logger.info("调用方法的返回值类型: " + returnType);

            Object resultObj = m.invoke(findClassInstanceOfClassApiName(cls, request.method), build_js_request(context, request.jsContext, request.params, request.windowType, request.windowObj, m));

            logger.info(request.method + "(" + request.callbackId + ") 方法调用成功，返回值: " + JSON.toJSONString(resultObj));

            result = new ZMASWindowSyncResult<>();
            // Round-trips the returned object through a fastjson string into the declared return
            // class, e.g. a Map with matching keys comes back as an instance of that bean type.
            result.data = JSON.parseObject(JSON.toJSONString(resultObj), (Type) returnType, new Feature[0]);
        } catch (Throwable e) {
            // Conversion failures land here too, so the method never returns a null result.
            logger.error("Throwable: " + e.getMessage());

            result = errorSyncResult(
                    ZMASError.exception(ZMASExceptionType.THROWABLE)
            );
        }

        return result;
    }

    @Nullable
    public ZMASWindowCameraAdapter getZMASWindowCameraAdapter() {
        return this.mCameraAdapter;
    }

    public void setZMASWindowCameraAdapter(ZMASWindowCameraAdapter zMASWindowCameraAdapter) {
        this.mCameraAdapter = zMASWindowCameraAdapter;
    }

    public WorkQueueUtil getWorkQueueUtil() {
        return mWorkQueueUtil;
    }

    /**
     * Double-checked locking: the unsynchronized read keeps later calls cheap, and the second
     * check stops two threads from each building a manager.
     */
    public static ZMASWindowManager getInstance() {
        if (mInstance == null) {
            synchronized (ZMASWindowManager.class) {
                if (mInstance == null) {
                    mInstance = new ZMASWindowManager();
                }
            }
        }

        return mInstance;
    }

    public void log(String msg) {
        logger.info(msg);
    }
}
