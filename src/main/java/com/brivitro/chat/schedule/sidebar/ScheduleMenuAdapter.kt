/*
 * Shows ScheduleMenuResp entries as a sidebar list with two row layouts. MenuTypeDelegate reads
 * each entry's layoutType to pick the layout, and convert fills the row. Title rows only get text.
 * Calendar rows get their checked state, a fixed label for the user's own calendar or authName
 * plus a suffix for anyone else's, and a "more" icon that reports taps as child clicks.
 */
package com.brivitro.chat.schedule.sidebar

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.brivitro.base.app.BaseBindAdapter
import com.brivitro.base.app.BaseBindHolder
import com.brivitro.chat.R
import com.brivitro.chat.databinding.ChatItemScheduleMenuBinding
import com.brivitro.zbox.sso.bean.ScheduleMenuResp

class ScheduleMenuAdapter (mData: MutableList<ScheduleMenuResp>)
    : BaseBindAdapter<ScheduleMenuResp>(mData){

    init {
        // item type 1 is a title row, 0 is a calendar row
        multiTypeDelegate = MenuTypeDelegate()
        multiTypeDelegate
            .addItemType(1,R.layout.chat_item_schedule_menu_title)
            .addItemType(0,R.layout.chat_item_schedule_menu)
    }

    override fun convert(helper: BaseBindHolder, item: ScheduleMenuResp){
        when(item.layoutType){
            1 -> helper.setText(R.id.tv_content, item.title)

            0 -> {
                // Binds to the view the holder already inflated rather than inflating a new one,
                // then passes checkedState into the row's binding.
                val contentBinding = ChatItemScheduleMenuBinding.bind(helper.itemView)
                contentBinding.setCheckedState(item.checkedState)
                val moreId = R.id.iv_more
                // Registering iv_more sends its taps to the adapter's child-click listener, where
                // the fragment opens the calendar menu.
                helper.addOnClickListener(moreId)
                // Only a true isSelfCalendar picks the fixed label; false or null falls through to
                // the authName form.
                val content = if (item.isSelfCalendar == true) "我的日历" else item.authName + "的日历"
                helper.setText(R.id.tv_content, content)
                    .setVisible(moreId, item.showMore)

            }

            else -> {
            }
        }
    }


    /**
     * Picks the item type from the menu entry's layout type.
     */
    class MenuTypeDelegate : BaseMultiTypeDelegate<ScheduleMenuResp>() {
        override fun getItemType(data: List<ScheduleMenuResp>, position: Int): Int {
            // getOrNull yields null for an out-of-range position, so either that or a null
            // layoutType falls back to type 0, a calendar row.
            val t = data.getOrNull(position)
            return t?.layoutType ?: 0
        }
    }

}
