package com.brivitro.framework.zim.sdk.message.receive

import androidx.annotation.Keep

/**
 * 群消息的已读情况（长连接应答按 JSON 原样解析）。
 */
@Keep
class ZIMGroupRead
