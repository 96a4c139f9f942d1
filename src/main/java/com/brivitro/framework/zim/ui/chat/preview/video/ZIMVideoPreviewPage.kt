/*
 * Shows one video in a swipeable media preview: a cover image first, then, on a start tap, either
 * a local or cached file is played or the file is downloaded and played once the download
 * completes. Page state is kept as five boolean flags. resetAllStates clears them, and usually one
 * setter then marks the new mode and sets the views' visibility. Views are bound in createView, so
 * it must run before onCreate, which wires the listeners and puts the page in idle mode. While a
 * video is loaded, a 500 ms timer pushes position and duration into the seek bar and time labels,
 * and releasing the seek bar seeks the player.
 */
package com.brivitro.framework.zim.ui.chat.preview.video

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.network.runSafely
import com.brivitro.framework.zim.sdk.AsyncCallback
import com.brivitro.framework.zim.sdk.ZIMException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.ui.chat.preview.BasePreviewPage
import com.brivitro.framework.zim.ui.chat.preview.ZIMMediaPreviewActivity
import com.brivitro.framework.zim.ui.util.ImageLoader
import com.brivitro.framework.zim.ui.widget.ZIMCircleProgressView
import com.brivitro.framework.zim.ui.widget.ZIMVideoView
import logging.Logger
import utils.FileUtils
import java.util.Timer
import kotlin.concurrent.fixedRateTimer

/**
 * Holds the activity used for inflation and cover loading, and for calls into
 * ZIMMediaPreviewActivity when the activity is that type; with any other activity those calls are
 * skipped.
 */
class ZIMVideoPreviewPage(var activity: Activity) : BasePreviewPage() {

    // =========================== View Fields ===========================
    var rootView: View? = null
    var coverImage: ImageView? = null
    var videoView: ZIMVideoView? = null
    var closeButton: ImageView? = null
    var progressView: ZIMCircleProgressView? = null
    var startButton: ImageView? = null
    var bottomLayout: ConstraintLayout? = null
    var playButton: ImageView? = null
    var currentTimeText: TextView? = null
    var progressSeekBar: SeekBar? = null
    var totalTimeText: TextView? = null
    /**
     * Non-null only while a refresh timer runs; startProgressTimer checks it to avoid starting a
     * second timer, and cancelProgressTimer clears it so a later playback can start one again.
     */
    var progressTimer: Timer? = null

    // =========================== State ===========================
    var idle: Boolean = false
    var uploading: Boolean = false
    var paused: Boolean = false
    var playing: Boolean = false
    var controlsShown: Boolean = false

    // =========================== Listeners ===========================
    var videoClickListener: View.OnClickListener = object : View.OnClickListener {
        // Acts only while a video is loaded (paused or playing flag set); in the idle, uploading
        // and controls-shown modes toggleControls ignores the tap.
        override fun onClick(v: View) {
            toggleControls(v)
        }
    }

    /**
     * Shared by the video view and the cover image, so a long press opens the media options both
     * before and after playback starts.
     */
    var longClickListener: View.OnLongClickListener = object : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            return onVideoLongClick(v)
        }
    }

    var closeClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            onCloseClick(v)
        }
    }

    var startClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            onStartClick(v)
        }
    }

    var playClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            onVideoClick(v)
        }
    }

    var seekBarListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        // Seeks only on release, not during the drag, and only while a video is loaded. Progress
        // is treated as a percent of duration: 25 with a duration of 200000 ms seeks to 50000. The
        // Long multiply keeps progress times duration from overflowing Int.
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val vv = videoView ?: return
            if (paused || playing) {
                vv.seekTo(seekBar.progress.toLong() * vv.duration / 100L)
            }
        }
    }

    // =========================== Download Callback ===========================
    var downloadCallback = object : AsyncCallback<Long> {
        override fun onProgress(progress: Long, total: Long) {
            // A zero or unknown total is skipped so the division below cannot divide by zero.
            if (total <= 0L) return
            // Scales to hundredths of a percent: 512 of 1024 bytes gives 5000.
            val percent = (progress * 10000L / total).toInt()
            if (progressView != null) {
                // The view update is posted to the UI thread because views must only be touched
                // there.
                runOnUiThread {
                    progressView?.setCurrentProgress(percent)
                }
            }
        }

        override fun exception(ex: ZIMException) {
            // A failed download returns the page to idle mode, so the start button shows again and
            // the user can tap to retry.
            runOnUiThread {
                resetAllStates()
                setIdle(true)
            }
        }

        override fun complete(data: Long) {
            val strFile: String
            // Resolves the path in the same order as loadAndPlay: fileId when it is non-empty,
            // otherwise the message id.
            val mediaInfo = mediaInfo ?: return
            if (mediaInfo.fileId.length > 0) {
                strFile = ZIMSDK.fileManager().getFilePathById(mediaInfo.fileId)
            } else {
                strFile = ZIMSDK.fileManager().getFilePathByMessageId(mediaInfo.messageId)
            }
            if (FileUtils.isFileExists(strFile)) {
                runOnUiThread {
                    playVideoFile(strFile)
                }
            } else {
                // When the file is missing after success, the event is only logged, and the page
                // stays in uploading mode with the progress ring shown.
                Logger.e("Server returned success but file not exists? " + strFile)
            }
        }
    }

    // =========================== Methods ===========================
    fun loadCoverImage() {
        // Needs both media info and a bound cover view; otherwise nothing is loaded.
        val mediaInfo = mediaInfo
        val cover = coverImage
        if (mediaInfo != null && cover != null) {
            ImageLoader.loadVideoCover(activity, mediaInfo.coverUrl, mediaInfo.coverPath, cover)
        }
    }

    fun loadAndPlay() {
        val mediaInfo = mediaInfo
        if (mediaInfo == null) return

        // Local media plays directly. Remote media uses fileId first, then messageId; with an
        // empty fileId and no positive message id, the start tap does nothing.
        if (mediaInfo.isLocal) {
            val path = mediaInfo.localPath
            playVideoFile(if (path != null) path else "")
        } else {
            val messageId = mediaInfo.messageId
            val strPhotoId = mediaInfo.fileId
            if (strPhotoId.length > 0) {
                var strFile = ZIMSDK.fileManager().getFilePathById(strPhotoId)
                // A file already on disk plays without any download.
                if (FileUtils.isFileExists(strFile)) {
                    playVideoFile(strFile)
                } else {
                    // Switches to uploading mode (cover plus progress ring) before the async
                    // download starts; downloadCallback later plays the file or returns the page
                    // to idle.
                    resetAllStates()
                    setUploading(true)
                    ZIMSDK.fileManager().downloadFileById(strPhotoId, downloadCallback)
                }
            } else if (messageId > 0L) {
                var strFile = ZIMSDK.fileManager().getFilePathByMessageId(messageId)
                if (FileUtils.isFileExists(strFile)) {
                    playVideoFile(strFile)
                } else {
                    resetAllStates()
                    setUploading(true)
                    ZIMSDK.fileManager().downloadFileByMessageId(messageId, downloadCallback)
                }
            }
        }
    }

    /**
     * Does nothing without a video view. Otherwise it sets the paused flag, which shows the video
     * view and bottom bar, installs the player callbacks, and then starts playback.
     */
    fun playVideoFile(videoPath: String) {
        val vv = videoView
        if (vv != null) {
            resetAllStates()
            setPaused(true)
            // The callback is replaced on every call, so only the latest file's events drive the
            // timer and the page state.
            vv.setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    // The timer starts only once the player is prepared, so the duration read by
                    // updateProgressUI is known.
                    startProgressTimer()
                }

                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                    // On completion the timer stops and the page shows the cover with the start
                    // button again (controls-shown mode), with the time labels reset.
                    cancelProgressTimer()
                    resetAllStates()
                    setControlsShown(true)
                }

                override fun onPlayError(url: String?, vararg objects: Any?) {
                    super.onPlayError(url, *objects)
                    cancelProgressTimer()
                    resetAllStates()
                    setIdle(true)
                }
            })
            vv.setUp("file://${videoPath}", false, "")
            vv.startPlayLogic()
        }
    }

    /**
     * Resets the current-time label and the seek bar; the total-time label keeps its last value.
     */
    fun resetTimeLabels() {
        if (currentTimeText != null) {
            currentTimeText!!.text="0:00"
        }
        if (progressSeekBar != null) {
            progressSeekBar!!.progress=0
        }
    }

    /**
     * Each setter applies views only when passed true, and passing false just clears its flag. So
     * this clears all five flags without touching any views, and callers then call one setter with
     * true to lay out the views for the new mode.
     */
    fun resetAllStates() {
        setIdle(false)
        setUploading(false)
        setPaused(false)
        setPlaying(false)
        setControlsShown(false)
    }

    /**
     * Gives the same visibility as setIdle (close button, cover and start button shown; video,
     * progress ring and bottom bar hidden) and differs only in the flag it sets.
     */
    fun setControlsShown(value: Boolean) {
        controlsShown = value
        if (controlsShown) {
            if (closeButton != null) {
                closeButton!!.visibility = View.VISIBLE
            }
            if (videoView != null) {
                videoView!!.visibility = View.INVISIBLE
            }
            if (coverImage != null) {
                coverImage!!.visibility = View.VISIBLE
            }
            if (startButton != null) {
                startButton!!.visibility = View.VISIBLE
            }
            if (progressView != null) {
                progressView!!.visibility = View.INVISIBLE
            }
            if (bottomLayout != null) {
                bottomLayout!!.visibility = View.INVISIBLE
            }
            resetTimeLabels()
        }
    }

    /**
     * Cover plus progress ring with no start button; used while a download runs.
     */
    fun setUploading(value: Boolean) {
        uploading = value
        if (uploading) {
            if (closeButton != null) {
                closeButton!!.visibility = View.VISIBLE
            }
            if (videoView != null) {
                videoView!!.visibility = View.INVISIBLE
            }
            if (coverImage != null) {
                coverImage!!.visibility = View.VISIBLE
            }
            if (startButton != null) {
                startButton!!.visibility = View.INVISIBLE
            }
            if (progressView != null) {
                progressView!!.visibility = View.VISIBLE
            }
            if (bottomLayout != null) {
                bottomLayout!!.visibility = View.INVISIBLE
            }
            resetTimeLabels()
        }
    }

    /**
     * Video view and bottom bar shown, cover hidden, and the play button gets the play-state icon;
     * setPaused shows the same views with the paused-state icon.
     */
    fun setPlaying(value: Boolean) {
        playing = value
        if (playing) {
            if (closeButton != null) {
                closeButton!!.visibility = View.VISIBLE
            }
            if (videoView != null) {
                videoView!!.visibility = View.VISIBLE
            }
            if (coverImage != null) {
                coverImage!!.visibility = View.INVISIBLE
            }
            if (startButton != null) {
                startButton!!.visibility = View.INVISIBLE
            }
            if (progressView != null) {
                progressView!!.visibility = View.INVISIBLE
            }
            if (bottomLayout != null) {
                bottomLayout!!.visibility = View.VISIBLE
            }
            if (playButton != null) {
                playButton!!.setImageResource(R.drawable.zim_ui_ic_voice_message_state_play)
            }
        }
    }

    fun setPaused(value: Boolean) {
        paused = value
        if (paused) {
            if (closeButton != null) {
                closeButton!!.visibility = View.VISIBLE
            }
            if (videoView != null) {
                videoView!!.visibility = View.VISIBLE
            }
            if (coverImage != null) {
                coverImage!!.visibility = View.INVISIBLE
            }
            if (startButton != null) {
                startButton!!.visibility = View.INVISIBLE
            }
            if (progressView != null) {
                progressView!!.visibility = View.INVISIBLE
            }
            if (bottomLayout != null) {
                bottomLayout!!.visibility = View.VISIBLE
            }
            if (playButton != null) {
                playButton!!.setImageResource(R.drawable.zim_ui_ic_voice_message_state_paused)
            }
        }
    }

    /**
     * The starting mode: cover and start button visible. It is used by onCreate and onPause, and
     * after download or playback errors.
     */
    fun setIdle(value: Boolean) {
        idle = value
        if (idle) {
            if (closeButton != null) {
                closeButton!!.visibility = View.VISIBLE
            }
            if (videoView != null) {
                videoView!!.visibility = View.INVISIBLE
            }
            if (coverImage != null) {
                coverImage!!.visibility = View.VISIBLE
            }
            if (startButton != null) {
                startButton!!.visibility = View.VISIBLE
            }
            if (progressView != null) {
                progressView!!.visibility = View.INVISIBLE
            }
            if (bottomLayout != null) {
                bottomLayout!!.visibility = View.INVISIBLE
            }
            resetTimeLabels()
        }
    }

    fun startProgressTimer() {
        // This guard keeps a single timer even if onPrepared fires again.
        if (progressTimer != null) return

        // refreshes the playback progress every 500 ms
        progressTimer = fixedRateTimer("uploadProgressTimer", false, 0L, 500L) {
            updateProgressUI()
        }
    }

    fun cancelProgressTimer() {
        if (progressTimer != null) {
            // Cancelling and then nulling the field lets startProgressTimer create a fresh timer
            // later.
            progressTimer!!.cancel()
            progressTimer = null
        }
    }

    fun updateProgressUI() {
        // Called from the timer thread, so the work is posted to the UI thread, where it reads the
        // player and writes the views.
        runOnUiThread {
            val vv = videoView ?: return@runOnUiThread
            val position = vv.currentPositionWhenPlaying.toLong()
            val duration = vv.duration.toLong()
            // A zero duration skips the seek bar update to avoid dividing by zero; the labels
            // still update, and the total shows 0:00.
            if (duration > 0L) {
                progressSeekBar?.progress = (position * 100L / duration).toInt()
            }
            // Whole seconds are shown as m:ss: a position of 125000 ms gives 125 s, shown as 2:05.
            val currentSeconds = position / 1000L
            val totalSeconds = duration / 1000L
            currentTimeText?.text = String.format("%d:%02d", currentSeconds / 60L, currentSeconds % 60L)
            totalTimeText?.text = String.format("%d:%02d", totalSeconds / 60L, totalSeconds % 60L)
        }
    }

    override fun createView(): View {
        // Inflates once and caches the view. After onDestroy clears rootView, the next call
        // re-inflates and rebinds every view field.
        if (rootView == null) {
            rootView = View.inflate(activity, R.layout.zim_ui_page_video_preview, null)

            coverImage = rootView?.findViewById<ImageView>(R.id.img_cover)
            videoView = rootView?.findViewById<ZIMVideoView>(R.id.videoView)
            closeButton = rootView?.findViewById<ImageView>(R.id.img_video_close)
            progressView = rootView?.findViewById<ZIMCircleProgressView>(R.id.cpv_progress)
            startButton = rootView?.findViewById<ImageView>(R.id.img_start)
            bottomLayout = rootView?.findViewById<ConstraintLayout>(R.id.cl_bottom)
            playButton = rootView?.findViewById<ImageView>(R.id.img_play)
            currentTimeText = rootView?.findViewById<TextView>(R.id.txt_current)
            progressSeekBar = rootView?.findViewById<SeekBar>(R.id.sb_progress)
            totalTimeText = rootView?.findViewById<TextView>(R.id.txt_total)
        }

        // Non-null here, since the view was either just inflated or already cached.
        return rootView!!
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    /**
     * Requires media info, the video type and a bound videoView. If any check fails, the call logs
     * and returns with no listeners set.
     */
    override fun onCreate() {
        val mediaInfo = mediaInfo
        if (mediaInfo == null) {
            Logger.e("ZIMVideoPreviewPage, onCreate called but messageInfo is null")
            return
        }

        if (!mediaInfo.isVideo) {
            Logger.e("ZIMVideoPreviewPage, onCreate called but messageInfo is not voide type")
            return
        }

        if (videoView == null) {
            Logger.e("ZIMVideoPreviewPage, onCreate called but videoView is null")
            return
        }

        Logger.d("ZIMVideoPreviewPage, onCreate called mediaPreviewInfo=" + mediaInfo)

        val activity = activity
        if (activity is ZIMMediaPreviewActivity) {
            activity.onPreviewPageCreated(mediaInfo)
        }

        videoView?.setOnClickListener(videoClickListener)
        videoView?.setOnLongClickListener(longClickListener)

        coverImage?.setOnLongClickListener(longClickListener)

        closeButton?.setOnClickListener(closeClickListener)

        startButton?.setOnClickListener(startClickListener)

        playButton?.setOnClickListener(playClickListener)

        progressSeekBar?.setOnSeekBarChangeListener(seekBarListener)

        // Ends in idle mode with the cover loaded; playback waits for a start tap.
        resetAllStates()
        setIdle(true)
        loadCoverImage()
    }

    /**
     * Clears the flags without setting a mode, and removes the player callback so no completion or
     * error event reaches this page after destroy.
     */
    override fun onDestroy() {
        cancelProgressTimer()

        rootView = null
        resetAllStates()
        videoView?.setVideoAllCallBack(null)
    }

    override fun onPause() {
        // Stops the timer first so no refresh reads a player that is being released. It then
        // pauses and releases the player and returns to idle, so the next start tap reloads
        // through loadAndPlay.
        cancelProgressTimer()
        runSafely {
            videoView?.onVideoPause()
            videoView?.release()
        }
        resetAllStates()
        setIdle(true)
    }

    private fun onVideoClick(view: View) {
        if (isClickBlocked()) {
            return
        }

        // With the paused flag set, the page switches to playing and the player gets onVideoPause.
        // With the playing flag set, it switches to paused and the player gets onVideoResume. The
        // icons follow through setPlaying and setPaused.
        if (paused) {
            resetAllStates()
            setPlaying(true)
            videoView?.onVideoPause()
        } else if (playing) {
            resetAllStates()
            setPaused(true)
            videoView?.onVideoResume()
        }
    }

    /**
     * Always returns true, consuming the long press so the same press is not also handled as a
     * click.
     */
    private fun onVideoLongClick(view: View): Boolean {
        val mediaInfo = mediaInfo
        if (mediaInfo != null) {
            val activity = activity
            if (activity is ZIMMediaPreviewActivity) {
                activity.showMediaOptions(mediaInfo)
            }
        }
        return true
    }

    private fun onCloseClick(view: View) {
        if (isClickBlocked()) {
            return
        }

        val activity = activity
        if (activity is ZIMMediaPreviewActivity) {
            activity.closePreview()
        }
    }

    private fun onStartClick(view: View) {
        if (isClickBlocked()) {
            return
        }
        loadAndPlay()
    }

    /**
     * Flips the close button and bottom bar together, using the bottom bar's visibility as the
     * current state; if no bottom bar is bound, the call does nothing.
     */
    private fun toggleControls(view: View) {
        if (paused || playing) {
            if (bottomLayout == null) {
                return
            }

            val isVisible = (bottomLayout!!.visibility == View.VISIBLE)

            if (isVisible) {
                closeButton?.visibility = View.INVISIBLE
                bottomLayout?.visibility = View.INVISIBLE
            } else {
                closeButton?.visibility = View.VISIBLE
                bottomLayout?.visibility = View.VISIBLE
            }
        }
    }
}
