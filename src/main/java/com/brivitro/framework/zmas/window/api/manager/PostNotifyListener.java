package com.brivitro.framework.zmas.window.api.manager;

import java.util.Map;

/**
 * A container (page) that receives every notification posted, to hand it to its page.
 */
public interface PostNotifyListener {
    void onPostNotify(String name, Map<String, Object> data);
}
