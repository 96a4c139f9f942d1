package entity

/**
 * A subscription message as the notice store (store.NoticeStore) keeps it and the notice service sends it:
 * the subscription it belongs to (noticeId) and the fields the subscription page shows.
 */
data class Notice(
    val id: String,
    val noticeId: String,
    val title: String?,
    val content: String?,
    val isRead: Boolean,
    val time: Long,
    val type: String?,
    val extra: String?,
    val intentUrl: String
)
