/*
 * Loads the user-info page avatar from the "source" map's uri with Glide into a React image view.
 * The personal avatar drawable serves as both the placeholder and the error image, and a
 * UserInfoPageAvatarListener built with the view and the uri observes the load.
 */
package com.brivitro.framework.zim.ui.rn.components

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.views.image.ReactImageView
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zrn.LogUtil
import com.brivitro.framework.zrn.components.LegoRNViewManager
import cl.BridgeDataUtil

/**
 * 用户信息页头像RN组件
 */
class ZRNIMUserInfoPageAvatar : LegoRNViewManager() {

    override fun getName(): String = "ZRNIMUserInfoPageAvatar"

    @ReactProp(name = "source")
    fun setSource(view: ImageView, data: ReadableMap) {
        LogUtil.i("ZRNIMUserInfoPageAvatar, source data=${BridgeDataUtil.mapToString(data)}")
        val uri: String = BridgeDataUtil.getString(data, "uri")
        // The scale type is set before the destroyed check, so it applies even when loading is
        // skipped.
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        val context = view.context
        if (checkActivityDestroyed(context)) {
            return
        }
        // Any exception while starting the Glide request is caught and printed, and the view keeps
        // its previous image.
        try {
            // AUTOMATIC lets Glide choose what to cache on disk, and dontAnimate swaps the image
            // in without a transition.
            Glide.with(context).load(uri).placeholder(R.drawable.zim_personalavatar)
                .error(R.drawable.zim_personalavatar).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .addListener(UserInfoPageAvatarListener(view, uri)).dontAnimate()
                .into(view)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 创建头像View
     *
     * @param reactContext ThemedReactContext
     * @return ReactImageView
     */
    override fun createViewInstance(reactContext: ThemedReactContext): ReactImageView =
        ReactImageView(reactContext, Fresco.newDraweeControllerBuilder(), null, reactContext)
}
