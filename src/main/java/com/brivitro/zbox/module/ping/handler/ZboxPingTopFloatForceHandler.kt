/*
 * Builds and runs a top float whose close button and auto-dismiss depend on a countdown.
 * createView turns the config into a float model and decides close-button visibility from the
 * remaining close times and the countdown. It then binds the common layout and appends a title
 * view plus one content row per subtitle into llContent. A coroutine tied to the activity's
 * resumed state ticks once per second and finishes the activity at zero. onShow reports the
 * display time, and onDestroyView hands the seconds left to the screen alerts manager.
 */
package com.brivitro.zbox.module.ping.handler

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.brivitro.zbox.module.ping.R
import com.brivitro.zbox.module.ping.TopFloatActivity
import com.brivitro.zbox.module.ping.core.BaseFloatHandler
import com.brivitro.zbox.module.ping.core.ZboxPingSDK
import com.brivitro.zbox.module.ping.core.api.AutoCloseApiUtil
import com.brivitro.zbox.module.ping.core.task.ScreenAlertsCountDownUtil
import com.brivitro.zbox.module.ping.databinding.ZboxPingTopfloatCommonBinding
import com.brivitro.zbox.module.ping.databinding.ZboxPingTopfloatCommonContentBinding
import com.brivitro.zbox.module.ping.databinding.ZboxPingTopfloatCommonTitleBinding
import com.brivitro.zbox.module.ping.model.ZboxPingFloatConfig
import com.brivitro.zbox.module.ping.vm.ZboxPingTopFloatCommonContentVM
import com.brivitro.zbox.module.ping.vm.ZboxPingTopFloatCommonTitleVM
import com.brivitro.zbox.module.ping.vm.ZboxPingTopFloatCommonVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 强制阅读浮层
 */
class ZboxPingTopFloatForceHandler(val config: ZboxPingFloatConfig) : BaseFloatHandler() {

    override fun getFloatLevel(): Int {
        return ZboxPingSDK.getLevelConfig().getForceLevel()
    }

    override fun getTagPrefix(): String {
        return "FORCE-"
    }

    override fun getFloatId(): String {
        return config.id
    }

    /**
     * Kept so onDestroyView can read the countdown from the bound view model after createView
     * returns.
     */
    private var binding: ZboxPingTopfloatCommonBinding? = null

    override fun createView(activity: TopFloatActivity): View {
        val commonMo = config.convert2PingFloatMo()
        // 可关闭次数大于 0 时显示关闭按钮
        commonMo?.hiddenCloseBtn = if (ScreenAlertsCountDownUtil.getCloseTimes(config.screenAlertsResp) > 0) 0 else 1
        // A null model only logs and finishes the activity; execution continues, which is why
        // every later step uses safe calls on the model.
        if (commonMo == null) {
            ZboxPingSDK.getLogger().error("<PING>", "ZboxPingTopFloatForceHandler onCreateView commonMo is null")
            activity.finish()
        }
        val binding = ZboxPingTopfloatCommonBinding.inflate(
            activity.layoutInflater,
            null,
            false
        )
        this.binding = binding
        val vm = ZboxPingTopFloatCommonVM()
        // 倒计时
        vm.setCountDownTime(
            ScreenAlertsCountDownUtil.getCountDownTime(
                config.id,
                AutoCloseApiUtil.parseAutoClose(commonMo?.autoClose)
            )
        )
        // With no countdown left the close button is shown even if no close times remain, so a
        // float without a countdown still gets a way to close.
        if (vm.getCountDownTime() <= 0) {
            commonMo?.hiddenCloseBtn = 0
        }
        vm.setFloatMo(commonMo)
        // Must follow setCountDownTime, because initCountDown reads the stored value to decide
        // whether to start at all.
        initCountDown(activity, vm)
        binding.setVm(vm)
        // 添加标题
        commonMo?.content?.column?.title?.let { ztoKeyValues ->
            val binding = ZboxPingTopfloatCommonTitleBinding.inflate(
                activity.layoutInflater,
                binding.llContent,
                true
            )
            binding.setVm(ZboxPingTopFloatCommonTitleVM().apply {
                setTitle(ztoKeyValues)
            })
        }
        // 添加内容
        commonMo?.content?.column?.subTitle?.forEach {
            // Inflated without a parent and added by hand, giving one row per subtitle in list
            // order below the title.
            ZboxPingTopfloatCommonContentBinding.inflate(LayoutInflater.from(activity)).apply {
                setVm(ZboxPingTopFloatCommonContentVM().apply {
                    setSubTitle(it)
                })
                binding.llContent.addView(this.root)
            }
        }
        this.binding?.ivClose?.setOnClickListener {
            ZboxPingSDK.getScreenAlertsManager().onClose(config.screenAlertsResp)
            activity.finish()
        }
        return binding.root
    }

    override fun onShow() {
        config.screenAlertsResp?.let {
            // Nothing is reported when the config has no screenAlertsResp.
            ZboxPingSDK.getScreenAlertsManager().onShow(System.currentTimeMillis(), it)
        }
    }

    override fun onDestroyView(activity: TopFloatActivity) {
        config.screenAlertsResp?.let {
            binding?.getVm()?.let { vm ->
                val countDownTime = vm.getCountDownTime()
                ZboxPingSDK.let { sdk ->
                    sdk.getScreenAlertsManager().saveCountDownTime(countDownTime, it)
                    sdk.getLogger().info("<PING>", "ZboxPingTopFloatForceHandler onDestroyView countDownTime = $countDownTime")
                }
            }
        }
    }

    private fun initCountDown(activity: FragmentActivity, vm: ZboxPingTopFloatCommonVM) {
        if (vm.getCountDownTime() <= 0) {
            return  // 无需倒计时
        }
        // launchWhenResumed suspends the loop while the activity is not resumed, so the countdown
        // pauses in the background and continues from where it stopped.
        activity.lifecycleScope.launchWhenResumed {
            while (vm.getCountDownTime() >= 0) {
                withContext(Dispatchers.Main) {
                    vm.setCountDownText("${vm.getCountDownTime()}s")
                }
                // Trace from 3: shows 3s, 2s and 1s a second apart, then the value reaches 0 and
                // the activity finishes, so 0s is never displayed.
                delay(1000)
                vm.setCountDownTime(vm.getCountDownTime() - 1)
                if (vm.getCountDownTime() < 0) {
                    break
                } else if (vm.getCountDownTime() == 0L) {
                    // Auto-dismiss only finishes the activity and does not call onClose as the
                    // close button does.
                    activity.finish()
                    break
                }
            }
        }
    }
}
