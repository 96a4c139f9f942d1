package com.brivitro.chat.schedule.model.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel
import com.brivitro.zbox.sso.ResponseTransformer
import com.brivitro.zbox.sso.bean.ScheduleMenuResp
import com.brivitro.zbox.sso.network.ApiClient
import rx.RxSchedulers

/**
 * The calendar menu of the schedule page's side bar: the calendars the signed-in user may show (from the service),
 * listed with a title row before the ones others share; a tap on a calendar shows or hides it.
 */
class ScheduleMenuRightVM : BaseViewModel() {

    private val menuListData = MutableLiveData<List<ScheduleMenuResp>>()
    private val displayListData = MutableLiveData<List<ScheduleMenuResp>>()
    private val menuData = mutableListOf<ScheduleMenuResp>()
    private val displayList = mutableListOf<ScheduleMenuResp>()

    /** The calendars as the service sent them. */
    fun getMenuListData(): LiveData<List<ScheduleMenuResp>> = menuListData

    /** The rows shown: own calendars, then a title row and the shared ones. */
    fun getDisplayListData(): LiveData<List<ScheduleMenuResp>> = displayListData

    fun getMenuData(): List<ScheduleMenuResp> = menuData

    fun loadMenuData() {
        addDisposable(
            ApiClient.getInstance().getScheduleMenu()
                .compose(ResponseTransformer.transformer())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ menuListData.value = it }, { menuListData.value = emptyList() })
        )
    }

    fun setMenuData(items: List<ScheduleMenuResp>) {
        menuData.clear()
        menuData.addAll(items)
        displayList.clear()
        displayList.addAll(items.filter { it.isSelfCalendar == true })
        val shared = items.filter { it.isSelfCalendar != true }
        if (shared.isNotEmpty()) {
            displayList.add(ScheduleMenuResp(layoutType = 1, title = "共享给我的日历"))
            displayList.addAll(shared)
        }
        displayListData.value = displayList.toList()
    }

    /** A tapped calendar row is shown or hidden; a title row does nothing. */
    fun onItemClick(position: Int) {
        val item = displayList.getOrNull(position) ?: return
        if (item.layoutType == 1) return
        item.checkedState = item.checkedState != true
    }

    /** The box ids of the calendars shown. */
    fun getCheckedIds(): ArrayList<String> {
        return ArrayList(menuData.filter { it.checkedState == true }.mapNotNull { it.authBoxId })
    }
}
