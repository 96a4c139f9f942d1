/*
 * Shows the signed-in user's avatar in React Native under the name LoginUserAvatarView. Setting
 * the trackEvent prop reads the current user from the SSO user manager, logs it as JSON, and loads
 * its avatar and full name into the AvatarHeadView.
 */
package com.brivitro.connect.manager

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.brivitro.framework.zrn.components.LegoRNViewManager
import com.brivitro.im.view.AvatarHeadView
import com.brivitro.zbox.sso.sdk.SSOSdk
import logging.AppLogger
import json.ZBoxJsonParser

class BRNLoginUserAvatarView : LegoRNViewManager() {

    override fun createViewInstance(reactContext: ThemedReactContext): AvatarHeadView =
        AvatarHeadView(reactContext)


    override fun getName() = "LoginUserAvatarView"

    @ReactProp(name = "trackEvent")
    fun trackEvent(view: AvatarHeadView, trackEvent: String?) {
        // Any non-null trackEvent value triggers the refresh, and its content is never read.
        if (null != trackEvent) {
            val user = SSOSdk.getUserManager().getUserEntry()
            AppLogger.logger.info("params=${ZBoxJsonParser.toJson(user)}")
            val avatar = user?.avatar
            val userName = user?.fullName

            // With no user or an empty avatar the view is left as it was.
            if (!avatar.isNullOrEmpty()) {
                view.updateAvatar(avatar, userName, true)
            }
        }
    }
}
