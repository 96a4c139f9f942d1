package com.brivitro.zbox.module.ping.core

/** The ping servers' environment the host app starts the ping module in (ZboxPingInitConfig.env). */
enum class ZboxPingEnv {
    TEST,
    PRD,
}
