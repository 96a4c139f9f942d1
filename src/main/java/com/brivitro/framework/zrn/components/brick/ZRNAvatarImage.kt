/*
 * Registers a React Native view manager named "ZAvatarImage" that shows a round avatar image. Its
 * "params" prop supplies an avatar URL and a nickname, and Glide loads the URL into the view. A
 * drawable built from the nickname, or a plain coloured square when there is none, serves as the
 * placeholder, error and fallback image. Loading is skipped once the hosting activity is
 * destroyed.
 */
package com.brivitro.framework.zrn.components.brick

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import cl.AvatarDrawableBuilder
import cl.BridgeDataUtil
import com.bumptech.glide.Glide
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.brivitro.framework.zrn.ZRNLogger
import com.brivitro.framework.zrn.components.LegoRNViewManager
import com.brivitro.framework.zrn.components.brick.view.ZRNMosaicsRoundCircleImageView
import util.DensityUtil

internal open class ZRNAvatarImage : LegoRNViewManager() {
    override fun getName(): String {
        return REACT_CLASS
    }

    /**
     * 创建头像 View 实例
     */
    override fun createViewInstance(context: ThemedReactContext): ZRNMosaicsRoundCircleImageView {
        val view = ZRNMosaicsRoundCircleImageView(context)
        // With FIT_CENTER the whole image is scaled to fit inside the view without cropping.
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        return view
    }

    /**
     * 加载数据
     */
    @ReactProp(name = "params")
    open fun setParams(view: ZRNMosaicsRoundCircleImageView, params: ReadableMap?) {
        ZRNLogger.info("RNAvatarImage, params data=${if (params != null) BridgeDataUtil.toJson(params) else ""}")
        // Null params leave the view untouched, so it keeps whatever image it showed before.
        params?.let {
            val url = BridgeDataUtil.getString(it, "avatar")
            val nick = BridgeDataUtil.getString(it, "nickName")
            val context = view.context
            //占位默认图片
            val defaultDrawable = createDefaultAvatarDrawable(context, nick)
            // Glide.with rejects a destroyed Activity, so the check runs first, and any other
            // exception from the load is only printed.
            if (checkActivityDestroyed(context)) {
                return
            }
            try {
                Glide.with(context)
                        .load(url)
                        .placeholder(defaultDrawable)
                        .error(defaultDrawable)
                        .fallback(defaultDrawable)
                        .into(view)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * With a nickname, the builder chain is returned directly as the drawable, sized 42dp square
     * with white 14sp text and a border width of 2.
     */
    fun createDefaultAvatarDrawable(context: Context, nick: String?): Drawable {
        return if (!nick.isNullOrEmpty()) {
            AvatarDrawableBuilder()
                    .width(DensityUtil.dp2px(42f))
                    .height(DensityUtil.dp2px(42f))
                    .textSize(DensityUtil.sp2px(14f))
                    .textColor(Color.parseColor("#ffffff"))
                    .borderWidth(2)
                    .text(nick)
        } else {
            // A ColorDrawable has no intrinsic size, so its bounds are set to a 42dp square to
            // match the text avatar.
            val drawable = ColorDrawable(Color.parseColor("#E7EBF1"))
            val size = DensityUtil.dp2px(42f)
            drawable.setBounds(0, 0, size, size)
            drawable
        }
    }

    companion object {
        const val REACT_CLASS = "ZAvatarImage"
    }
}
