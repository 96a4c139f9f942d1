/*
 * Gives window script contexts a way to query grouped apps and badges and to subscribe to their
 * changes, with all data coming from AppCenterManager. Each listener registration is keyed by the
 * request's jsContext joined with the id. The key maps to the handle that AppCenterManager returns
 * when a listener is added, and the matching remove method hands that handle back. A second add
 * with the same key fails with an error until the listener is removed. The synchronous getters
 * never raise errors and return fallback values instead.
 */
package com.brivitro.framework.appcenter.zwindow

import androidx.annotation.Keep

import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.appcenter.ZACAppGroupInfo
import com.brivitro.framework.appcenter.AppCenterManager
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod
import com.brivitro.framework.zmas.window.data.ZMASError
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest

/**
* 分组应用与角标的窗口接口，监听按 jsContext + id 登记
* */
@Keep
@ZMASWindowApi(name = "ZBoxCenterApp")
class ZBoxCenterApp {
    /**
     * Maps the key (jsContext then id, joined with no separator) to the handle from
     * addGroupAppListener, which removeGroupAppListener later needs. For example, context "ctx1"
     * and id "box9" give the key "ctx1box9".
     */
    private val registerGroup = mutableMapOf<String, String>()
    /**
     * Uses the same key scheme, but stores the handles from addBadgeListener.
     */
    private val registerBadge = mutableMapOf<String, String>()

    @ZMASWindowMethod(name = "queryGroupApp")
    fun queryGroupApp(request: ZMASWindowRequest<JSONObject>, back: ZMASWindowApiCallBack<HashMap<String, Any>>) {
        // When params is null, the safe call yields null, and null is rejected the same way as an
        // empty id.
        val boxId = request.params?.getString("id")
        if (boxId.isNullOrEmpty()) {
            back.onError(ZMASError().message("id不能为空"))
            return
        }
        AppCenterManager.queryGroupApp(boxId, QueryGroupAppCallback(back))
    }

    /**
     * This is an event method, so back is wrapped in a listener callback and stays registered. No
     * immediate success reply is sent here.
     */
    @ZMASWindowMethod(event = true, name = "addGroupAppInfoListener")
    fun addGroupAppInfoListener(request: ZMASWindowRequest<JSONObject>, back: ZMASWindowApiCallBack<MutableMap<String, List<ZACAppGroupInfo>>>) {
        val boxId = request.params?.getString("id")
        if (boxId.isNullOrEmpty()) {
            back.onError(ZMASError().message("id不能为空"))
            return
        }
        val res = "${request.jsContext}$boxId"
        // Duplicates are only checked per context and id, so the same box can be watched from
        // different contexts but only once from each context.
        if (registerGroup[res] != null) {
            back.onError(ZMASError().message("该分组应用的监听已存在"))
            return
        }

        registerGroup[res] = AppCenterManager.addGroupAppListener(boxId, GroupAppListenerCallback(back))
    }

    @ZMASWindowMethod(name = "removeGroupAppInfoListener")
    fun removeGroupAppInfoListener(request: ZMASWindowRequest<JSONObject>, back: ZMASWindowApiCallBack<JSONObject>) {
        val boxId = request.params?.getString("id")
        if (boxId.isNullOrEmpty()) {
            back.onError(ZMASError().message("id不能为空"))
            return
        }
        val res = "${request.jsContext}$boxId"
        // remove returns the stored handle, or null if nothing was registered. Success is reported
        // in both cases, so a second remove call also gets an empty JSONObject.
        val remove = registerGroup.remove(res)
        if (remove != null) {
            AppCenterManager.removeGroupAppListener(remove)
        }
        back.onCall(JSONObject())
    }

    @ZMASWindowMethod(name = "getGroupApp")
    fun getGroupApp(windowRequest: ZMASWindowRequest<JSONObject>): Any? {
        val boxId = windowRequest.params?.getString("id")
        // defaultApps is read with get, without any type conversion. Whatever JSON value the
        // caller passes comes back unchanged when the id is missing or the manager returns null.
        val defaultApps = windowRequest.params?.get("defaultApps")
        if (boxId.isNullOrEmpty()) {
            return defaultApps
        }
        return AppCenterManager.getGroupApp(boxId) ?: defaultApps
    }

    @ZMASWindowMethod(name = "getBadge")
    fun getBadge(windowRequest: ZMASWindowRequest<JSONObject>): JSONObject {
        val id = windowRequest.params?.getString("id")
        val isApp = windowRequest.params?.getBooleanValue("isApp") ?: false
        if (id.isNullOrEmpty()) {
            return createBadgeResult()
        }
        val info = AppCenterManager.getBadgeInfo(id)
        // A missing id or missing badge info both give badge 0 and type 1, the createBadgeResult
        // defaults.
        return info?.let { createBadgeResult(it.badge, it.type) } ?: createBadgeResult()
    }

    @ZMASWindowMethod(event = true, name = "addBadgeListener")
    fun addBadgeListener(request: ZMASWindowRequest<JSONObject>, back: ZMASWindowApiCallBack<JSONObject>) {
        val id = request.params?.getString("id")
        val isApp = request.params?.getBooleanValue("isApp") ?: false
        if (!id.isNullOrEmpty()) {
            val res = "${request.jsContext}$id"
            if (registerBadge[res] != null) {
                back.onError(ZMASError().message("该角标的监听已存在"))
                return
            }

            // The callback also receives this instance, alongside back.
            registerBadge[res] = AppCenterManager.addBadgeListener(id, BadgeListenerCallback(back, this))
        } else {
            back.onError(ZMASError().message("id不能为空"))
        }
    }

    @ZMASWindowMethod(name = "removeBadgeListener")
    fun removeBadgeListener(request: ZMASWindowRequest<JSONObject>, back: ZMASWindowApiCallBack<JSONObject>) {
        val id = request.params?.getString("id")
        var app = request.params?.getBooleanValue("isApp") ?: false
        // This works like the badge add method: an empty or missing id gets an error, and any
        // other id gets a success reply even if no listener was registered.
        if (id.isNullOrEmpty().not()) {
            val res = "${request.jsContext}$id"
            val remove = registerBadge.remove(res)
            if (remove != null) {
                AppCenterManager.removeBadgeListener(remove)
            }
            back.onCall(JSONObject())
        } else {
            back.onError(ZMASError().message("id不能为空"))
        }
    }

    private fun createBadgeResult(badge: Int = 0, type: Int = 1): JSONObject {
        return JSONObject().apply {
            put("badge", badge)
            put("type", type)
        }
    }
}
