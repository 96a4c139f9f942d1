/*
 * An image view clipped to a circle through its Material shape model, which is set once at
 * construction.
 */
package com.brivitro.framework.zrn.components.brick.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * 圆形头像控件（ZAvatarImage）。
 */
class ZRNMosaicsRoundCircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ShapeableImageView(context, attrs) {
    init {
        // The corner radius is half the shorter side and tracks resizes: a 48×48 view gets 24, a
        // circle, while a non-square view gets a pill.
        shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(RelativeCornerSize(0.5f)).build()
    }
}
