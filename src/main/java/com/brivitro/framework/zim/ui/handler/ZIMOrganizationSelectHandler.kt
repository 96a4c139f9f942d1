/*
 * Opens a React Native member selector and passes what the user picks to a native callback.
 * onHandler registers this object with EventDispatcher, stores the callback from nativeParams,
 * builds the page URL from the request params and opens it. onSelectResult accepts only events
 * named after defaultSource and hands the cancel flag and members to the callback. MemberListener
 * and GroupListener let that callback close the page or toggle its loading indicator through
 * events tagged with the same source. onHandler must run first, since it both registers the
 * listener and sets the callback.
 */
package com.brivitro.framework.zim.ui.handler

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.brivitro.framework.zrn.EventDispatcher
import com.brivitro.router.RouterRequest
import com.brivitro.router.ZTPRouterProtocol
import com.brivitro.router.annotation.Router
import logging.Logger2
import common.Navigator
import listener.SelectResultListener

/**
 * 打开选人页面
 *
 * 参数：source 唯一的来源，为了区分是哪个组件发过来的通信，该值需要全局唯一
 */
@Router(path = "https://h5.brivitro.com.cn/contact/rn/select.html")
internal class ZIMOrganizationSelectHandler : ZTPRouterProtocol, SelectResultListener {

    /**
     * Set in onHandler and reset to null after every matching result, so each callback sees at
     * most one result.
     */
    var selectCallback: MemberSelectCallback? = null


    /**
     * The fully qualified class name, sent as the source in the URL and in every outgoing event,
     * so the page and this handler are paired by it.
     */
    private val defaultSource: String by lazy {
        ZIMOrganizationSelectHandler::class.java.name
    }

    /**
     * Only result events with exactly this name are handled; any other eventName returns at once.
     */
    private val notifyName: String by lazy {
        "organizationSelectMember_$defaultSource"
    }

    /**
     * Created once per handler and passed to every callback, so closePage and showLoading always
     * act on this handler's source.
     */
    private val memberListener = MemberListener(this)
    private val groupListener = GroupListener(this)


    override fun onSelectResult(context: ReactContext, eventName: String, map: Map<String, Any>?) {
        if (eventName != notifyName) return
        map ?: return
        // A missing or non-Boolean isCancel counts as a confirm, and members is null unless the
        // value is a List.
        val isCancel = (map["isCancel"] as? Boolean) ?: false
        val members = map["members"] as? List<*>

        // On cancel the listener is removed but no close event is sent.
        if (isCancel) {
            EventDispatcher.removeListener(this)
        }

        // With no callback, isHandler is false, so a confirm closes the page at once. If the
        // callback returns true, the page stays open and the listener stays registered until the
        // callback calls memberListener.closePage().
        val isHandler = selectCallback?.select(context, isCancel, members, memberListener, groupListener) ?: false
        if (!isCancel && !isHandler) {
            closePage()
        }
        selectCallback = null
    }

    /**
     * 关闭选人页面
     */
    private fun closePage() {
        // Removing the listener first stops any later result events from reaching this handler.
        EventDispatcher.removeListener(this)
        // The event name and the source field both carry defaultSource, so only the page opened
        // with that source reacts.
        EventDispatcher.sendEvent("organizationSelectMemberClosePage_${defaultSource}", Arguments.createMap().apply {
            putBoolean("close", true)
            putString("source", defaultSource)
        })
    }

    /**
     * @param show 是否开启加载动画
     * @param text 加载动画文字
     */
    private fun showLoading(show: Boolean, text: String?) {
        EventDispatcher.sendEvent("organizationSelectMemberShowLoading_${defaultSource}", Arguments.createMap().apply {
            putBoolean("show", show)
            putString("text", text)
            putString("source", defaultSource)
        })
    }

    override fun onHandler(context: Context, request: RouterRequest) {
        // The listener is registered before the page opens, so a result from the page reaches
        // onSelectResult.
        EventDispatcher.addListener(this)
        Logger2.log("ZIMOrganizationSelectHandler, onHandler called")
        val url = StringBuilder("https://rn.pages.example/rn-zim-organizationSelector/index.html")
        // If moduleName is absent it defaults to "SelectMember". Parameter values are appended as
        // given, without URL encoding.
        url.append("?moduleName=${request.params["moduleName"] ?: "SelectMember"}")
            .append("&source=${defaultSource}")
            .append("&_present=true")
            .append("&_needNav=true")

        // If no selection type is given, it defaults to "radioModel".
        url.append("&organizationSelectMemberType=${request.params["organizationSelectMemberType"] ?: "radioModel"}")
        request.params["title"]?.let {
            url.append("&title=$it")
        }
        request.params["myGroup"]?.let {
            url.append("&myGroup=$it")
        }
        request.params["searchPage"]?.let {
            url.append("&searchPage=$it")
        }
        request.params["notSelectableTipsText"]?.let {
            url.append("&notSelectableTipsText=$it")
        }
        request.params["notSelectMySlefTipsText"]?.let {
            url.append("&notSelectMySlefTipsText=$it")
        }
        request.params["maxSelectCount"]?.let {
            url.append("&maxSelectCount=$it")
        }
        request.params["minSelectCount"]?.let {
            url.append("&minSelectCount=$it")
        }
        request.params["operationText"]?.let {
            url.append("&operationText=$it")
        }
        request.params["searchOperationText"]?.let {
            url.append("&searchOperationText=$it")
        }
        request.params["exceedMaxSelectCountAlertText"]?.let {
            url.append("&exceedMaxSelectCountAlertText=$it")
        }
        // This value is forwarded under the name "_requestCode".
        request.params["requestCode"]?.let {
            url.append("&_requestCode=$it")
        }

        // members
        request.params["uncancellableMembers"]?.let {
            url.append("&uncancellableMembers=$it")
        }
        request.params["cancellableMembers"]?.let {
            url.append("&cancellableMembers=$it")
        }
        request.params["unpickedMembers"]?.let {
            url.append("&unpickedMembers=$it")
        }

        // groups
        request.params["selectGroup"]?.let {
            url.append("&selectGroup=$it")
        }
        request.params["uncancellableGroups"]?.let {
            url.append("&uncancellableGroups=$it")
        }
        request.params["cancellableGroups"]?.let {
            url.append("&cancellableGroups=$it")
        }
        request.params["unpickedGroups"]?.let {
            url.append("&unpickedGroups=$it")
        }

        // departments
        request.params["selectDepartment"]?.let {
            url.append("&selectDepartment=$it")
        }
        request.params["uncancellableDepartments"]?.let {
            url.append("&uncancellableDepartments=$it")
        }
        request.params["cancellableDepartments"]?.let {
            url.append("&cancellableDepartments=$it")
        }
        request.params["unpickedDepartments"]?.let {
            url.append("&unpickedDepartments=$it")
        }
        request.params["showSubgroup"]?.let {
            url.append("&showSubgroup=$it")
        }

        request.params["includeGroupType"]?.let {
            url.append("&includeGroupType=$it")
        }
        request.params["excludeGroupType"]?.let {
            url.append("&excludeGroupType=$it")
        }
        request.params["groupPermission"]?.let {
            url.append("&groupPermission=$it")
        }
        // Any callback left from an earlier request is replaced before navigation.
        selectCallback = MemberSelectCallback.of(request.nativeParams["selectCallback"])
        Navigator.openUrl(url.toString())
    }

    /**
     * 供选择回调关闭选人页面
     */
    class MemberListener(private val handler: ZIMOrganizationSelectHandler) {
        fun closePage() {
            handler.closePage()
        }
    }

    /**
     * 供选择回调控制选人页面的加载动画
     */
    class GroupListener(private val handler: ZIMOrganizationSelectHandler) {
        fun showLoading(show: Boolean, text: String?) {
            handler.showLoading(show, text)
        }
    }
}
