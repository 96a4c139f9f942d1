/*
 * Builds a rich-text input box by inflating an editor, a character counter and a tool panel into
 * this layout, with setters to style each part. Tapping the @ icon opens a contact selector
 * through the router and passes it a callback. When a member is chosen, the callback inserts that
 * member into the editor as a rich or plain mention, depending on richTextMode, and then puts
 * focus back on the editor. A draft arrives as JSON and is parsed into entries, logged, and
 * replayed in order after the editor is cleared. The counter text and the length filter share
 * maxLength.
 */
package com.brivitro.framework.zim.ui.chat.richtext

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.facebook.react.bridge.ReadableMap
import com.brivitro.framework.zim.sdk.ZIMSDKCat
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.ui.databinding.ZimUiRichTextInputTextLayoutBinding
import com.brivitro.framework.zim.ui.util.EmojiTextUtil
import com.brivitro.framework.zim.ui.util.ZIMRichTextUtil
import com.brivitro.router.ZRouter
import com.brivitro.router.ZRouterClient
import kotlin.jvm.JvmOverloads
import org.json.JSONObject
import logging.Logger2
import json.JsonParser
import cl.BridgeDataUtil

class ZIMRichTextInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once in init and read-only from outside; every use goes through safe calls.
     */
    var viewBinding: ZimUiRichTextInputTextLayoutBinding? = null
        private set

    // 针对于@时 是否使用富文本模式
    private var richTextMode = true;

    /**
     * Used as the counter's denominator; the editor itself gets no length filter until
     * setMaxLength runs.
     */
    private var maxLength = 500;

    /**
     * Filled by setExtraData from the bridge map; only its "click_at" entry is read, for the
     * analytics event.
     */
    private var extraData: HashMap<String, Any>? = null;

    // 初始化布局
    init {
        // Passing this as root attaches the inflated children to this view and returns it, so bind
        // works on this view.
        val view =
            View.inflate(context, R.layout.zim_ui_rich_text_input_text_layout, this)
        this.viewBinding = ZimUiRichTextInputTextLayoutBinding.bind(view)

        // Runs after binding exists; without a bound panel the safe call would silently attach
        // nothing.
        this.setupAtIconListener()
    }

    private fun showInputCount(count: Int) {
        // Example: count 12 with maxLength 500 shows "12/500".
        viewBinding?.inputCountView?.text = "$count/${maxLength}"
    }

    // 打开联系人选择器
    private fun openContactSelector() {
        var reqParam: MutableMap<String, Any> = mutableMapOf();
        // The same callback instance is handed out on every open and holds a reference back to
        // this view.
        reqParam["selectCallback"] = this.selectCallback
        ZRouter.open(
            "https://h5.brivitro.com.cn/contact/rn/select.html?organizationSelectMemberType=multipleSelectionMode&myGroup=false",
            ZRouterClient.Builder().params(reqParam).build()
        )
        // The analytics event is logged after the selector is opened, and only when click_at is
        // present.
        if (extraData?.get("click_at") != null) {
            // The value is turned into a string before parsing, so it must be JSON object text. A
            // missing key skips the event.
            val clickAt = JSONObject("${extraData!!["click_at"]}");
            ZIMSDKCat.logEvent(clickAt.optString("event"));
        }
    }

    /**
     * Initialized after the init block, which is fine because it is first read on an @ tap, not
     * during init.
     */
    private val selectCallback: SelectCallback = SelectCallback(this)

    private class SelectCallback(private val inputView: ZIMRichTextInputView) : RNCallback {
        override fun onResult(data: Any?) {
            super.onResult(data)
            // The result must be JSON object text; a result without "id" is dropped, and a missing
            // name becomes an empty string via optString.
            val result = JSONObject("${data}");
            if (!result.has("id")) return
            inputView.insertAt(result.optString("name"), result.optString("id"))
        }
    }

    /**
     * spanType is forwarded unchanged to the editor; draft replay leaves it null.
     */
    private fun insertAt(name: String, memberId: String, spanType: String? = null) {
        if (this.richTextMode) {
            viewBinding?.richTextEditView?.insertRichMention(name, memberId, spanType)
        } else {
            viewBinding?.richTextEditView?.insertPlainMention(name, memberId, spanType)
        }
        this.restoreCursor()
    }

    fun setupAtIconListener() {
        // Each call replaces the previous click listener on the @ icon.
        viewBinding?.editPanel?.atIconView?.setOnClickListener(AtIconClickListener(this))
    }

    private class AtIconClickListener(private val inputView: ZIMRichTextInputView) : OnClickListener {

        override fun onClick(view: View?) {
            inputView.openContactSelector();
        }

    }

    // 设置输入框背景色
    fun setBackground(color: String) {
        // parseColor accepts forms such as "#RRGGBB" and throws on unrecognised strings; the same
        // color goes to both views.
        this.viewBinding?.richTextEditView?.setBackgroundColor(Color.parseColor(color))
        this.viewBinding?.inputCountView?.setBackgroundColor(Color.parseColor(color))
    }

    // 设置提示文本
    fun setHintText(text: String?) {
        this.viewBinding?.richTextEditView?.let {
            it.hint = text
        }
    }

    // 设置输入框计数
    fun setInputCount(count: Int) {
        // Posting defers the update to the counter's message queue, and maxLength is read when it
        // runs.
        this.viewBinding?.inputCountView?.post(InputCountRunnable(this, count))
    }

    private class InputCountRunnable(
        private val inputView: ZIMRichTextInputView, private val count: Int
    ) :
        Runnable {
        // 显示当前的的字数/总字数
        override fun run() {
            inputView.showInputCount(count)
        }
    }

    // 设置工具栏各个按钮可显示隐藏的样式
    fun setToolIconsVisibility(
        atIconShow: Int, emojiShow: Int, imageShow: Int
    ) {
        this.viewBinding?.editPanel?.let {
            it.atIconView?.visibility = atIconShow
            it.ivEmojiView?.visibility = emojiShow
            it.ivImageView?.visibility = imageShow
            // 软键盘按钮隐藏
            it.ivSoftView?.visibility = GONE
            // 分割线隐藏
            it.vLine?.visibility = GONE
            // 发送按钮隐藏
            it.btnRichTextSend?.visibility = GONE
        }
    }

    // 设置最大输入长度
    fun setMaxLength(max: Int) {
        this.maxLength = max;
        val maxLengthFilter = InputFilter.LengthFilter(max)
        // Replaces every existing filter on the editor with this single length filter.
        this.viewBinding?.richTextEditView?.filters = arrayOf(maxLengthFilter)
    }

    // 设置工具栏背景色
    fun setToolBarColor(color: String) {
        this.viewBinding?.editPanel?.setBackgroundColor(Color.parseColor(color))
    }

    // 回显草稿内容【至输入框】
    fun restoreDraft(jsonContent: String) {
        Logger2.log("handleRestoreDraft jsonContent := ${jsonContent}")
        val draftInfos =
            JsonParser.parseList(ZIMRichDraftEditorInfo::class.java, jsonContent)
        // A parse failure is logged, and the editor keeps its current content.
        if (draftInfos == null) {
            Logger2.log("草稿格式错误")
            return
        }
        this.logDraftData(draftInfos)
        this.insertDraftContent(draftInfos)
    }

    // 输出日志内容
    internal fun logDraftData(draftInfos: List<ZIMRichDraftEditorInfo>) {
        val content = JsonParser.toJson(draftInfos)
        Logger2.log(" 草稿数据源 : ${ZIMRichTextUtil.formatContent(content)}")
    }

    // 插入草稿内容
    internal fun insertDraftContent(draftInfos: List<ZIMRichDraftEditorInfo>) {
        // Clearing first makes a restore replace the content rather than append to it.
        viewBinding?.richTextEditView?.clearContent()
        for (draft in draftInfos) {
            if (draft.type == ZIMRichTextSpanType.text()) {
                // Only type and context are copied into a fresh entry for insertion.
                val draftEditorInfo = ZIMRichDraftEditorInfo()
                draftEditorInfo.type = draft.type
                draftEditorInfo.context = draft.context
                viewBinding?.richTextEditView?.insertDraftText(draftEditorInfo)
                // Emoji spans are reapplied over the whole editable after each text chunk.
                EmojiTextUtil.applyEmojiSpans(
                    context,
                    viewBinding?.richTextEditView!!.editableText
                )
            } else if (draft.type == ZIMRichTextSpanType.at()) {
                val at = ZIMRichTextAtInfo(draft.atText?.spanInfo)
                // Every "@" is removed, for example "@Ann" becomes "Ann"; with isLineFeed true,
                // the text inserted becomes "Ann\n".
                val atText = at.spanInfo?.text?.replace("@", "")
                val atMemberId = at.spanInfo?.attrs?.userId
                // 判断是否需要换行
                val currentAtText = if (draft.atText?.isLineFeed == true) "${atText}\n" else atText;
                // A missing mention text or userId throws here; entries of other types are
                // skipped.
                this.insertAt(currentAtText!!, atMemberId!!)
            }
        }
    }

    internal fun restoreCursor() {
        val editTextStr = viewBinding?.richTextEditView?.text.toString()
        // Requires a bound editor, because the !! throws otherwise.
        val selectionStart = viewBinding?.richTextEditView?.selectionStart!!
        // 获取当前光标之前的文本
        @Suppress("UNUSED_VARIABLE") val beforeStr = editTextStr.substring(0, selectionStart).trim()
        // 获取当前光标之后的文本
        val behindStr = editTextStr.substring(selectionStart).trim()
        Logger2.log("光标后面的字符串 behindStr := $behindStr")
        // Requests focus and re-applies the current selection so the caret stays where the
        // insertion left it.
        viewBinding?.richTextEditView?.requestFocus()
        viewBinding?.richTextEditView?.let {
            it.setSelection(selectionStart)
        }
    }

    fun setExtraData(extraData: ReadableMap?) {
        // Replaces the whole previous map, including with whatever a null input converts to.
        this.extraData = BridgeDataUtil.toHashMap(extraData);
    }

    fun setRichTextMode(currentMode: Boolean) {
        // Affects only later insertions; mentions already in the editor keep their form.
        this.richTextMode = currentMode;
    }
}
