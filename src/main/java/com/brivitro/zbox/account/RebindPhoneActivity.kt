/*
 * Screen for changing the account's phone number. It reads the old mobile and the ticket from the
 * launching intent and shows a prompt built from the old mobile. Clicks and area-code changes are
 * passed to listener objects that each hold this activity. The area code and phone number live in
 * the view model, where the confirm dialog text and the SMS verification step read them back.
 */
package com.brivitro.zbox.account

import android.content.Intent
import android.os.Bundle

import com.brivitro.framework.ui.ui.R
import com.brivitro.framework.ui.ui.databinding.ZboxSsoActivityRebindBinding
import com.brivitro.base.ui.BaseActivity
import com.brivitro.zbox.old.vm.RebindVM

import databinding.BR

import com.jakewharton.rxbinding2.view.RxView

/**
 * 修改手机号
 */
class RebindPhoneActivity : BaseActivity<ZboxSsoActivityRebindBinding, RebindVM>() {

    lateinit var ticket: String //票据
    lateinit var oldMobile: String//原手机号

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.zbox_sso_activity_rebind
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun initParams() {
        super.initParams()
        // A missing extra becomes an empty string rather than null, so both lateinit fields are
        // assigned once this runs.
        oldMobile = intent.extras?.getString("mobile") ?: ""
        ticket = intent.extras?.getString("ticket") ?: ""
    }

    override fun initView() {
        super.initView()
        binding.tvPrompt.text = String.format(getString(R.string.rebind_phone_prompt), oldMobile)
        binding.phoneView.setOnClickListener(PhoneClickListener(this))
        binding.btnNext.setOnClickListener(NextClickListener(this))
        RxView.clicks(binding.btnAction).subscribe(ClickSubscriber(this))
        viewModel.areaCode.addOnPropertyChangedCallback(AreaCodeChangedCallback(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with request code 1000 and non-null data sets the area code, which comes
        // from the "area_number" extra.
        if (data != null && requestCode == 1000) {
            viewModel.areaCode.set(data.extras!!.getString("area_number"))
        }
    }

    fun showConfirmMobileDialog() {
        showConfirmDialog(
            getString(R.string.confirm_mobile),
            getString(R.string.send_sms_prompt) + viewModel.areaCode.get() + " " + viewModel.phoneNumber.get(),
            ConfirmDialogListener(this)
        )
    }

}
