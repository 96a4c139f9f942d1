/*
 * Shows an avatar described by the React Native "params" map. Chat type 1 or 2 loads the given
 * avatar with a fixed group or official-account fallback drawable; any other type loads it
 * together with the nickname. In that other case, when a user id is given without an avatar URL,
 * the user's info is fetched from the SDK and the image is reloaded once it arrives. A view tag
 * holds the requested user id, so a late reply for a view that has since asked for another user is
 * dropped. createViewInstance prepares the view with center-crop scaling and the user avatar
 * shape.
 */
package com.brivitro.framework.zim.ui.rn.components

import android.widget.ImageView
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.google.android.material.shape.ShapeAppearanceModel
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.ui.util.ImageLoader
import com.brivitro.framework.zim.ui.widget.ZIMMosaicShapeableImageView
import com.brivitro.framework.zrn.LogUtil
import com.brivitro.framework.zrn.components.LegoRNViewManager
import cl.BridgeDataUtil

/**
 * 头像RN组件，按会话类型加载群聊、公众号或用户头像
 */
class ZRNIMAvatarImage : LegoRNViewManager() {

    override fun getName(): String = "ZIMAvatarImage"

    @ReactProp(name = "params")
    fun setParams(view: ZIMMosaicShapeableImageView, data: ReadableMap) {
        LogUtil.i("ZIMAvatarImage, setParams data=${BridgeDataUtil.mapToString(data)}")
        // The cast relies on the view having been built with a ThemedReactContext; with no current
        // activity nothing is loaded, and the view keeps its previous image.
        val activity = (view.context as ThemedReactContext).currentActivity ?: return

        val avatar: String = BridgeDataUtil.getString(data, "avatar")
        val nickName: String = BridgeDataUtil.getString(data, "nickName")
        // chatType defaults to 0, so a missing key, or any value other than 1 or 2 (for example
        // 3), takes the single-chat branch.
        val chatType = BridgeDataUtil.getInt(data, "chatType", 0)
        val userId: String = BridgeDataUtil.getString(data, "userId")
        when (chatType) {
            1 -> {
                // 群聊
                ImageLoader.loadAvatar(
                    activity, avatar, R.drawable.zim_ui_ic_group_avatar, view
                )
            }
            2 -> {
                // 公众号
                ImageLoader.loadAvatar(
                    activity, avatar, R.drawable.zim_ui_ic_official_avatar, view
                )
            }
            else -> {
                // 单聊
                ImageLoader.loadAvatar(activity, avatar, nickName, view)
                // The lookup runs only when a user id is present and the avatar URL is empty; with
                // a non-empty avatar, the first load is the only one.
                if (userId.isNotEmpty() && avatar.isEmpty()) {
                    // 头像信息为空，主动查询
                    view.setTag(R.id.zim_tag_view_message_avatar, userId)

                    // The tag set just above marks this request; a later lookup for another user
                    // on the same view overwrites it, so the callback can tell whether its reply
                    // is still wanted.
                    ZIMSDK.userManager().getUserInfo(userId) { data, error ->
                        if (error == null) {
                            // 校验传入头像信息时机，可能已经进行会话界面切换
                            val isMatchUser = view.getTag(
                                R.id.zim_tag_view_message_avatar
                            ) == userId
                            // 校验当前界面，界面已销毁
                            val isDestroyed = checkActivityDestroyed(activity)
                            if (isMatchUser && !isDestroyed) {
                                // Clearing the tag marks the request as consumed, so a second
                                // reply for the same id no longer matches.
                                view.setTag(R.id.zim_tag_view_message_avatar, "")
                                val userAvatar = data?.avatar
                                // When the user has no avatar on record, the nickname-based image
                                // from the first load stays in place.
                                if (!userAvatar.isNullOrEmpty()) {
                                    // 查询到头像信息异步回填
                                    ImageLoader.loadAvatar(
                                        activity, userAvatar, nickName, view
                                    )
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * 创建头像View
     *
     * @param reactContext ThemedReactContext
     * @return ZIMMosaicShapeableImageView
     */
    override fun createViewInstance(reactContext: ThemedReactContext): ZIMMosaicShapeableImageView {
        val imageView = ZIMMosaicShapeableImageView(reactContext)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The shape comes from the SIVUserAvatarStyle resource with no overlay (0) and is set
        // before any params arrive.
        val shapeAppearanceModel = ShapeAppearanceModel.builder(
            imageView.context, R.style.SIVUserAvatarStyle, 0
        ).build()
        imageView.shapeAppearanceModel = shapeAppearanceModel
        return imageView
    }
}
