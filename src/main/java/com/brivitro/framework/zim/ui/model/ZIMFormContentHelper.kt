/*
 * Binds form message data onto chat list item views and fetches the form details those views need.
 * The bind functions read a content object's formInfo and set visibility, icons, colors and text
 * from its scene and status. The load functions fill that same formInfo from the form manager's
 * cache and network queries, then call notifyDataSetChanged so the row binds again. The expected
 * flow is: bind with formInfo null, load, then bind again once formInfo is set. Loading and loaded
 * flags kept on each content object ensure each query runs at most once per object.
 */
package com.brivitro.framework.zim.ui.model

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vinpin.adapter.base.ViewHolder
import com.vinpin.selectorhelper.ShapeHelper
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.dp2px
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.message.content.ZIMFormContent
import com.brivitro.framework.zim.sdk.message.content.ZIMOnlineFormContent
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.ui.base.ZIMUIMessageAdapter
import com.brivitro.framework.zim.ui.chat.message.form.ZIMFormChainView
import com.brivitro.framework.zim.ui.chat.message.form.ZIMFormVoteView
import com.brivitro.framework.zim.ui.util.ImageLoader
import compat.getColorCompat
import compat.getDrawableCompat

object ZIMFormContentHelper {

    /**
     * 设置ZIMFormContent的气泡数据
     */
    fun bindFormContent(
        context: Context,
        holder: ViewHolder,
        content: ZIMFormContent,
        isLevelsSame: Boolean = true
    ) {
        // 场景：0 投票，1 接龙
        holder.getView<View>(R.id.message_content)?.background = content.scene.let { scene ->
            when (scene) {
                // Scenes 0 and 1 each pass their own color resource to the shape builder, with 8dp
                // corners. Any other scene uses the default bubble drawable.
                0 -> {
                    ShapeHelper.getInstance().u(R.color.zim_ui_c_message_list_form_vote_bg)
                        .cornerRadius(context.dp2px(8f))
                        .build()
                }
                1 -> {
                    ShapeHelper.getInstance().u(R.color.zim_ui_c_message_list_form_chain_bg)
                        .cornerRadius(context.dp2px(8f))
                        .build()
                }
                else -> {
                    context.getDrawableCompat(R.drawable.zim_ui_message_list_item_content_default_bg)
                }
            }
        }

        // The icon follows the same scene split. Unknown scenes get the generic default image.
        holder.getView<ImageView>(R.id.img_form_icon)?.setImageResource(
            content.scene.let { scene ->
                when (scene) {
                    0 -> R.drawable.zim_ui_ic_message_list_item_vote
                    1 -> R.drawable.zim_ui_ic_message_list_item_chain
                    else -> R.drawable.zim_ui_ic_image_default
                }
            }
        )

        holder.getView<TextView>(R.id.txt_form_card_title)?.apply {
            text = content.cardTitle
            setTextColor(
                content.scene.let { scene ->
                    when (scene) {
                        0 -> context.getColorCompat(R.color.zim_ui_font_message_list_form_vote_title)
                        1 -> context.getColorCompat(R.color.zim_ui_font_message_list_form_chain_title)
                        else -> context.getColorCompat(R.color.zim_ui_font_title)
                    }
                }
            )
        }

        // 主容器
        holder.getView<View>(R.id.cl_form_container).visibility = View.VISIBLE

        // 表单状态 （已结束的标识）
        holder.getView<ImageView>(R.id.img_form_status_over)?.apply {
            // The ended badge shows only when formInfo is loaded and its status is 2. While
            // formInfo is null the comparison is null == 2, so the badge stays hidden.
            visibility = if (content.formInfo?.status == 2) View.VISIBLE else View.GONE
        }

        // 表单图片（如果有的话）
        holder.getView<ImageView>(R.id.img_form_image)?.apply {
            // Only the first image is used. A missing formInfo, missing list or empty list all
            // give an empty string, which hides the view and skips the image load.
            val image = content.formInfo?.extraInfo?.images?.firstOrNull() ?: ""
            visibility = if (image.isNotEmpty()) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                ImageLoader.loadImage(context, image, imageView = this)
            }
        }

        // 表单标题
        holder.setText(R.id.txt_form_title, content.formTitle)

        // 表单描述
        holder.getView<TextView>(R.id.txt_form_description)?.apply {
            text = content.description
            // Visibility reads back the text just assigned, so a null or empty description
            // collapses the row.
            visibility = if (!text.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

        // 表单的时间提交（如果非空的话）
        holder.getView<TextView>(R.id.txt_form_time)?.apply {
            text = content.formTime
            visibility = if (!text.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

        // 表单数据是否需要加载
        holder.setVisible(
            R.id.ll_form_item_loading,
            content.formInfo == null
        )

        // 投票表单
        holder.getView<ZIMFormVoteView>(R.id.form_vote_item)?.apply {
            // The vote view is shown only for scene 0 with loaded formInfo. The loading indicator
            // above is visible exactly when formInfo is null, so the two never show together.
            // isLevelsSame is passed through unchanged.
            visibility = if (content.scene == 0 && content.formInfo != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (visibility == View.VISIBLE) {
                content.formInfo?.let { bindFormInfo(it, isLevelsSame) }
            }
        }

        // 接龙表单
        holder.getView<ZIMFormChainView>(R.id.form_chain_item)?.apply {
            // Scene holds a single value, so at most one of the vote and chain views is visible at
            // a time.
            visibility = if (content.scene == 1 && content.formInfo != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (visibility == View.VISIBLE) {
                content.formInfo?.let { bindFormInfo(it, isLevelsSame) }
            }
        }
    }

    /**
     * 显示动态表单基本信息的结构化信息
     * @param holder 需要设置的ViewHolder
     * @param onlineContent 需要设置的动态表单内容
     * @param hasPermission 是否有表单查询权限
     */
    fun bindOnlineFormContent(
        context: Context,
        holder: ViewHolder,
        onlineContent: ZIMOnlineFormContent?,
        hasPermission: Boolean = true
    ) {
        // 过期标签
        holder.getView<ImageView>(R.id.img_form_status_over)?.apply {
            // The badge is hidden when onlineContent or its formInfo is null, because the
            // comparison is then null == 2.
            val isExpired = onlineContent?.formInfo?.status == 2
            visibility = if (isExpired) View.VISIBLE else View.GONE
        }

        // 标题
        holder.setText(R.id.txt_form_title, onlineContent?.formTitle ?: "")

        // 表单描述
        holder.getView<TextView>(R.id.txt_form_description)?.apply {
            text = onlineContent?.formDescription ?: ""
            visibility = if (!text.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        holder.setText(R.id.txt_form_description, onlineContent?.formDescription ?: "")

        // 时间以及是否可重复提交的描述
        holder.getView<TextView>(R.id.txt_form_time)?.apply {
            val formTimeText = onlineContent?.formTime ?: ""
            // The repetition note appears only when the config reports that repetition is allowed.
            // Scene 1 gets chain wording; any other scene gets the generic wording, including a
            // missing scene, which the elvis maps to -1.
            val repetitionText = if (onlineContent?.formInfo?.config?.isRepetition() == true) {
                val repetitionStr = if (onlineContent.formInfo?.scene ?: -1 == 1) {
                    R.string.zim_ui_message_list_item_form_repetition_chain
                } else {
                    R.string.zim_ui_message_list_item_form_repetition
                }
                context.getString(repetitionStr)
            } else {
                ""
            }
            // A newline is added only when both parts are non-empty. For example, a time "10:00"
            // plus a note gives "10:00\n<note>", a lone time gives just "10:00", and both empty
            // hides the view.
            text = "$formTimeText${if (formTimeText.isNotEmpty() && repetitionText.isNotEmpty()) "\n" else ""}$repetitionText"
            visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        }

        // The divider and the action button use the same condition, so they appear and disappear
        // together.
        holder.setVisible(R.id.v_line_form_item, onlineContent != null && hasPermission)

        // 底下的按钮
        holder.getView<TextView>(R.id.txt_online_form_item_action)?.apply {
            visibility = if (onlineContent != null && hasPermission) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                updateActionText(context, this, onlineContent)
            }
        }
    }

    /**
     * 加载ZIMFormContent的结构化信息
     */
    fun loadFormInfo(
        content: ZIMFormContent,
        adapter: ZIMUIMessageAdapter<MessageInfoEntry>? = null) {
        // Content that fails isValidData triggers neither query.
        if (!content.isValidData()) return

        // 使用缓存中的FormInfo
        if (content.formInfo == null && !content.isCacheDataLoading() && !content.isCacheDataLoaded()) {
            content.setCacheDataLoading(true)
            ZIMSDK.getFormManager().queryFormFromCache(content.formId) { formInfo ->
                content.setCacheDataLoading(false)
                content.setCacheDataLoaded(true)
                // A cached result is applied only if formInfo is still null, so a network result
                // that arrived first is not replaced by cache data.
                if (formInfo != null && content.formInfo == null) {
                    content.formInfo = formInfo
                    adapter?.notifyDataSetChanged()
                }
            }
        }

        // 查询最新的Form数据
        if (!content.isNetworkDataLoading() && !content.isNetworkDataLoaded()) {
            content.setNetworkDataLoading(true)
            ZIMSDK.getFormManager().queryFormFromNetwork(content.formId) { formInfo ->
                content.setNetworkDataLoading(false)
                // The loaded flag is set even when the result is null, so an empty or failed
                // response is not retried for this content object.
                content.setNetworkDataLoaded(true)
                if (formInfo != null) {
                    // A network result always replaces formInfo, including one taken from the
                    // cache, and the whole adapter is redrawn.
                    content.formInfo = formInfo
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 加载动态表单内容的结构化信息
     */
    fun loadOnlineFormInfo(
        onlineContent: ZIMOnlineFormContent?,
        adapter: ZIMUIMessageAdapter<MessageInfoEntry>? = null) {
        // A null content returns without querying.
        onlineContent ?: return

        // 先使用缓存的表单数据
        if (onlineContent.formInfo == null && !onlineContent.isCacheDataLoading() && !onlineContent.isCacheDataLoaded()) {
            onlineContent.setCacheDataLoading(true)
            ZIMSDK.getFormManager().queryFormFromCache(onlineContent.formId) { formInfo ->
                onlineContent.setCacheDataLoading(false)
                onlineContent.setCacheDataLoaded(true)
                if (formInfo != null && onlineContent.formInfo == null) {
                    onlineContent.formInfo = formInfo
                    adapter?.notifyDataSetChanged()
                }
            }
        }

        // 查询最新的Form数据
        if (!onlineContent.isNetworkDataLoading() && !onlineContent.isNetworkDataLoaded()) {
            onlineContent.setNetworkDataLoading(true)
            // This matches the network step in loadFormInfo, except that it also passes the
            // SDK-wide onlineFormReportPassword.
            ZIMSDK.getFormManager().queryFormFromNetwork(
                onlineContent.formId,
                password = ZIMSDK.onlineFormReportPassword
            ) { formInfo ->
                onlineContent.setNetworkDataLoading(false)
                onlineContent.setNetworkDataLoaded(true)
                if (formInfo != null) {
                    onlineContent.formInfo = formInfo
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 更新动态表单底部的按钮样式和话术
     *
     * @param actionView 需要设置的底部操作按钮View
     * @param onlineContent 需要设置的动态表单内容
     */
    fun updateActionText(
        context: Context, actionView: TextView,
        onlineContent: ZIMOnlineFormContent?
    ) {
        // The branches are checked top to bottom and the first match wins. For example, statusCode
        // "80000" on a form with status 2 shows the disabled no-permission text, not the detail
        // text.
        val formInfo = onlineContent?.formInfo
        // 表单为空
        if (formInfo == null) {
            // While formInfo is not yet loaded, the button stays enabled and shows the need-form
            // text.
            actionView.isEnabled = true
            actionView.text = context.getString(R.string.zim_ui_message_list_item_need_form)
            return
        }

        // 无查看权限
        else if (formInfo.statusCode == "80000") {
            actionView.isEnabled = false
            actionView.text = context.getString(R.string.zim_ui_message_list_item_form_no_permisssion)
            return
        }

        // 表单已删除
        else if (formInfo.statusCode == "80001") {
            actionView.isEnabled = false
            actionView.text = context.getString(R.string.zim_ui_message_list_item_form_delete)
            return
        }

        // 表单无填写权限
        else if (formInfo.permissionStatus != 1) {
            // Any permissionStatus other than 1 disables the button, even when the form has ended
            // or the user already has a record.
            actionView.isEnabled = false
            actionView.text = context.getString(R.string.zim_ui_message_list_item_form_no_permisssion)
            return
        }

        // 表单已结束
        if (formInfo.status == 2) {
            // This is reached only after the statusCode and permission checks pass, so only users
            // with permissionStatus 1 see an ended form as an enabled detail button.
            actionView.isEnabled = true
            actionView.text = context.getString(R.string.zim_ui_message_list_item_form_detail)
            return
        }

        // 表单已填写不可重复提交
        else if (formInfo.hasMyRecord() && formInfo.config?.isRepetition() == false) {
            // A record exists and repetition is explicitly false, so the button opens details
            // instead of offering another submission.
            actionView.isEnabled = true
            actionView.text = context.getString(R.string.zim_ui_message_list_item_form_detail)
            return
        }

        // 表单已填写且无重复提交配置
        else if (formInfo.hasMyRecord() && formInfo.config?.isRepetition() != true) {
            // Because the branch above failed, this runs only when the safe call yields null, as
            // when config is null. In that case a user with a record still sees the need-form
            // text.
            actionView.isEnabled = true
            actionView.text = context.getString(R.string.zim_ui_message_list_item_need_form)
        }

        // 需要填写表单
        else {
            actionView.isEnabled = true
            // This covers no record, or repetition allowed. The label follows the scene, and an
            // unknown scene leaves an enabled button with empty text.
            actionView.text = when(formInfo.scene) {
                0 -> context.getString(R.string.zim_ui_message_list_item_need_vote)
                1 -> context.getString(R.string.zim_ui_message_list_item_need_chain)
                2 -> context.getString(R.string.zim_ui_message_list_item_need_form)
                else -> ""
            }
        }
    }
}
