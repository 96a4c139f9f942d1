package com.brivitro.base.config.api;

import com.brivitro.base.config.ZIDConfig;

import network.DataNetworkTypeHelper;

/**
 * 三位id管理器
 */
public interface IZIDHandler extends DataNetworkTypeHelper {
    /**
     * 获取三位id
     */
    ZIDConfig getZIDConfig();

    /**
     * 保存三位id
     * {@link #getZIDConfig()}
     */
    void saveZIDConfig(ZIDConfig zidConfig);

}
