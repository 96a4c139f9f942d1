/*
 * Callback given a window type and a ZMASCatBean.Monitor record for that window.
 */
package com.brivitro.framework.zmas.window.api.cat;

import com.brivitro.framework.zmas.window.api.request.ZMASCatBean;
import com.brivitro.framework.zmas.window.container.ZMASWindowType;

public interface WindowCatListener {
    void onMonitor(ZMASWindowType windowType, ZMASCatBean.Monitor monitor);
}
