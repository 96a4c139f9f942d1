/*
 * Pairs a raw extra-parameter string with its parsed JSON object, and both start out null.
 */
package com.brivitro.framework.zim.sdk.bean

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class ZIMExtraParamsInfo(var originExtraParams: String? = null,

                              //解析后的extra参数
                              var extraParams: JSONObject? = null)
