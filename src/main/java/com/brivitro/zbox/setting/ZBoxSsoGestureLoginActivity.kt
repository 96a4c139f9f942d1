package com.brivitro.zbox.setting

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

/**
 * The gesture-lock screen the app shows on coming back while a gesture lock is set. The gesture pad and its check are
 * not in the tree; the screen shows its prompt.
 */
class ZBoxSsoGestureLoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "请绘制手势密码解锁"
            gravity = Gravity.CENTER
        })
        // The avatar last stored on the device is taken into the signed-in user.
        ViewModelProvider(this)[ZBoxSsoGestureLoginVM::class.java].syncAvatar()
    }
}
