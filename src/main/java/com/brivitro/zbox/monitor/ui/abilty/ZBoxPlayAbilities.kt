/*
 * Menu abilities of the video screens, each started through onStart when its item is tapped.
 * Snapshot and screen recording first ask for storage permission, then act through the activity's
 * ZBoxPlayViewMode or the callback. The speed abilities step through PlaybackSpeed by ordinal via
 * the control. PTZ opens a four-button pad that sends move and stop commands. The problem report
 * builds the feedback URL from the play info and the text of the error code.
 */
package com.brivitro.zbox.monitor.ui.abilty

import android.app.Activity
import android.app.Dialog
import android.view.MotionEvent
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import callback.ZBoxPlayAbilityCallback
import codec.UrlCodec
import com.brivitro.router.ZRouter
import com.brivitro.zbox.monitor.ZBoxPlayViewMode
import com.brivitro.zbox.monitor.bean.PlayInfo
import com.brivitro.zbox.monitor.bean.ZBoxPlayInfo
import com.brivitro.zbox.monitor.ui.ZBoxPlaybackControl
import com.brivitro.zbox.monitor.utils.ZBoxPlayUtils
import com.hikvision.hatomplayer.core.PlaybackSpeed

/** 截图: saves the frame on screen, once storage may be written. */
class ZBoxSnapshotAbility(private val activity: ComponentActivity, private val control: ZBoxPlaybackControl) : ZBoxPlayAbility() {
    override fun onStart() {
        ZBoxPlayUtils.requestStoragePermission(activity, "截图") {
            // ViewModelProvider(activity) returns the ZBoxPlayViewMode the activity already holds,
            // so the snapshot goes to the player that screen is running.
            ViewModelProvider(activity)[ZBoxPlayViewMode::class.java].snapshot()
        }
    }
}

/** 录屏: starts or stops recording, once storage may be written. */
class ZBoxScreenRecordingAbility(private val activity: Activity, private val callback: ZBoxPlayAbilityCallback) : ZBoxPlayAbility() {
    override fun onStart() {
        ZBoxPlayUtils.requestStoragePermission(activity, "录屏") { callback.toggleRecord() }
    }
}

/** 快放: the next faster playback speed. */
class ZBoxFastForwardAbility(private val control: ZBoxPlaybackControl) : ZBoxPlayAbility() {
    override fun onStart() {
        val speeds = PlaybackSpeed.values()
        // A null speed counts as NORMAL.
        val current = control.getPlaybackSpeed() ?: PlaybackSpeed.NORMAL
        // Moves up one enum constant by ordinal and does nothing at the last: with seven
        // constants, ordinal 3 goes to 4 and ordinal 6 stays.
        if (current.ordinal < speeds.size - 1) control.setPlaybackSpeed(speeds[current.ordinal + 1])
    }
}

/** 慢放: the next slower playback speed. */
class ZBoxFastRewindAbility(private val control: ZBoxPlaybackControl) : ZBoxPlayAbility() {
    override fun onStart() {
        val current = control.getPlaybackSpeed() ?: PlaybackSpeed.NORMAL
        // Moves down one constant; at ordinal 0 the speed is left as it is.
        if (current.ordinal > 0) control.setPlaybackSpeed(PlaybackSpeed.values()[current.ordinal - 1])
    }
}

/** 云台: a pad of four directions; holding one moves the camera, letting go stops it. */
class ZBoxPtzAbility(private val playInfo: PlayInfo?, private val callback: ZBoxPlayAbilityCallback) : ZBoxPlayAbility() {

    var dialog: Dialog? = null
        private set

    fun move(command: String) {
        ZBoxPlayUtils.sendPtzCommand(playInfo, command)
        callback.onPtzCommand(command)
    }

    fun stop() {
        ZBoxPlayUtils.sendPtzStop(playInfo)
        // An empty command tells the callback that no direction is held.
        callback.onPtzCommand("")
    }

    override fun onStart() {
        val context = callback.getContext()
        val pad = LinearLayout(context)
        // Each button's tag holds the command it sends.
        for ((label, command) in listOf("上" to "UP", "下" to "DOWN", "左" to "LEFT", "右" to "RIGHT")) {
            pad.addView(Button(context).apply {
                text = label
                tag = command
                setOnTouchListener { _, event ->
                    when (event.action) {
                        // Down starts the move, and up or cancel stops it, so a touch that is
                        // interrupted still stops the camera.
                        MotionEvent.ACTION_DOWN -> move(command)
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stop()
                    }
                    // false leaves the event to the Button's own handling; because the Button is
                    // clickable, it keeps getting the rest of the gesture, so UP and CANCEL still
                    // arrive here.
                    false
                }
            })
        }
        // Each onStart builds a new pad and dialog and replaces the stored dialog.
        dialog = Dialog(context).apply {
            setContentView(pad)
            show()
        }
    }
}

/** 问题反馈: opens the feedback page for this camera and the last error. */
class ZBoxReportAProblemAbility(private val playInfo: ZBoxPlayInfo?, var errorCode: String) : ZBoxPlayAbility() {

    fun formatQueryValue(value: String?): String = UrlCodec.encode(value)

    override fun onStart() {
        // Without play info, nothing opens.
        val info = playInfo ?: return
        // errorCode is read when the item is tapped, so a code set after creation is the one used.
        ZBoxPlayUtils.fetchErrorMap(errorCode) { errorMap ->
            ZBoxReportAProblemAbilityUrlCallback(info, this) { url -> ZRouter.open(url) }
                .invoke(hashMapOf("err_desc" to formatQueryValue(errorMap[errorCode]), "suggest" to ""))
        }
    }
}
