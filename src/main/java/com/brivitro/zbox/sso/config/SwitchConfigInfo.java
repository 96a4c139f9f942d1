package com.brivitro.zbox.sso.config;

import androidx.annotation.Keep;

/**
 * The app's switch config group (com.zbox.baohe_switch_config) as the profile page reads it.
 */
@Keep
public class SwitchConfigInfo {
    public boolean pendantMyHonorEnabled;

    public boolean getPendantMyHonorEnabled() {
        return pendantMyHonorEnabled;
    }
}
