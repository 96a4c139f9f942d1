package notice

/**
 * One message of a subscription as the subscription page lists it: its id, title and text, whether it was read,
 * when it was sent (ms), its kind, extra data and the link it opens.
 */
data class NoticeData(
    val id: String?,
    val title: String?,
    val content: String?,
    val isRead: Boolean,
    val time: Long,
    val type: String?,
    val extra: String?,
    val intentUrl: String
)
