package com.brivitro.framework.zmas.window.annotation;

/**
 * One entry of the window API table: the class and Java method behind "Api.method".
 * Sync methods take only the request and return the result; async ones also take a callback.
 */
public final class ApiMeat {
    private final Class<?> apiClass;
    private final String methodName;
    private final boolean sync;
    private final boolean event;

    public ApiMeat(Class<?> apiClass, String methodName, boolean sync, boolean event) {
        this.apiClass = apiClass;
        this.methodName = methodName;
        this.sync = sync;
        this.event = event;
    }

    public static ApiMeat build(Class<?> apiClass, String methodName, boolean sync, boolean event) {
        return new ApiMeat(apiClass, methodName, sync, event);
    }

    public Class<?> getApiClass() {
        return apiClass;
    }

    public String getMethodName() {
        return methodName;
    }

    public boolean isSync() {
        return sync;
    }

    public boolean isEvent() {
        return event;
    }
}
