package com.brivitro.framework.zmas.window.api.manager;

import java.util.Map;

/**
 * Receives the notifications posted under one event name (see ZMASWindowApiManager.postNotify);
 * the map holds the posted params under "data".
 */
public interface NotifyListener {
    void onNotify(Map<String, Object> data);
}
