/*
 * Environment value that ZIMConfig.getEnv picks from ZIMNetwork's test flag.
 */
package com.brivitro.framework.zim.sdk.bean

/** SDK 所连的环境：正式或测试。 */
enum class ZIMEnv {
    ZIMEnvPro,
    ZIMEnvTest
}
