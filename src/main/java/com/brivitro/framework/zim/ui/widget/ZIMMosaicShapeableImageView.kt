package com.brivitro.framework.zim.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView

/**
 * 头像控件（形状由 ShapeAppearanceModel 决定）。
 */
class ZIMMosaicShapeableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ShapeableImageView(context, attrs)
