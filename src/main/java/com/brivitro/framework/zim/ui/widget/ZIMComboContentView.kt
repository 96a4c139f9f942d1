/*
 * Shows a combined message's users as flex items that follow a leading placeholder view, and
 * reuses child views across binds. bindComboInfo sets the placeholder's width and keeps it at
 * index 0. It then adds or removes item children until there are displayCount of them, and fills
 * each item from the combo list. Each item shows a name, an X-prefixed count when the count is
 * above one, and an avatar guarded by a user-id tag so a late load skips a rebound view. Lines
 * past maxLines are dropped when flex lines are computed.
 */
package com.brivitro.framework.zim.ui.widget

import com.brivitro.framework.zim.sdk.bean.ZIMModifyDetailComboContentInfo
import com.brivitro.framework.zim.sdk.dp2px
import com.brivitro.framework.zim.ui.databinding.ZimUiLayoutMessageListCombineItemUserBinding

/**
 * 合并消息中显示用户名及图片区域
 */
class ZIMComboContentView @kotlin.jvm.JvmOverloads constructor(
    context: android.content.Context, attrs: android.util.AttributeSet? = null, defStyle: kotlin.Int = 0
) : com.google.android.flexbox.FlexboxLayout(context, attrs, defStyle) {
    /**占位的view*/
    private val placeholderView: android.view.View = android.view.View(context).apply {
        // The height is fixed at 1dp; the width is replaced on every bind.
        layoutParams = LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, context.dp2px(1.0f))
    }
    /**最大显示行数，小于1时不限制*/
    var maxLines = -1

    /**用户点击监听器*/
    var userClickListener: android.view.View.OnClickListener? = null

    private fun inflateItemView(context: android.content.Context): android.view.View {
        return ZimUiLayoutMessageListCombineItemUserBinding.inflate(android.view.LayoutInflater.from(context)).root
    }

    /**绑定合并消息数据源*/
    fun bindComboInfo(info: ZIMModifyDetailComboContentInfo, width: kotlin.Int) {
        this.placeholderView.layoutParams = (this.placeholderView.layoutParams as android.view.ViewGroup.LayoutParams).apply {
            this.width = width
        }
        // Item i must sit at child i + 1, so the placeholder is added or moved to the front first.
        if (this.childCount < 1) {
            this.addView(this.placeholderView)
        } else if (this.getChildAt(0) != placeholderView) {
            this.addView(this.placeholderView, 0)
        }

        // For example, 4 children mean 3 items; with displayCount 2, one view is removed from the
        // end, and with displayCount 5, two are inflated.
        val addItemSize = this.childCount - 1
        if (addItemSize < info.displayCount) {
            repeat(info.displayCount - addItemSize) {
                this.addView(inflateItemView(context))
            }
        } else if (addItemSize > info.displayCount) {
            repeat(addItemSize - info.displayCount) {
                this.removeViewAt(this.childCount - 1)
            }
        }
        repeat(info.displayCount) {
            val index = it + 1
            // Items beyond list.size are kept but keep whatever content they showed before.
            if (info.list.size > it) {
                this.getChildAt(index)?.let { item ->
                    updateItemView(item, info.list[it])
                }
            }
        }
    }

    private fun updateItemView(item: android.view.View, data: com.brivitro.framework.zim.sdk.model.ZIMCombo) {
        item.findViewById<android.widget.TextView?>(com.brivitro.framework.zim.ui.R.id.txt_combine_user_name)?.let {
            it.text = data.userName
        }
        item.findViewById<android.widget.TextView?>(com.brivitro.framework.zim.ui.R.id.txt_combine_user_count)
            ?.let { userCountView ->
                userCountView.visibility = if (data.count > 1) android.view.View.VISIBLE else android.view.View.GONE
                // For count 3 the text is "X3 ", and only the leading X gets the 10dp size span.
                val spanText = android.text.SpannableString("X" + data.count + " ")
                // 首字符X的文字大小设为10dp
                spanText.setSpan(
                    android.text.style.AbsoluteSizeSpan(10, true),
                    0,
                    1,
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                userCountView.text = spanText
            }
        item.findViewById<android.widget.ImageView?>(com.brivitro.framework.zim.ui.R.id.img_combine_user_avatar)
            ?.let { iconView ->
                val findKey = iconView.getTag(com.brivitro.framework.zim.ui.R.id.zim_tag_view_key)
                // An untagged view gives null, which never equals the id or the empty fallback, so
                // its old image is cleared.
                if (findKey as? String != (data.userId ?: "")) {
                    // 不相等，说明控件被复用了，显示加载一个空的图片
                    iconView.setImageDrawable(null)
                }
                iconView.setTag(com.brivitro.framework.zim.ui.R.id.zim_tag_view_key, data.userId)
                com.brivitro.framework.zim.ui.util.ImageLoader.loadAvatar(context, data.userAvatar ?: "", data.userName ?: "", iconView)
                if (data.userAvatar.isNullOrEmpty()){
                    // 头像为空时按用户id查询用户信息兜底加载头像
                    com.brivitro.framework.zim.sdk.ZIMSDK.getUserManager().getUserInfo(data.userId ?: ""){ user ->
                        if (user?.name.isNullOrEmpty().not() && data.userName == user?.name){
                            // The lookup answers later, so the avatar is applied only if the name
                            // still matches and the view still carries this user's id.
                            if (iconView.getTag(com.brivitro.framework.zim.ui.R.id.zim_tag_view_key) == data.userId){
                                com.brivitro.framework.zim.ui.util.ImageLoader.loadAvatar(context,user?.avatar ?: "",user?.name ?: "",iconView)
                            }
                        }
                    }
                }
            }
        item.setTag(com.brivitro.framework.zim.ui.R.id.zim_tag_view_key, data.userId)
        // Every item shares one listener, which can read the user id from the item's tag.
        item.setOnClickListener(this.userClickListener)
    }

    override fun getFlexLinesInternal(): MutableList<com.google.android.flexbox.FlexLine> {
        val flexLines = super.getFlexLinesInternal()
        val size = flexLines.size
        if (maxLines in 1..<size) {
            flexLines.subList(maxLines, size).clear()
        }
        return flexLines
    }

    /**
     * This only stores the limit; it takes effect the next time flex lines are computed.
     */
    override fun setMaxLine(maxLine: kotlin.Int) {
        maxLines = maxLine
    }
}
