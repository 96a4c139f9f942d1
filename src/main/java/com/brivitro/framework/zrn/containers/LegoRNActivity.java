package com.brivitro.framework.zrn.containers;

import com.brivitro.framework.zrn.bean.LaunchOption;

/**
 * A screen that hosts a React Native page and knows how that page was opened.
 */
public interface LegoRNActivity {
    LaunchOption getLaunchOption();
}
