/*
 * Shows business search results inside a grouped contact search screen. onSearch either clears the
 * list for an empty keyword or passes the keyword and current page to the business search task,
 * which reports back through a callback built from this fragment. showResults then either hands
 * the list to the adapter or shows an empty layout whose hint quotes the keyword. Each row shows
 * an avatar and a highlighted name, and tapping a row opens a chat page through the router.
 */
package com.brivitro.chat.search.optimize.group

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brivitro.workbench.utils.AvatarLoader as AvatarHelper
import com.brivitro.base.app.BaseBindHolder
import com.brivitro.base.ui.widget.empty.EmptyView
import com.brivitro.chat.R
import com.brivitro.chat.search.optimize.SearchContactGroupTag
import com.brivitro.chat.search.task.ZBoxBusinessSearchTask
import com.brivitro.chat.search.task.ZBoxSearchAllTask
import com.brivitro.router.ZRouter
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean

class SearchBusinessFragment : SearchContactGroupBaseFragment(){

    /**
     * Holds the current results; both reset and an empty keyword clear it and set page back to 1.
     */
    var items = arrayListOf<ChatSearchGroupItemBean>()

    var page = 1

    val businessSearchTask = ZBoxBusinessSearchTask()

    override fun getItemLayoutId() = R.layout.item_contact_business_layout

    override fun getGroupTag() = SearchContactGroupTag.BUSINESS.tag()

    override fun reset() {
        items.clear()
        page = 1
    }

    override fun convertItem(holder: BaseBindHolder, bean: ChatSearchGroupItemBean) {
        AvatarHelper.loadAvatar(mContext, bean.avatar, bean.name, holder.getView<ImageView>(R.id.iv_business_head))
        // The name text is null while the fragment has no context, because the highlight needs
        // one.
        holder.getView<TextView>(R.id.tv_business_name).text = context?.let {
            getHighlightText(it, bean.name, bean.highlight?.name)
        }
    }

    override fun onSearch(
        keyword: String?,
        isRefresh: Boolean,
        isLoadMore: Boolean,
        searchAllTask: ZBoxSearchAllTask
    ) {
        super.onSearch(keyword, isRefresh, isLoadMore, searchAllTask)
        // An empty keyword clears the results and shows the empty hint
        if(keyword.isNullOrEmpty()) {
            page = 1
            items.clear()
            showResults(items)
        } else {
            businessSearchTask.search(
                keyword,
                page,
                SearchResultCallback(this)
            )
        }
    }

    override fun onAdapterItemClickListener(bean: ChatSearchGroupItemBean) {
        // The chat id comes from the bean's id, and the chat type is always formatted in as 0.
        ZRouter.open(String.format("https://h5.m.example/im/message.htm?chatID=%s&chatType=%s", bean.id, 0))
    }

    fun showResults(results: List<ChatSearchGroupItemBean>) {
        // Both non-null assertions throw if the layout lacks these views.
        val emptyView = requireView().findViewById<EmptyView>(R.id.emptyView)!!
        if(results.isNotEmpty()) {
            emptyView.showContent()
            getResultAdapter().setNewData(results)
        } else {
            emptyView.showEmpty(LayoutInflater.from(context).inflate(
                R.layout.empty_contact_search_layout, null), RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
            )
            val hintTv = emptyView.emptyView.findViewById<TextView>(R.id.tvHint)!!
            hintTv.text = getString(R.string.contact_search_business_empty_hint, getKeyword())
            // With a blank keyword the hint is hidden, so only the empty layout shows.
            hintTv.visibility = if(TextUtils.isEmpty(getKeyword())) View.GONE else View.VISIBLE
        }
    }

}
