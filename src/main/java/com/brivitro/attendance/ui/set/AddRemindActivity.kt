/*
 * Lets the user create or edit a work reminder, made of weekdays, an hour:minute time and a
 * remark, and sends it to the view model's saveWorkRemind. The routed title extra sets the mode.
 * The add caption starts a blank reminder at the current time. Any other value is parsed as the
 * JSON of an existing reminder, whose id, days, time and remark prefill the screen. Weekdays are
 * picked in AttListCommonWeekDialog and come back through onWeekSelected. The remark is edited in
 * EditRemindActivity and comes back through onActivityResult, and the saveRemindResult observer
 * closes the screen once saving reports true.
 */
package com.brivitro.attendance.ui.set

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import dateutil.DateFormatUtil
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.brivitro.attendance.R
import com.brivitro.attendance.databinding.ActivityAttRemindBinding
import com.brivitro.attendance.ui.dialog.AttListCommonWeekDialog
import com.brivitro.base.ui.BaseActivity
import com.brivitro.base.utils.ToastUtils
import com.brivitro.zbox.sso.bean.SettingCommonUserBean
import com.brivitro.zbox.sso.bean.SettingCommonWorkRemindBody
import kotlin.jvm.JvmField
import week.WeekItem
import weekutil.WeekdayUtil
import statusbar.StatusBarHelper

@Route(path = "/attendance/AddRemindActivity")
class AddRemindActivity : BaseActivity<ActivityAttRemindBinding, SetMV>(),
    AttListCommonWeekDialog.OnWeekSelectListener {

    /**
     * ARouter fills this during initData, so it keeps its empty default until then.
     */
    @JvmField
    @Autowired
    var title = ""

    /**
     * Request code for launching the remark editor; EditRemindActivity also uses 1010 as its
     * result code.
     */
    val requestCode = 1010

    /**
     * Assigned only in edit mode in initData, and submitRemind reads it only when title is not the
     * add caption, so the add path never touches it uninitialised.
     */
    lateinit var settingCommonUserBean: SettingCommonUserBean

    lateinit var hours: MutableList<String>

    lateinit var minutes: MutableList<String>

    /**
     * These start at the current time, which is also what the pickers preselect in add mode, so
     * saving without touching the pickers still sends a valid time; applyHour and applyMinute
     * overwrite them on each selection.
     */
    var hour: String? = DateFormatUtil.formatNow("HH")
    var minute: String? = DateFormatUtil.formatNow("mm")

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_att_remind
    }

    override fun initVariableId(): Int {
        return 0
    }


    override fun initViewObservable() {
        super.initViewObservable()
        // Only a true result closes the screen; see closeOnResult.
        viewModel.saveRemindResult.observe(this, Observer { closeOnResult(it) })
    }

    override fun initView() {
        super.initView()
        StatusBarHelper.setStatusBarColor(
            this, ContextCompat.getColor(
                this,
                R.color.color_att_white
            )
        )

        binding.ivBack.setOnClickListener { closeScreen(it) }
        binding.ivCommit.setOnClickListener { submitRemind(it) }

        binding.hourPv.setOnSelectListener { applyHour(it) }
        binding.minutePv.setOnSelectListener { applyMinute(it) }

        binding.tvWeekList.setOnClickListener { showWeekDialog(it) }

        binding.tvRemarkCenten.setOnClickListener { openRemarkEditor(it) }

    }

    private fun closeScreen(view: View) {
        finish()
    }

    private fun submitRemind(view: View) {
        // A reminder needs at least one weekday in the week text before it can be saved.
        if (binding.tvWeekList.text.isEmpty()) {
            ToastUtils.show("请填写星期!")
        } else {
            // A new reminder is sent with id 0, while an edit reuses the loaded reminder's id.
            val id =
                if ("添加提醒" == title) 0 else settingCommonUserBean.attendanceRemindCommonSettingId

            // The week text is split on spaces back into day names for WeekdayUtil, and the time
            // is joined from the two zero-padded picker values, e.g. "08:30".
            viewModel.saveWorkRemind(
                SettingCommonWorkRemindBody(
                    id,
                    WeekdayUtil.parseWeekNames(
                        binding.tvWeekList.text.toString().split(" ")
                    ), "$hour:$minute", binding.tvRemarkCenten.text.toString()
                )
            )
        }
    }

    private fun applyHour(value: String?) {
        hour = value
    }

    private fun applyMinute(value: String?) {
        minute = value
    }

    private fun showWeekDialog(view: View) {
        // The current week text decides which of the seven days start ticked, so reopening the
        // dialog keeps earlier choices.
        val weekList = binding.tvWeekList.text.toString().split(" ")
        val weeks = listOf(
            WeekItem("周一", 1, weekList.contains("周一")),
            WeekItem("周二", 2, weekList.contains("周二")),
            WeekItem("周三", 3, weekList.contains("周三")),
            WeekItem("周四", 4, weekList.contains("周四")),
            WeekItem("周五", 5, weekList.contains("周五")),
            WeekItem("周六", 6, weekList.contains("周六")),
            WeekItem("周天", 7, weekList.contains("周天"))
        )
        AttListCommonWeekDialog.newInstance(weeks, this).show(supportFragmentManager, "")
    }

    private fun openRemarkEditor(view: View) {
        ARouter.getInstance().build("/attendance/EditRemindActivity")
            .withString("content", binding.tvRemarkCenten.text.toString())
            .navigation(this, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any returned Intent replaces the remark, whatever the codes are; pressing back in the
        // editor sets no result, so data is null and the remark stays.
        data?.let {
            binding.tvRemarkCenten.text =
                it.getStringExtra("remark_centen")
        }
    }

    private fun closeOnResult(result: Boolean?) {
        // A false or null result leaves the screen open for another try.
        if (result == true) {
            finish()
        }
    }

    override fun initData() {
        super.initData()
        // Injection has to happen before title is read below.
        ARouter.getInstance().inject(this)

        hours = mutableListOf()
        minutes = mutableListOf()

        // Zero-pads the values to match the "HH" and "mm" format of the defaults, e.g. 7 becomes
        // "07" while 15 stays "15".
        for (i in 0 until 24) {
            if (i < 10) {
                hours.add("0$i")
            } else {
                hours.add(i.toString())
            }
        }

        for (i in 0 until 60) {
            if (i < 10) {
                minutes.add("0$i")
            } else {
                minutes.add(i.toString())
            }
        }

        binding.hourPv.setData(hours)
        binding.minutePv.setData(minutes)

        // title is either the "add" caption or the JSON of the reminder being edited
        if ("添加提醒" == title) {
            binding.tvText.text = title
            binding.hourPv.setSelected(DateFormatUtil.formatNow("HH"))
            binding.minutePv.setSelected(DateFormatUtil.formatNow("mm"))

        } else {
            settingCommonUserBean = Gson().fromJson(title, SettingCommonUserBean::class.java)

            binding.tvText.text = "修改提醒"

            binding.tvRemarkCenten.text = settingCommonUserBean.remark

            binding.tvWeekList.text =
                WeekdayUtil.formatWeekDays(settingCommonUserBean.weekDays)

            // The stored time is split at the colon, so "09:05" gives "09" to the hour picker and
            // "05" to the minute picker; hour and minute are also set here so that saving without
            // touching the pickers keeps the stored time.
            binding.hourPv.setSelected(settingCommonUserBean.time.split(":")[0])
            binding.minutePv.setSelected(settingCommonUserBean.time.split(":")[1])
            hour = settingCommonUserBean.time.split(":")[0]
            minute = settingCommonUserBean.time.split(":")[1]
        }
    }

    override fun onWeekSelected(list: List<WeekItem>?) {
        // A null list leaves the text unchanged. Only ticked days are kept, passed as their
        // numbers 1 to 7, so ticking the first and fifth days gives ["1", "5"], which WeekdayUtil
        // turns into the week text.
        list?.let { weeks ->
            binding.tvWeekList.text = WeekdayUtil.formatWeekNumbers(
                weeks.filter { it.selected }.map { it.number.toString() }.toList()
            )
        }
    }
}
