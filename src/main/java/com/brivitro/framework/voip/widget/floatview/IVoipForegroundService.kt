/*
 * Declares hooks that a voice-call helper implements to follow its host Service's lifecycle and to
 * show or remove the Service's foreground notification.
 */
package com.brivitro.framework.voip.widget.floatview

import android.app.Service
import android.content.Intent

/**
 *
 * describe 语音服务常驻通知栏
 *
 **/
internal interface IVoipForegroundService {
    /**
     * 服务绑定
     */
    fun onCreate(service: Service)
    /**
     * 服务启动
     */
    fun onStartCommand()
    /**
     * 服务停止
     */
    fun onDestroy()
    /**
     * 服务启动
     */
    fun startForegroundNotification()
    /**
     * 服务停止
     */
    fun stopForegroundNotification()

    fun startNotSticky(intent: Intent?): Boolean
}
