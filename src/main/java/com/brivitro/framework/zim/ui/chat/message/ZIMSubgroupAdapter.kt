/*
 * Adapter that binds each ZIMSubgroupInfo row by writing the subgroup name followed by its member
 * count into the item's txt_name view.
 */
package com.brivitro.framework.zim.ui.chat.message

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.vinpin.adapter.CommonAdapter
import com.vinpin.adapter.base.ViewHolder
import com.brivitro.framework.zim.sdk.model.ZIMSubgroupInfo
import com.brivitro.framework.zim.ui.R

class ZIMSubgroupAdapter(
    data: MutableList<ZIMSubgroupInfo>?,
    context: Context,
    layoutId: Int
) : CommonAdapter<ZIMSubgroupInfo>(context, layoutId, data) {

    override fun convert(holder: ViewHolder, t: ZIMSubgroupInfo, position: Int) {
        bindSubgroupItem(holder, t, position)
    }

    /**
     * Builds text such as "Design（12）" with full-width parentheses around the count; the lint
     * warning is suppressed because the string is concatenated in place instead of using a
     * resource.
     */
    @SuppressLint("SetTextI18n")
    fun bindSubgroupItem(holder: ViewHolder, info: ZIMSubgroupInfo, position: Int) {
        holder.getView<TextView>(R.id.txt_name)?.text =
            "${info.getSubgroupName()}（${info.getMemberCount()}）"
    }
}
