package com.brivitro.zbox.monitor

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import callback.ZBoxPlayAbilityCallback
import com.brivitro.zbox.monitor.ui.ZBoxPlaybackControl
import com.brivitro.zbox.monitor.ui.view.ZBoxPlayWindowDetailView

/** Makes the views of the video screens and keeps the player surface between them until release. */
object ZBoxPlayerViewFactory {

    private var playerView: TextureView? = null

    /** The player's video surface (playback screen). */
    fun createPlayerView(context: Context): View =
        TextureView(context).also {
            it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            playerView = it
        }

    /** The window over the player view; its surface goes to the control. */
    fun createWindowDetailView(context: Context, control: ZBoxPlaybackControl): ZBoxPlayWindowDetailView =
        ZBoxPlayWindowDetailView(context).also { view ->
            view.surfaceListener = { control.onSurfaceTextureAvailable(it) }
            view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            view.initialize(playerView)
        }

    /** The fisheye overlay of the live screen, hidden until fisheye is on. */
    fun createOverlayView(context: Context): View =
        View(context).apply {
            setBackgroundColor(Color.BLACK)
            visibility = View.GONE
        }

    /** The live screen's window, with its own surface; the surface goes to the screen. */
    fun createPlayWindowView(activity: Activity): ZBoxPlayWindowDetailView =
        ZBoxPlayWindowDetailView(activity).also { view ->
            view.surfaceListener = { (activity as? ZBoxPlayAbilityCallback)?.onSurfaceAvailable(it) }
            view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            view.initialize()
        }

    fun release() {
        playerView = null
    }
}
