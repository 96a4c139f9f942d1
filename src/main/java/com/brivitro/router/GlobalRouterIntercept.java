package com.brivitro.router;

/**
 * Returning true stops routing for this request; false lets it continue.
 */
public interface GlobalRouterIntercept {

    /**
     * @return true 拦截后不继续路由，false 不拦截
     */
    boolean onIntercept(String origin, ZRouterClient request);
}
