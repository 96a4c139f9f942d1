/*
 * Renders the search page as a vertical list of section rows, each backed by an
 * ACSectionSearchMultipleItem. convert casts the row item and hands it to bindSection. bindSection
 * switches on the item type to style the shared header and to fill the row's nested RecyclerView
 * with a section-specific child adapter. Clicks in the app sections log analytics and launch apps.
 * Clicks in the Q&A sections open URLs built from remote config through ZRouter, and app search
 * results go to the listener set with setOnSearchItemClickListener. The keyword from
 * setSearchKeyword is read when rows bind and again when a Q&A result is clicked.
 */
package com.brivitro.workbench.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.brivitro.router.ZRouter
import com.brivitro.workbench.R
import com.brivitro.workbench.bean.ACSectionSearchMultipleItem
import com.brivitro.workbench.bean.AcSearchAppItem
import com.brivitro.workbench.config.KnowledgeUrlConfig
import com.brivitro.workbench.utils.AnalyticsReporter
import com.brivitro.workbench.utils.AppLauncher
import com.brivitro.workbench.utils.RemoteConfigManager
import com.brivitro.workbench.utils.ScrollGridLayoutManager
import com.brivitro.zbox.sso.sdk.SSOSdk
import json.JsonParser
import portal.PortalConstants
import tracking.EventReporter

/**
 * Every row inflates the same header layout whatever its type, so each branch of bindSection must
 * set every header view it shares with the other branches.
 */
class SearchAppAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.ac_search_section_header) {

    /**
     * Stays null until setOnSearchItemClickListener is called; until then, taps on app search
     * results do nothing, because of the safe call in the type 5 branch.
     */
    private var searchItemClickListener: SearchItemClickListener? = null
    /**
     * Starts empty. It is passed into the result adapters when a row binds and read again inside
     * the Q&A click handler.
     */
    private var searchKeyword: String = ""

    override fun convert(helper: BaseViewHolder, item: Any?) {
        helper?.run {
            // Every entry in the data list must be an ACSectionSearchMultipleItem; any other type
            // fails this cast at bind time.
            item as ACSectionSearchMultipleItem
            bindSection(helper, item)
        }
    }


    fun bindSection(helper: BaseViewHolder, item: ACSectionSearchMultipleItem) {
        helper?.run {
            // The listener is attached on every row, but the "more" view is only made visible in
            // the type 4 and type 6 branches, so only those rows can trigger it.
            helper.getView<TextView>(R.id.tv_more)
                .setOnClickListener {
                    openMoreQuestions(it)
                }
            // Section types: 1 recent searches, 2 guesses, 3 new features, 4 hot Q&A, 5 app results, 6 Q&A results
            when (item?.getItemType()) {
                1 -> {
                    // Rows are recycled across section types, and type 2 puts an icon on the
                    // title. Each branch therefore resets the drawable and the text colour, or the
                    // icon and the orange colour would leak into other sections.
                    helper.getView<TextView>(R.id.tv_head_title)
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    helper.setText(R.id.tv_head_title, "最近搜索")
                        .setGone(R.id.tv_head_title, true)
                        .setTextColor(R.id.tv_head_title, ContextCompat.getColor(mContext, R.color.C_333333))
                        .setGone(R.id.ivRemove, true)
                        .setGone(R.id.tv_more, false)
                    // Taps on the remove icon are routed to this outer adapter's item-child click
                    // callback rather than handled here; only this branch makes that icon visible.
                    helper.addOnClickListener(R.id.ivRemove)

                    helper.getView<RecyclerView>(R.id.rc_content).apply {
                        // Each branch turns off nested scrolling and change animations so the
                        // inner list stays inside the outer scroll and does not flicker when the
                        // outer row is rebound by notifyItemChanged.
                        isNestedScrollingEnabled = false
                        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                        layoutManager = ScrollGridLayoutManager(mContext, 4)
                        // A fresh child adapter is created on every bind, so a recycled row never
                        // keeps the items or click handler of the section it showed before.
                        val adapter = ItemAppCenterAdapter(4)
                        setAdapter(adapter)
                        adapter.setNewData(item.children)
                        // A recent-search tap only reports event 108 with the item's id and
                        // routing address; unlike the other app sections, nothing is launched
                        // here.
                        adapter.onItemClickListener = OnItemClickListener { _, _, position ->
                            EventReporter.getInstance().report(
                                108,
                                adapter.getItem(position)?.itemId,
                                adapter.getItem(position)?.bboxRoutingAddress
                            )
                        }
                    }
                }

                2 -> {
                    helper.getView<TextView>(R.id.tv_head_title)
                        .setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ac_guess_search), null, null, null)
                    helper.setText(R.id.tv_head_title, "猜你想搜")
                        .setGone(R.id.tv_head_title, true)
                        .setTextColor(R.id.tv_head_title, ContextCompat.getColor(mContext, R.color.C_D65000))
                        .setGone(R.id.ivRemove, false)
                        .setGone(R.id.tv_more, false)

                    helper.getView<RecyclerView>(R.id.rc_content).apply {
                        isNestedScrollingEnabled = false
                        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                        layoutManager = ScrollGridLayoutManager(mContext, 4)
                        val adapter = ItemAppCenterAdapter(8)
                        setAdapter(adapter)
                        adapter.setNewData(item.children)
                        // The analytics event is sent only when the item has a routing address,
                        // but AppLauncher.launch below runs either way; mContext must be an
                        // Activity or the cast throws.
                        adapter.onItemClickListener = OnItemClickListener { _, _, position ->
                            adapter.getItem(position)?.bboxRoutingAddress?.let { routingAddress ->
                                AnalyticsReporter.trackEvent(
                                    adapter.getItem(position)?.itemName,
                                    mapOf(
                                        "url" to routingAddress,
                                        "tag1" to "搜索",
                                        "tag2" to "猜你想搜",
                                        "tag3" to (adapter.getItem(position)?.itemName ?: "")
                                    )
                                )
                            }
                            AppLauncher.launch(mContext as Activity, adapter.getItem(position))
                        }
                    }
                }

                3 -> {
                    helper.getView<TextView>(R.id.tv_head_title)
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    helper.setText(R.id.tv_head_title, "功能上新")
                        .setGone(R.id.tv_head_title, true)
                        .setTextColor(R.id.tv_head_title, ContextCompat.getColor(mContext, R.color.C_333333))
                        .setGone(R.id.ivRemove, false)
                        .setGone(R.id.tv_more, false)

                    helper.getView<RecyclerView>(R.id.rc_content).apply {
                        isNestedScrollingEnabled = false
                        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                        layoutManager = LinearLayoutManager(mContext)
                        val adapter = NewFeatureAppListAdapter()
                        setAdapter(adapter)
                        adapter.onItemClickListener = OnItemClickListener { _, _, position ->
                            // Authorized apps lose their "new" badge once opened
                            if (adapter.getItem(position)?.isAuth == true) {
                                adapter.getItem(position)?.isNew = false
                                // helper.layoutPosition is read when the click happens, so it
                                // refers to the row's current position even if rows moved after
                                // binding.
                                this@SearchAppAdapter.notifyItemChanged(helper.layoutPosition)
                            }
                            adapter.getItem(position)?.bboxRoutingAddress?.let { routingAddress ->
                                AnalyticsReporter.trackEvent(
                                    adapter.getItem(position)?.itemName,
                                    mapOf(
                                        "url" to routingAddress,
                                        "tag1" to "搜索",
                                        "tag2" to "功能上新",
                                        "tag3" to (adapter.getItem(position)?.itemName ?: "")
                                    )
                                )
                            }
                            AppLauncher.launch(mContext as Activity, adapter.getItem(position))
                        }
                        adapter.setNewData(item.children)
                    }

                }

                4 -> {
                    helper.getView<TextView>(R.id.tv_head_title)
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    helper.setText(R.id.tv_head_title, "问答热榜")
                        .setGone(R.id.tv_head_title, true)
                        .setTextColor(R.id.tv_head_title, ContextCompat.getColor(mContext, R.color.C_D65000))
                        .setGone(R.id.ivRemove, false)
                        .setGone(R.id.tv_more, true)

                    helper.getView<RecyclerView>(R.id.rc_content).apply {
                        isNestedScrollingEnabled = false
                        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                        layoutManager = LinearLayoutManager(mContext)
                        val adapter = RecommendKnowledgeAdapter()
                        setAdapter(adapter)
                        adapter.onItemClickListener = OnItemClickListener { _, _, position ->
                            val knowledge = adapter.getItem(position)
                            // detailUrl already carries a query string, so extra parameters are
                            // appended with '&'; for example
                            // "...#questionDetail?fromSource=portalsearch&goback=home" +
                            // "&knowledgeCode=K1&portalRoleCode=R". getDetailUrl queries remote
                            // config again on each click.
                            val url = "${getDetailUrl()}&knowledgeCode=${knowledge?.knowledgeCode}&portalRoleCode=${PortalConstants.portalRoleCode}"
                            AnalyticsReporter.trackEvent(
                                knowledge?.title,
                                mapOf(
                                    "url" to url,
                                    "tag1" to "搜索",
                                    "tag2" to "问答热榜",
                                    "tag3" to (knowledge?.knowledgeCode ?: "")
                                )
                            )
                            ZRouter.open(url)
                        }
                        // Hot Q&A reads knowledgeList, while both the app result and Q&A result
                        // sections read searchAppItems.
                        adapter.setNewData(item.knowledgeList)
                    }

                }

                5 -> {
                    helper.getView<TextView>(R.id.tv_head_title)
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    helper.setText(R.id.tv_head_title, "应用")
                        .setGone(R.id.tv_head_title, item.isShowHeader)
                        .setTextColor(R.id.tv_head_title, ContextCompat.getColor(mContext, R.color.C_333333))
                        .setGone(R.id.ivRemove, false)
                        .setGone(R.id.tv_more, false)

                    helper.getView<RecyclerView>(R.id.rc_content).apply {
                        isNestedScrollingEnabled = false
                        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                        layoutManager = LinearLayoutManager(mContext)
                        // The keyword is fixed into the child adapter at construction, so a later
                        // setSearchKeyword only affects this section once the row binds again.
                        val adapter = SearchItemAppCenterAdapter(searchKeyword)
                        setAdapter(adapter)
                        adapter.onItemClickListener = OnItemClickListener { _, _, position ->
                            val appItem = adapter.getItem(position)
                            // The tapped item is passed on as is, including null if getItem finds
                            // nothing at that position.
                            searchItemClickListener?.onSearchItemClick(appItem)
                        }
                        adapter.setNewData(item.searchAppItems)
                    }

                }

                6 -> {
                    helper.getView<TextView>(R.id.tv_head_title)
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    helper.setText(R.id.tv_head_title, "问答")
                        .setGone(R.id.tv_head_title, item.isShowHeader)
                        .setTextColor(R.id.tv_head_title, ContextCompat.getColor(mContext, R.color.C_333333))
                        .setGone(R.id.ivRemove, false)
                        .setGone(R.id.tv_more, true)

                    helper.getView<RecyclerView>(R.id.rc_content).apply {
                        isNestedScrollingEnabled = false
                        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                        layoutManager = LinearLayoutManager(mContext)
                        val adapter = SearchItemKnowledgeAdapter(searchKeyword)
                        setAdapter(adapter)
                        adapter.onItemClickListener = OnItemClickListener { _, _, position ->
                            val knowledgeItem = adapter.getItem(position)
                            // Search results put the item's itemId into knowledgeCode, whereas the
                            // hot list uses its knowledgeCode field.
                            val url = "${getDetailUrl()}&knowledgeCode=${knowledgeItem?.itemId}&portalRoleCode=${PortalConstants.portalRoleCode}"
                            AnalyticsReporter.trackEvent(
                                knowledgeItem?.title,
                                mapOf(
                                    "url" to url,
                                    "tag1" to "搜索",
                                    "tag2" to "搜索问答关键词:" + searchKeyword,
                                    "tag3" to (knowledgeItem?.itemId ?: "")
                                )
                            )
                            ZRouter.open(url)
                        }
                        // Same field as the app results section; for this section the list must
                        // hold entries that SearchItemKnowledgeAdapter can bind.
                        adapter.setNewData(item.searchAppItems)
                    }

                }
            }
        }
    }

    private fun openMoreQuestions(v: View) {
        var url = getMoreUrl()
        // moreUrl already contains "?fromSource=portalsearch", so the role code is joined with
        // '&', giving "...#home?fromSource=portalsearch&portalRoleCode=R".
        url = "$url&portalRoleCode=${PortalConstants.portalRoleCode}"
        // Unlike the item clicks, this event has no tag3, because no single question is involved.
        AnalyticsReporter.trackEvent("更多问答", mapOf("url" to url, "tag1" to "搜索", "tag2" to "更多问答"))
        ZRouter.open(url)
    }

    fun setOnSearchItemClickListener(listener: SearchItemClickListener) {
        this.searchItemClickListener = listener
    }

    /**
     * Implemented by the host to receive app search result taps from the type 5 section.
     */
    interface SearchItemClickListener {
        fun onSearchItemClick(item: AcSearchAppItem?)
    }

    /**
     * Builds a JSON text with both detailUrl and moreUrl and switches to the test hosts when
     * SSOSdk reports a test environment. It passes this text to RemoteConfigManager with the
     * MobilePortalConfig namespace and the knowledge_url key, parses the returned string into
     * KnowledgeUrlConfig and returns its detailUrl.
     */
    fun getDetailUrl(): String {
        var url = "{\"detailUrl\":\"https://miniapp.portal.example/miniapp/portalqa/index.html#questionDetail?fromSource=portalsearch&goback=home\",\"moreUrl\":\"https://miniapp.portal.example/miniapp/portalqa/index.html#home?fromSource=portalsearch\"}"
        if (SSOSdk.getInstance().isTestEnvironment()) {
            url = "{\"detailUrl\":\"https://miniapp.test.portal.example/miniapp/portalqa/index.html#questionDetail?fromSource=portalsearch&goback=home\",\"moreUrl\":\"https://miniapp.test.portal.example/miniapp/portalqa/index.html#home?fromSource=portalsearch\"}"
        }
        // The lookup's result, not the literal above, is what gets parsed, so a remote value must
        // use the same JSON shape with both detailUrl and moreUrl fields.
        val obj = RemoteConfigManager.getConfigValue("MobilePortalConfig", "knowledge_url", url)
        var knowledgeUrl = JsonParser.fromJson(obj, KnowledgeUrlConfig::class.java)
        return knowledgeUrl.detailUrl
    }

    /**
     * Runs the same lookup as getDetailUrl on the same config key and returns the other field.
     * Both defaults must keep matching hosts if either is edited.
     */
    fun getMoreUrl(): String {
        var url = "{\"detailUrl\":\"https://miniapp.portal.example/miniapp/portalqa/index.html#questionDetail?fromSource=portalsearch&goback=home\",\"moreUrl\":\"https://miniapp.portal.example/miniapp/portalqa/index.html#home?fromSource=portalsearch\"}"
        if (SSOSdk.getInstance().isTestEnvironment()) {
            url = "{\"detailUrl\":\"https://miniapp.test.portal.example/miniapp/portalqa/index.html#questionDetail?fromSource=portalsearch&goback=home\",\"moreUrl\":\"https://miniapp.test.portal.example/miniapp/portalqa/index.html#home?fromSource=portalsearch\"}"
        }
        val obj = RemoteConfigManager.getConfigValue("MobilePortalConfig", "knowledge_url", url)
        var knowledgeUrl = JsonParser.fromJson(obj, KnowledgeUrlConfig::class.java)
        return knowledgeUrl.moreUrl
    }

    /**
     * Only stores the value and does not refresh the list; rows already bound keep their old
     * keyword until they are rebound, for example by the caller notifying the adapter.
     */
    fun setSearchKeyword(content: String) {
        searchKeyword = content
    }


}
