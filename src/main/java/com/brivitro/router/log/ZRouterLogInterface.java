package com.brivitro.router.log;

/**
 * 日志打印接口，废弃，用户自己脱离'Android'系统实现，使用IRouterLogger
 *
 */
@Deprecated
public interface ZRouterLogInterface {

    /**
     * 接收一条日志
     */
    void onLog(int priority, String msg);

}
