/*
 * Binds one mixed list of contact-search results, where each row's view type selects both its
 * layout and how its fields are filled. The init block registers one layout per
 * SearchContactGroupTag type on a ContactGroupDelegate. Each bind then goes from convert to
 * bindItem, which branches on holder.itemViewType. Most branches pass the row text and
 * item.highlight?.name to the shared SearchContactGroupBaseFragment.formatter, so matched terms
 * are styled. The fragment supplies the context for avatar loading and string resources.
 * getItemCount caps the visible rows at three whatever the list size.
 */
package com.brivitro.chat.search.optimize.group

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.brivitro.base.app.BaseBindAdapter
import com.brivitro.base.app.BaseBindHolder
import com.brivitro.base.utils.ContactTextFormatter
import com.brivitro.chat.R
import com.brivitro.chat.search.optimize.SearchContactGroupTag
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean
import com.brivitro.zbox.sso.sdk.SSOSdk
import imageloader.AvatarLoader
import json.JsonUtils
import utils.NodeNameChecker

class ContactGroupAdapter(
    val fragment: SearchContactGroupAllFragment,
    dataList: ArrayList<ChatSearchGroupItemBean>
) : BaseBindAdapter<ChatSearchGroupItemBean>(dataList) {

    /**
     * Read once when the adapter is built, so a later change of signed-in user is not seen by this
     * instance.
     */
    private val currentUserId = SSOSdk.instance.currentUserId()

    init {
        // The delegate is assigned before the chained registerItemType calls, which go through the
        // multiTypeDelegate property. The type values registered here are the same ones bindItem
        // compares against, so a tag with no registration has no layout and no matching branch.
        multiTypeDelegate = ContactGroupDelegate()
        multiTypeDelegate
            .registerItemType(
                SearchContactGroupTag.USER.type(),
                R.layout.item_contact_search_user_layout
            )
            .registerItemType(
                SearchContactGroupTag.TEAM.type(),
                R.layout.item_contact_search_team_layout
            )
            .registerItemType(
                SearchContactGroupTag.APP.type(),
                R.layout.item_contact_search_app_layout
            )
            .registerItemType(
                SearchContactGroupTag.SERVICE.type(),
                R.layout.item_contact_search_service_layout
            )
            .registerItemType(
                SearchContactGroupTag.DEPARTMENT.type(),
                R.layout.item_contact_search_department_layout
            )
            .registerItemType(
                SearchContactGroupTag.MSG.type(),
                R.layout.item_contact_group_msg_layout
            )
            .registerItemType(
                SearchContactGroupTag.NODE.type(),
                R.layout.item_contact_outlets_layout
            )
            .registerItemType(
                SearchContactGroupTag.TRACKING_NUMBER.type(),
                R.layout.chat_item_contact_tracking_number_layout
            )
            .registerItemType(
                SearchContactGroupTag.TITLE.type(),
                R.layout.chat_item_contact_tracking_number_title
            )
    }

    /**
     * All binding is delegated to bindItem.
     */
    override fun convert(helper: BaseBindHolder, item: ChatSearchGroupItemBean?) {
        bindItem(helper, item)
    }

    /**
     * A null bean binds nothing, so a recycled holder keeps whatever it showed before. The if/else
     * chain is checked in order and binds at most one branch per row.
     */
    fun bindItem(holder: BaseBindHolder, bean: ChatSearchGroupItemBean?) {
        bean?.let { item ->
            if (holder.itemViewType == SearchContactGroupTag.USER.type()) {
                val ivHead = holder.getView<ImageView>(R.id.ivHead)
                AvatarLoader.loadAvatar(fragment.activity, item.avatar, item.name, ivHead)

                //名字
                val name = item.name
                val formatName =
                    SearchContactGroupBaseFragment.formatter.format(mContext, name, item.highlight?.name)

                val finalName = if (TextUtils.equals(currentUserId, item.id)) {
                    SpannableStringBuilder("我（").append(formatName).append("）")
                } else {
                    formatName
                }

                // The node suffix is appended to duty, and tvJob is shown when either duty or the
                // suffix is present.
                val remark = if (NodeNameChecker.isValid(item.nodeName)) {
                    " (网点: ${item.nodeName})"
                } else {
                    ""
                }

                // The label text is cleared when used_flag is false, and the view's visibility
                // follows the same flag.
                holder.setText(R.id.tvCommonChat, if (item.used_flag) "常用聊天账号" else "")
                holder.setGone(R.id.tvCommonChat, item.used_flag)
                // The status text is formatted with the target view passed in alongside the
                // status.
                holder.setText(R.id.tvCommonTag, ContactTextFormatter.formatStatus(item.status, holder.getView(R.id.tvCommonTag)))

                val formatDisplayName = ContactTextFormatter.displayName(
                    item.remark,
                    item.nickname,
                    item.name,
                    item.highlight?.name
                )

                val fDisplayName =
                    SearchContactGroupBaseFragment.formatter.format(fragment.activity,formatDisplayName , item.highlight?.name)
                holder.setText(R.id.tvName, fDisplayName)

                // A null duty becomes an empty string before the node suffix is appended. For
                // example, duty "Manager" with a valid node name "A1" gives "Manager (网点: A1)",
                // while a null duty gives just " (网点: A1)".
                holder.setText(
                    R.id.tvJob,
                    SearchContactGroupBaseFragment.formatter.format(
                        mContext,
                        "${item.duty ?: ""}$remark",
                        item.highlight?.name
                    )
                )
                    .setGone(R.id.tvJob, !TextUtils.isEmpty(item.duty) || remark.isNotEmpty())

                holder.setText(
                    R.id.tvDepartment,
                    SearchContactGroupBaseFragment.formatter.format(
                        mContext,
                        item.parents,
                        item.highlight?.name
                    )
                )
                    .setGone(R.id.tvDepartment, !TextUtils.isEmpty(item.parents))

                // The email is first placed into the string resource and the whole result is then
                // highlighted, so matches in the resource's fixed wording can be styled too.
                // Visibility depends only on whether email is empty.
                holder.setText(
                    R.id.tvEmail,
                    SearchContactGroupBaseFragment.formatter.format(
                        mContext,
                        fragment.getString(R.string.contact_search_user_email, item.email),
                        item.highlight?.name
                    )
                )
                    .setGone(R.id.tvEmail, !TextUtils.isEmpty(item.email))

                holder.setText(
                    R.id.tvJobNumber,
                    SearchContactGroupBaseFragment.formatter.format(
                        mContext,
                        fragment.getString(
                            R.string.contact_search_user_job_number,
                            item.job_number
                        ),
                        item.highlight?.name
                    )
                )
                    .setGone(R.id.tvJobNumber, !TextUtils.isEmpty(item.job_number))

                // The tag is shown raw, with no highlighting. ivCard and ivCall are registered as
                // child-click targets so the adapter's child-click listener, not this method,
                // handles taps on them.
                holder.setText(
                    R.id.tvTag,
                    item.tag
                ).setGone(R.id.tvTag, !TextUtils.isEmpty(item.tag))
                    .addOnClickListener(R.id.ivCard)
                    .addOnClickListener(R.id.ivCall)

            } else if (holder.itemViewType == SearchContactGroupTag.TEAM.type()) {
                // Team rows fall back to the group avatar placeholder.
                val ivHead = holder.getView<ImageView>(R.id.ivHead)
                AvatarLoader.loadAvatarPlaceholder(fragment.activity,
                    item.avatar,
                    R.mipmap.ic_group_avatar,
                    ivHead
                )

                // formatWithPrefix puts the fixed prefix before the member remark and highlights
                // the combined text. The row is hidden when remark is empty.
                holder.setText(
                    R.id.tvName,
                    SearchContactGroupBaseFragment.formatter.format(
                        mContext,
                        item.name,
                        item.highlight?.name
                    )
                )
                    .setText(
                        R.id.tvContain,
                        SearchContactGroupBaseFragment.formatter.formatWithPrefix(
                            mContext,
                            item.remark,
                            item.highlight?.name,
                            "包含："
                        )
                    )
                    .setGone(R.id.tvContain, !TextUtils.isEmpty(item.remark))

                holder.setText(
                    R.id.tvTag,
                    item.tag
                ).setGone(R.id.tvTag, !TextUtils.isEmpty(item.tag))

                // A null or empty team_remark hides the row. Otherwise it is shown explicitly,
                // because a recycled holder may have hidden it before.
                if (item.team_remark.isNullOrEmpty()) {
                    holder.setGone(R.id.tv_remark_name,false)
                } else {
                    val remarkName = holder.getView<TextView>(R.id.tv_remark_name)
                    holder.setVisible(R.id.tv_remark_name, true)
                    val ssb = SpannableString("备注: ${item.team_remark}")
                    // The prefix "备注: " is 4 characters long, so starting the span at index 4
                    // colors only the remark text. For example, remark "Ops" gives a 7-character
                    // string and a colored range of 4 to 7.
                    ssb.setSpan(ForegroundColorSpan(Color.parseColor("#3693FF")), 4, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    remarkName?.text = ssb;

                }
            } else if (holder.itemViewType == SearchContactGroupTag.APP.type()) {
                // App rows share the service placeholder avatar.
                val ivHead = holder.getView<ImageView>(R.id.ivHead)
                AvatarLoader.loadAvatarPlaceholder(fragment.activity,
                    item.avatar,
                    R.mipmap.ic_service_avatar,
                    ivHead
                )
                // The tag view is always hidden for app rows.
                holder.setText(
                    R.id.tvName,
                    SearchContactGroupBaseFragment.formatter.format(
                        mContext,
                        item.name,
                        item.highlight?.name
                    )
                ).setGone(R.id.tvTag, false)
            } else if (holder.itemViewType == SearchContactGroupTag.SERVICE.type()) {
                val ivHead = holder.getView<ImageView>(R.id.ivHead)
                AvatarLoader.loadAvatarPlaceholder(fragment.activity,
                    item.avatar,
                    R.mipmap.ic_service_avatar,
                    ivHead
                )

                // fragment.activity is used as the context here, while other branches use
                // mContext.
                holder.setText(
                    R.id.tvName,
                    SearchContactGroupBaseFragment.formatter.format(
                        fragment.activity,
                        item.name,
                        item.highlight?.name
                    )
                )
                    .setText(
                        R.id.tvTag,
                        item.tag
                    ).setGone(R.id.tvTag, !TextUtils.isEmpty(item.tag))

            } else if (holder.itemViewType == SearchContactGroupTag.DEPARTMENT.type()) {
                // Department rows also reuse the service placeholder avatar. Only the name is
                // bound.
                val ivHead = holder.getView<ImageView>(R.id.ivHead)
                AvatarLoader.loadAvatarPlaceholder(fragment.activity,
                    item.avatar,
                    R.mipmap.ic_service_avatar,
                    ivHead
                )
                holder.setText(
                    R.id.tvName,
                    SearchContactGroupBaseFragment.formatter.format(
                        fragment.activity,
                        item.name,
                        item.highlight?.name
                    )
                )
            } else if (holder.itemViewType == SearchContactGroupTag.MSG.type()) {
                // Message rows carry a JSON body in item.msg. Name, avatar and content come from
                // that parsed body instead of the item's own fields.
                val msgBody = JsonUtils.fromJson(item.msg, ChatMsgBody::class.java)


                // The !! throws when the parsed body has no keyword, so every message item is
                // expected to carry one.
                val keyword = msgBody.keyword!!

                AvatarLoader.loadAvatar(fragment.activity,
                    msgBody.avatar,
                    msgBody.name,
                    holder.getView(R.id.iv_avatar)
                )

                // The content is highlighted with the body's own keyword, not with item.highlight.
                holder.setText(
                    R.id.textView9,
                    msgBody.name
                ).setText(R.id.tv_content,
                    SearchContactGroupBaseFragment.formatter.format(
                        fragment.activity,
                        msgBody.content,
                        listOf(keyword)
                    )
                )
            } else if (holder.itemViewType == SearchContactGroupTag.TRACKING_NUMBER.type()) {
                holder.setText(
                    R.id.tv_number,
                    SearchContactGroupBaseFragment.formatter.format(
                        mContext,
                        item.name,
                        item.highlight?.name
                    )
                )
            } else if (holder.itemViewType == SearchContactGroupTag.TITLE.type()) {
                // Title rows show the name as-is, with no highlighting.
                holder.setText(R.id.tv_title,item.name)
            } else if (holder.itemViewType == SearchContactGroupTag.NODE.type()) {
                // The name and code are merged into one string before highlighting, the same way
                // OutletsAdapter does it.
                holder.setText(
                    R.id.tv_outlets_name,
                    SearchContactGroupBaseFragment.formatter.format(
                        mContext,
                        "${item.name} (编码: ${item.code})",
                        item.highlight?.name
                    )
                )
            }
        }
    }

    /**
     * At most three rows are bound, so a list of 5 reports 3 and a list of 2 reports 2. Later
     * items stay in data but are never displayed.
     */
    override fun getItemCount(): Int {
        return if (data.size <= 3) {
            data.size
        } else {
            3
        }
    }
}
