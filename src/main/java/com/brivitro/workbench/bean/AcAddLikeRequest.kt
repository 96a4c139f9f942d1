package com.brivitro.workbench.bean

import androidx.annotation.Keep
import com.brivitro.workbench.utils.AppIdentity

/**
 * 点赞接口请求体
 *
 * @property like AcAddLike?
 * @property userId String?
 */
@Keep
data class AcAddLikeRequest(
    var like: AcAddLike?,
    var userId: String? = AppIdentity.getUserId()
)
