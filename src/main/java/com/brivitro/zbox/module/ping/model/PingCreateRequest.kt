package com.brivitro.zbox.module.ping.model

/** A new ping: content, reminder kind, receivers, priority (1 = urgent), attachments, teams and users. */
data class PingCreateRequest(
    val content: String? = null,
    val remindType: Int? = null,
    val receivers: List<String>? = null,
    val priority: Int? = null,
    val attaches: List<String>? = null,
    val team_ids: List<String>? = null,
    val user_ids: List<String>? = null,
)
