/*
 * Serializable request carrying several AddCollect items; sceneCode defaults to
 * AppIdentity.appCode() plus "_app", while userId and the list are set after construction.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep
import com.brivitro.workbench.utils.AppIdentity
import java.io.Serializable

@Keep
data class AddCollectRequest(
    val sceneCode: String =AppIdentity.appCode()+"_app",
    val categoryCode: String = "THEME_MOBILE_APP"
) : Serializable {
    var userId:String?=null
    var mobileItemCmdList: List<AddCollect>? = null
}
