/*
 * EditText for text with @mentions. insertRichMention puts a MentionTextSpan over the inserted
 * "@name", carrying the MentionSpan that is sent later. TextObserver is registered once in init
 * through RichTextManager; it drops a span as soon as the text under it no longer matches, then
 * calls its listener. richTextContext walks the remaining spans in order to split the text into
 * text and at segments, which ZIMRichTextUtil.convertRichText turns into JSON.
 */
package com.brivitro.framework.zim.ui.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.brivitro.framework.zim.sdk.model.MentionSpan
import com.brivitro.framework.zim.ui.chat.richtext.ZIMRichDraftEditorInfo
import com.brivitro.framework.zim.ui.chat.richtext.ZIMRichEditorInfo
import com.brivitro.framework.zim.ui.chat.richtext.ZIMRichTextAtInfo
import com.brivitro.framework.zim.ui.chat.richtext.ZIMRichTextSpanType

/**
 * 富文本编辑框：文字与@人。@人以 "@名字" 插入并标记（高亮）；标记的文字被改动后即不再算@人，按文字算。
 * richTextContext 把当前内容按段给出（文字段、@人段），内容每次改动通知 richTextManager 的 textObserver。
 */
class ZIMRichTextEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Owns the single TextObserver; callers set the change listener through
     * richTextManager.textObserver().
     */
    val richTextManager = RichTextManager()

    init {
        addTextChangedListener(richTextManager.textObserver())
    }

    /** 当前内容，按段：@人段之间的文字为文字段 */
    val richTextContext: List<ZIMRichEditorInfo>
        get() {
            val editable = editableText ?: return emptyList()
            val result = ArrayList<ZIMRichEditorInfo>()
            var textStart = 0
            // Sorted by start so that the segments come out in text order.
            val spans = editable.getSpans(0, editable.length, MentionTextSpan::class.java)
                .sortedBy { editable.getSpanStart(it) }
            for (span in spans) {
                val start = editable.getSpanStart(span)
                // A span that starts inside the previous one is skipped, so overlapping marks
                // never yield overlapping segments.
                if (start < textStart) continue
                // For "hi @Ann ok" with a span over 3..7, this yields text "hi ", then at "@Ann",
                // then text " ok" from the end check below.
                if (start > textStart) result.add(textInfo(editable.substring(textStart, start)))
                result.add(
                    ZIMRichEditorInfo(
                        type = ZIMRichTextSpanType.at(),
                        textContext = span.info.text,
                        baseSpanInfo = ZIMRichTextAtInfo(span.info)
                    )
                )
                textStart = editable.getSpanEnd(span)
            }
            if (editable.length > textStart) result.add(textInfo(editable.substring(textStart)))
            return result
        }

    private fun textInfo(text: String) = ZIMRichEditorInfo(type = ZIMRichTextSpanType.text(), textContext = text)

    /** 在光标处插入标记的 "@名字"；名字以换行结尾时其后换行，否则其后加空格。spanType 为@的对象类型，默认用户 "1" */
    fun insertRichMention(name: String, memberId: String, spanType: String?) {
        // For the name "Ann\n" the mention is "@Ann" followed by a newline; for "Ann" it is
        // followed by a space.
        val mention = "@" + name.removeSuffix("\n")
        val info = MentionSpan(ZIMRichTextSpanType.at(), mention, MentionSpan.Attrs(spanType ?: "1", memberId))
        val text = SpannableStringBuilder(mention)
        // EXCLUSIVE_EXCLUSIVE keeps text added at either edge, such as the separator appended
        // next, out of the span.
        text.setSpan(MentionTextSpan(info), 0, mention.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        insertAtCursor(text.append(if (name.endsWith("\n")) "\n" else " "))
    }

    /** 在光标处插入不标记的 "@名字"（普通文字，不算@人） */
    @Suppress("UNUSED_PARAMETER")
    fun insertPlainMention(name: String, memberId: String, spanType: String?) {
        insertAtCursor("@" + name.removeSuffix("\n") + (if (name.endsWith("\n")) "\n" else " "))
    }

    fun clearContent() {
        editableText?.clear()
    }

    /** 在光标处插入草稿的一段文字 */
    fun insertDraftText(draft: ZIMRichDraftEditorInfo) {
        insertAtCursor(draft.context.orEmpty())
    }

    private fun insertAtCursor(text: CharSequence) {
        val editable = editableText ?: return
        // With no selection both ends are -1, so the text goes in at 0. min and max handle a
        // selection made backwards.
        val start = selectionStart.coerceAtLeast(0)
        val end = selectionEnd.coerceAtLeast(0)
        editable.replace(minOf(start, end), maxOf(start, end), text)
    }

    /** @人的标记：记着插入时的段落（文字、被@成员） */
    class MentionTextSpan(val info: MentionSpan) : ForegroundColorSpan(MENTION_COLOR)

    inner class RichTextManager {
        private val observer = TextObserver()

        fun textObserver(): TextObserver = observer
    }

    /** 内容改动后先去掉文字已被改动的@标记，再通知监听方 */
    class TextObserver : TextWatcher {
        private var listener: (() -> Unit)? = null

        fun setOnTextChangedListener(listener: () -> Unit) {
            this.listener = listener
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            s?.getSpans(0, s.length, MentionTextSpan::class.java)?.forEach {
                val start = s.getSpanStart(it)
                val end = s.getSpanEnd(it)
                // Deleting the "n" of "@Ann" leaves "@An", which no longer equals info.text. The
                // span is removed and the rest counts as plain text.
                if (s.subSequence(start, end).toString() != it.info.text) s.removeSpan(it)
            }
            // Runs after the span clean-up, so the listener sees only mentions whose text is
            // intact.
            listener?.invoke()
        }
    }

    private companion object {
        val MENTION_COLOR = Color.parseColor("#2F7DFF")
    }
}
