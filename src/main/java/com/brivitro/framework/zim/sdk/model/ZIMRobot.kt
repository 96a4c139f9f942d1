package com.brivitro.framework.zim.sdk.model

import androidx.annotation.Keep

/**
 * 群里的机器人服务（robot/list-by-bizid 的结果，按 JSON 原样解析）；群里没有机器人时为空对象。
 */
@Keep
class ZIMRobot
