/*
 * Binds group search results into list rows and shows at most three of them. bindItem loads the
 * avatar, with a default group image as fallback, and highlights the group name and the remark
 * line against the item's highlight name, putting the "包含：" prefix before the remark. It also
 * toggles the tag and shows the team remark with the text after its label colored.
 */
package com.brivitro.chat.search.optimize.group

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.ImageView

import com.brivitro.base.app.BaseBindAdapter
import com.brivitro.base.app.BaseBindHolder
import com.brivitro.chat.R
import com.brivitro.zbox.sso.bean.ChatSearchGroupItemBean
import avatar.AvatarLoader

import java.util.ArrayList

class GroupSearchAdapter(val fragment: SearchContactGroupAllFragment, layoutResId: Int,
                         data: ArrayList<ChatSearchGroupItemBean>?)
    : BaseBindAdapter<BaseBindHolder, ChatSearchGroupItemBean>(layoutResId, data) {

    override fun convert(holder: BaseBindHolder, item: ChatSearchGroupItemBean?) = bindItem(holder, item)

    /**
     * Caps rows at three: with 4 results only the first 3 are bound.
     */
    override fun getItemCount(): Int {
        // Show at most three results
        return if (data.size <= 3) data.size else 3
    }

    fun bindItem(holder: BaseBindHolder, item: ChatSearchGroupItemBean?) {
        if (item == null) return

        AvatarLoader.loadWithDefault(fragment.activity, item.avatar, R.mipmap.ic_group_avatar,
                holder.getView<ImageView>(R.id.ivHead))

        val formatter = SearchContactGroupBaseFragment.Companion

        // tvContain's visibility follows whether remark is empty, regardless of the prefix added
        // by highlightKeywordWithPrefix.
        holder.setText(R.id.tvName,
                formatter.highlightKeyword(mContext, item.name, item.highlight?.name))
                .setText(R.id.tvContain,
                        formatter.highlightKeywordWithPrefix(mContext, item.remark, item.highlight?.name, "包含："))
                .setGone(R.id.tvContain, !TextUtils.isEmpty(item.remark))
                .setText(R.id.tvTag, item.tag).setGone(R.id.tvTag, !TextUtils.isEmpty(item.tag))

        //群聊搜索 展示 备注
        if (!item.team_remark.isNullOrEmpty()) {
            holder.setVisible(R.id.tv_remark_name, true)
            val string = "备注: ${item.team_remark}"
            val spannable = SpannableString(string)
            // Start index 4 skips the four-character "备注: " label, so only the remark is colored:
            // for team_remark "ab" the string has length 6 and the span covers 4 to 6.
            spannable.setSpan(ForegroundColorSpan(Color.parseColor("#3693FF")), 4, string.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.tv_remark_name, spannable)
        } else {
            holder.setGone(R.id.tv_remark_name, false)
        }
    }
}
