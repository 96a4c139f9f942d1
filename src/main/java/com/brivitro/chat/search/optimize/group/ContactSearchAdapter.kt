/*
 * Binds contact search results into list rows and shows at most three of them. convert hands each
 * item to bindItem. bindItem loads the avatar with the person's name and fills the name, status
 * tag, job with an optional site suffix, department, email, job number and tag. Most of these
 * texts go through the shared highlightKeyword helper with the item's highlight name. Each
 * optional view's visibility follows whether its raw field is empty, and the card and call icons
 * are registered for child clicks.
 */
package com.brivitro.chat.search.optimize.group

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.brivitro.base.app.BaseBindAdapter
import com.brivitro.base.app.BaseBindHolder
import com.brivitro.base.utils.ContactTextFormatter
import com.brivitro.chat.R
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean
import com.brivitro.zbox.sso.sdk.SSOSdk
import avatar.AvatarLoader
import text.NodeNameChecker

import java.util.ArrayList

class ContactSearchAdapter(val fragment: SearchContactGroupAllFragment, layoutResId: Int,
                           data: ArrayList<ChatSearchGroupItemBean>?)
    : BaseBindAdapter<BaseBindHolder, ChatSearchGroupItemBean>(layoutResId, data) {

    val ssoAccount: String = SSOSdk.getInstance().getAccount()

    override fun convert(holder: BaseBindHolder, item: ChatSearchGroupItemBean?) {
        bindItem(holder, item)
    }

    /**
     * Caps the row count at three even when more results are loaded: 5 results give 3 rows and 2
     * give 2, and items past the third are never bound here.
     */
    override fun getItemCount(): Int {
        // Show at most three results
        return if (data.size <= 3) data.size else 3
    }

    fun bindItem(holder: BaseBindHolder, item: ChatSearchGroupItemBean?) {
        // A null item returns before any view is touched, so the row keeps whatever it showed from
        // its previous binding.
        if (item == null) return
        val ivHead = holder.getView<ImageView>(R.id.ivHead)
        AvatarLoader.loadWithName(fragment.activity, item.avatar, item.name, ivHead)

        val formatter = SearchContactGroupBaseFragment.Companion

        //姓名
        formatter.highlightKeyword(mContext, item.name, item.highlight?.name)

        // The label text is set only when used_flag is true and is emptied otherwise, and the same
        // flag drives the view's visibility.
        holder.setText(R.id.tvCommonChat, if (item.used_flag) "常用聊天账号" else "")
                .setGone(R.id.tvCommonChat, item.used_flag)

        // 状态标签
        val tvCommonTag = holder.getView<TextView>(R.id.tvCommonTag)
        val textFormatter = ContactTextFormatter
        holder.setText(R.id.tvCommonTag, textFormatter.statusText(item.status, tvCommonTag))


        // 网点信息
        var siteInfo = ""
        // The site suffix is built only for a node name that NodeNameChecker accepts, and is
        // appended to duty below: duty "Driver" with node "A1" gives "Driver (网点: A1)". tvJob's
        // visibility depends on duty alone, not on this suffix.
        if(NodeNameChecker.isValid(item.nodeName)){
            siteInfo = " (网点: ${item.nodeName})"
        }

        val name = textFormatter.displayName(item.remark, item.nickname, item.name, item.highlight?.name)
        val nameFinal = formatter.highlightKeyword(fragment.activity, name, item.highlight?.name)
        // The email and job number labels come from getString templates, so their visibility is
        // keyed on the raw email and job_number fields rather than on the formatted text.
        holder.setText(R.id.tvName, nameFinal)
                .setText(R.id.tvJob, formatter.highlightKeyword(mContext,
                        item.duty + siteInfo, item.highlight?.name))
                .setGone(R.id.tvJob, !TextUtils.isEmpty(item.duty))
                .setText(R.id.tvDepartment, formatter.highlightKeyword(mContext,
                        item.parents, item.highlight?.name))
                .setGone(R.id.tvDepartment, !TextUtils.isEmpty(item.parents))
                .setText(R.id.tvEmail,
                        formatter.highlightKeyword(mContext,
                                fragment.getString(R.string.contact_search_user_email, item.email),
                                item.highlight?.name)
                )
                .setGone(R.id.tvEmail, !TextUtils.isEmpty(item.email))
                .setText(R.id.tvJobNumber,
                        formatter.highlightKeyword(mContext,
                                fragment.getString(R.string.contact_search_user_job_number, item.job_number),
                                item.highlight?.name)
                )
                .setGone(R.id.tvJobNumber, !TextUtils.isEmpty(item.job_number))
                .setText(R.id.tvTag, item.tag).setGone(R.id.tvTag, !TextUtils.isEmpty(item.tag))
                .addOnClickListener(R.id.ivCard).addOnClickListener(R.id.ivCall)
    }
}
