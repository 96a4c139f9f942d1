/*
 * Routes requests for the pick-contact path to the contact picker page. onHandler copies the
 * myGroup, maxSelectCount, cancellableMembers, unpickedMembers and uncancellableMembers query
 * values onto the picker URL, appending each only when present. It then relays a selectCallback
 * from the native params, as placed there by ZMOrganizationalSelector, and opens the picker with
 * it.
 */
package com.brivitro.zbox.module.common.openapi.handler

import android.content.Context

import androidx.annotation.Keep

import com.brivitro.framework.zim.ui.handler.MemberSelectCallback
import com.brivitro.router.RouterRequest
import com.brivitro.router.ZRouter
import com.brivitro.router.ZRouterClient
import com.brivitro.router.ZTPRouterProtocol
import com.brivitro.router.annotation.Router

import logging.AppLogger

@Keep
@Router(path = "https://gateway.example/im/pick-contact.html")
class ZBoxOpenApiPickContactHandler : ZTPRouterProtocol {

    override fun onHandler(context: Context, request: RouterRequest) {
        AppLogger.log("ZBoxOpenApiPickContactHandler, onHandler called")
        // With no myGroup value, the picker URL carries no myGroup parameter at all, unlike the
        // URL ZMOrganizationalSelector builds.
        val showMyGroup = request.params["myGroup"]
        var routerUrl = if (showMyGroup != null) {
            "https://h5.brivitro.com.cn/contact/rn/select.html?organizationSelectMemberType=multipleSelectionMode&myGroup=$showMyGroup"
        } else {
            "https://h5.brivitro.com.cn/contact/rn/select.html?organizationSelectMemberType=multipleSelectionMode"
        }
        // A present value is copied verbatim, even an empty one, and only an absent key drops the
        // parameter.
        val maxSelectCount = request.params["maxSelectCount"]
        if (maxSelectCount != null) {
            routerUrl = "${routerUrl}&maxSelectCount=$maxSelectCount"
        }
        val cancelList = request.params["cancellableMembers"]
        if (cancelList != null) {
            routerUrl = "${routerUrl}&cancellableMembers=$cancelList"
        }
        val unpickedMembersList = request.params["unpickedMembers"]
        if (unpickedMembersList != null) {
            routerUrl = "${routerUrl}&unpickedMembers=$unpickedMembersList"
        }
        val uncancellableList = request.params["uncancellableMembers"]
        if (uncancellableList != null) {
            routerUrl = "${routerUrl}&uncancellableMembers=$uncancellableList"
        }
        // Only a MemberSelectCallback is forwarded. Any other object, a missing entry or a plain link
        // (no native params) yields a client with empty params, so the picker receives no callback.
        val selectCallback = request.nativeParams?.get("selectCallback")
        val paramMaps = if (selectCallback is MemberSelectCallback) {
            ZRouterClient.Builder().let {
                val dataMap = mutableMapOf<String, Any>()
                dataMap["selectCallback"] = selectCallback
                it.params(dataMap).build()
            }
        } else {
            ZRouterClient.Builder().params(emptyMap<String, Any>()).build()
        }
        // The picker opens in every case, with or without a callback.
        ZRouter.open(routerUrl, paramMaps)
    }
}
