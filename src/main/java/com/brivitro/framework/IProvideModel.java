package com.brivitro.framework;

import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack;

/**
 * The work-notification badge: its value, and the mini-app callbacks told of each change.
 */
public interface IProvideModel {

    void addBadgeChangedListener(ZMASWindowApiCallBack<Object> listener);

    void setBadgeValue(String numberValue);
}
