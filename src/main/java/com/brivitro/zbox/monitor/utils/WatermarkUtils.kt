/*
 * Paints one small bitmap tile and sets it as the view's background, repeated in both directions,
 * so any background the view had before is replaced.
 */
package com.brivitro.zbox.monitor.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.view.View

/** Lays the user's name over a view, tiled and tilted, on the given background colour. */
object WatermarkUtils {
    fun addWatermark(view: View, text: String, bgColor: Int) {
        val density = view.resources.displayMetrics.density
        // The tile is 160 dp wide and half as high, so at density 2.0 the bitmap is 320 by 160
        // pixels.
        val tile = (160 * density).toInt()
        val bitmap = Bitmap.createBitmap(tile, tile / 2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(bgColor)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#33FFFFFF")
            textSize = 14 * density
        }
        // The rotation pivots on the tile's centre and the text is centred on that middle line, so
        // it stays inside the tile; text wider than the tile is cut off at the tile's edges.
        canvas.rotate(-20f, tile / 2f, tile / 4f)
        canvas.drawText(text, (tile - paint.measureText(text)) / 2f, tile / 4f, paint)
        val drawable = BitmapDrawable(view.resources, bitmap)
        // REPEAT on both axes fills the whole view with copies of the tile instead of stretching
        // one.
        drawable.setTileModeXY(android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT)
        view.background = drawable
    }
}
