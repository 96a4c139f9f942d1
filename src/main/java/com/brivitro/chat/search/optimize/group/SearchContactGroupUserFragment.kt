/*
 * Runs the user section of a contact search: it sends the keyword and page to ZBoxUserSearchTask,
 * then shows the results and handles taps on them. UserSearchCallback adds each response to the
 * shared items list, redraws through showResults, and raises page when the response reports more
 * results. onSearch with an empty keyword and reset both return page and items to their starting
 * state. convertItem fills each row with highlighted text. The tap handlers open a chat or a
 * profile page and record the click. Both callbacks extend WeakFragmentCallback, which passes the
 * fragment into onSuccess and onError.
 */
package com.brivitro.chat.search.optimize.group

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.brivitro.base.app.BaseBindHolder
import com.brivitro.base.ui.widget.empty.EmptyView
import com.brivitro.base.utils.ContactTextFormatter
import com.brivitro.base.utils.H5ChatNavigator
import com.brivitro.chat.R
import com.brivitro.chat.search.optimize.SearchContactGroupTag
import com.brivitro.chat.search.task.ZBoxSearchAllTask
import com.brivitro.chat.search.task.ZBoxUserSearchTask
import com.brivitro.im.enums.ConversationType
import com.brivitro.router.ZRouter
import com.brivitro.zbox.module.common.im.ZBoxImManager
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean
import com.brivitro.zbox.sso.sdk.SSOSdk

import com.brivitro.workbench.utils.AvatarLoader
import common.NodeNameChecker

class SearchContactGroupUserFragment : SearchContactGroupBaseFragment() {

    /**
     * Read once when the fragment is constructed. It is compared with each result id so the
     * signed-in user's own row is drawn differently.
     */
    private val currentUserId = SSOSdk.getInstance().getUserId()

    /**
     * Next page to request. It starts at 1 and grows only when a response has hasMore set.
     */
    private var page = 1

    /**
     * Results gathered across pages. showResults always hands this list to the adapter.
     */
    private val items = ArrayList<ChatSearchGroupItemBean>()

    override fun getGroupTag(): String {
        return SearchContactGroupTag.USER.tag()
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_contact_search_user_layout
    }

    override fun convertItem(holder: BaseBindHolder, bean: ChatSearchGroupItemBean) {
        AvatarLoader.loadAvatar(activity, bean.avatar, bean.name, holder.getView(R.id.ivHead))

        // Suffix for the duty line, holding the node name in parentheses after a fixed label. It
        // is empty when NodeNameChecker finds no node name, so duty shows alone.
        val nodeName = if (NodeNameChecker.isNotEmpty(bean.getNodeName())) " (网点: ${bean.getNodeName()})" else ""

        // For the user's own row, the highlighted plain name sits between fixed bracket text, and
        // remark and nickname are ignored. Other rows let ContactTextFormatter choose among
        // remark, nickname and name.
        if (TextUtils.equals(currentUserId, bean.id)) {
            val nameStr = getHighlightText(activity, bean.name, bean.highlight?.name)
            val builder = SpannableStringBuilder("我（").append(nameStr).append("）")
            holder.setText(R.id.tvName, builder)
        } else {
            holder.setText(
                R.id.tvName,
                getHighlightText(
                    activity, ContactTextFormatter.getDisplayName(bean.remark, bean.nickname, bean.name, bean.highlight?.name),
                    bean.highlight?.name
                )
            )
        }
        // Each setGone gets the same condition that decides whether its field has content:
        // used_flag, or a non-empty duty, parents, email, job number or tag. The status tag text
        // comes from ContactTextFormatter, which also receives the target TextView.
        holder.setText(R.id.tvCommonChat, if (bean.used_flag) "常用聊天账号" else "")
            .setGone(R.id.tvCommonChat, bean.used_flag)
            .setText(
                R.id.tvCommonTag,
                ContactTextFormatter.getStatusText(bean.status, holder.getView<TextView>(R.id.tvCommonTag))
            )
            .setText(
                R.id.tvJob,
                getHighlightText(activity, "${bean.duty}${nodeName}", bean.highlight?.name)
            )
            .setGone(R.id.tvJob, !TextUtils.isEmpty(bean.duty))
            .setText(
                R.id.tvDepartment,
                getHighlightText(activity, bean.getParents(), bean.highlight?.name)
            )
            .setGone(R.id.tvDepartment, !TextUtils.isEmpty(bean.getParents()))
            .setText(
                R.id.tvEmail,
                getHighlightText(activity, getString(R.string.contact_search_user_email, bean.email), bean.highlight?.name)
            )
            .setGone(R.id.tvEmail, !TextUtils.isEmpty(bean.email))
            .setText(
                R.id.tvJobNumber,
                getHighlightText(activity, getString(R.string.contact_search_user_job_number, bean.job_number), bean.highlight?.name)
            )
            .setGone(R.id.tvJobNumber, !TextUtils.isEmpty(bean.job_number))
            .setText(
                R.id.tvTag,
                bean.tag
            )
            .setGone(R.id.tvTag, !TextUtils.isEmpty(bean.tag))
            .addOnClickListener(R.id.ivCall)
            .addOnClickListener(R.id.ivCard)
    }

    /**
     * The id is checked first because both branches use bean.id with a non-null assertion.
     */
    override fun onAdapterItemChildClickListener(view: View, bean: ChatSearchGroupItemBean) {
        if (TextUtils.isEmpty(bean.id)) {
            showToast(R.string.user_info_error)
            return
        }
        when (view.id) {
            R.id.ivCall -> {
                // The click is recorded later, in ChildClickListener, after the account lookup
                // answers.
                ZBoxImManager.fetchUserAccount(bean.id!!, ChildClickListener(this, bean))
            }
            R.id.ivCard -> {
                // The profile page opens with the user id in the query, and the click is recorded
                // at once without waiting for a result.
                ZRouter.open("https://h5.app.example/user/index.htm?userId=${bean.id}")
                recordClick(bean)
            }
        }
    }

    /**
     * A row tap opens a single-type conversation, with the numeric conversation type passed as a
     * string.
     */
    override fun onAdapterItemClickListener(bean: ChatSearchGroupItemBean) {
        if (TextUtils.isEmpty(bean.id)) {
            showToast(R.string.user_info_error)
            return
        }
        H5ChatNavigator.openChat(
            "https://h5.app.example/im/message.htm",
            bean.id!!,
            ConversationType.Single.value.toString(),
            bean.name
        )
        recordClick(bean)
    }

    /**
     * loadMore and refresh are only passed on to super. This class decides between clearing and
     * searching from the keyword alone, and it requests whatever page currently holds.
     */
    override fun onSearch(s: String?, loadMore: Boolean, refresh: Boolean, task: ZBoxSearchAllTask) {
        super.onSearch(s, loadMore, refresh, task)
        if (TextUtils.isEmpty(s)) {
            page = 1
            items.clear()
            showResults(items)
        } else {
            // Shadows the task parameter with the user-specific task taken from it.
            val task = task.getTask(ZBoxUserSearchTask::class.java)
            task.search(s!!, page, UserSearchCallback(this))
        }
    }

    private fun showResults(list: List<ChatSearchGroupItemBean>) {
        // The adapter always receives items. The list argument only chooses between the content
        // view and the empty view.
        getResultAdapter().setNewData(items)
        val emptyView = view!!.findViewById<EmptyView>(R.id.emptyView)!!
        if (list.isNotEmpty()) {
            emptyView.showContent()
        } else {
            emptyView.showEmpty(
                LayoutInflater.from(context).inflate(R.layout.empty_contact_search_layout, null),
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            // The empty hint shows the current keyword, and it is hidden when there is no keyword.
            emptyView.getEmptyView().findViewById<TextView>(R.id.tvHint)!!.apply {
                text = getString(R.string.contact_search_user_empty_hint, getKeyword())
                visibility = if (TextUtils.isEmpty(getKeyword())) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Clears the state only. Nothing is redrawn until the next showResults.
     */
    override fun reset() {
        items.clear()
        page = 1
    }

    private class UserSearchCallback(fragment: SearchContactGroupUserFragment) :
        WeakFragmentCallback<SearchContactGroupUserFragment, ZBoxUserSearchResultBean>(fragment) {

        override fun onSuccess(fragment: SearchContactGroupUserFragment, bean: ZBoxUserSearchResultBean, errorMessage: String) {
            val data = bean.data
            // A null data or null list adds nothing, but the view is still redrawn. For example, a
            // first page of 20 with hasMore true leaves 20 items and sets page to 2, so the next
            // search appends page 2.
            fragment.items.addAll(data?.list ?: emptyList())
            fragment.showResults(fragment.items)
            if (data?.hasMore == true) {
                fragment.page++
            }
        }

    }

    /**
     * Handles the reply to the account lookup started by the call button, keeping the tapped bean
     * for recording.
     */
    private class ChildClickListener(fragment: SearchContactGroupUserFragment, private val bean: ChatSearchGroupItemBean) :
        WeakFragmentCallback<SearchContactGroupUserFragment, List<String>>(fragment) {
        override fun onSuccess(fragment: SearchContactGroupUserFragment, data: List<String>, errorMessage: String) {
            // An empty account list shows the user-info error and does not record the click.
            if (data.isNullOrEmpty()) {
                fragment.showToast(R.string.user_info_error)
                return
            }
            fragment.recordClick(bean)
        }

        /**
         * On error the click is still recorded if the fragment is still available.
         */
        override fun onError(fragment: SearchContactGroupUserFragment?, error: String?) {
            fragment?.recordClick(bean)
        }
    }
}
