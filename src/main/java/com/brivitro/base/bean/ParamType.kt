package com.brivitro.base.bean

/** What a page was launched for (H5ChatNavigator.parseParam). */
enum class ParamType {
    LAUNCH_HOME
}
