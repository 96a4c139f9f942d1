package com.brivitro.framework.original.core.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 环境类型声明
 *
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface ZOriginalEnvironmentType {

    /**
     * 开发环境标识
     */
    int DEV = 0;

    /**
     * 测试环境标识
     */
    int FAT = 1;

    /**
     * 生产环境标识
     */
    int PRO = 2;

    /**
     * 自定义站点标识
     */
    int SITE = 3;
}
