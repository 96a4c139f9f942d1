package store

import android.content.Context
import appcontext.AppContextHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import entity.Notice
import io.reactivex.Observable

/**
 * The subscription messages kept on the device, per user (shared preferences "zbox_notices", one JSON list per
 * user): saved as the notice service sends them (a later copy of a message replaces the earlier one), read per
 * subscription, oldest first.
 */
class NoticeStore private constructor() {

    private val gson = Gson()
    private val listType = object : TypeToken<List<Notice>>() {}.type

    private fun prefs() = AppContextHolder.getContext().getSharedPreferences("zbox_notices", Context.MODE_PRIVATE)

    private fun all(userId: String): List<Notice> =
        prefs().getString(userId, null)?.let { gson.fromJson<List<Notice>>(it, listType) } ?: emptyList()

    private fun of(userId: String, noticeId: String): List<Notice> =
        all(userId).filter { it.noticeId == noticeId }.sortedBy { it.time }

    /** Saves [notices] for [userId]; a message already kept is replaced by the new copy. */
    @Synchronized
    fun saveNotices(userId: String, notices: List<Notice>?) {
        if (notices.isNullOrEmpty()) return
        val kept = LinkedHashMap<String, Notice>()
        all(userId).forEach { kept[it.id] = it }
        notices.forEach { kept[it.id] = it }
        prefs().edit().putString(userId, gson.toJson(kept.values.toList())).apply()
    }

    /** The messages of subscription [noticeId], oldest first, read when subscribed to. */
    fun loadNotices(userId: String, noticeId: String): Observable<MutableList<Notice>> =
        Observable.fromCallable { of(userId, noticeId).toMutableList() }

    fun getUnreadIds(userId: String, noticeId: String): List<String> = of(userId, noticeId).filter { !it.isRead }.map { it.id }

    fun getReadIds(userId: String, noticeId: String): List<String> = of(userId, noticeId).filter { it.isRead }.map { it.id }

    companion object {
        private val INSTANCE = NoticeStore()

        @JvmStatic
        fun getInstance(): NoticeStore = INSTANCE
    }
}
