/*
 * Routes voice playback to the earpiece or the speaker through AudioManager. The earpiece is
 * chosen when receiver mode is on or the proximity sensor reports something near, but sensor
 * changes reroute only while ZIMAudioPlayer is playing. register must come first, since it fetches
 * both system services; unregister stops the sensor and returns to speaker output.
 */
package com.brivitro.framework.zim.ui.chat.audio

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager

/**
 * 语音播放的出声位置：听筒模式走听筒，否则走扬声器；开着距离传感器时，手机贴近耳朵也改走听筒。
 */
class ZIMAudioOutputRouter : SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var audioManager: AudioManager? = null
    private var proximityEnabled = true
    private var receiverMode = false

    @Volatile
    private var nearToEar = false

    fun register(context: Context) {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        // Before register there is no SensorManager, so an earlier setProximityEnabled(true) did
        // nothing and listening starts here.
        if (proximityEnabled) listen()
    }

    fun unregister() {
        sensorManager?.unregisterListener(this)
        sensorManager = null
        nearToEar = false
        route(false)
    }

    fun isNearToEar(): Boolean = nearToEar

    fun setReceiverMode(value: Boolean) {
        receiverMode = value
        // A near-ear reading still forces the earpiece when receiver mode is turned off.
        route(value || nearToEar)
    }

    fun setProximityEnabled(value: Boolean) {
        proximityEnabled = value
        if (value) {
            listen()
        } else {
            sensorManager?.unregisterListener(this)
            // Clears a stale near reading so routing falls back to receiver mode alone.
            nearToEar = false
            route(receiverMode)
        }
    }

    private fun listen() {
        val manager = sensorManager ?: return
        // Without a proximity sensor, nearToEar simply stays false.
        val sensor = manager.getDefaultSensor(Sensor.TYPE_PROXIMITY) ?: return
        manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    private fun route(earpiece: Boolean) {
        val manager = audioManager ?: return
        // Earpiece output uses communication mode with the speakerphone off; speaker output
        // restores normal mode with it on.
        manager.mode = if (earpiece) AudioManager.MODE_IN_COMMUNICATION else AudioManager.MODE_NORMAL
        @Suppress("DEPRECATION")
        manager.isSpeakerphoneOn = !earpiece
    }

    override fun onSensorChanged(event: SensorEvent) {
        // A reading below the sensor's maximum range counts as near: with a range of 5, a reading
        // of 0 is near and 5 is far.
        nearToEar = event.values.isNotEmpty() && event.values[0] < event.sensor.maximumRange
        if (ZIMAudioPlayer.isPlaying()) route(receiverMode || nearToEar)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
