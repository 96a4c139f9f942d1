/*
 * Binds outlet search results from a single layout, showing the name with its code in
 * tv_outlets_name, highlighted by the shared formatter, with rows capped at three.
 */
package com.brivitro.chat.search.optimize.group

import android.widget.TextView
import com.brivitro.base.app.BaseBindAdapter
import com.brivitro.base.app.BaseBindHolder
import com.brivitro.chat.R
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean

/**
 * 网点adapter
 */
class OutletsAdapter(val fragment: SearchContactGroupAllFragment, layoutResId: Int, dataList: ArrayList<ChatSearchGroupItemBean>) : BaseBindAdapter<ChatSearchGroupItemBean>(layoutResId, dataList) {

    override fun convert(helper: BaseBindHolder, item: ChatSearchGroupItemBean?) {
        bindItem(helper, item)
    }

    fun bindItem(holder: BaseBindHolder, bean: ChatSearchGroupItemBean?) {
        //网点名称 （编码）
        val tv: TextView = holder.getView(R.id.tv_outlets_name)
        // String templates render null values as the text "null", so a null bean or null fields
        // still produce a string.
        val name = "${bean?.name} (编码: ${bean?.code})"
        // When the fragment has no context, the let yields null and the text view is cleared.
        val outletsNameSsb = fragment.context?.let { SearchContactGroupBaseFragment.formatter.format(it, name, bean?.highlight?.name) }
        tv.text = outletsNameSsb
    }

    override fun getItemCount(): Int {
        return if (data.size <= 3) {
            data.size
        } else {
            3
        }
    }
}
