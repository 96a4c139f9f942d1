/*
 * Handles the home screen's server calls. Most public methods start an ApiClient request and
 * register it through addDisposable. Results come back either through a new MutableLiveData
 * returned to the caller or through shared stores: LocalCache, NoticeManager and ZBoxSharedStore.
 * Creating the view model posts false to needCheckLiveData and then starts the station read-flag
 * query, which can later post true. progressShow is set true before the notice requests, and each
 * chain that touches it carries a block setting it back to false.
 */
package com.brivitro.main.vm

import androidx.lifecycle.MutableLiveData
import au.b0_2
import au.z_2
import store.ZBoxSharedStore
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.framework.component.BuildConfigs
import com.brivitro.framework.push.PushConfig
import com.brivitro.zbox.module.common.im.ZBoxImManager
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.SsoUserManager
import com.brivitro.zbox.sso.bean.SearchConfigResult
import com.brivitro.zbox.sso.network.ApiClient
import com.brivitro.zbox.sso.sdk.SSOSdk
import kf.LegoJSBundleManager
import sa.NoticeManager
import v6.LocalCache
import va.NoticeMessage
import logging.ErrorLogger

class HomeViewModel : BaseViewModel() {
    var userNewFilterMode = false
    /**
     * Only getMineStationReadFlag ever sets this to true, and nothing here sets it back to false
     * after init.
     */
    val needCheckLiveData = MutableLiveData<Boolean>()

    init {
        needCheckLiveData.postValue(false)
        getMineStationReadFlag()
    }

    /**
     * The returned LiveData starts empty. It gets a value only when the fetched list holds a
     * notice whose msgId matches, so observers see nothing if there is no match or the request
     * errors.
     */
    fun loadNoticeByMsgId(msgId: String, userNewFilterMode: Boolean): MutableLiveData<NoticeMessage> {
        val noticeLiveData = MutableLiveData<NoticeMessage>()
        progressShow.value = true
        val userId = SSOSdk.getInstance().getUserId()
        // The lambda below passes its argument as bindResult into requestUserData, which asks for
        // the notice list with the same userId and filter flag.
        addDisposable(ApiClient.getInstance().bindPushId(userId, PushConfig.getInstance().getPushId()).k6(ResponseTransformer.DEFAULT)
                .q2 { requestUserData(userId, userNewFilterMode, it) }
                .k4(du.a_2.c())
                .U1 { progressShow.value = false }
                .f6({ list ->
                    // 在通知列表中找到与 msgId 对应的那一条
                    for (notice in list) {
                        // The first match wins, and any later duplicates of the same msgId are
                        // ignored.
                        if (msgId == notice.msgId) {
                            noticeLiveData.value = notice
                            break
                        }
                    }
                }, LoadNoticeErrorConsumer()))
        return noticeLiveData
    }

    fun resolveNoticeUrl(notice: NoticeMessage): MutableLiveData<NoticeMessage> {
        val webNoticeMessage = MutableLiveData<NoticeMessage>()
        val intentUrl = notice.intentUrl
        // A URL outside the notice web host is set on the LiveData synchronously before it is
        // returned. Only URLs on the host trigger a key request.
        if (!intentUrl.startsWith(BuildConfigs.getNOTICE_WEB_HOST())) {
            webNoticeMessage.value = notice
        } else {
            progressShow.value = true
            addDisposable(ApiClient.getInstance().getNoticeKey()
                    .k6(ResponseTransformer.DEFAULT)
                    .k4(du.a_2.c())
                    .U1 { progressShow.value = false }
                    .f6({
                        // 把取到的 key 拼接到通知页地址上
                        notice.intentUrl = intentUrl + (if (intentUrl.contains("?")) "&" else "?") + "key=" + it
                        // For example, host/page becomes host/page?key=K and host/page?id=7
                        // becomes host/page?id=7&key=K. The notice is changed in place, so the
                        // caller's object also carries the new URL.
                        webNoticeMessage.value = notice
                    }, ResolveNoticeErrorConsumer()))
        }
        return webNoticeMessage
    }

    fun loadFaceAuthStatus() {
        addDisposable(ApiClient.getInstance().getCloudFaceOauth()
                .k6(ResponseTransformer.DEFAULT)
                .k4(du.a_2.c())
                .U1 { faceLoading.value = false }
                .f6({
                    // The key ends with the SSO user id, so each account keeps its own stored
                    // syncTime value.
                    LocalCache.getInstance().put("CLOUD_FACE_OAUTH_" + SsoUserManager.getInstance().getUserId(), it.syncTime())
                }, FaceAuthErrorConsumer()))
    }

    fun markNoticeRead(msgId: String) {
        val token = PushConfig.getInstance().getPushId()
        addDisposable(ApiClient.getInstance().readNotice(token, msgId)
                .k6(ResponseTransformer.DEFAULT)
                .k4(du.a_2.c())
                .f6({
                    // The local read mark sits in the request's result lambda, so it is not
                    // applied before the server call is made with the push id as token.
                    NoticeManager.getInstance().markRead(SsoUserManager.getInstance().getUserId(), listOf(msgId))
                }, MarkReadErrorConsumer()))
    }

    fun queryNeedCheck(): MutableLiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        addDisposable(ApiClient.getInstance().checkSafetyList()
                .k6(ResponseTransformer.DEFAULT)
                .k4(du.a_2.c())
                .U1 { progressShow.value = false }
                .f6({ liveData.value = it.is_need_check!! }, NeedCheckErrorConsumer()))
        return liveData
    }

    fun refreshConfig() {
        addDisposable(ApiClient.getInstance().getSearchConfig()
            .k6(ResponseTransformer.DEFAULT)
            .k4(lu.b_2.d())
            .f6({
                // result must be a SearchConfigResult, or the cast throws. Any "merchant" tag sets
                // the flag true, and empty tags set it false. Non-empty tags without "merchant"
                // set it false as well.
                val tags = (it.result as SearchConfigResult).searchTag.showTags
                if (LegoJSBundleManager.isNotEmpty(tags)) {
                    // Writing false before the scan means a true value stored by an earlier
                    // refresh does not carry over.
                    ZBoxSharedStore.getInstance().putBoolean("isShowBusiness", false)
                    for (tag in tags) {
                        if (tag.type == "merchant") {
                            ZBoxSharedStore.getInstance().putBoolean("isShowBusiness", true)
                        }
                    }
                } else {
                    ZBoxSharedStore.getInstance().putBoolean("isShowBusiness", false)
                }
            }, RefreshConfigErrorConsumer()))
    }

    fun getMineStationReadFlag() {
        // The create lambda hands its argument to queryMineStationReadFlag, which wraps it in
        // MineStationReadFlagCallback for the IM manager.
        addDisposable(z_2.create<Boolean> { queryMineStationReadFlag(it) }
                .subscribeOn(lu.b_2.d())
                .observeOn(du.a_2.c())
                .subscribe(
                        { if (it) needCheckLiveData.postValue(true) },
                        { ErrorLogger.log(it) }
                ))
    }

    companion object {
        /**
         * This sits in the companion object, so it reads no view-model state and fetches the user
         * id each time it is called.
         */
        private fun queryMineStationReadFlag(callback: b0_2<Boolean>) {
            ZBoxImManager.fetchMineStationReadFlag(SSOSdk.getInstance().getUserId(), MineStationReadFlagCallback(callback))
        }

        private fun requestUserData(userId: String, userNewFilterMode: Boolean, bindResult: String): tx.b_2<List<NoticeMessage>> {
            return ApiClient.getInstance().getNoticeList(userId, userNewFilterMode)
        }
    }
}
