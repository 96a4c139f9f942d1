package com.brivitro.framework.zrn.containers

import com.brivitro.framework.zmas.window.api.manager.PostNotifyListener
import com.brivitro.framework.zmas.window.container.ContainerCallback
import com.brivitro.framework.zmas.window.container.ZMASWindowType
import com.brivitro.framework.zrn.EventDispatcher
import com.facebook.react.bridge.Arguments

/** A notification posted through the window APIs reaches this page's JS as a device event of that name. */
class PostNotifyListenerImpl(private val activity: ZRNActivity) : PostNotifyListener {
    override fun onPostNotify(name: String, data: Map<String, Any>?) {
        val context = activity.getReactContext() ?: return
        EventDispatcher.sendEvent(context, name, data?.let { Arguments.makeNativeMap(it) })
    }
}

/** The page registered with the window SDK as a React Native container. */
class ContainerCallbackImpl(private val activity: ZRNActivity) : ContainerCallback {
    override fun getWindowType(): ZMASWindowType = ZMASWindowType.RN
}
