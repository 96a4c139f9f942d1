package com.brivitro.zbox.module.live

/** The live gateway's environment the host app starts the live module in. */
enum class ZboxLiveEnv {
    TEST,
    PRD,
}
