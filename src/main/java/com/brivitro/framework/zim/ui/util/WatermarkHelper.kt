/*
 * Builds one 160x100 dp tile with the text drawn in the given colour, rotated 20 degrees
 * counter-clockwise about its centre. The tile is set as the view's background, repeated in both
 * directions, and replaces any background the view had.
 */
package com.brivitro.framework.zim.ui.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.view.View

/**
 * 水印：把文字（用户名）按给定颜色斜着平铺在控件背景上。
 */
class WatermarkHelper {

    fun addWatermark(view: View, text: String, textColor: Int) {
        val density = view.resources.displayMetrics.density
        // At density 3 the tile is 480x300 px and the text is 42 px; text wider than the tile is
        // cut off at its edges.
        val width = (160 * density).toInt()
        val height = (100 * density).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            textSize = 14 * density
        }
        val canvas = Canvas(bitmap)
        canvas.rotate(-20f, width / 2f, height / 2f)
        canvas.drawText(text, (width - paint.measureText(text)) / 2f, height / 2f, paint)
        view.background = BitmapDrawable(view.resources, bitmap).apply {
            setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        }
    }
}
