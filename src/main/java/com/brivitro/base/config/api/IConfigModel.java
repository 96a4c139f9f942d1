/*
 * Configuration model contract that handles item clicks and reacts to network changes.
 */
package com.brivitro.base.config.api;

import listener.ItemClickAdapterListener;

public interface IConfigModel extends ItemClickAdapterListener {
    /**
     * 网络发生变化
     */
    void onNetChange();
}
