package com.brivitro.zbox.sso.bean

import androidx.annotation.Keep

/**
 * @description :ScreenShotsPreResp
 */
@Keep
data class ScreenShotsPreResp(val status: String?, val logging_id: String?) {

}
