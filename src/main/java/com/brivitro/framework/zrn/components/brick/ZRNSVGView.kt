/*
 * Registers a React Native view manager named "ZRNSVGView" that draws named icons into
 * Fresco-backed ReactImageViews. The "params" prop gives an icon name, a fill colour and either a
 * single size or a width and height. After validating these and checking that the activity is
 * alive, it builds an Icons request and hands it to IconsLoader. The result goes to an
 * SvgLoadCallback bound to the view.
 */
package com.brivitro.framework.zrn.components.brick

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.views.image.ReactImageView
import cl.ReadableMapUtil
import com.brivitro.framework.zrn.ZRNLogger
import com.brivitro.framework.zrn.components.LegoRNViewManager
import com.brivitro.zmas.icons.data.Icons
import ut.IconsLoader

/**
 * ZRN Icon 的渲染
 */
class ZRNSVGView : LegoRNViewManager() {
    override fun getName(): String {
        return REACT_CLASS
    }

    /**
     * 创建图片 View 实例
     */
    override fun createViewInstance(reactContext: ThemedReactContext): ReactImageView {
        return ReactImageView(reactContext, Fresco.newDraweeControllerBuilder(), null, reactContext)
    }

    /**
     * 加载数据
     */
    @ReactProp(name = "params")
    fun setParams(view: ReactImageView, data: ReadableMap?) {
        ZRNLogger.info("ZRNSVGView, params data=${if (data != null) ReadableMapUtil.toJson(data) else ""}")
        // Null data ends here, after the log line, so the view keeps its current content.
        if (data == null) return
        val name: String = ReadableMapUtil.getString(data, "name")
        val width = ReadableMapUtil.getDouble(data, "width", 0.0)
        val height = ReadableMapUtil.getDouble(data, "height", 0.0)
        val fillColor: String = ReadableMapUtil.getString(data, "fillColor")
        val size = ReadableMapUtil.getDouble(data, "size", 0.0)
        if (name.isEmpty()) {
            ZRNLogger.warn("ZRNSVGView, params called but name is empty")
            return
        }
        // The request is rejected only when all three values are 0. For example, width 24 with no
        // height or size passes and yields Size(24f, 0f).
        if (size == 0.0 && height == 0.0 && width == 0.0) {
            ZRNLogger.warn("ZRNSVGView, params called but size and width and height is empty")
            return
        }
        val context = view.context
        if (checkActivityDestroyed(context)) {
            return
        }
        val icons = Icons()
        icons.color = fillColor
        icons.name = name
        // A non-zero size takes precedence. For example, size 16 with width 20 gives Size(16f),
        // and width and height are ignored.
        icons.size = if (size != 0.0) Icons.Size(size.toFloat()) else Icons.Size(width.toFloat(), height.toFloat())
        // The view is handed to the callback, which receives the loaded icon asynchronously.
        IconsLoader.getInstance().load(icons, SvgLoadCallback(view))
    }

    companion object {
        const val REACT_CLASS = "ZRNSVGView"
    }
}
