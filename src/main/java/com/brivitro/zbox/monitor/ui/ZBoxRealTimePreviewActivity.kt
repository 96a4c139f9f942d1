/*
 * Shows a live camera stream with a menu of actions under it and links to a playback page.
 * onCreate reads playInfo from the shared store, builds the video views and the menu, and observes
 * viewModel.playResult. When the play window's surface arrives, onSurfaceAvailable calls
 * startPreview, which starts playback through the view model. Each result from the view model goes
 * to handlePlayResult, which drives the loading state, error tips, menu enabling, the 3D value tip
 * and the transcoding dialog. For player id 2, onPause stops play completely and onResume requests
 * play info again; other players are resumed through the view model.
 */
package com.brivitro.zbox.monitor.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.ZBoxPlayAbilityCallback
import codec.UrlCodec
import com.brivitro.router.ZRouter
import com.brivitro.router.annotation.Router
import com.brivitro.zbox.lib.common.base.ZBoxBaseActivity
import com.brivitro.zbox.monitor.R
import com.brivitro.zbox.monitor.ZBoxPlayViewMode
import com.brivitro.zbox.monitor.ZBoxLog
import com.brivitro.zbox.monitor.ZBoxPlayerViewFactory
import com.brivitro.zbox.monitor.bean.PlayStatus
import com.brivitro.zbox.monitor.bean.ZBoxPlayInfo
import com.brivitro.zbox.monitor.bean.ZBoxPlayMenuInfo
import com.brivitro.zbox.monitor.bean.ZBoxPlayResultInfo
import com.brivitro.zbox.monitor.bean.ZBoxRecordSegmentInfo
import com.brivitro.zbox.monitor.databinding.ZboxRealTimePreviewLayoutBinding
import com.brivitro.zbox.monitor.ui.abilty.ZBoxPtzAbility
import com.brivitro.zbox.monitor.ui.abilty.ZBoxReportAProblemAbility
import com.brivitro.zbox.monitor.ui.abilty.ZBoxScreenRecordingAbility
import com.brivitro.zbox.monitor.ui.abilty.ZBoxSnapshotAbility
import com.brivitro.zbox.monitor.ui.adapter.ZBoxPlayMenuAdapter
import com.brivitro.zbox.monitor.ui.view.ZBoxPlayWindowDetailView
import com.brivitro.zbox.monitor.utils.ZBoxDateUtils
import com.brivitro.zbox.monitor.utils.ZBoxPlayUtils
import com.brivitro.zbox.monitor.utils.ZBoxStatusBarUtils
import dialog.ZBoxLoadingDialog
import runner.DelayedTaskRunner
import json.ZBoxJsonParser
import statusbar.StatusBarHelper
import store.ZBoxSharedStore
import java.util.Calendar

@Router(path = "https://com.brivitro.zbox.monitor/real_time/preview/index.html")
class ZBoxRealTimePreviewActivity : ZBoxBaseActivity(), ZBoxPlaybackControl, ZBoxPlayAbilityCallback {

    lateinit var mViewBinding: ZboxRealTimePreviewLayoutBinding

    var playWindowView: ZBoxPlayWindowDetailView? = null
    val viewModel: ZBoxPlayViewMode by viewModels()
    private var reportAProblemAbstract: ZBoxReportAProblemAbility? = null
    private var playMenuAdapter: ZBoxPlayMenuAdapter? = null
    private var threeDEnable = false
    private var playFlag = false
    private var transcodingDialog: ZBoxLoadingDialog? = null
    /**
     * Until buildMenuItems creates the report ability, only the field is set; after that, every
     * new code is also copied to the ability.
     */
    var errorCode = ""
        set(value) {
            field = value
            reportAProblemAbstract?.errorCode = value
        }

    var playInfo: ZBoxPlayInfo? = null
    private var menuInfos = mutableListOf<ZBoxPlayMenuInfo>()
    private val calendar = Calendar.getInstance()
    /**
     * onResume restarts play only while this is true, and onPause sets it back to true.
     */
    private var shouldResume = true
    /**
     * The time last picked on the time bar by onTimeSelected, sent as startPlayTime by
     * openPlaybackAtTime.
     */
    private var playTime = 0L

    /**
     * When run, it shows the address-lost tip in the play window.
     */
    var delayedCheckTask = Runnable { showAddressLost(this) }
    private var threeValueView: TextView? = null
    /**
     * Posted 3000 ms after each THREE result and removed again before each new post, so the tip
     * hides 3 s after the latest value.
     */
    private var hideThreeTipTask = Runnable { hideThreeValue(this) }
    private var overlayView: View? = null
    private var recordVideoBgView: View? = null

    // ==================== 生命周期函数 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ZboxRealTimePreviewLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)

        // A link's playInfo is kept under "playInfo" in the shared store, the entry the requests
        // and openPlayback read; opened without one, the stored entry is played.
        intent.getStringExtra("playInfo")?.let { ZBoxSharedStore.getInstance().putString("playInfo", it) }
        playInfo = ZBoxJsonParser.fromJson(ZBoxSharedStore.getInstance().getString("playInfo"), ZBoxPlayInfo::class.java)
        // The play info gets this activity as its context before it reaches the view model and the
        // play window.
        playInfo?.context = this

        StatusBarHelper.setTranslucent(this)
        StatusBarHelper.setLightMode(this)

        // The status bar is made translucent above, so in portrait the top bar needs a top margin
        // of the status bar height.
        updateTopMargin(false)
        viewModel.init(playInfo)

        // Later children of the container are drawn over earlier ones, so the play window and the
        // speed view sit above this overlay.
        overlayView = ZBoxPlayerViewFactory.createOverlayView(this)
        mViewBinding.flVideoContainer.addView(overlayView)

        playWindowView = ZBoxPlayerViewFactory.createPlayWindowView(this)
        mViewBinding.flVideoContainer.addView(playWindowView)
        // This view is looked up inside the play window and is shown only while a recording is
        // running.
        recordVideoBgView = playWindowView?.findViewById(R.id.v_record_video_bg)

        threeValueView = ZBoxPlayUtils.createSpeedView(this)
        mViewBinding.flVideoContainer.addView(threeValueView)

        // The menu list must be filled before the adapter is made from it, and the observer is
        // registered after both exist.
        buildMenuItems()
        initMenuRecycler()
        registerObserve()

        // Only an explicit false hides playback; a null flag still requests playback data, and the
        // answer arrives in OnCreateCallback.
        if (playInfo?.data?.playBack == false) {
            mViewBinding.tvPlayback.visibility = View.GONE
            mViewBinding.seekTimeView.visibility = View.GONE
            mViewBinding.tvPlayTime.visibility = View.GONE
            mViewBinding.tvNoPlaybackTip.visibility = View.VISIBLE
            mViewBinding.tvNoPlaybackTip.text = "您没有回看权限"
            mViewBinding.rlTodayVideo.visibility = View.VISIBLE
        } else {
            ZBoxLog.log("ZBoxRealTimePreviewActivity, 请求回放数据")
            ZBoxPlayUtils.requestPlayInfo(OnCreateCallback(this), 2)
        }

        mViewBinding.tvPlayback.setOnClickListener { openPlayback(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.release()
        playWindowView?.reset()
        // Removing the pending hide task keeps it from touching the speed view after the container
        // is cleared.
        DelayedTaskRunner.removeCallbacks(hideThreeTipTask)
        mViewBinding.flVideoContainer.removeAllViews()
        ZBoxPlayerViewFactory.release()
    }

    override fun onPause() {
        super.onPause()
        shouldResume = true
        playWindowView?.setTrafficVisibility(View.GONE)
        // Player id 2 stops fully on pause, including any recording, 3D and fisheye state; other
        // players keep their session and resume through viewModel.resumePlay.
        if (playInfo?.data?.playerId == 2L) {
            stopPlay()
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldResume) {
            if (playInfo?.data?.playerId == 2L) {
                playWindowView?.let {
                    it.showLoading()
                    ZBoxLog.log("onResume showLoading")
                }
                // Play info is requested again, and OnResumeCallback receives it while the loading
                // state stays on screen.
                ZBoxPlayUtils.requestPlayInfo(OnResumeCallback(this), 1)
            } else {
                viewModel.resumePlay()
            }
        }
    }

    // ==================== 数据初始化 ====================

    private fun startPreview(texture: SurfaceTexture?) {
        ZBoxLog.log("开始预览 playInfo := $playInfo")
        // The texture is stored on the play info before it goes to the play window. Player id 7
        // starts even without a real-time source. Other players start only when videoReal.source
        // is non-empty; otherwise nothing is started here.
        playInfo?.let {
            it.texture = texture
            playWindowView?.setPlayInfo(it)
            if (playInfo?.data?.playerId == 7L) {
                viewModel.startPlay(it)
            } else {
                if (!it.data?.videoReal?.source.isNullOrEmpty()) {
                    viewModel.startPlay(it)
                }
            }
        }
    }

    /**
     * The order of the items here is the order of the menu. For example, with only
     * screenshotEnable and, on player id 2, ptzEnable set, the menu is snapshot, PTZ, feedback.
     * The feedback item is always added, always last.
     */
    private fun buildMenuItems() {
        if (playInfo?.data?.screenshotEnable == true) {
            menuInfos.add(
                ZBoxPlayMenuInfo(
                    imageResource = R.drawable.zbox_selector_btn_snapshot_click,
                    name = R.string.zbox_snapshot_string,
                    playAction = ZBoxSnapshotAbility(this, this),
                    unSelectImageResource = R.drawable.zbox_un_snapshot_icon
                )
            )
        }

        if (playInfo?.data?.screencapEnable == true) {
            menuInfos.add(
                ZBoxPlayMenuInfo(
                    imageResource = R.drawable.zbox_screen_record,
                    name = R.string.zbox_screen_record_string,
                    playAction = ZBoxScreenRecordingAbility(this, this),
                    isRecordVideo = true,
                    selectImageResource = R.drawable.zbox_blue_screen_record,
                    unSelectImageResource = R.drawable.zbox_un_screen_record
                )
            )
        }

        if (!playInfo?.data?.ipBroadcastInfo?.id.isNullOrEmpty()) {
            // The voice item has no action object; it is marked only by isVoice.
            menuInfos.add(
                ZBoxPlayMenuInfo(
                    imageResource = R.drawable.zbox_selector_btn_voice_click,
                    name = R.string.zbox_voice_string,
                    playAction = null,
                    isVoice = true,
                    unSelectImageResource = R.drawable.zbox_un_voice_icon
                )
            )
        }

        if (playInfo?.data?.playerId == 2L) {
            if (playInfo?.data?.ptzEnable == true) {
                menuInfos.add(
                    ZBoxPlayMenuInfo(
                        imageResource = R.drawable.zbox_ptz_bg,
                        name = R.string.zbox_yuntai_string,
                        playAction = ZBoxPtzAbility(playInfo?.data, this),
                        unSelectImageResource = R.drawable.zbox_ptz_unselect_icon
                    )
                )
            }
        }

        // The ability starts with errorCode as it is at this point, and the field's setter passes
        // each later code on to it.
        reportAProblemAbstract = ZBoxReportAProblemAbility(playInfo, errorCode)
        menuInfos.add(
            ZBoxPlayMenuInfo(
                imageResource = R.drawable.zbox_selector_btn_feedback_click,
                name = R.string.zbox_feedback_string,
                playAction = reportAProblemAbstract,
                clickEnable = true,
                isReport = true,
                unSelectImageResource = R.drawable.zbox_feedback_icon
            )
        )
    }

    private fun initMenuRecycler() {
        // The manager starts horizontal and is then switched to vertical, so the span of 4 means
        // columns: five items fill one row of four and a second row of one.
        val layoutManager = GridLayoutManager(this, 4, RecyclerView.HORIZONTAL, false)
        layoutManager.orientation = RecyclerView.VERTICAL
        mViewBinding.rvMenu.layoutManager = layoutManager
        playMenuAdapter = ZBoxPlayMenuAdapter(this, R.layout.zbox_play_menu_item, menuInfos)
        mViewBinding.rvMenu.adapter = playMenuAdapter
    }

    private fun initTimeBar() {
        val showDate = ZBoxRecordSegmentInfo()

        // beginTime is multiplied by 1000 to get milliseconds, for example 1 becomes 1000. A
        // missing value gives 0.
        val startTime = playInfo?.data?.videoPlayback?.beginTime?.times(1000) ?: 0L
        mViewBinding.seekTimeView.scrollToTime(startTime)
        // The shared calendar is set and formatted for the begin time before it is reused for the
        // end time, so the order of these steps matters.
        calendar.timeInMillis = startTime
        showDate.beginTime = ZBoxDateUtils.formatTime(calendar)

        calendar.timeInMillis = playInfo?.data?.videoPlayback?.endTime?.times(1000) ?: 0L
        showDate.endTime = ZBoxDateUtils.formatTime(calendar)

        // The time bar gets one segment, from the playback begin time to its end time.
        mViewBinding.seekTimeView.setRecordSegments(mutableListOf(showDate))
        mViewBinding.seekTimeView.setTimeBarCallback(ZBoxTimeBarCallback(this))
    }

    private fun registerObserve() {
        viewModel.playResult.observe(this) { handlePlayResult(this, it) }
    }

    // ==================== 视图管理 ====================

    @SuppressLint("NotifyDataSetChanged")
    fun setMenuClickEnable(name: Int, clickEnable: Boolean) {
        // Every item whose string resource id matches is changed, and the whole list is then
        // redrawn.
        playMenuAdapter?.datas?.forEach {
            if (it.name == name) {
                it.clickEnable = clickEnable
            }
        }
        playMenuAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateMenuEnable(clickEnable: Boolean) {
        ZBoxLog.log("ZBoxRealTimePreviewActivity, updateMenuEnable")
        // The change is applied 200 ms later by updateRecordMenu. If calls come in quick order,
        // they run in posting order and the last flag wins.
        DelayedTaskRunner.postDelayed(Runnable { updateRecordMenu(this, clickEnable) }, 200L)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeGimbalMenu(gimbalEnable: Boolean = false) {
        // Called with no argument, it removes every PTZ item. The adapter was given menuInfos when
        // it was created, and it is told to redraw afterwards.
        if (!gimbalEnable) {
            val removeInfo =
                menuInfos.filter { zBoxPlayMenuInfo -> zBoxPlayMenuInfo.name == R.string.zbox_yuntai_string }
            menuInfos.removeAll(removeInfo)
            playMenuAdapter?.notifyDataSetChanged()
        }
    }

    fun adjustVideoHeight(isPortrait: Boolean) {
        val layoutParams = mViewBinding.flVideoContainer.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // true fills the parent, which setFullScreen uses for full screen; false gives a fixed
        // height of 213 dp.
        layoutParams.height = if (!isPortrait) {
            ZBoxPlayUtils.dpToPx(this, 213F)
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        mViewBinding.flVideoContainer.layoutParams = layoutParams
    }

    fun setPlayWindowFullscreen(isLandscape: Boolean) {
        playWindowView?.setFullScreen(isLandscape)
    }

    fun updatePlayViews(data: ZBoxPlayInfo?) {
        val source = data?.data?.videoPlayback?.source
        // A null source does not count as empty here; only an empty string does.
        val isEmptySource = source != null && source.isEmpty()
        val isEndTimeZero = data?.data?.videoPlayback?.endTime == 0L
        val isStartTimeZero = data?.data?.videoPlayback?.beginTime == 0L

        // Playback is hidden for an empty source, an end time of 0, or a begin time of 0 when data
        // is present. For example, source "" hides it, while a null source with non-zero times
        // builds the time bar. The time bar reads the activity's playInfo, not data.
        if (isEmptySource || isEndTimeZero || (data != null && data.data != null && isStartTimeZero)) {
            mViewBinding.tvPlayback.visibility = View.GONE
            mViewBinding.seekTimeView.visibility = View.GONE
            mViewBinding.tvPlayTime.visibility = View.GONE
            mViewBinding.tvNoPlaybackTip.visibility = View.VISIBLE
        } else {
            initTimeBar()
            mViewBinding.tvNoPlaybackTip.visibility = View.GONE
            mViewBinding.llPlayTime.setOnClickListener {
                // Inside this listener, this is the activity, so the chosen playTime is used.
                openPlaybackAtTime(this, it)
            }
        }
    }

    fun updateBottomBar(isLandscape: Boolean) {
        mViewBinding.rvMenu.visibility = if (isLandscape) View.GONE else View.VISIBLE
        mViewBinding.topBar.visibility = if (!isLandscape) View.VISIBLE else View.GONE
    }

    fun updateTopMargin(isLandscape: Boolean) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the margin is 0 in landscape and the status
        // bar height otherwise.
        val layoutParams = LinearLayout.LayoutParams(-1, -2)
        layoutParams.topMargin = if (isLandscape) 0 else StatusBarHelper.getStatusBarHeight(this)
        mViewBinding.topBar.layoutParams = layoutParams
    }

    // ==================== 播放控制 ====================

    fun showPlayError(errorMsg: String) {
        // The error is posted with the current play data, with the flag set to true.
        ZBoxPlayUtils.postPlayErrorResult(playInfo?.data, true, errorMsg)
    }

    override fun isRealTimePreview(): Boolean {
        return true
    }

    override fun onPtzCommand(command: String) {
        // An empty command hides the PTZ command display instead of showing it.
        if (command.isEmpty()) {
            playWindowView?.hidePtzCommand()
        } else {
            playWindowView?.showPtzCommand(command)
        }
    }

    override fun takeSnapshot() {
        viewModel.snapshot()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setFishEyeEnable(fishEyeEnable: Boolean) {
        // With fisheye on, the play window is hidden and the fisheye menu item is disabled.
        // stopPlay reads the hidden play window as the sign that fisheye is active.
        playWindowView?.visibility = if (fishEyeEnable) View.GONE else View.VISIBLE
        setMenuClickEnable(R.string.zbox_fisheye_string, !fishEyeEnable)
        viewModel.setFishEye(fishEyeEnable, overlayView)
    }

    override fun stopRecord() {
        playWindowView?.hideRecordingState()
        viewModel.stopRecord()
    }

    override fun stopPlay() {
        ZBoxLog.log("stopPlay")
        // Recording is stopped before play, and 3D and fisheye are turned off, so the next start
        // begins from the normal view.
        if (playWindowView?.isRecording() == true) {
            stopRecord()
            recordVideoBgView?.visibility = View.GONE
        }
        if (threeDEnable) {
            setThreeDEnable(false)
        }
        if (playWindowView?.visibility == View.GONE) {
            setFishEyeEnable(false)
        }
        playWindowView?.reset()
        viewModel.stopPlay()
    }

    override fun toggleRecord() {
        if (playWindowView?.isRecording() == true) {
            stopRecord()
            recordVideoBgView?.visibility = View.GONE
        } else {
            // The recording state is shown only when the view model reports that the recording
            // started.
            if (viewModel.startRecord()) {
                playWindowView?.showRecordingState()
                recordVideoBgView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * One flag drives every part of the layout: true removes the top margin, fills the parent with
     * the video, and hides the menu and the top bar.
     */
    override fun setFullScreen(isFullScreen: Boolean) {
        ZBoxStatusBarUtils.setFullScreen(this, isFullScreen)
        updateTopMargin(isFullScreen)
        adjustVideoHeight(isFullScreen)
        updateBottomBar(isFullScreen)
        setPlayWindowFullscreen(isFullScreen)
        viewModel.setFullScreen(isFullScreen)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setThreeDEnable(isThreeDEnable: Boolean) {
        threeDEnable = isThreeDEnable
        setMenuClickEnable(R.string.zbox_three_d_string, !isThreeDEnable)
        viewModel.setThreeD(isThreeDEnable)
    }

    override fun onPlayProgress(time: Long) {
    }

    override fun isPtzPlayer(): Boolean {
        // Player id 2 is the same check that pause and resume handling, the PTZ menu and
        // getPreviewSource use.
        return playInfo?.data?.playerId == 2L
    }

    override fun reportProblem() {
        reportAProblemAbstract?.onStart()
    }

    override fun getContext(): Context {
        return this
    }

    override fun onSurfaceAvailable(surfaceTexture: SurfaceTexture?) {
        startPreview(surfaceTexture)
    }

    // ==================== 事件处理 ====================

    companion object {
        fun openPlayback(view: View) {
            // The stored play info JSON is URL-encoded into the query, together with path=real.
            ZRouter.open(
                "https://com.brivitro.zbox.monitor/playback/preview/index.html?playInfo=" + UrlCodec.encode(
                    ZBoxSharedStore.getInstance().getString("playInfo")
                ) + "&path=real"
            )
        }

        fun showAddressLost(activity: ZBoxRealTimePreviewActivity) {
            activity.playWindowView?.showErrorTip("预览地址丢失")
        }

        fun handlePlayResult(activity: ZBoxRealTimePreviewActivity, playResult: ZBoxPlayResultInfo) {
            // A PLAYING result clears the error code, which also reaches the report ability, and
            // enables the menu after the 200 ms delay.
            if (playResult.playStatus == PlayStatus.PLAYING) {
                ZBoxLog.log("ZBoxRealTimePreviewActivity, playResult PLAYING")
                activity.playWindowView?.hideLoading()
                activity.playWindowView?.hideErrorTip()
                activity.errorCode = ""
                activity.updateMenuEnable(true)
            } else if (playResult.playStatus == PlayStatus.PLAYING_TRAFFIC) {
                activity.playWindowView?.setTrafficValue(playResult.traffic)
            } else if (playResult.playStatus == PlayStatus.FAIL) {
                ZBoxLog.log("ZBoxRealTimePreviewActivity, playResult FAIL")
                // A numeric message becomes a hex code; for example "404" becomes "0x194". Any
                // other message is used as it is. The code is then looked up, the menu is
                // disabled, and the error is posted.
                activity.errorCode =
                    if (ZBoxPlayUtils.isNumeric(playResult.errorMsg)) {
                        "0x" + Integer.toHexString(playResult.errorMsg.toInt())
                    } else {
                        playResult.errorMsg
                    }
                ZBoxPlayUtils.fetchErrorMap(
                    activity.errorCode,
                    PlayErrorCallback(activity)
                )
                activity.updateMenuEnable(false)
                activity.showPlayError(activity.errorCode)
            } else if (playResult.playStatus == PlayStatus.THREE) {
                // Removing the old task first restarts the 3 s timer on each new value.
                DelayedTaskRunner.removeCallbacks(activity.hideThreeTipTask)
                activity.threeValueView?.apply {
                    visibility = View.VISIBLE
                    text = playResult.threeValue
                }
                DelayedTaskRunner.postDelayed(activity.hideThreeTipTask, 3000L)
            } else if (playResult.playStatus == PlayStatus.VIDEO_TRANSCODING) {
                ZBoxLog.log("ZBoxRealTimePreviewActivity, playResult VIDEO_TRANSCODING")
                // The dialog is created once, on the first transcoding result, and then reused.
                if (activity.transcodingDialog == null) {
                    activity.transcodingDialog = ZBoxLoadingDialog(activity)
                }
                activity.transcodingDialog?.showLoading("转码中")
            } else if (playResult.playStatus == PlayStatus.VIDEO_TRANS_SUCCESS) {
                activity.transcodingDialog?.hideLoading()
                ZBoxLog.log("ZBoxRealTimePreviewActivity, playResult VIDEO_TRANS_SUCCESS")
            }
        }

        fun hideThreeValue(activity: ZBoxRealTimePreviewActivity) {
            activity.threeValueView?.visibility = View.GONE
        }

        @SuppressLint("NotifyDataSetChanged")
        fun updateRecordMenu(activity: ZBoxRealTimePreviewActivity, enable: Boolean) {
            activity.playMenuAdapter?.datas?.forEach {
                // The report item is never changed. The record item switches its unselected icon
                // with the flag. Items with isVideo stay disabled, and every other item takes the
                // flag.
                if (!it.isReport) {
                    if (enable && it.isRecordVideo) {
                        it.unSelectImageResource = R.drawable.zbox_screen_record
                    } else if (!enable && it.isRecordVideo) {
                        it.unSelectImageResource = R.drawable.zbox_un_screen_record
                    }
                    if (it.isVideo) {
                        it.clickEnable = false
                    } else {
                        it.clickEnable = enable
                    }
                }
            }
            ZBoxLog.log("ZBoxRealTimePreviewActivity, playMenuAdapter notifyDataSetChanged")
            activity.playMenuAdapter?.notifyDataSetChanged()
        }

        fun openPlaybackAtTime(activity: ZBoxRealTimePreviewActivity, view: View) {
            // Only the picked time and path=real are sent here, not the play info that
            // openPlayback puts in its link.
            val path = "?startPlayTime=" + activity.playTime + "&path=real"
            ZRouter.open("https://com.brivitro.zbox.monitor/playback/preview/index.html$path")
        }
    }

    override fun onTimeSelected(time: Long) {
        // The time row is shown once a time has been picked, and the value is kept for
        // openPlaybackAtTime.
        mViewBinding.llPlayTime.visibility = View.VISIBLE
        mViewBinding.tvPlayTime.text = ZBoxPlayUtils.formatHourMinSec(time)
        playTime = time
    }

    // ==================== 辅助方法 ====================

    // Real-time source address, only for player id 2
    fun getPreviewSource(): String {
        // A null source also gives an empty string.
        if (playInfo?.data?.playerId == 2L) {
            return playInfo?.data?.videoReal?.source ?: ""
        }
        return ""
    }
}
