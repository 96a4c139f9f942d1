/*
 * Serializable request parameters; defaults take the scene code from AppIdentity, a fixed category
 * and page size 500.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep
import com.brivitro.workbench.utils.AppIdentity
import java.io.Serializable

@Keep
data class CollectRequest(
    val sceneCode: String = AppIdentity.defaultSceneCode(),
    val categoryCode: String = "THEME_MOBILE_APP",
    val pageSize: Int = 500
) : Serializable
