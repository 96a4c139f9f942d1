/*
 * Holds the notice state for one notice category, named by noticeId, and for the signed-in user.
 * refreshNotices reads stored notices on a background scheduler, maps them into noticeList and
 * hasUnread on the main thread, then sends the stored read ids to the server. loadUnreadNotices
 * fetches the notices behind the stored unread ids. Server results from both calls are written
 * back through NoticeStore.saveNotices. openNoticeLink publishes a tapped notice to notice.
 * Because noticeId is lateinit, it must be assigned before refreshNotices or loadUnreadNotices
 * runs.
 */
package com.brivitro.chat.notice

import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.framework.push.PushConfig
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.network.ApiClient
import com.brivitro.zbox.sso.sdk.SSOSdk
import entity.Notice
import notice.NoticeData
import rx.RxSchedulers
import store.NoticeStore
import schedulers.WorkerSchedulers

class NoticeMessageVM : BaseViewModel() {
    lateinit var noticeId: String
    var noticeList: MutableLiveData<List<NoticeData>> = MutableLiveData()

    /**
     * Read once when the view model is created, so this instance keeps that user id for its whole
     * life.
     */
    val userId: String = SSOSdk.getUserId()
    var notice = MutableLiveData<NoticeData>()
    var hasUnread: MutableLiveData<Boolean> = MutableLiveData()

    // Links under the SSO base URL are published only after a key from the server is appended.
    fun openNoticeLink(notice: NoticeData) {
        val link = notice.intentUrl
        if (!link.startsWith(SSOSdk.getConfig().getBaseUrl())) {
            this.notice.value = notice
        } else {
            // Cleared in doFinally, so the indicator resets on success, on error or when the
            // subscription is disposed.
            progressShow.value = true
            addDisposable(ApiClient.getInstance().getNoticeKey()
                    .subscribeOn(ResponseTransformer.scheduler)
                    .observeOn(RxSchedulers.mainThread())
                    .doFinally { progressShow.value = false }
                    .subscribe({ key -> appendKeyAndPublish(link, notice, this, key) },
                            { }))
        }


    }

    fun loadUnreadNotices() {
        val unreadIds: List<String>? = NoticeStore.getInstance().getUnreadIds(userId, noticeId)
        // A null or empty id list sends no request.
        if (unreadIds != null && unreadIds.isNotEmpty()) {
            addDisposable(ApiClient.getInstance().getNotices(PushConfig.getInstance().getPushToken(), unreadIds)
                    .subscribeOn(ResponseTransformer.scheduler)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe({ notices -> NoticeStore.getInstance().saveNotices(userId, notices) },
                            { },
                            { doNothing() }))
        }

    }


    fun markNoticesRead(readIds: List<String>?) {
        if (readIds != null && readIds.isNotEmpty()) {
            addDisposable(ApiClient.getInstance().readNotices(PushConfig.getInstance().getPushToken(), readIds)
                    .subscribeOn(ResponseTransformer.scheduler)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe({ notices -> NoticeStore.getInstance().saveNotices(userId, notices) },
                            { }))
        }

    }

    fun refreshNotices() {
        // observeOn moves mapNotices to the main thread because it sets LiveData values directly.
        // The read-ids call below starts at once and does not wait for this load.
        addDisposable(NoticeStore.getInstance().loadNotices(userId, noticeId).subscribeOn(WorkerSchedulers.background()).observeOn(RxSchedulers.mainThread()).subscribe { records -> mapNotices(this, records) })
        markNoticesRead(NoticeStore.getInstance().getReadIds(userId, noticeId))
    }

    private companion object {
        fun doNothing() {

        }

        fun mapNotices(vm: NoticeMessageVM, t: MutableList<Notice>) {
            val realList: MutableList<NoticeData> = mutableListOf()
            // Only used for the hasUnread flag. For example, three notices with one unread give
            // hasUnread true.
            var unReadCount = 0
            t.forEach { old ->
                val newItem = NoticeData(
                        old.id,
                        old.title,
                        old.content,
                        old.isRead,
                        old.time,
                        old.type,
                        old.extra,
                        old.intentUrl
                )
                realList.add(newItem)
                if (!old.isRead) {
                    unReadCount++
                }

            }
            // Items keep the order of the store's list.
            vm.noticeList.value = realList
            vm.hasUnread.value = unReadCount > 0
        }

        /**
         * Builds a copy that differs only in intentUrl. For example, "a?b=1" with key k becomes
         * "a?b=1&key=k", and "a" becomes "a?key=k".
         */
        fun appendKeyAndPublish(link: String, notice: NoticeData, vm: NoticeMessageVM, key: String) {
            var joinTag = "&"
            if (!link.contains("?")) {
                joinTag = "?"
            }
            val newNotice = NoticeData(
                    notice.id,
                    notice.title,
                    notice.content,
                    notice.isRead,
                    notice.time,
                    notice.type,
                    notice.extra,
                    link + joinTag + "key=" + key
            )
            vm.notice.value = (newNotice)
        }
    }

}
