/*
 * Holds a markdown card message and converts it to and from JSON: fromJson builds it from a JSON
 * string and toJsonString writes it back, with the actions and header nested objects handled by
 * their own fromJson and toJSONObject. Each action's states are kept as a JSON object keyed by
 * state number, which getActionItem and checkFinalState look up by list index. getMarkdownInfo
 * returns one cached MarkdownInfo per instance and resets it whenever the markdown text changes.
 */
package com.brivitro.framework.zim.sdk.message.content

import android.text.TextUtils
import androidx.annotation.Keep
import com.brivitro.framework.zim.network.optBooleanOrDefault
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.bean.ZIMModifyDetailInteractiveCardActionInfo
import com.brivitro.framework.zim.sdk.markdown.ZIMMarkdown
import org.json.JSONObject
import kotlin.jvm.Transient

@Keep
data class ZIMMarkdownContent(
    var actionType: String? = null,
    var markdown: String? = null,
    var linkUrl: String? = null,
    var title: String? = null,
    var isLargeCard:String? = null,
    var bodyBgColor:String? = null,
    var bodyLineColor:String? = null,
    var disableLongPress:Boolean = false,
    var actions: MarkDownAction = MarkDownAction(),
    var header: MarkDownHeader? = null,
    var appId: String? = null
) : MessageContent() {

    /**
     * Marked transient so the render cache stays out of serialization; getMarkdownInfo resets it
     * in place and never replaces it.
     */
    @Transient
    private val markdownInfoStore = MarkdownInfo()

    /**
     * Looks up the state as a string key, e.g. actionId 1 with state 2 reads the "2" entry of
     * actions.list[1].state. An index outside the list gives null, and the returned item is tagged
     * with the requested actionId.
     */
    fun getActionItem(actionId: Int, state: Int) =
        if (actions.list.size > actionId && actionId >= 0) {
            MarkDownActionItem.fromJson(actions.list[actionId].state?.optJSONObject(state.toString()))?.apply {
                this.actionId = actionId
            }
        } else {
            null
        }

    /**
     * Lookups that give null are dropped, so the result can be shorter than actionInfos; the order
     * of the surviving items is kept.
     */
    fun getActionItems(actionInfos: List<ZIMModifyDetailInteractiveCardActionInfo>): List<MarkDownActionItem> {
        val list = mutableListOf<MarkDownActionItem>()
        actionInfos.forEach {
            getActionItem(it.actionId,it.state)?.apply {
                list.add(this)
            }
        }
        return list
    }

    /**
     * A state is final once it reaches the key count of the action's state object, e.g. with 3
     * keys, state 3 is final. A missing state object counts as 0 keys, so any state of 0 or more
     * is final. An out-of-range actionId gives false.
     */
    fun checkFinalState(actionId:Int,state:Int):Boolean {
        if (actions.list.size > actionId && actionId >= 0) {
            actions.list[actionId].state.run {
                return (state >= (this?.length() ?: 0))
            }
        } else
            return false
    }


    companion object {

        /**
         * Null input gives null, and so does text that is not a JSON object, after logging.
         * optString turns absent keys into empty strings, not null, and an unparsed actions value
         * falls back to an empty MarkDownAction.
         */
        fun fromJson(json: String?): ZIMMarkdownContent? {
            return json?.let {
                val body = json.parseJsonObject()
                if (body == null) {
                    ZIMLogger.error("ZIMMarkdownContent, fromJson called but not a correct JSON json=$json")
                    return null
                }
                ZIMMarkdownContent(
                    actionType = body.optString("actionType"),
                    markdown = body.optString("markdown"),
                    linkUrl = body.optString("linkUrl"),
                    title = body.optString("title"),
                    isLargeCard = body.optString("isLargeCard"),
                    bodyBgColor = body.optString("bodyBgColor"),
                    bodyLineColor = body.optString("bodyLineColor"),
                    disableLongPress = body.optBooleanOrDefault("disableLongPress"),
                    actions = MarkDownAction.fromJson(body.optString("actions")) ?: MarkDownAction(),
                    header = MarkDownHeader.fromJson(body.optString("header")),
                    appId = body.optString("appId")
                )
            }
        }
    }

    /**
     * putOpt skips null values, so a null field or header is left out of the output instead of
     * being written as JSON null.
     */
    override fun toJsonString(): String {
        return JSONObject().apply {
            putOpt("actionType", actionType)
            putOpt("markdown", markdown)
            putOpt("linkUrl", linkUrl)
            putOpt("title", title)
            putOpt("isLargeCard", isLargeCard)
            putOpt("bodyBgColor", bodyBgColor)
            putOpt("bodyLineColor", bodyLineColor)
            putOpt("disableLongPress", disableLongPress)
            putOpt("actions", actions.run { toJSONObject() })
            putOpt("header", header?.run { toJSONObject() })
            putOpt("appId", appId)
        }.run { toString() }
    }

    /**
     * A non-empty title is used as the digest; otherwise the digest is derived from the markdown
     * text.
     */
    override fun digest(): String = (title?.takeIf { it.isNotEmpty() } ?: ZIMMarkdown.getDigest(markdown))

    /**
     * 当前是否为消息模式（非大卡片模式）
     */
    val messageMode: Boolean
        get() = !TextUtils.equals(isLargeCard, "true")

    /**
     * Compares the current markdown with the cached source text. When they differ, it stores the
     * new text, clears the rendered result, marks rendering incomplete and drops the image spans,
     * so output rendered from the old text is not reused.
     */
    fun getMarkdownInfo():MarkdownInfo {
        if (markdown != markdownInfoStore.originMarkdown) {
            markdownInfoStore.originMarkdown = markdown
            markdownInfoStore.markdown = null
            markdownInfoStore.setRenderCompleted(false)
            markdownInfoStore.clearImageSpanMap()
        }
        return markdownInfoStore
    }
}
