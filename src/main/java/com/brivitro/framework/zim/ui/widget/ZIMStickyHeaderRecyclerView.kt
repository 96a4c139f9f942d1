/*
 * Stacks a header view on top of a RecyclerView that uses a LinearLayoutManager. updateSticky runs
 * on every scroll, after setAdapter and on setEnableSticky. It looks up the first visible row and
 * asks the StickyAdapter to bind the header for it, or hides the header when sticky is off or no
 * row is visible. setStickyAdapter inflates the header from the adapter's layout and routes its
 * taps to the listener with the current first visible position.
 */
package com.brivitro.framework.zim.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A list with a header pinned at its top: the header shows the section of the first visible row,
 * as the sticky adapter binds it; a tap on it reports that row's position.
 */
class ZIMStickyHeaderRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    abstract class StickyAdapter {
        abstract fun getItemLayoutId(): Int

        abstract fun isStickyPosition(position: Int): Boolean

        abstract fun bindStickyView(v: View, position: Int)
    }

    @JvmField
    val mRecyclerView: RecyclerView = RecyclerView(context)
    private var stickyAdapter: StickyAdapter? = null
    private var stickyView: View? = null
    private var enableSticky = true
    private var onStickyClick: ((Int) -> Unit)? = null

    init {
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        addView(mRecyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateSticky()
            }
        })
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        mRecyclerView.adapter = adapter
        // Posted so that the lookup runs after the new adapter has been laid out and a first
        // visible row exists.
        post { updateSticky() }
    }

    fun setStickyAdapter(adapter: StickyAdapter) {
        stickyAdapter = adapter
        stickyView?.let { removeView(it) }
        // This does not refresh the header. It stays invisible until the next scroll, setAdapter's
        // posted refresh or setEnableSticky.
        stickyView = LayoutInflater.from(context).inflate(adapter.getItemLayoutId(), this, false).also { view ->
            view.visibility = View.INVISIBLE
            // The position is read at tap time, not when the header was bound.
            view.setOnClickListener { onStickyClick?.invoke(firstVisiblePosition()) }
            addView(view)
        }
    }

    fun setOnStickyClickListener(listener: (Int) -> Unit) {
        onStickyClick = listener
    }

    fun setEnableSticky(enable: Boolean) {
        enableSticky = enable
        updateSticky()
    }

    private fun firstVisiblePosition(): Int =
        (mRecyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION

    private fun updateSticky() {
        val view = stickyView ?: return
        val adapter = stickyAdapter ?: return
        val position = firstVisiblePosition()
        // updateSticky only ever hides the header; making it visible again is left to
        // bindStickyView.
        if (!enableSticky || position == RecyclerView.NO_POSITION) {
            view.visibility = View.INVISIBLE
            return
        }
        adapter.bindStickyView(view, position)
    }
}
