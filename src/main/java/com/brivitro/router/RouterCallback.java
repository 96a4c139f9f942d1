package com.brivitro.router;

/**
 * <p>ZR: 单次路由的回调：打开前（返回 true 拦截）、打开后、未找到
 */
public interface RouterCallback {

    boolean beforeOpen(String url);

    void afterOpen(String url);

    void notFound(String url);
}
