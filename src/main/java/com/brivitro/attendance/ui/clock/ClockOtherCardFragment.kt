/*
 * Shows a Wi-Fi attendance card whose punch button is enabled only when the view model reports the
 * current network location as in range. On startup, on each network-change event and after a
 * successful punch, the fragment asks the view model to check the encoded MAC and Wi-Fi name, and
 * to load today's punch records. The view model answers through three observed results: the range
 * check, the punch result and the record list. The range check drives updateButtonState, which
 * wires or clears the punch listener. A help dialog shows the Wi-Fi name and MAC address when
 * punching is unavailable.
 */
package com.brivitro.attendance.ui.clock

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.content.res.ResourcesCompat
import bus.RxBus
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivitro.attendance.R
import com.brivitro.attendance.databinding.FragmentAttClockOtherCardBinding
import com.brivitro.attendance.ui.dialog.AttWiFiMacCommonDialog
import com.brivitro.base.ui.BaseFragment
import com.brivitro.base.utils.CollectionUtils
import com.brivitro.utils.NetworkUtil
import dateutil.DateFormatUtil
import toast.ToastUtil
import wifi.WifiKeyEncoder
import wifi.WifiUtil

/**
 * 打卡其它卡片
 */
@Route(path = "/portalcard/attendance")
class ClockOtherCardFragment : BaseFragment<FragmentAttClockOtherCardBinding, ClockMV>() {
    /**
     * 界面初始化时间
     */
    private var startTime = 0L

    var adapter: AttCommonRecordAdapter = AttCommonRecordAdapter(mutableListOf())

    override fun initVariableId(): Int {
        return 0
    }

    override fun initContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fragment_att_clock_other_card
    }


    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        super.initView()
        startTime = System.currentTimeMillis()
        // 打卡失败进行提示用户
        binding.btnHelp.setOnClickListener { view ->
            val wifiName = WifiUtil.getWifiName()
            val macAddress = WifiUtil.getMacAddress()
            // The same Wi-Fi and MAC text goes both into the dialog and to the join-group
            // listener, together with the clicked view.
            val title = """
                当前WIFI名称：$wifiName
                MAC地址：$macAddress
                """.trimIndent()

            AttWiFiMacCommonDialog(
                context,
                title,
                "\n1.食堂等非办公区域不支持打卡，请至办公区域打卡；\n\n2.若在办公区域宝盒无法打卡，可前往楼层考勤机、钉钉打卡、钉钉蓝牙极速打卡；\n\n3.连上内网WIFI依旧无法打卡，请点击下方【加入群聊】；",
                JoinGroupClickListener(view, title),
                "我知道了",
                "加入群聊"
            ).apply {
                setTitle("考勤问题说明")
                setContentGravity(Gravity.LEFT)
                setCancelColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.color_att_bg_waring,
                        null
                    )
                )
                show()
            }
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        viewModel.prepareResult
            .observe(this) { bean -> updateButtonState(bean?.locationResult == "Normal") }
        viewModel.clockResult
            .observe(this) { result ->
                if ("OK" == result) {
                    ToastUtil.showSuccess(activity, "打卡成功！", DateFormatUtil.formatNow("HH:mm"))
                    refreshCurrentDate()
                }
            }
        viewModel.records
            .observe(this) { item ->
                if (CollectionUtils.isEmpty(item)) {
                    binding.tvLastPunchTime.setText("暂无打卡记录")
                } else {
                    // The last element is taken as the latest punch, so this relies on the view
                    // model returning records in ascending time order.
                    binding.tvLastPunchTime.setText(DateFormatUtil.formatTime(item[item.size - 1].punchTime, "HH:mm"))
                }
            }
        observeNetwork()
    }

    /**
     * 监听网络改变
     */
    @SuppressLint("CheckResult")
    fun observeNetwork() {
        // Each network change first disables punching, so no stale listener survives until the new
        // range check answers.
        RxBus.get().toObservable(this, NetworkUtil.NetworkType::class.java)
            .subscribe { type: NetworkUtil.NetworkType ->
                updateButtonState(false)
                when (type) {
                    // With no known network, only the range check is re-run. Today's records are
                    // reloaded just when a connection exists.
                    NetworkUtil.NetworkType.NETWORK_NO, NetworkUtil.NetworkType.NETWORK_UNKNOWN -> loadRecords()
                    else -> {
                        refreshCurrentDate()
                        loadRecords()
                    }
                }
            }
    }

    override fun initData() {
        super.initData()
        // Initial load: today's records, then the range check that decides whether punching is
        // possible.
        refreshCurrentDate()
        loadRecords()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the fragment re-fetches today's records so the last punch time stays
        // current.
        refreshCurrentDate()
    }

    /**
     * 刷新当前时间
     */
    fun refreshCurrentDate() {
        // The view model receives today's date as a yyyy-MM-dd string, not a timestamp.
        viewModel.loadRecords(DateFormatUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"))
    }

    /**
     * 加载考勤规则参数
     */
    fun loadRecords() {
        // Despite its name, this runs the range check. Its answer arrives through prepareResult
        // and then updateButtonState.
        viewModel.prepare(
            WifiKeyEncoder.encode(WifiUtil.getMacAddress()),
            System.currentTimeMillis(),
            WifiUtil.getWifiName()
        )
    }

    /**
     * 更新按钮状态
     */
    fun updateButtonState(flag: Boolean) {
        // The Wi-Fi icon is the default, shown whenever the location is not in range.
        var imgRes: Int = R.mipmap.ic_att_wifi
        if (flag) {
            imgRes = R.mipmap.ic_hook
            binding.btnPunch.setOnClickListener {
                // MAC, Wi-Fi name and time are read when the button is tapped, not when it was
                // enabled. The MAC and a timestamp are joined with a comma before encoding, and
                // currentTimeMillis is read separately for the last argument.
                viewModel.clockIn(
                    WifiKeyEncoder.encode(WifiUtil.getMacAddress() + "," + System.currentTimeMillis()),
                    WifiUtil.getWifiName(),
                    System.currentTimeMillis()
                )
            }
            binding.btnPunch.setBackgroundResource(R.drawable.btn_can_radius_8_bg)
            binding.tvPunch.setText("立即打卡")
            binding.tvWifiStatus.setText("已进入Wi-Fi考勤范围：" + WifiUtil.getWifiName())
            binding.btnHelp.visibility = View.GONE
        } else {
            binding.btnPunch.setBackgroundResource(R.drawable.btn_can_radius_8_cc_bg)
            // Removing the listener makes the out-of-range button inert, not just restyled.
            binding.btnPunch.setOnClickListener(null)
            binding.tvWifiStatus.setText("当前不在考勤范围之内")
            binding.tvPunch.setText("无法打卡")
            binding.btnHelp.visibility = View.VISIBLE
        }
        val drawable = resources.getDrawable(imgRes)
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its intrinsic minimum size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        binding.tvWifiStatus.setCompoundDrawables(drawable, null, null, null)
    }



}
