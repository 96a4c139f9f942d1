/*
 * Binds chat tab items. The message tab gets a fixed icon, its own text color and a rounded
 * background, while other tabs load a favicon derived from their link. Each item is cast to
 * ZIMChatTabInfo, so a null or other item throws in convert.
 */
package com.brivitro.framework.zim.ui.chat.message

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vinpin.adapter.CommonAdapter
import com.vinpin.adapter.base.ViewHolder
import com.vinpin.selectorhelper.ShapeHelper
import com.brivitro.framework.zim.sdk.dp2px
import com.brivitro.framework.zim.sdk.model.ZIMChatTabInfo
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.ui.util.ImageLoader

class ChatTabAdapter(
    private val context: Context,
    layoutId: Int,
    data: MutableList<Any?>
) : CommonAdapter<Any?>(context, layoutId, data) {
    override fun convert(holder: ViewHolder, obj: Any?, position: Int) {
        val info = obj as ZIMChatTabInfo
        bindTabItem(holder, info, position)
    }

    fun bindTabItem(holder: ViewHolder, info: ZIMChatTabInfo, position: Int) {
        holder.getView<ImageView>(R.id.img_tab_icon)?.let { img ->
            if (info.isMessagetab) {
                img.setImageResource(R.drawable.zim_ui_ic_message_list_chat_tab_message)
            } else {
                // Only the host of mobileLinkUrl is kept, so a link with a path resolves to that
                // host's root favicon over https; a parse failure or a missing host gives null.
                val iconUrl = runCatching {
                    val host = Uri.parse(info.mobileLinkUrl).host
                    if (host.isNullOrEmpty()) null else "https://$host/favicon.ico"
                }.getOrNull()
                // The same doc drawable is passed for the error, no-URI and null-URI fallbacks.
                ImageLoader.load(
                    context = context,
                    uri = iconUrl,
                    errorRes = R.drawable.zim_ui_ic_message_list_chat_tab_doc,
                    noUriRes = R.drawable.zim_ui_ic_message_list_chat_tab_doc,
                    nullUriRes = R.drawable.zim_ui_ic_message_list_chat_tab_doc,
                    imageView = img,
                )
            }
        }
        holder.getView<TextView>(R.id.txt_tab_name)?.let { txt ->
            txt.text = info.chatTabName
            txt.setTextColor(
                Color.parseColor(
                    if (info.isMessagetab) {
                        "#1042DF"
                    } else {
                        "#333333"
                    }
                )
            )
        }
        // Non-message tabs get a null background, clearing any background left on a reused view.
        holder.getView<View>(R.id.cl_tab_item)?.background = if (info.isMessagetab) {
            ShapeHelper.getInstance()
                .cornerRadius(context.dp2px(4F))
                .solidColor("#ffE7ECFB")
                .build()
        } else {
            null
        }
    }

}
