package com.brivitro.framework.original.core.adapter;

import java.util.Map;

/**
 * 变更当前用户信息接口
 *
 */

public interface ZOriginalUserAdapter {

    /**
     * 可以在此处返回用户信息
     *
     */
    Map<String, Object> onAdapter();

}
