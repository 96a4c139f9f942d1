package com.brivitro.router;

import android.content.Context;

/**
 * <p>ZR: 路由协议
 */
public interface ZTPRouterProtocol {
    /**
     * 当前类为路由参数时，用于拦截打开该类时，执行的代码逻辑
     *
     * @param context       页面上下文
     * @param routerRequest 路由请求参数
     */
    void onHandler(Context context, RouterRequest routerRequest);
}
