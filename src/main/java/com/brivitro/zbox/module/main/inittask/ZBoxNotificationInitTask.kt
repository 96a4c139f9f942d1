/*
 * Registers the app's message notification channel at start-up with high importance.
 */
package com.brivitro.zbox.module.main.inittask

import android.app.Application
import com.brivitro.zbox.lib.common.task.ZBoxInitTask
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/** The notification channel the app's messages are posted on. */
class ZBoxNotificationInitTask : ZBoxInitTask() {
    override fun init(application: Application) {
        // Channels exist only from Android 8.0 (API 26) onwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating it again with the same id on each start does not add a second channel.
            manager.createNotificationChannel(NotificationChannel("zbox_message", "消息通知", NotificationManager.IMPORTANCE_HIGH))
        }
    }
}
