/*
 * Fragment for the right-hand calendar list of the schedule sidebar. initView builds the adapter,
 * its click handlers and the menu callback. initViewObservable then copies the ViewModel's full
 * menu list into its own state and the activity-wide ScheduleListVM, while a separate display list
 * fills the adapter. Row taps toggle through the ViewModel and redraw that row, and the more icon
 * opens a menu titled for the tapped calendar.
 */
package com.brivitro.chat.schedule.sidebar

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.brivitro.base.ui.BaseFragment
import com.brivitro.base.utils.EventTracker
import com.brivitro.base.utils.UmengEvent
import com.brivitro.chat.R
import com.brivitro.chat.databinding.ChatFragmentScheduleMenuRightBinding
import com.brivitro.chat.schedule.ScheduleListVM
import com.brivitro.chat.schedule.model.vm.ScheduleMenuRightVM
import com.brivitro.zbox.sso.bean.ScheduleMenuResp
import com.brivitro.zbox.sso.sdk.SSOSdk
import schedulemenu.ScheduleMenuCallback

class ScheduleMenuRightFragment  : BaseFragment<ChatFragmentScheduleMenuRightBinding,ScheduleMenuRightVM>() {

    var callback: ScheduleMenuCallback? = null
    var menuAdapter: ScheduleMenuAdapter? = null

    /**
     * Scoped to the activity, so every fragment there shares this instance. requireActivity throws
     * if it is first read before the fragment is attached.
     */
    val scheduleListVM: ScheduleListVM by lazy {
        ViewModelProvider(requireActivity()).get(ScheduleListVM::class.java)
    }

    fun getCheckedIds(): ArrayList<String> {
        return viewModel.getCheckedIds()
    }

    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.chat_fragment_schedule_menu_right
    }

    override fun initVariableId(): Int {
        return 0;
    }

    override fun initView() {
        callback = object : ScheduleMenuCallback(requireActivity()) {}
        menuAdapter = ScheduleMenuAdapter(  mutableListOf<ScheduleMenuResp>())

        menuAdapter?.setEmptyView(LayoutInflater.from(context)
            .inflate(R.layout.view_empty, null))

        // notifyItemChanged runs after onItemClick, so convert rebinds that row with whatever
        // checked state the ViewModel just changed.
        menuAdapter?.setOnItemClickListener { _, _, position ->
            viewModel.onItemClick(position)
            menuAdapter?.notifyItemChanged(position)
        }


        menuAdapter?.setOnItemChildClickListener{ _, view, position ->
            if (view.id == R.id.iv_more) {
                // Looks the entry up by the clicked position in the adapter's current data, the
                // same list the row was bound from.
                val isSelfCalendar = menuAdapter?.data?.get(position)?.isSelfCalendar == true
                if (isSelfCalendar) {
                    // The tracking event fires only for the user's own calendar.
                    EventTracker.trackEvent(UmengEvent.CLICK_MYCALENDAR_MORE)
                    callback?.setTitleText("我的日历")
                } else {
                    callback?.setTitleText(menuAdapter?.data?.get(position)?.authName + "的日历")
                }
                callback?.showMenu()
            }
        }

        binding?.rvContent?.adapter = menuAdapter
    }

    @SuppressLint("CheckResult")
    override fun initViewObservable() {
        viewModel.getMenuListData().observe(this) {
            // The menu data is stored in the ViewModel before the self-checked flag is posted, so
            // getMenuData reflects this list from then on.
            viewModel.setMenuData(it)
            postSelfCheckedState(it)
        }
        // Each emission replaces the adapter's whole list instead of merging into it.
        viewModel.getDisplayListData().observe(this) { menuAdapter?.replaceData(it) }
    }

    /**
     * Reports whether the user's own calendar is checked. If the entry whose authBoxId matches is
     * unchecked while another entry is checked, false is posted. postValue delivers the value
     * asynchronously on the main thread.
     */
    fun postSelfCheckedState(items: List<ScheduleMenuResp>) {
        val selfAuthBoxId = SSOSdk.getInstance().getAuthBoxId()
        val selfChecked = items.any {
            it.checkedState == true && it.authBoxId == selfAuthBoxId
        }
        scheduleListVM.selfCalendarChecked.postValue(selfChecked)
    }

    /**
     * With available true the menu always reloads. Otherwise it reloads only when no menu data has
     * been stored yet, for example before the first load has arrived.
     */
    fun updateEmptyState(available: Boolean) {
        if (available) {
            viewModel.loadMenuData()
            return
        }
        if (viewModel.getMenuData().isEmpty()) {
            viewModel.loadMenuData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
