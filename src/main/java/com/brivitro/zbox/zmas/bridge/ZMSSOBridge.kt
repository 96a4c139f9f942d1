/*
 * Exposes SSO functions to the ZMAS window layer under the name ZMSSOZMAS, one annotated method
 * per window call. Synchronous methods return a map straight away. Callback-style methods report
 * through ZMASWindowApiCallBack, sometimes after moving work onto an IO coroutine from
 * BridgeConfig's scope. Data comes from shared helpers and static state: BridgeConfig settings,
 * device and network info, country data, and the static TakeIdCardCallback slot that the ID card
 * page later uses.
 */
package com.brivitro.zbox.zmas.bridge

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod
import com.brivitro.framework.zmas.window.api.request.ZMASNetWorkBean
import com.brivitro.framework.zmas.window.data.ZMASError
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest
import com.brivitro.router.ZRouter
import com.brivitro.zbox.face.id.cert.MaskView
import com.brivitro.zbox.sso.utils.DeviceInfo2
import com.brivitro.zbox.zmas.info.CountryBean
import com.brivitro.zbox.zmas.info.CountryInfo
import core.BridgeConfig
import core.BridgeUtil
import device.StaticInfoHelper
import encoding.Base64Helper
import http.RequestHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.TakeIdCardCallback
import logging.Logger
import util.NetworkInfo2
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

@Keep
@ZMASWindowApi(name = "ZMSSOZMAS")
class ZMSSOBridge {

    // 根据目标大小压缩图片
    fun compressImage(image: android.graphics.Bitmap, maxSize: Int): android.graphics.Bitmap? {
        // Re-encodes as JPEG, lowering quality by 10 each round until the size in whole KB
        // (integer division) is at most maxSize or quality reaches 0. For example, with maxSize
        // 500 an image of 620 KB at quality 100 is retried at 90, then 80, and so on. The result
        // is decoded back into a Bitmap.
        val baos = ByteArrayOutputStream()
        var options = 100
        image.compress(Bitmap.CompressFormat.JPEG, options, baos)
        while (baos.toByteArray().size / 1024 > maxSize && options > 0) {
            options -= 10
            baos.reset()
            image.compress(Bitmap.CompressFormat.JPEG, options, baos)
        }
        val bais = ByteArrayInputStream(baos.toByteArray())
        return BitmapFactory.decodeStream(bais)
    }

    @ZMASWindowMethod(name = "takeIdCard")
    fun openTakeIdCard(
        request: ZMASWindowRequest<HashMap<String, String>>,
        back: ZMASWindowApiCallBack<HashMap<String, String>>
    ) {
        Logger.log("ZMSSOZMAS, openTakeIdCard")

        val params = request.params

        // "0" selects the ID card back mask and "1" the front; any other value, including a
        // missing key, falls through to passport.
        val type = params["type"].let {
            if (it == "0") MaskView.MASK_TYPE_ID_CARD_BACK
            else if (it == "1") MaskView.MASK_TYPE_ID_CARD_FRONT
            else MaskView.MASK_TYPE_PASSPORT
        }
        // The callback is parked in a static field rather than passed along, and a later call
        // replaces whatever was stored before.
        TakeIdCardCallback.addMemberCallBack = back
        ZRouter.open("https://sso.brivitro.com/sdk/clap/cert/idcard.html?maskType=$type")
    }

    /**
     * 获取设备及网络信息
     */
    @Throws(UnsupportedEncodingException::class)
    @ZMASWindowMethod(name = "mutableDeviceInfo")
    fun mutableDeviceInfo(windowRequest: ZMASWindowRequest<Any?>):  Map<String, Any?> {

        Logger.log("ZMSSOZMAS, mutableSSOInfo")

        val data: HashMap<String, Any?> = HashMap()

        // The Wi-Fi keys are only added while Wi-Fi is connected, so callers must treat them as
        // optional.
        if (NetworkInfo2.isWifiConnected()) {
            data["wifiSSID"] = URLEncoder.encode(NetworkInfo2.getWIFISSID(), "UTF-8")
            data["wifiBSSID"] = URLEncoder.encode(NetworkInfo2.getWIFIBSSID(), "UTF-8")
        }

        data["ip"] = DeviceInfo2.getIpAddress()
        data["mac"] = DeviceInfo2.getMacAddress()

        return data
    }

    /**
     * 通用网络请求
     */
    @ZMASWindowMethod(name = "request")
    fun request(request: ZMASWindowRequest<ZMASNetWorkBean>, back: ZMASWindowApiCallBack<Any>) {

        // The window callback is wrapped so the helper's result reaches the window through
        // ZMSSOBridgeRequestCallback.
        RequestHelper.sendRequest(request, ZMSSOBridgeRequestCallback(back))
    }

    /**
     * 获取ssoSDK静态配置
     */
    @ZMASWindowMethod(name = "immutableDeviceInfo")
    fun immutableDeviceInfo(windowRequest: ZMASWindowRequest<Any?>): Map<String, Any?> {
        return StaticInfoHelper.getDeviceInfo()
    }

    @ZMASWindowMethod(name = "locationInfo")
    fun locationInfo(windowRequest: ZMASWindowRequest<Any?>):  Map<String, Any?> {

        Logger.log("ZMSSOZMAS, locationInfo")

        val data: HashMap<String, Any?> = HashMap()
        // Both values are read from the shared BridgeConfig at call time, not cached.
        data["latitude"] = BridgeConfig.getConfig().latitude
        data["longitude"] = BridgeConfig.getConfig().longitude

        return data
    }

    @ZMASWindowMethod(name = "getRegions")
    fun getRegions(request: ZMASWindowRequest<JSONObject>, back: ZMASWindowApiCallBack<JSONObject>) {

        Logger.log("ZMSSOZMAS, getRegions")

        // The map is keyed by sortLetter and records the group already created for each letter.
        val map = HashMap<String, CountryInfo>()
        val data = JSONObject()
        val dataList = ArrayList<Any>()
        val list = BridgeUtil.getCountryData()

        // These hold the group being filled, which builds one group per run of consecutive entries
        // with the same letter. For A, A, B this gives group A with two beans and group B with
        // one.
        var group: CountryInfo? = null
        var infoList: ArrayList<CountryBean>? = null
        for(item in list) {
            if(map[item.sortLetter] == null) {
                // When a new letter starts, the previous group receives its finished list before a
                // fresh list and group replace them.
                if(!(infoList == null || infoList.isEmpty())) {
                    group?.data = infoList
                }
                infoList = ArrayList<CountryBean>()
                group = CountryInfo()
                group.title = item.sortLetter
            }
            infoList?.add(
                CountryBean(
                    item.countryName,
                    item.countryNumber
                )
            )
            map[item.sortLetter] = group!!
        }

        // The last group is never closed inside the loop, so its list is attached here.
        if(group != null) {
            group.data = infoList
        }

        // HashMap iteration order is not sorted, so group order follows the map. Only the group
        // titled 热门 is forced to the front.
        map.forEach { (_, value) ->
            if (value.title == "热门") {
                dataList.add(0, value)
            } else {
                dataList.add(value)
            }
        }

        data["list"] = dataList

        back.onCall(data)
    }

    @ZMASWindowMethod(name = "getBase64")
    fun getBase64(
        request: ZMASWindowRequest<HashMap<String, String>>,
        back: ZMASWindowApiCallBack<HashMap<String, String>>
    ) {
        Logger.log("ZMSSOZMAS, getBase64")

        // Decoding and compressing the file run on an IO coroutine, so the callback fires from a
        // background thread.
        BridgeConfig.getCoroutineScope().launch(Dispatchers.IO) {

            try {
                val params = request.params

                val map = HashMap<String, String>()

                // A missing or unreadable file makes decodeFile return null, which compressImage's
                // non-null parameter rejects with an exception. The catch below then reports it
                // through onError.
                map["data"] = Base64Helper.bitmapToString((compressImage(BitmapFactory.decodeFile(params["file"] ?: ""), 500)))
                back.onCall(map)
            }catch (e: Exception) {
                Logger.log("ZMFaceSDK getBase64 e:= ${e.message}")
                back.onError(ZMASError.exception(e.message ?: ""))
            }
        }
    }

    /**
     * ssoSDK的基础配置
     */
    @ZMASWindowMethod(name = "getConfig")
    fun getConfig(windowRequest: ZMASWindowRequest<Any?>):  Map<String, Any?> {

        Logger.log("ZMSSOZMAS, getConfig")

        val data: HashMap<String, Any?> = HashMap()
        // These fields come straight from BridgeConfig's current config and are returned unchanged
        // to the window caller.
        BridgeConfig.getConfig().let {
            data["appId"] = it.appId
            data["appSecret"] = it.appSecret
            data["appName"] = it.appName
            data["appLogo"] = it.appLogo
            data["baseUrlOfAPI"] = it.baseUrlOfAPI
        }

        return data
    }
}
