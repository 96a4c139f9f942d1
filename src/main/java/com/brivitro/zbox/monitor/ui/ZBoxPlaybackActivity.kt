/*
 * Hosts recorded-video playback: it reads the play info from a router request or the shared store,
 * builds the player and overlay views, and drives a view model whose results come back through
 * onPlayResult. Views created in onCreate feed callbacks such as seekTo, setPlaybackSpeed and
 * onFullscreenChanged into the view model, and the time bar and menu are kept in step with the
 * reported state. Player id 2 gets its recorded window from a request made once the surface
 * exists, so its time bar is built then and not at creation. seekPending, seekTimeMillis and
 * startPlayTime carry a requested seek until the next PLAYING result.
 */
package com.brivitro.zbox.monitor.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hatomplayer.core.PlaybackSpeed
import com.brivitro.router.RouterRequest
import com.brivitro.router.annotation.Router
import com.brivitro.zbox.lib.common.base.ZBoxBaseActivity
import com.brivitro.zbox.monitor.R
import com.brivitro.zbox.monitor.ZBoxPlayViewMode
import com.brivitro.zbox.monitor.bean.PlayStatus
import com.brivitro.zbox.monitor.bean.ZBoxPlayInfo
import com.brivitro.zbox.monitor.bean.ZBoxPlayMenuInfo
import com.brivitro.zbox.monitor.bean.ZBoxPlayResultInfo
import com.brivitro.zbox.monitor.bean.ZBoxRecordSegmentInfo
import com.brivitro.zbox.monitor.databinding.ZboxPlayBackLayoutBinding
import com.brivitro.zbox.monitor.ui.abilty.ZBoxReportAProblemAbility
import com.brivitro.zbox.monitor.ui.abilty.ZBoxSnapshotAbility
import com.brivitro.zbox.monitor.ui.adapter.ZBoxPlayMenuAdapter
import com.brivitro.zbox.monitor.ui.view.ZBoxPlayWindowDetailView
import com.brivitro.zbox.monitor.utils.ZBoxPlayUtils
import com.brivitro.zbox.monitor.utils.ZBoxDateUtils
import com.brivitro.zbox.monitor.utils.ZBoxStatusBarUtils
import com.brivitro.zbox.monitor.ZBoxLog
import com.brivitro.zbox.monitor.ZBoxPlayerViewFactory
import com.brivitro.zbox.monitor.ui.abilty.ZBoxFastForwardAbility
import com.brivitro.zbox.monitor.ui.abilty.ZBoxFastRewindAbility
import json.ZBoxJsonParser
import picker.ZBoxDateTimePicker
import runner.DelayedTaskRunner
import statusbar.StatusBarHelper
import store.ZBoxSharedStore
import toast.ZBoxToast
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

@Router(path = "https://com.brivitro.zbox.monitor/playback/preview/index.html")
class ZBoxPlaybackActivity : ZBoxBaseActivity(), ZBoxPlaybackControl, ZBoxPlaybackListener{

  private lateinit var mViewBinding: ZboxPlayBackLayoutBinding
  private var playWindowDetailView: ZBoxPlayWindowDetailView? = null
  private var menuAdapter: ZBoxPlayMenuAdapter? = null
  private var reportAProblemAbility: ZBoxReportAProblemAbility? = null
  /**
   * Milliseconds. It is set by the date picker or by startPlayTime, and compared with the playback
   * window, which is kept in seconds.
   */
  private var seekTimeMillis: Long = 0
  /**
   * Set when a seek is requested. The next PLAYING result clears it and moves the time bar to
   * seekTimeMillis.
   */
  private var seekPending = false
  private var playInfo: ZBoxPlayInfo? = null
  /**
   * Milliseconds to seek to after the first PLAYING result. It is zeroed after use, so the seek
   * happens once. Zero means no initial seek.
   */
  private var startPlayTime: Long = 0
  private val viewModelLazy: ZBoxPlayViewMode by viewModels()
  /**
   * Lower bound passed to the date picker; the upper bound is the current time.
   */
  private val minSelectableTime: Long = 1516443666000L
  private var menuInfos: MutableList<ZBoxPlayMenuInfo> = ArrayList()
  private var errorMessage: String = ""
  private val calendar: Calendar = Calendar.getInstance()
  private var path: String = ""

  /**
   * A single instance, so that showTimePreview can cancel a pending hide before posting a new one.
   */
  private var hideTimePreviewTask: Runnable = Runnable { hideTimePreview() }

  private fun isSeekInSegment(): Boolean {
    val videoPlayback = playInfo?.data?.videoPlayback
    // The seek is divided by 1000 to compare it with the window in seconds, and both bounds are
    // exclusive. With a window of 1000 to 2000 s, a seek of 1,500,000 ms gives 1500 and passes,
    // while 1,000,000 ms gives 1000 and fails. With no playback info both bounds are 0, so no
    // positive seek passes.
    if (seekTimeMillis / 1000 > (videoPlayback?.beginTime ?: 0L) &&
      seekTimeMillis / 1000 < (videoPlayback?.endTime ?: 0L)
    ) {
      ZBoxLog.log("当前seek的片段存在 进行seek ")
      return true
    }
    return false
  }

  private fun hideTimePreview() {
    mViewBinding.tvTimePreview.visibility = View.GONE
    ZBoxToast.show("已切换")
  }

  private fun showDatePicker(view: View) {
    val currentTime = System.currentTimeMillis()
    val videoStartTime = playInfo?.data?.videoPlayback?.beginTime?.times(1000) ?: 0L
    // The picker opens at the window start and allows choices from minSelectableTime up to now. A
    // cancelled pick changes nothing.
    ZBoxDateTimePicker.show(this, "yyyy-MM-dd HH:mm", minSelectableTime, currentTime, videoStartTime) { cancelled, arg ->
      if (!cancelled) {
        seekPending = true
        @Suppress("UNCHECKED_CAST")
        val selectedDate = arg as HashMap<String, Int>
        val selectedTimeMs = ZBoxPlayUtils.parseTimeToMillis(buildDateTimeString(selectedDate))
        seekTimeMillis = selectedTimeMs
        mViewBinding.timeText.text = ZBoxPlayUtils.formatDateTime(seekTimeMillis)
        // Player 2 always seeks directly. Player 7 seeks only inside the current window; otherwise
        // it restarts playback. For any other id, only the flag and the label change.
        if (playInfo?.data?.playerId == 2L) {
          seekTo(selectedTimeMs)
        } else if (playInfo?.data?.playerId == 7L) {
          if (isSeekInSegment()) {
            seekTo(selectedTimeMs)
          } else {
            val videoPlayback = playInfo?.data?.videoPlayback
            if (videoPlayback != null) {
              videoPlayback.beginTime = selectedTimeMs / 1000
              // The window is replaced by one that starts at the pick and lasts 86,400,000 ms,
              // which is 86,400 s later. The time bar is then rebuilt before playback restarts.
              videoPlayback.endTime = (selectedTimeMs + 1 * 24 * 3600 * 1000) / 1000
            }
            ZBoxLog.log("ZBoxPlaybackActivity, currentTime := ${videoPlayback?.endTime} beginTime := ${videoPlayback?.beginTime}")
            setupTimeBar()
            playInfo?.let { viewModel().startPlay(it) }
          }
        }
      }
    }
  }

  private fun onPlayResult(result: ZBoxPlayResultInfo){
    when {
      // loading is hidden because seekTo and setPlaybackSpeed show it. A pending seek is confirmed
      // on the bar first. The one-time startPlayTime seek then sets seekPending again, so the
      // following PLAYING result confirms that seek too.
      result.playStatus == PlayStatus.PLAYING -> {
        playWindowDetailView?.hideLoading()
        if (seekPending) {
          seekPending = false
          mViewBinding.seekTimeView.setCurrentTime(seekTimeMillis)
        }
        if (startPlayTime > 0) {
          seekPending = true
          seekTimeMillis = startPlayTime
          seekTo(startPlayTime)
          mViewBinding.seekTimeView.setCurrentTime(startPlayTime)
          startPlayTime = 0
        }
        postMenuUpdate(true)
      }

      // Periodic progress. A currentTime of 0 or less leaves the bar where it is.
      result.playStatus == PlayStatus.PLAYING_TRAFFIC -> {
        playWindowDetailView?.setTrafficValue(result.traffic)
        if (result.currentTime > 0) {
          mViewBinding.seekTimeView.setCurrentTime(result.currentTime)
        }
      }

      result.playStatus == PlayStatus.FAIL -> {
        // Numeric codes are shown as hex, so "255" becomes "0xff". The report ability gets this
        // code before the map lookup. The lookup replaces errorMessage only when the map has an
        // entry; otherwise the code is kept.
        errorMessage = if (ZBoxPlayUtils.isNumeric(result.errorMsg)) {
          "0x" + Integer.toHexString(result.errorMsg.toInt())
        } else {
          result.errorMsg
        }
        reportAProblemAbility?.errorCode = errorMessage
        ZBoxPlayUtils.fetchErrorMap(errorMessage) { errorMap ->
          errorMessage = errorMap[errorMessage] ?: errorMessage
        }
        // Menu items are disabled on failure and re-enabled on PLAYING, both after the 200 ms
        // delay in postMenuUpdate.
        postMenuUpdate(false)
        showError(errorMessage)
      }

      result.playStatus == PlayStatus.SEEKING -> {
        mViewBinding.seekTimeView.updateTime(result.seekTime, true)
      }
    }
  }

  private fun updateMenuClickable(enable: Boolean) {
    // The report item is skipped, so it stays clickable after a failure.
    menuAdapter?.datas?.forEach { if (!it.isReport) { it.clickEnable = enable } }
    ZBoxLog.log("ZBoxRealTimePreviewActivity, playMenuAdapter notifyDataSetChanged")
    menuAdapter?.notifyDataSetChanged()
  }

  private fun observeViewModel() {
    viewModel().playResult.observe(this) { onPlayResult(it) }
  }


  private fun showError(message: String) {
    // Sends the message with the current play data to ZBoxPlayUtils.postPlayErrorResult, passing
    // true for its second argument.
    ZBoxPlayUtils.postPlayErrorResult(playInfo?.data, true, message)
  }


  @SuppressLint("NotifyDataSetChanged")
  private fun postMenuUpdate(playing: Boolean) {
    ZBoxLog.log("ZBoxRealTimePreviewActivity, updateMenuEnable")
    // Runs 200 ms later on DelayedTaskRunner, not directly.
    DelayedTaskRunner.postDelayed(Runnable { updateMenuClickable(playing) }, 200)
  }

  override fun isRealTimePreview(): Boolean = false

  // 设置布局
  private fun updateVideoLayout(isMainLandscape: Boolean) {
    val params = mViewBinding.playerContainer.layoutParams as RelativeLayout.LayoutParams
    params.width = LinearLayout.LayoutParams.MATCH_PARENT
    // Landscape uses the screen width minus 50 dp as the height, with 140 dp margins at each side.
    // Portrait uses full width, a fixed height of 213 dp and no margins.
    val heightPx = if (isMainLandscape)
      ZBoxPlayUtils.getScreenWidth() - ZBoxPlayUtils.dpToPx(this, 50f)
    else
      ZBoxPlayUtils.dpToPx(this, 213f)
    params.height = heightPx

    val marginPx = if (isMainLandscape) ZBoxPlayUtils.dpToPx(this, 140f) else 0
    params.marginStart = marginPx
    params.marginEnd = marginPx
    mViewBinding.playerContainer.layoutParams = params
  }

  private fun updateWindowDetail(isMainLandscape: Boolean) {
    playWindowDetailView?.setFullScreen(isMainLandscape)
  }

  private fun updateTopBarVisibility(isMainLandscape: Boolean) {
    mViewBinding.topBarLayout.visibility =
      if (isMainLandscape) View.GONE else View.VISIBLE
  }

  private fun updateTopMargin(isMainLandscape: Boolean) {
    // Because onCreate makes the status bar translucent, the portrait top bar is pushed down by
    // its height. The existing layout params are replaced by fresh LinearLayout params.
    val topMargin = if (isMainLandscape) 0 else StatusBarHelper.getStatusBarHeight(this)
    val layoutParams = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT,
      LinearLayout.LayoutParams.WRAP_CONTENT
    )
    layoutParams.topMargin = topMargin
    mViewBinding.topBarLayout.layoutParams = layoutParams
  }

  override fun onPlaybackReady() {
    super<ZBoxPlaybackListener>.onPlaybackReady()
  }

  override fun onPlaybackStopped() {

  }

  override val currentTime: Long
    get() = viewModel().currentPlayTime()

  override fun getContext(): Context = this

  override fun getPlaybackSpeed(): PlaybackSpeed? {
    return viewModel().currentPlaybackSpeed()
  }

  override fun onPlaybackStart() {
    reportAProblemAbility?.onStart()

  }


  override fun seekTo(time: Long) {
    // The loading indicator stays until the next PLAYING result hides it.
    playWindowDetailView?.showLoading()
    mViewBinding.seekTimeView.setCurrentTime(time)
    viewModel().seek(time)
  }

  override fun pausePlayback() {
    viewModel().pause()
  }

  override val isHatomPlayer: Boolean
    get() = playInfo?.data?.playerId == 2L

  override fun stopPlayback() {
    viewModel().stopPlay()
  }

  /**
   * Passes the same flag to the status bar, top margin, player size, top bar, overlay and view
   * model, so all of them switch together.
   */
  override fun onFullscreenChanged(isFullscreen: Boolean) {

    ZBoxStatusBarUtils.setFullScreen(this, isFullscreen)
    updateTopMargin(isFullscreen)
    updateVideoLayout(isFullscreen)
    updateTopBarVisibility(isFullscreen)
    updateWindowDetail(isFullscreen)
    viewModel().setFullScreen(isFullscreen)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mViewBinding = ZboxPlayBackLayoutBinding.inflate(layoutInflater)
    setContentView(mViewBinding.root)
    // The !! requires the launching intent to carry extras. The playInfo is read back from the
    // store, so a request without playInfo reuses the entry stored before.
    val request =
      intent.extras!!.getParcelable<RouterRequest>("ROUTER_REQUEST_KEY")
    // The link's playInfo becomes the stored entry that this page and its requests read.
    request?.params?.get("playInfo")?.let { ZBoxSharedStore.getInstance().putString("playInfo", it) }
    playInfo = ZBoxJsonParser.fromJson(
      ZBoxSharedStore.getInstance()["playInfo"],
      ZBoxPlayInfo::class.java
    )
    playInfo?.context = this
    ZBoxLog.log("回放页收到外部传入 playInfo := $playInfo")
    // Parsed as a Long, or 0 when absent, which means no initial seek.
    startPlayTime = request?.params?.get("startPlayTime")?.toLong() ?: 0
    path = request?.params?.get("path").toString()
    StatusBarHelper.setTranslucent(this)
    StatusBarHelper.setLightMode(this)
    updateTopMargin(false)

    // 播放器类型为2时不初始化timebar数据
    if (playInfo?.data?.playerId != 2L) {
      setupTimeBar()
    }
    viewModel().init(playInfo)
    // The player view is added before the overlay, so the overlay lies on top of it inside the
    // container. initialize runs after the overlay is attached.
    mViewBinding.playerContainer.addView(ZBoxPlayerViewFactory.createPlayerView(this))
    playWindowDetailView = ZBoxPlayerViewFactory.createWindowDetailView(this, this)
    mViewBinding.playerContainer.addView(playWindowDetailView)
    playWindowDetailView?.initialize()
    observeViewModel()
    // The menu list must exist before initMenuList hands it to the adapter.
    initMenuItems()
    initMenuList()
    mViewBinding.playbackButton.setOnClickListener { showDatePicker(it) }
  }

  override fun onDestroy() {
    super.onDestroy()
    if (playInfo?.data?.playerId != 2L) {
      path.length
    }
    // The overlay is reset before the container drops its views.
    playWindowDetailView?.reset()
    mViewBinding.playerContainer.removeAllViews()
  }

  override fun onPause() {
    super.onPause()
    // Pausing also hides the traffic readout. onResume resumes through the view model, and
    // PLAYING_TRAFFIC results set the value again.
    playWindowDetailView?.setTrafficVisibility(View.GONE)
    viewModel().pause()
  }

  override fun onResume() {
    super.onResume()
    viewModel().resumePlay()
  }

  override fun resumePlayback() {
    viewModel().resumePlay()
  }

  override fun setPlaybackSpeed(speed: PlaybackSpeed) {
    playWindowDetailView?.showLoading()
    viewModel().changePlaybackSpeed(speed)
  }

  override fun onSurfaceTextureAvailable(texture: SurfaceTexture?) {
    // Playback cannot start before the player surface exists, so this callback is where it begins.
    startPlayback(texture)
  }

  private fun buildDateTimeString(date: HashMap<String, Int>): String {
    // Missing keys are written as "null", and numbers have no leading zeros, so month 3 gives "3".
    return date["year"].toString() + "-" + date["month"] + "-" + date["day"] + " " + date["hour"] + ":" + date["minute"] + ":" + date["second"]
  }

  private fun viewModel(): ZBoxPlayViewMode {
    return viewModelLazy
  }

  private fun startPlayback(texture: SurfaceTexture?) {
    ZBoxLog.log("开始回放 playInfo := $playInfo")
    val info = playInfo
    if (info != null) {
      info.texture = texture
      // Marks the request as playback before the overlay and view model receive it.
      info.playType = 1
      playWindowDetailView?.setPlayInfo(info)
      if (info.data?.playerId != 2L) {
        viewModel().startPlay(info)
      } else {
        ZBoxLog.log("initPlayInfo 没有回放地址 请求回放数据源")
        // Player 2 has no playback source yet, so it is requested first. The answer's recorded
        // window goes into this playback info before the time bar is set and playback starts; the
        // server's refusal (e.g. 该设备没有录像) takes the failure path.
        ZBoxPlayUtils.requestPlayInfo({ msg ->
          if (msg.isNotEmpty()) {
            onPlayResult(ZBoxPlayResultInfo(PlayStatus.FAIL, errorMsg = msg))
            return@requestPlayInfo
          }
          info.data?.videoPlayback = storedPlayInfo()?.data?.videoPlayback
          setupTimeBar()
          viewModel().startPlay(info)
        }, 2)
      }
    }
  }

  private fun initMenuItems() {
    menuInfos.add(
      ZBoxPlayMenuInfo(
        R.drawable.zbox_selector_btn_snapshot_click,
        R.string.zbox_snapshot_string,
        ZBoxSnapshotAbility(this, this),
        unSelectImageResource = R.drawable.zbox_un_snapshot_icon
      )
    )

    menuInfos.add(
      ZBoxPlayMenuInfo(
        R.drawable.zbox_selector_btn_rewind_click,
        R.string.zbox_fast_rewind_string,
        ZBoxFastRewindAbility(this),
        unSelectImageResource = R.drawable.zbox_un_fast_rewind_icon
      )
    )

    menuInfos.add(
      ZBoxPlayMenuInfo(
        R.drawable.zbox_selector_btn_forward_click,
        R.string.zbox_fast_forward_string,
        ZBoxFastForwardAbility(this),
        unSelectImageResource = R.drawable.zbox_un_fast_forward_icon
      )
    )
    // The ability receives errorMessage as it is at creation, which is empty here. A failure
    // passes its code on to it.
    val ability = ZBoxReportAProblemAbility(playInfo, errorMessage)
    reportAProblemAbility = ability
    menuInfos.add(
      ZBoxPlayMenuInfo(
        R.drawable.zbox_selector_btn_feedback_click,
        R.string.zbox_feedback_string,
        ability,
        isReport = true,
        isUpdate = true,
        unSelectImageResource = R.drawable.zbox_feedback_icon
      )
    )
  }

  private fun initMenuList() {
    // Four spans, with orientation set to vertical after construction.
    val horizontalManager = GridLayoutManager(this, 4, RecyclerView.HORIZONTAL, false)
    horizontalManager.orientation = RecyclerView.VERTICAL
    mViewBinding.menuRecycler.layoutManager = horizontalManager
    menuAdapter =
      ZBoxPlayMenuAdapter(this, R.layout.zbox_play_menu_item, menuInfos)
    mViewBinding.menuRecycler.adapter = menuAdapter
  }


  override fun showTimePreview(seekTimeMillis: Long) {
    mViewBinding.tvTimePreview.visibility = View.VISIBLE
    mViewBinding.tvTimePreview.text = ZBoxPlayUtils.formatHourMinSec(seekTimeMillis)
    // A new call cancels the pending hide and posts another, so the preview stays up until 1 s
    // after the last call.
    DelayedTaskRunner.removeCallbacks(hideTimePreviewTask)
    DelayedTaskRunner.postDelayed(hideTimePreviewTask, 1000)
  }

  private fun setupTimeBar() {
    val segment = ZBoxRecordSegmentInfo()
    // The window is stored in seconds and converted to milliseconds; a missing value gives 0. With
    // a beginTime of 1,000 s, the bar scrolls to 1,000,000 ms.
    val playStartTime = playInfo?.data?.videoPlayback?.beginTime?.times(1000) ?: 0L
    mViewBinding.seekTimeView.scrollToTime(playStartTime)
    // The same calendar is reused: it is set to the start, formatted, then set to the end. The bar
    // shows one recorded segment covering the whole window.
    calendar.timeInMillis = playStartTime
    segment.beginTime = ZBoxDateUtils.formatTime(calendar)
    calendar.timeInMillis = playInfo?.data?.videoPlayback?.endTime?.times(1000) ?: 0L
    segment.endTime = ZBoxDateUtils.formatTime(calendar)
    mViewBinding.seekTimeView.setRecordSegments(arrayListOf(segment))
    // A new callback is set on each rebuild, so seeks from the bar reach this activity through it.
    mViewBinding.seekTimeView.setTimeBarCallback(ZBoxPlaybackTimeBarCallback(this))
    mViewBinding.timeText.text = ZBoxPlayUtils.formatDateTime(playInfo?.data?.videoPlayback?.beginTime?.times(1000) ?: 0L)
  }
}
