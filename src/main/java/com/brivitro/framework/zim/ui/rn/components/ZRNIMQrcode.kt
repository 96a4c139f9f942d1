/*
 * Draws a QR code for content passed from React Native. The "params" map supplies a url and a size
 * in dp; dpToPx turns that size into pixels, QrCodeUtil builds a bitmap of that size, and the
 * bitmap is set on the image view.
 */
package com.brivitro.framework.zim.ui.rn.components

import android.widget.ImageView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.views.image.ReactImageView
import com.brivitro.framework.zim.sdk.dpToPx
import com.brivitro.framework.zim.ui.util.QrCodeUtil
import com.brivitro.framework.zrn.LogUtil
import com.brivitro.framework.zrn.components.LegoRNViewManager
import cl.BridgeDataUtil

class ZRNIMQrcode : LegoRNViewManager() {

    override fun getName(): String = "ZRNIMQrcode"

    @ReactProp(name = "params")
    fun setParams(view: ImageView, data: ReadableMap?) {
        LogUtil.i("ZRNIMQrcode, setParams data=${BridgeDataUtil.mapToString(data)}")
        val context = view.context
        // A null map leaves the view unchanged.
        data?.apply {
            val url = BridgeDataUtil.getStringOrDefault(this, "url", "")
            // Width and height each default to 200 dp when missing, and are converted to pixels
            // separately.
            val width = BridgeDataUtil.getInt(this, "width", 200).toFloat()
            val height = BridgeDataUtil.getInt(this, "height", 200).toFloat()
            val bitmap = QrCodeUtil.createQrCodeBitmap(url, context.dpToPx(width), context.dpToPx(height))
            // When no bitmap is produced, the previously shown image stays.
            if (bitmap != null) {
                view.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * 创建二维码展示View
     *
     * @param reactContext ThemedReactContext
     * @return ReactImageView
     */
    override fun createViewInstance(reactContext: ThemedReactContext): ReactImageView =
        ReactImageView(reactContext, Fresco.newDraweeControllerBuilder(), null, reactContext)
}
