/*
 * Shows team search results as a list framed by a placeholder head row and a placeholder last row,
 * and switches between a my-teams mode and an open-team mode through the openTeam flag. onSearch
 * pages results through ZBoxChatGroupSearchTask and collects them in resultList or loadMoreList.
 * renderResults wraps the collected list with the two placeholders, or fills the EmptyView when
 * the list is empty. convertItem and onAdapterItemClickListener each fan out to three handlers,
 * and each handler acts only on its own row kind. Those handlers read openTeam, so the flag must
 * be set before the adapter redraws.
 */
package com.brivitro.chat.search.optimize.group

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brivitro.base.app.BaseBindHolder
import com.brivitro.base.ui.widget.empty.EmptyView
import com.brivitro.base.utils.H5ChatNavigator
import com.brivitro.chat.R
import com.brivitro.chat.search.OpenGroupView
import com.brivitro.chat.search.SearchOpenGroupView
import com.brivitro.chat.search.SearchResultCallback
import com.brivitro.chat.search.info.ZBoxSearchResultInfo
import com.brivitro.chat.search.optimize.SearchContactActivity
import com.brivitro.chat.search.optimize.SearchContactGroupTag
import com.brivitro.chat.search.task.ZBoxChatGroupSearchTask
import com.brivitro.chat.search.task.ZBoxSearchAllTask
import com.brivitro.im.enums.ConversationType
import com.brivitro.router.ZRouter
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean
import com.brivitro.zbox.sso.network.SSONetwork
import com.brivitro.zbox.sso.sdk.SSOSdk
import com.brivitro.workbench.utils.AvatarLoader
import logging.AppLogger
import json.JsonUtils

class SearchContactGroupTeamFragment : SearchContactGroupBaseFragment() {

    /**
     * openTeam chooses the group tag, which header and footer views appear, and which empty-state
     * link is shown. setOpenTeam, the head and last click handlers and the empty-state links write
     * it.
     */
    private var openTeam = false
    /**
     * searchPage and loadMorePage are 1-based counters that go up by one after each callback, so
     * the second fresh search asks for page 2. Empty input and reset put both back to 1.
     */
    private var searchPage = 1
    private var loadMorePage = 1
    /**
     * resultList collects fresh-search pages and loadMoreList collects load-more pages. They are
     * rendered separately, and only reset clears them.
     */
    private var resultList = ArrayList<ChatSearchGroupItemBean>()
    private var loadMoreList = ArrayList<ChatSearchGroupItemBean>()

    /**
     * For example, openTeam true returns the tag string of OPEN_TEAM.
     */
    override fun getGroupTag(): String = (if (openTeam) {
        SearchContactGroupTag.OPEN_TEAM
    } else {
        SearchContactGroupTag.TEAM
    }).tag()

    @SuppressLint("InflateParams")
    override fun initViewObservable() {
        super.initViewObservable()
        // The team and open-team LiveData feed the same renderer, so whichever emits last decides
        // what is shown.
        getViewModel().getTeamResult().observe(this, {
            renderResults(it)
        })

        getViewModel().getOpenTeamResult().observe(this, {
            renderResults(it)
        })
    }

    /**
     * All three binders run for every row. Each checks isHead or isLast itself, so a given row is
     * changed by its own binder alone.
     */
    override fun convertItem(helper: BaseBindHolder, item: ChatSearchGroupItemBean) {
        bindHead(helper, item)
        bindContent(helper, item)
        bindLast(helper, item)

    }


    /**
     * The head row switches to my-teams search, a normal row opens its chat, and the last row
     * switches to open-team search.
     */
    override fun onAdapterItemClickListener(data: ChatSearchGroupItemBean) {
        onHeadItem(data)
        contentClickListener(data)
        onLastItem(data)
    }

    fun onHeadItem(item: ChatSearchGroupItemBean) {
        if (item.isHead) {
            openTeam = false
            openSearchPage(false)
        }
    }

    @SuppressLint("CheckResult")
    fun contentClickListener(data: ChatSearchGroupItemBean) {
        if (!data.isHead && !data.isLast) {
            // When access_type is "2", membership is checked over the network first. Any other
            // value opens the chat page directly.
            if (data.access_type == "2") {
                val params = HashMap<String, String>()
                params["team_id"] = data.id
                // If the request fails or the user has not joined, join_approval "2" routes
                // through openGroupChat and other values through H5ChatNavigator. A user who has
                // joined always goes through H5ChatNavigator.
                SSONetwork.get(SSOSdk.getConfig().getBaseUrl() + "/api/v1/team/is-joined", params, true, null, true) { json, error ->
                        val isSuccess = error == null
                        val joined = json?.toBoolean()
                        if (isSuccess) {
                            if (!joined!!) {
                                if (data.join_approval == "2") {
                                    openGroupChat(data.id)
                                } else {
                                    H5ChatNavigator.openChat("https://h5.chat.example/im/message.htm", data.id, ConversationType.Group.getValue().toString(), data.name)
                                }
                            } else {
                                H5ChatNavigator.openChat("https://h5.chat.example/im/message.htm", data.id, ConversationType.Group.getValue().toString(), data.name)
                            }
                        } else {
                            if (data.join_approval == "2") {
                                openGroupChat(data.id)
                            } else {
                                H5ChatNavigator.openChat("https://h5.chat.example/im/message.htm", data.id, ConversationType.Group.getValue().toString(), data.name)
                            }
                        }
                }

            } else {
                H5ChatNavigator.openChat("https://h5.chat.example/im/message.htm", data.id, ConversationType.Group.getValue().toString(), data.name)
            }

            // recordClick runs on every content-row tap, after the request is issued or the chat
            // is opened, and not inside the membership callback.
            recordClick(data)
        }
    }

    fun openGroupChat(teamId: String?) {
        // Opens the chat page through ZRouter rather than H5ChatNavigator, passing the id and
        // chatType=1 as query parameters.
        ZRouter.open("https://h5.chat.example/im/message.htm?chatID=" + teamId + "&chatType=1")
    }

    fun onLastItem(item: ChatSearchGroupItemBean) {
        if (item.isLast) {
            openTeam = true
            openSearchPage(true)
        }
    }

    /**
     * Gets the hosting activity as SearchContactActivity through JsonUtils.convert and asks it to
     * switch team search mode. Callers set the fragment's own flag separately.
     */
    fun openSearchPage(openTeam: Boolean) =
        JsonUtils.convert(activity, SearchContactActivity::class.java).switchTeamSearch(openTeam)

    fun setOpenTeam(openTeam: Boolean) {
        this.openTeam = openTeam
        // Every row is rebound because the head and last rows read openTeam at bind time.
        getResultAdapter().notifyDataSetChanged()
    }

    override fun onSearch(input: String?, isAll: Boolean, isLoadMore: Boolean, searchAllTask: ZBoxSearchAllTask) {
        super.onSearch(input, isAll, isLoadMore, searchAllTask)
        // Null or empty input resets both page counters and shows the empty state, but leaves the
        // collected lists as they are.
        if (TextUtils.isEmpty(input)) {
            loadMorePage = 1
            searchPage = 1
            renderResults(ArrayList())
            return
        }

        if (isLoadMore) {
            val searchTask = searchAllTask.getTask(ZBoxChatGroupSearchTask::class.java)
            // input is non-null here because the empty check above has already returned for null.
            searchTask.loadMoreTeams(input!!, loadMorePage, object : com.brivitro.chat.search.SearchResultCallback {
                override fun onResult(result: ZBoxSearchResultInfo) {
                    // The counter goes up even when the page comes back empty.
                    loadMorePage++
                    val list = (result.list ?: ArrayList<ChatSearchGroupItemBean>()) as List<ChatSearchGroupItemBean>
                    // A non-empty page is appended and the whole load-more list is rendered again.
                    // An empty page renders what was already there, or the empty state if there
                    // was nothing.
                    if (!list.isNullOrEmpty()) {
                        loadMoreList.addAll(list)

                        renderResults(loadMoreList)
                    } else {
                        if (list.isNullOrEmpty() && loadMoreList.isEmpty()) {
                            renderResults(ArrayList())
                        } else if (list.isNullOrEmpty() && !loadMoreList.isEmpty()) {
                            renderResults(loadMoreList)
                        }
                    }
                    // 无新数据? 需要切换为无更多状态
                    AppLogger.log("<SEARCH>, list ${result.list?.size}")
                    // A page of 12 items, or a null list, ends paging. Exactly 20 items leaves
                    // load-more enabled.
                    if (result.list.isNullOrEmpty() || (result.list?.size ?: 0) < 20) {
                        getResultAdapter().loadMoreEnd(true)
                    }
                }
            })
            return
        }

        // A fresh search pages through searchTeams and collects into resultList, separately from
        // loadMoreList.
        val searchTask = searchAllTask.getTask(ZBoxChatGroupSearchTask::class.java)
        searchTask.searchTeams(input!!, searchPage, object : com.brivitro.chat.search.SearchResultCallback {
            override fun onResult(result: ZBoxSearchResultInfo) {
                searchPage++
                val list = (result.list ?: ArrayList<ChatSearchGroupItemBean>()) as List<ChatSearchGroupItemBean>
                // The empty state appears only when the new page and the collected list are both
                // empty. An empty later page renders the earlier results again.
                if (list.isNullOrEmpty() && resultList.isEmpty()) {
                    renderResults(ArrayList())
                } else {
                    resultList.addAll(list)

                    renderResults(resultList)
                }
                // 无新数据? 需要切换为无更多状态
                AppLogger.log("<SEARCH>, list ${result.list?.size}")
                if (result.list.isNullOrEmpty() || (result.list?.size ?: 0) < 20) {
                    getResultAdapter().loadMoreEnd(true)
                }
            }
        })
    }


    /**
     * A non-empty list becomes head, items and last, so 3 results give 5 adapter rows. The
     * placeholders are new beans marked only by isHead or isLast.
     */
    fun renderResults(list: List<ChatSearchGroupItemBean>) {
        if (list.isNotEmpty()) {
            val newList = ArrayList<ChatSearchGroupItemBean>()
            requireView().findViewById<EmptyView>(R.id.emptyView)!!.showContent()
            newList.add(newEmptyItem().apply {
                isHead = true
            })
            newList.addAll(list)
            newList.add(newEmptyItem().apply {
                isLast = true
            })
            getResultAdapter().setNewData(newList)
        } else {
            // The empty case inflates a new layout into the EmptyView on each call. The hint
            // includes the keyword and is hidden when the keyword is empty.
            requireView().findViewById<EmptyView>(R.id.emptyView)!!.showEmpty(
                LayoutInflater.from(context).inflate(R.layout.empty_open_group_layout, null),
                RelativeLayout.LayoutParams(-1, -1)
            )
            val hint = requireView().findViewById<EmptyView>(R.id.emptyView)!!.getEmptyView().findViewById<TextView>(R.id.tvHint)!!
            hint.text = (getString(R.string.contact_search_team_empty_hint, getKeyword()))
            hint.visibility = if (TextUtils.isEmpty(getKeyword())) {
                View.GONE
            } else {
                View.VISIBLE
            }
            val openGroupView =
                requireView().findViewById<EmptyView>(R.id.emptyView)!!.getEmptyView().findViewById<SearchOpenGroupView>(R.id.search_open_view)!!
            val openGroup =
                requireView().findViewById<EmptyView>(R.id.emptyView)!!.getEmptyView().findViewById<OpenGroupView>(R.id.rl_open_group)!!
            // Tapping the open-group search view switches to open-team mode, and tapping the
            // open-group view switches back to my teams.
            openGroupView.setOnClickListener {
                openTeam = true
                openSearchPage(true)
            }
            openGroup.setOnClickListener {
                openTeam = false
                openSearchPage(false)
            }
            openGroupView.setSearchKeyText(getKeyword())
            // Exactly one of the two links is shown: the open-team search link in my-teams mode,
            // and the my-teams link in open-team mode.
            openGroupView.visibility = if (!openTeam) {
                View.VISIBLE
            } else {
                View.GONE
            }
            openGroup.visibility = if (openTeam) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Clears the collected results and the counters, without calling super or redrawing.
     */
    override fun reset() {
        resultList.clear()
        loadMoreList.clear()
        loadMorePage = 1
        searchPage = 1
    }

    fun bindContent(holder: BaseBindHolder, item: ChatSearchGroupItemBean) {
        if (!item.isLast && !item.isHead) {
            // Normal rows hide the header and footer views that the shared item layout also
            // carries, since views are reused across head, content and last rows.
            holder.setGone(R.id.rl_open_group, false)
            holder.setVisible(R.id.ll_content, true)
            holder.setGone(R.id.search_open_view, false)
            if (item.access_type == "2") {
                holder.setVisible(R.id.tv_open_tag, true)
            } else {
                holder.setGone(R.id.tv_open_tag, false)
            }

            AvatarLoader.loadAvatar(
                mActivity,
                item.avatar,
                R.mipmap.ic_group_avatar,
                holder.getView<ImageView>(R.id.ivHead)
            )
            // The name and the remark are highlighted with the same highlight name, and the remark
            // line gets the "包含：" prefix first.
            holder
                .setText(R.id.tvName, getHighlightText(mActivity, item.name, item.highlight?.name))
                .setText(
                    R.id.tvContain, SearchContactGroupBaseFragment.highlightWithPrefix(
                        mActivity,
                        item.remark,
                        item.highlight?.name,
                        "包含："
                    )
                )
                .setGone(R.id.tvContain, !TextUtils.isEmpty(item.remark))
                .setText(R.id.tvTag, item.tag).setGone(R.id.tvTag, !TextUtils.isEmpty(item.tag))

            if (!item.team_remark.isNullOrEmpty()) {
                holder.setVisible(R.id.tv_remark_name, true)
                var ss = SpannableString("备注: ${item.team_remark}")
                // The span starts at index 4, the length of the "备注: " prefix (two characters, a
                // colon and a space), so only the remark text is colored.
                ss.setSpan(
                    ForegroundColorSpan(Color.parseColor("#3693FF")),
                    4,
                    ss.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                holder.setText(R.id.tv_remark_name, ss)
            } else {
                holder.setGone(R.id.tv_remark_name, false)
            }
        }
    }

    /**
     * The head row shows the open-group header in open-team mode and the my-teams label otherwise.
     * It hides the content and footer views in both modes.
     */
    fun bindHead(holder: BaseBindHolder, item: ChatSearchGroupItemBean) {
        if (item.isHead) {
            if (openTeam) {
                holder.setVisible(R.id.rl_open_group, true)
                holder.setGone(R.id.tv_my_group, false)
            } else {
                holder.setVisible(R.id.tv_my_group, true)
                holder.setGone(R.id.rl_open_group, false)
            }
            holder.setGone(R.id.ll_content, false)
            holder.setGone(R.id.search_open_view, false)
        }
    }

    /**
     * Placeholder beans for the head and last rows; only their flags are set after creation.
     */
    fun newEmptyItem() = ChatSearchGroupItemBean()


    /**
     * In my-teams mode the last row shows the open-team search entry with the current keyword. In
     * open-team mode it hides every section, which leaves a blank row.
     */
    fun bindLast(holder: BaseBindHolder, item: ChatSearchGroupItemBean) {
        if (item.isLast) {
            if (!openTeam) {
                holder.setVisible(R.id.search_open_view, true)
                holder.setGone(R.id.ll_content, false)
                // 显示内容
                val openGroupView = holder.getView<SearchOpenGroupView>(R.id.search_open_view)
                openGroupView.setSearchKeyText(getKeyword())

            } else {
                holder.setGone(R.id.search_open_view, false)
                holder.setGone(R.id.rl_open_group, false)
                holder.setGone(R.id.ll_content, false)
            }
        }
    }

    /**
     * One layout serves all row kinds, which is why the binders toggle visibility instead of
     * choosing view types.
     */
    override fun getItemLayoutId(): Int = R.layout.item_contact_search_team_layout
}
