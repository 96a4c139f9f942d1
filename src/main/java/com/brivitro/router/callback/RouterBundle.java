package com.brivitro.router.callback;

/**
 * Values handed back to the page that opened a route (IRouterCallBack).
 */
public class RouterBundle {
}
