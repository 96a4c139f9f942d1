/*
 * Binds a non-header member row for ZIMGroupMemberListAdapter. The adapter's mode queries
 * (isSelectMode, showNodeName, showIdentityButton) decide which parts of the row appear. The
 * identity chip carries the item and position as tags and takes the adapter's click listener. The
 * avatar first loads from the item; when that avatar is empty, it comes from the user manager's
 * stored user or from a fetch by user ID.
 */
package com.brivitro.framework.zim.ui.chat.groupmember

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import delegate.ItemDelegate
import com.vinpin.adapter.base.ViewHolder
import com.vinpin.selectorhelper.ShapeHelper
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.dpToPx
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.ui.util.ImageLoader
import com.brivitro.framework.zim.ui.widget.ZIMLabelView
import com.brivitro.framework.zim.ui.widget.ZIMMosaicShapeableImageView
import util.DensityUtil

class ZIMGroupMemberRowDelegate(
    private val adapter: ZIMGroupMemberListAdapter,
    private val context: Context
) : ItemDelegate() {

    @SuppressLint("SetTextI18n")
    fun bindMember(holder: ViewHolder, item: GroupMemberItem, position: Int) {
        // A missing userInfo yields empty strings here, so the fetch-by-ID branch below is
        // skipped.
        val userId = item.userInfo?.userId.orEmpty()
        val avatar = item.userInfo?.avatar.orEmpty()
        val trueName = item.userInfo?.trueName.orEmpty()

        // checkbox
        val checkImageView = holder.getView<ImageView>(R.id.img_member_checked)
        checkImageView.isVisible = adapter.isSelectMode()
        checkImageView.setImageResource(if (item.isChecked) R.drawable.zim_checked else R.drawable.zim_unchecked)
        holder.setVisible(R.id.img_member_checked, adapter.isSelectMode())

        // member name
        val memberNameView = holder.getView<TextView>(R.id.txt_member_name)
        memberNameView.text = item.userInfo?.displayNameForGroupMember.orEmpty()
        // Caps the name width as a fraction of screen width, narrower in select mode. A 1080 px
        // screen gives 572 px at 0.53 or 669 px at 0.62, because toInt truncates.
        memberNameView.maxWidth = (DensityUtil.screenWidth() * (if (adapter.isSelectMode()) 0.53 else 0.62)).toInt()

        // node name
        val nodeNameView = holder.getView<TextView>(R.id.txt_node_name)
        val nodeName = item.userInfo?.nodeName.orEmpty()
        // The node name is shown only when the adapter enables node names and the member has one.
        nodeNameView.isVisible = adapter.showNodeName() && nodeName.isNotEmpty()
        if (nodeNameView.isVisible) {
            nodeNameView.text = "网点: $nodeName"
        }

        // 机器人标签
        val robotLabelView = holder.getView<ZIMLabelView>(R.id.labelView)
        robotLabelView.isVisible = item.isRobot
        if (robotLabelView.isVisible) {
            robotLabelView.setLabel(
                "机器人",
                ContextCompat.getColor(context, R.color.zim_ui_chat_list_label_inner)
            )
        }

        // 角色
        val memberRole = holder.getView<TextView>(R.id.txt_member_role)
        // An item that is both fixed and manager shows "群主", because isFixed is checked first.
        memberRole.isVisible = item.isFixed || item.isManager
        if (memberRole.isVisible) {
            memberRole.text = if (item.isFixed) "群主" else "群管理员"
        }

        // 群身份
        val groupIdentityView = holder.getView<TextView>(R.id.txt_member_group_identity)
        // Robot, all-members and select-all rows never show the identity view.
        groupIdentityView.isVisible = !(item.isRobot || item.isAllItem || item.isSelectAll)
        if (groupIdentityView.isVisible) {
            if (item.identityName.isNotEmpty()) {
                groupIdentityView.text = item.identityName
            } else {
                // Without an identity name the chip becomes a "设置身份" button, visible only if the
                // adapter allows it. A non-empty identity name is shown regardless of that
                // setting.
                groupIdentityView.isVisible = adapter.showIdentityButton()
                groupIdentityView.text = "设置身份"
            }
        }
        // Checked again because the branch above may have hidden the view. Styling, tags and the
        // listener apply only to a visible chip.
        if (groupIdentityView.isVisible) {
            // 创建形状选择器
            val background = ShapeHelper.getInstance()
                // 颜色
                .solidColor("#FFFFFF")
                // 描边
                .stroke(context.dpToPx(0.5f), "#E4E7ED")
                // 圆角
                .cornerRadius(context.dpToPx(4f).toFloat())
                .build()
            groupIdentityView.background = background
            // The bound item and position are stored on the view under two tag keys before the
            // adapter's listener is attached.
            groupIdentityView.setTag(R.id.zim_tag_view_key_1, item)
            groupIdentityView.setTag(R.id.zim_tag_view_key_2, position)
            groupIdentityView.setOnClickListener(adapter.itemClickListener())
        }

        // 图标
        val avatarView = holder.getView<ZIMMosaicShapeableImageView>(R.id.img_member_avatar)
        // The select-all row has no avatar. Every other row loads one, and the all-members row
        // passes "@" in place of a name.
        if (item.isSelectAll) {
            avatarView.isVisible = false
        } else {
            avatarView.isVisible = true
            // 加载头像
            ImageLoader.loadAvatar(
                context,
                avatar,
                if (item.isAllItem) "@" else trueName,
                avatarView
            )
            // 头像为空时按用户 ID 再取一次用户信息
            if (userId.isNotEmpty() && avatar.isEmpty()) {
                // A user unknown to getUser, or known without an avatar, is fetched by user ID.
                val userInfo = ZIMSDK.userManager().getUser(userId)
                run {
                    // 获取头像
                    if (userInfo == null || userInfo.avatar.isNullOrEmpty()) {
                        // The view is tagged with the requested user ID before the fetch starts.
                        // The callback receives the same view, ID, context and name.
                        avatarView.setTag(R.id.zim_tag_view_message_avatar, userId)
                        ZIMSDK.userManager()
                            .fetchUserInfo(
                                userId,
                                callback = ZIMGroupMemberListAdapterAvatarCallback(
                                    avatarView,
                                    userId,
                                    context,
                                    trueName
                                )
                            )
                    } else {
                        // A stored avatar replaces the empty one loaded above, without a fetch.
                        ImageLoader.loadAvatar(
                            context,
                            userInfo.avatar,
                            trueName,
                            avatarView
                        )
                    }
                }
            }
        }

        // Stores the row position under the sticky-header key, as ParentTitleItem does for header
        // rows.
        holder.convertView.setTag(R.id.zim_tag_view_sticky_header, position)
    }

    fun isMemberItem(item: GroupMemberItem, position: Int): Boolean {
        // Complement of the header test: every item without isGroupHeader is a member row.
        return !item.isGroupHeader
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.zim_ui_item_group_member
    }

    override fun isForViewType(item: Any, position: Int): Boolean {
        return isMemberItem(item as GroupMemberItem, position)
    }

    override fun convert(holder: ViewHolder, item: Any, position: Int) {
        bindMember(holder, item as GroupMemberItem, position)
    }
}
