package com.brivitro.framework.original.core.adapter;

import java.util.Map;

/**
 * 变更初始化环境信息接口
 *
 */

public interface ZOriginalEnvAdapter {

    /**
     * 此处可以获取想要变更的信息
     */
    Map<String, Object> onAdapter();

}
