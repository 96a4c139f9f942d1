/*
 * Hosts one ZRNView child that loads a URL and reports this layout's size back to JavaScript.
 * setRenderParams drives it: it sizes this layout, and when the URL differs from the stored url it
 * builds a fresh full-size ZRNView, destroys and removes the old one, and loads the new URL;
 * otherwise it only resizes the existing child. The url and view fields keep that child and its
 * URL between calls. Window attach and detach pass the React context's current activity to the
 * child, and each size change is sent as an onViewLayout event.
 */
package com.brivitro.framework.zrn.components.renderview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.brivitro.framework.zrn.ZRNLogger
import com.brivitro.framework.zrn.containers.ZRNView
import util.DensityUtil

class RenderView : RelativeLayout {
    /**
     * Starts empty, so a first call with an empty URL counts as the same URL and builds nothing,
     * while a null URL differs from it and is logged as an error.
     */
    var url = ""
    var view: ZRNView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)


    fun createView(): ZRNView {
        return ZRNView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Does nothing while no child exists; the activity is attached before load only when the
     * context is a ThemedReactContext that has a current activity.
     */
    fun loadUrl(url: String) {
        view?.run {
            (context as? ThemedReactContext)?.let { themedReactContext ->
                themedReactContext.currentActivity?.let {
                    this.attachActivity(it)
                }
            }
            load(url)
        }
    }

    /**
     * Both dimensions pass through DensityUtil.px2dp and are delivered under nativeEvent to the JS
     * event onViewLayout, addressed by this view's id.
     */
    fun sendLayoutEvent(w: Int, h: Int) {
        ZRNLogger.info("RenderView, onReceiveNativeEvent called w=$w h=$h")
        val event: WritableMap = Arguments.createMap()
        val eventData: WritableMap = Arguments.createMap()
        eventData.putInt("width", DensityUtil.px2dp(w))
        eventData.putInt("height", DensityUtil.px2dp(h))
        event.putMap("nativeEvent", eventData)
        (context as? ReactContext)?.run {
            getJSModule(RCTEventEmitter::class.java)?.receiveEvent(id, "onViewLayout", event)
        }
    }

    fun setRenderParams(url: String?, w: Int, h: Int) {
        applySize(this, w, h)

        val isSameUrl = this.url == url
        if (!isSameUrl) {
            if (url.isNullOrEmpty()) {
                ZRNLogger.error("RenderView, setRenderParams called but url is null or empty")
                return
            }
            this.url = url
            val nv = createView()
            applySize(nv, w, h)
            // Destroying and removing every existing child before addView keeps exactly one
            // ZRNView in this layout.
            view?.destroy()
            removeAllViews()
            addView(nv)
            view = nv
            loadUrl(this.url)
        } else {
            view?.let { applySize(it, w, h) }
        }
    }

    // Only positive sizes are applied; non-positive values keep the current dimension
    fun applySize(view: View, w: Int, h: Int) {
        // Example: on a child created with MATCH_PARENT params, w=300 and h=0 give width 300 while
        // height stays MATCH_PARENT; the params are assigned back so the view lays itself out
        // again.
        val lp = view.layoutParams
        if (w > 0) {
            lp.width = w
        }
        if (h > 0) {
            lp.height = h
        }
        if (w > 0 || h > 0) {
            view.layoutParams = lp
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as? ThemedReactContext)?.let { themedReactContext ->
            themedReactContext.currentActivity?.let {
                view?.attachActivity(it)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context as? ThemedReactContext)?.let { themedReactContext ->
            themedReactContext.currentActivity?.let {
                view?.detachActivity(it)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sendLayoutEvent(w, h)
    }

}
