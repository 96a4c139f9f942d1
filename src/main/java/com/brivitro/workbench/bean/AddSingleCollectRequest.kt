/*
 * Serializable request carrying a single AddCollect, with the same sceneCode and categoryCode
 * defaults; userId and item are assigned afterwards.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep
import com.brivitro.workbench.utils.AppIdentity
import java.io.Serializable

@Keep
data class AddSingleCollectRequest(
    val sceneCode: String =AppIdentity.appCode()+"_app",
    val categoryCode: String = "THEME_MOBILE_APP"
) : Serializable {
    var userId:String?=null
    var mobileItemCmd: AddCollect? = null
}
