package com.brivitro.framework.zrn

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import listener.SelectResultListener
import java.lang.ref.WeakReference

/**
 * Events from native to React Native pages (RCTDeviceEventEmitter), the notifications pages
 * subscribe to by name (ZRNNotify), and native listeners of what pages post.
 */
object EventDispatcher {
    private val contexts = mutableListOf<WeakReference<ReactContext>>()
    private val notifies = mutableMapOf<String, MutableList<WeakReference<ReactContext>>>()
    private val listeners = mutableListOf<SelectResultListener>()

    /** A React context the modules run in; events without a context go to every live one. */
    @JvmStatic
    @Synchronized
    fun attach(context: ReactContext) {
        contexts.removeAll { it.get() == null }
        if (contexts.none { it.get() === context }) {
            contexts.add(WeakReference(context))
        }
    }

    @JvmStatic
    @Synchronized
    fun addListener(listener: SelectResultListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    @JvmStatic
    @Synchronized
    fun removeListener(listener: SelectResultListener) {
        listeners.remove(listener)
    }

    @Synchronized
    fun addNotify(name: String, context: ReactContext) {
        val list = notifies.getOrPut(name) { mutableListOf() }
        list.removeAll { it.get() == null }
        if (list.none { it.get() === context }) {
            list.add(WeakReference(context))
        }
    }

    @Synchronized
    fun removeNotify(name: String, context: ReactContext) {
        notifies[name]?.removeAll { it.get() == null || it.get() === context }
    }

    /** Sends the notification to every page that subscribed to name. */
    fun postNotify(name: String, data: WritableMap?) {
        val targets = synchronized(this) { notifies[name]?.mapNotNull { it.get() } ?: emptyList() }
        targets.forEach { sendEvent(it, name, copy(data)) }
    }

    /** Hands what a page posted to the native listeners. */
    fun postContextNotify(context: ReactContext, name: String, map: Map<String, Any?>?) {
        val targets = synchronized(this) { listeners.toList() }
        @Suppress("UNCHECKED_CAST")
        targets.forEach { it.onSelectResult(context, name, map as Map<String, Any>?) }
    }

    /** Sends an event to every live page. */
    @JvmStatic
    fun sendEvent(eventName: String, data: WritableMap?) {
        val targets = synchronized(this) { contexts.mapNotNull { it.get() } }
        targets.forEach { sendEvent(it, eventName, copy(data)) }
    }

    fun sendEvent(context: ReactContext, eventName: String, data: WritableMap?) {
        try {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, data)
        } catch (e: RuntimeException) {
            ZRNLogger.error("EventDispatcher, sendEvent $eventName failed: ${e.message}")
        }
    }

    fun dispatch(context: ReactContext, eventName: String, data: WritableMap?) {
        sendEvent(context, eventName, data)
    }

    private fun copy(data: WritableMap?): WritableMap? {
        if (data == null) {
            return null
        }
        return Arguments.createMap().apply { merge(data) }
    }
}
