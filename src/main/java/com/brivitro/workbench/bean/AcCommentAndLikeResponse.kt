package com.brivitro.workbench.bean

import androidx.annotation.Keep

/**
 * 点赞评论接口响应体
 *
 * @property hasKnowledge Boolean 是否知识库文章
 * @property commentHidden Boolean 是否隐藏评论
 * @property allCount Int 全部数量
 * @property likeCount Int
 * @property likeType Int 点赞类型
 * @property targetId String 目标ID
 */
@Keep
data class AcCommentAndLikeResponse(
    val hasKnowledge: Boolean = false,
    val commentHidden: Boolean = false,
    val allCount: Int = 0,
    val likeCount: Int = 0,
    val likeType: Int = 0,
    var targetId: String
)
