package com.brivitro.zbox.sso.bean

import androidx.annotation.Keep

/**
 * @description :UserNameRecommendResp
 */
@Keep
data class UserNameRecommendResp(val username: String?) {
}
