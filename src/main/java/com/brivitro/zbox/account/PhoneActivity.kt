/*
 * Shows the account's phone number and leads on to changing it. onCreate takes the "mobile" extra,
 * else the signed-in user's number, else an empty string. The change button hands that same number
 * to RebindPhoneActivity.
 */
package com.brivitro.zbox.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brivitro.framework.ui.ui.databinding.ZboxSsoActivityPhoneBinding
import com.brivitro.zbox.sso.sdk.SSOSdk

/**
 * 手机号: the number the account is bound to (the "mobile" extra, else the signed-in user's), and the way on to
 * changing it.
 */
class PhoneActivity : AppCompatActivity() {

    private lateinit var binding: ZboxSsoActivityPhoneBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ZboxSsoActivityPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // toPhoneActivity sends no extra, so a page opened through it shows the signed-in user's
        // number.
        val mobile = intent.getStringExtra("mobile") ?: SSOSdk.getUserManager().getCurrentUser()?.mobile.orEmpty()
        binding.tvPhone.text = mobile
        binding.btnChange.setOnClickListener {
            startActivity(Intent(this, RebindPhoneActivity::class.java).putExtra("mobile", mobile))
            // Closes this page, so going back from the rebind page skips it.
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun toPhoneActivity(activity: Activity) {
            activity.startActivity(Intent(activity, PhoneActivity::class.java))
        }
    }
}
