/*
 * Loads and saves a ZIDConfig as JSON under the key "ZIDConfig" in the shared store, and keeps the
 * decoded object in memory after the first non-empty read or any save. When nothing is stored, a
 * read returns a fresh empty config and does not cache it.
 */
package com.brivitro.base.config.impl;

import json.JsonUtils;

import store.ZBoxSharedStore;

import com.brivitro.base.config.ZIDConfig;
import com.brivitro.base.config.api.IZIDHandler;

import kf.StringUtils;

import logging.Logger2;

public class ZIDHandler implements IZIDHandler {

    private static final String TAG = "ZIDHandler";
    private ZIDConfig mConfig;

    @Override
    public ZIDConfig getZIDConfig() {
        Logger2.log(TAG, "getZIDConfig mConfig mConfig := " + mConfig);
        if (null == mConfig) {
            String id = ZBoxSharedStore.Companion.getInstance().getString("ZIDConfig");
            // 未保存过配置时返回空配置，不缓存
            if (StringUtils.isEmpty(id)) {
                return new ZIDConfig();
            }
            // The cache is set only here or in saveZIDConfig, so once set, later calls return it
            // without reading the store again.
            mConfig = JsonUtils.fromJson(id, ZIDConfig.class);
        }
        Logger2.log(TAG, "getZIDConfig mConfig := " + JsonUtils.toJson(mConfig));
        return mConfig;
    }

    @Override
    public void saveZIDConfig(ZIDConfig config) {
        mConfig = config;
        Logger2.log(TAG, "saveZIDConfig mConfig := " + JsonUtils.toJson(mConfig));
        ZBoxSharedStore.Companion.getInstance().putString("ZIDConfig", JsonUtils.toJson(mConfig));
    }
}
