/*
 * Shows one day's attendance records and lets the user clock in over Wi-Fi. initData loads the
 * user, requests records for the date in the date label and sends an encoded BSSID to
 * viewModel.prepare. The prepare result sets locationNormal, which gives the status of the
 * clock-in row that bindRecords appends after the records. The date label's text is shared state:
 * record requests read it, and the clock-in row and the reloads after a network change happen only
 * while it equals today. RxBus network events resend Wi-Fi info, and a clock result of "OK" shows
 * a toast and reloads the records.
 */
package com.brivitro.attendance.ui.clock

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import dateutil.DateFormatUtil
import bus.RxBus
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivitro.attendance.R
import com.brivitro.attendance.databinding.FragmentAttClockOtherBinding
import com.brivitro.attendance.ui.clock.vo.AttRecordEntity
import com.brivitro.base.ui.BaseFragment
import com.brivitro.database.entry.UserEntry
import com.brivitro.utils.NetworkUtil
import com.brivitro.zbox.sso.bean.AttCommonRecordBean
import com.brivitro.zbox.sso.bean.AttPrepareBean
import com.brivitro.zbox.sso.bean.PrepareBean
import com.brivitro.workbench.utils.AvatarLoader
import toast.ToastUtil
import wifi.WifiKeyEncoder
import wifi.WifiUtil
import x.DatePickerBuilder

/**
 * @Description: 打卡页面Fragment
 */
@Route(path = "/cdn/static/guide/guide.html/ClockOtherFragment")
class ClockOtherFragment : BaseFragment<FragmentAttClockOtherBinding, ClockMV>() {

    /**
     * Rows of item type 1 are past punches; one row of type 0 at the end is the clock-in row,
     * whose click handler is set in initView.
     */
    var adapter = AttCommonRecordAdapter(mutableListOf())
    var pageIndex = 0
    /**
     * Set by the picker, but records are requested using the label text, not this value.
     */
    var selectedDateMillis: Long = 0
    /**
     * Kept from the last prepare result so that rows rebuilt by bindRecords start with the current
     * location status; it is false until a result arrives.
     */
    var locationNormal: Boolean = false

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_att_clock_other
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initView() {
        super.initView()
        binding.list.layoutManager = LinearLayoutManager(context)
        // The clock-in payload encodes the MAC address and the current millis, joined by a comma,
        // together with the Wi-Fi name and a timestamp.
        adapter.setClockClickListener {
            //打卡：提交当前 bssid 与时间戳
            viewModel.clockIn(
                WifiKeyEncoder.encode(WifiUtil.getMacAddress() + "," + System.currentTimeMillis()),
                WifiUtil.getWifiName(),
                System.currentTimeMillis()
            )
        }
        binding.list.adapter = adapter
        // Starting on today makes the label equal formatNow, so bindRecords appends the clock-in
        // row and network changes reload the records.
        selectedDateMillis = System.currentTimeMillis()
        binding.date.text = DateFormatUtil.formatTime(selectedDateMillis, "yyyy.MM.dd")
        AvatarLoader.loadUserAvatar(getActivity(), viewModel.avatar, binding.avatar)

        // This observer fills only the department label; bindUserInfo fills the name and avatar
        // from the same LiveData in initViewObservable.
        viewModel.userInfo.observe(this, Observer { bindDeptName(it) })

        binding.date.setOnClickListener { animateArrowDown() }
        binding.arrow.setOnClickListener { animateArrowDown() }
    }

    override fun initData() {
        super.initData()
        viewModel.loadUserInfo()
        // Reads the date label set in initView, so it depends on initView having run first.
        requestRecords()
        uploadWifiInfo()
    }

    override fun initViewObservable() {
        super.initViewObservable()
        viewModel.userInfo.observe(this, Observer { bindUserInfo(it) })

        viewModel.records.observe(this, Observer { bindRecords(it) })

        // Each prepare result updates locationNormal and the status of the clock-in row.
        viewModel.prepareResult.observe(this, Observer { applyPrepare(it) })

        viewModel.attPrepare.observe(this, Observer<AttPrepareBean> { })

        viewModel.uploadState.observe(this, Observer<Boolean> { })

        viewModel.netStatus.observe(this, Observer { logNetState(it) })

        viewModel.clockResult.observe(this, Observer { applyClockResult(it) })

        subscribeNetwork()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onResume() {
        super.onResume()
    }

    @SuppressLint("CheckResult")
    fun subscribeNetwork() {
        // No-network and unknown types only resend Wi-Fi info. Any other type reloads the records
        // and resends only while today is shown, so a past day being viewed is not replaced.
        RxBus
            .get()
            .toObservable(this, NetworkUtil.NetworkType::class.java)
            .subscribe { type ->
                //网络连接状态改变
                when (type) {
                    NetworkUtil.NetworkType.NETWORK_NO -> {
                        //无网络状态
                        uploadWifiInfo()
                    }

                    NetworkUtil.NetworkType.NETWORK_UNKNOWN -> {
                        uploadWifiInfo()
                    }

                    else -> {
                        val date = binding.date.text.toString()
                        if (DateFormatUtil.formatNow("yyyy.MM.dd") == date) {
                            requestRecords()
                            uploadWifiInfo()
                        }
                    }
                }
            }
    }

    fun uploadWifiInfo() {
        var bssid = ""
        // If reading the MAC throws, a fixed fallback string is encoded instead, so prepare is
        // still called. Unlike clock-in, no timestamp is joined to it.
        try {
            bssid = WifiUtil.getMacAddress()
        } catch (e: Exception) {
            e.printStackTrace()
            bssid = "unknown bssid"
        }
        viewModel.prepare(WifiKeyEncoder.encode(bssid), System.currentTimeMillis(), WifiUtil.getWifiName())
    }

    fun requestRecords() {
        // The label pattern "yyyy.MM.dd" becomes "yyyy-MM-dd" for the request.
        viewModel.loadRecords(binding.date.text.toString().replace(".", "-"))
    }

    /**
     * 箭头朝下并弹出日期选择，关闭时箭头复位
     */
    fun animateArrowDown() {
        // The arrow turns to 180 degrees while the picker is open and back to 0 when it is
        // dismissed.
        binding.arrow.animate().rotation(180.0f)
        // The picker opens at the label's date. A chosen date updates selectedDateMillis and the
        // label, then reloads the records for it.
        DatePickerBuilder(activity) { date, _ ->
            selectedDateMillis = date.time
            binding.date.text = DateFormatUtil.formatDate(date, "yyyy.MM.dd")
            requestRecords()
        }
            .setDate(DateFormatUtil.parseDate(binding.date.text.toString(), "yyyy.MM.dd"))
            .build()
            .setOnDismissListener { binding.arrow.animate().rotation(0.0f) }
            .show()
    }

    fun bindRecords(records: List<AttCommonRecordBean>) {
        val data = records.map {
            // Each server record becomes a type 1 row whose clock status is false.
            val item = AttRecordEntity(1, false)
            item.punchTime = it.punchTime
            item.attendanceDevice = it.attendanceDevice
            item.locationResult = it.locationResult
            item
        }.toMutableList()
        val date = DateFormatUtil.formatNow("yyyy.MM.dd")
        val dest = binding.date.text.toString()
        // Only today gets the trailing type 0 row, marked with the latest locationNormal.
        if (date == dest) {
            data.add(AttRecordEntity(0, locationNormal))
        }

        adapter.setNewData(data)
        // Scrolls to the last row so that the clock-in row or newest punch is visible. The empty
        // view can only appear for past dates, since today always has the clock-in row.
        if (data.size > 0) {
            binding.list.scrollToPosition(data.size - 1)
        } else {
            adapter.setEmptyView(R.layout.att_view_empty)
        }
    }

    fun bindUserInfo(info: UserEntry?) {
        if (info != null) {
            AvatarLoader.loadAvatar(activity, info.avatar, info.fullName, binding.avatar, true)
            binding.name.text = "你好，" + info.fullName
        }
    }

    fun bindDeptName(userEntry: UserEntry?) {
        binding.company.text = userEntry?.deptName
    }

    fun applyPrepare(bean: PrepareBean?) {
        // Only an exact, case-sensitive "Normal" counts as normal; a null bean counts as abnormal.
        locationNormal = if (bean != null) {
            "Normal".equals(bean.locationResult)
        } else {
            //获取地址为空时，标识为异常
            false
        }
        // Only a type 0 last row, meaning today's clock-in row, is refreshed in place. Otherwise
        // only the stored flag changes, which bindRecords uses later.
        if (adapter.data.size > 0) {
            val lastDataIndex = adapter.data.size - 1
            val lastItem = adapter.data[lastDataIndex] as AttRecordEntity
            if (lastItem.itemType == 0) {
                lastItem.clockStatus = locationNormal
                adapter.setData(lastDataIndex, lastItem)
            }
        }
    }

    fun applyClockResult(isOK: String?) {
        StringBuilder().append("isOK: ").append(isOK)
        // Any value other than exactly "OK", null included, leaves the screen unchanged.
        if ("OK" == isOK) {
            ToastUtil.showSuccess(activity, "打卡成功！", DateFormatUtil.formatNow("HH:mm"))
            requestRecords()
        }
    }

    private fun logNetState(netStatus: Boolean?) {
        StringBuilder().append("netStatus: ").append(netStatus)
    }

}
