package com.brivitro.framework.original.core.config;

/**
 * Configuration the app hands to ZOriginalManager.setConfig; read back by getConfig.
 */
public class ZOriginConfig {
}
