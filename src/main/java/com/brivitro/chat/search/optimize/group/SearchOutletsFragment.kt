/*
 * Runs the outlet (node) section of the contact search with the same keyword, page and items cycle
 * as the user section, using ZBoxNodeSearchTask. Here OutletsSearchCallback replaces items when
 * page is 1 and appends only non-empty later pages. showResults shows whatever list it is given.
 * Tapping a row opens the outlet's parent department chain.
 */
package com.brivitro.chat.search.optimize.group

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.brivitro.base.app.BaseBindHolder
import com.brivitro.base.ui.widget.empty.EmptyView
import com.brivitro.chat.ParentDeptHelper
import com.brivitro.chat.R
import com.brivitro.chat.search.optimize.SearchContactGroupTag
import com.brivitro.chat.search.task.ZBoxNodeSearchTask
import com.brivitro.chat.search.task.ZBoxSearchAllTask
import com.brivitro.im.model.ParentDept
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean

import json.JsonUtils

/**
 * 网点
 */
class SearchOutletsFragment : SearchContactGroupBaseFragment() {

    /**
     * Next page to request. It starts at 1 and is raised only when a response has hasMore set.
     */
    private var page = 1

    /**
     * Outlet results gathered across pages. It is cleared on reset, on an empty keyword, and when
     * page 1 answers.
     */
    private val items = ArrayList<ChatSearchGroupItemBean>()

    override fun getGroupTag(): String {
        return SearchContactGroupTag.NODE.tag()
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_contact_outlets_layout
    }

    override fun convertItem(holder: BaseBindHolder, bean: ChatSearchGroupItemBean) {
        val tv = holder.getView<TextView>(R.id.tv_outlets_name)
        // The label is the name followed by the code in parentheses, for example name East and
        // code E01 gives East followed by the bracketed code E01. The highlight is matched against
        // this whole string, and the text becomes null if there is no context.
        val name = "${bean.name} (编码: ${bean.code})"
        tv.text = context?.let { getHighlightText(it, name, bean.highlight?.name) }
    }

    override fun onSearch(s: String?, loadMore: Boolean, refresh: Boolean, task: ZBoxSearchAllTask) {
        super.onSearch(s, loadMore, refresh, task)
        if (s.isNullOrEmpty()) {
            page = 1
            items.clear()
            // A fresh empty list clears the adapter and brings up the empty view.
            showResults(ArrayList())
        } else {
            val task = task.getTask(ZBoxNodeSearchTask::class.java)
            // The keyword, the page number and the callback are passed.
            task.search(s, page, callback = OutletsSearchCallback(this))
        }
    }

    private fun showResults(list: List<ChatSearchGroupItemBean>) {
        // Unlike the user section, the adapter shows the list argument itself.
        getResultAdapter().setNewData(list)
        val emptyView = view!!.findViewById<EmptyView>(R.id.emptyView)!!
        if (list.isNotEmpty()) {
            emptyView.showContent()
        } else {
            emptyView.showEmpty(
                LayoutInflater.from(context).inflate(R.layout.empty_contact_search_layout, null),
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            emptyView.getEmptyView().findViewById<TextView>(R.id.tvHint)!!.apply {
                text = getString(R.string.contact_search_outlets_empty_hint, getKeyword())
                visibility = if (TextUtils.isEmpty(getKeyword())) View.GONE else View.VISIBLE
            }
        }
    }

    override fun reset() {
        page = 1
        items.clear()
    }

    override fun onAdapterItemClickListener(bean: ChatSearchGroupItemBean) {
        // The parents are reversed before mapping, so the JSON lists them in the opposite order
        // from the bean. Null parents give toJson of null.
        val parentDept = JsonUtils.toJson(bean.parents?.reversed()?.map {
            ParentDept(it.id, it.name)
        })
        ParentDeptHelper.openParentDept(parentDept)
    }

    private class OutletsSearchCallback(fragment: SearchOutletsFragment) :
        WeakFragmentCallback<SearchOutletsFragment, ZBoxNodeSearchResultBean>(fragment) {

        override fun onSuccess(fragment: SearchOutletsFragment, bean: ZBoxNodeSearchResultBean, errorMessage: String) {
            val data = bean.data
            if (data == null) {
                // A missing body on the first page clears the display. On later pages it leaves
                // the loaded results untouched.
                if (fragment.page == 1) {
                    fragment.showResults(emptyList())
                }
                return
            }
            if (fragment.page == 1) {
                fragment.items.clear()
                fragment.items.addAll(data.list ?: emptyList())
                fragment.showResults(fragment.items)
            } else {
                // An empty later page changes nothing, so the results already shown stay.
                if ((data.list ?: emptyList()).isNotEmpty()) {
                    fragment.items.addAll(data.list ?: emptyList())
                    fragment.showResults(fragment.items)
                }
            }
            // The page advances even if the list was empty, as long as hasMore is true.
            if (data.hasMore) {
                fragment.page++
            }
        }

    }
}
