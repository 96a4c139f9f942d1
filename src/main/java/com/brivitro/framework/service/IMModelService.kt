package com.brivitro.framework.service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.brivitro.framework.dispatcher.bean.DispatcherData
import ping.PingTypeClickListener
import java.lang.ref.WeakReference

/**
 * What the IM module does for the other modules (an ARouter IProvider): opens its pages (meeting, user, call,
 * chat, help centre), previews images and videos, opens links, announcements and cloud files.
 */
interface IMModelService : IProvider {
    fun getModelTag(): String?

    fun jumpToMeetingPage(context: WeakReference<Activity>)

    fun jumpToUserPage(name: String?)

    fun jumpToCallPhonePage(context: WeakReference<Activity>, phone: String?)

    fun openAnnouncement(data: DispatcherData)

    fun previewImageLink(data: DispatcherData)

    fun previewImageData(data: DispatcherData)

    fun previewVideoData(data: DispatcherData)

    fun openLink(data: DispatcherData)

    fun handleResource(data: DispatcherData)

    fun loadRemoteContent(data: DispatcherData)

    fun loadRemoteInfo(data: DispatcherData)

    fun openHelpCenter()

    fun jumpToPageForMessage(listener: PingTypeClickListener)

    fun openChatPage(chatID: String?, chatType: Int?)

    fun jumpToEmptyPage(context: WeakReference<Activity>, field: String?)
}
