/*
 * Draws recorded segments as bars on a scale where the view's width covers span milliseconds and
 * currentTime sits at the centre line. setRecordSegments parses each segment's begin and end
 * strings to epoch milliseconds, and onDraw maps them to pixels relative to the time at the left
 * edge. Touch moves the time opposite to the finger: while dragging, each new time is reported
 * through onTimeChanging, and lifting the finger reports the final time through onTimeSelected.
 * scrollToTime moves the time without any callback.
 */
package com.brivitro.zbox.monitor.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.brivitro.zbox.monitor.bean.ZBoxRecordSegmentInfo
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The time bar: recorded segments on a scale of 2 hours across the view, the current time in the
 * middle; dragging moves the time (onTimeChanging), letting go picks it (onTimeSelected).
 */
class ZBoxTimeBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface Callback {
        fun onTimeChanging(time: Long)

        fun onTimeSelected(time: Long)
    }

    /**
     * Parses in the default time zone; a SimpleDateFormat instance is not thread-safe, so segments
     * should be set from one thread.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private val segmentPaint = Paint().apply { color = Color.parseColor("#2E7CF6") }
    private val linePaint = Paint().apply { color = Color.parseColor("#E5484D"); strokeWidth = 3f }
    private var segments: List<Pair<Long, Long>> = emptyList()
    private var callback: Callback? = null
    private var downX = 0f
    private var downTime = 0L

    /** Milliseconds across the whole width. */
    var span = 2 * 3600 * 1000L

    /** The time in the middle of the bar (epoch ms). */
    var currentTime = 0L
        private set

    fun scrollToTime(time: Long) {
        currentTime = time
        invalidate()
    }

    /**
     * Same as scrollToTime; neither of them notifies the callback.
     */
    fun setCurrentTime(time: Long) = scrollToTime(time)

    fun updateTime(time: Long, notify: Boolean) {
        scrollToTime(time)
        if (notify) callback?.onTimeChanging(time)
    }

    fun setRecordSegments(list: List<ZBoxRecordSegmentInfo>) {
        segments = list.mapNotNull {
            // An entry whose begin or end fails to parse, or parses to null, is dropped.
            val begin = runCatching { format.parse(it.beginTime)?.time }.getOrNull()
            val end = runCatching { format.parse(it.endTime)?.time }.getOrNull()
            if (begin != null && end != null) begin to end else null
        }
        invalidate()
    }

    fun getRecordSegments(): List<Pair<Long, Long>> = segments

    fun setTimeBarCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * width is taken as at least 1 so the ratio stays finite before layout; for example, 7200000
     * ms over 720 px gives 10000 ms per pixel.
     */
    private fun msPerPx(): Float = span / width.coerceAtLeast(1).toFloat()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // left is currentTime minus half the span. With currentTime 12:00, a span of 2 h and a
        // width of 720 px, 11:00 sits at x 0, and a segment from 11:30 to 11:45 is drawn from x
        // 180 to x 270; segments outside the view fall off the canvas.
        val left = currentTime - (width / 2f * msPerPx()).toLong()
        for ((begin, end) in segments) {
            canvas.drawRect((begin - left) / msPerPx(), 0f, (end - left) / msPerPx(), height.toFloat(), segmentPaint)
        }
        canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), linePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                // The drag is measured from the time at touch-down, not added up move by move.
                downTime = currentTime
            }
            // Moving the finger right goes back in time: 72 px to the right at 10000 ms per px
            // gives downTime minus 720000 ms, which is 12 minutes.
            MotionEvent.ACTION_MOVE -> updateTime(downTime - ((event.x - downX) * msPerPx()).toLong(), true)
            MotionEvent.ACTION_UP -> {
                scrollToTime(downTime - ((event.x - downX) * msPerPx()).toLong())
                // onTimeSelected fires only on ACTION_UP; a cancelled gesture leaves the bar at
                // the last moved time without selecting it.
                callback?.onTimeSelected(currentTime)
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }
}
