/*
 * Connects a rich-text editor to React Native. Props set the length limit, hint text, mention
 * mode, colors, tracking data, visible toolbar icons and a draft to restore. Each text change is
 * converted and sent to JS as the bubbling event "onRichTextTextChanged", which JS receives
 * through "onChangeText". The manager keeps one field holding the most recently touched input
 * view: the text listener stores its view there, then richTextTextChanged reads it, converts the
 * editor content through a callback, and emits the result keyed by the view's id.
 */
package com.brivitro.framework.zim.ui.rn.components

import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.brivitro.framework.zim.sdk.model.MentionSpan
import com.brivitro.framework.zim.ui.chat.richtext.ZIMRichDraftEditorInfo
import com.brivitro.framework.zim.ui.chat.richtext.ZIMRichTextAtInfo
import com.brivitro.framework.zim.ui.chat.richtext.ZIMRichTextInputView
import com.brivitro.framework.zim.ui.chat.richtext.ZIMRichTextSpanType
import com.brivitro.framework.zim.ui.util.ZIMRichTextUtil
import com.brivitro.framework.zrn.LogUtil
import com.brivitro.framework.zrn.components.LegoRNViewManager
import json.JsonParser
import cl.BridgeDataUtil

/**
 * 富文本输入RN组件
 */
class ZRNIMTextInputView : LegoRNViewManager() {

    // 内部的编辑框View
    private var view: ZIMRichTextInputView? = null

    private val nativeMethod = "onRichTextTextChanged"
    private val jsMethod = "onChangeText"

    /**
     * Registers the native event name for the bubble phase under the JS handler name; this name
     * must match the one passed to receiveEvent.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any>? {
        return MapBuilder.builder<String, Any>().put(
            nativeMethod,
            MapBuilder.of(
                "phasedRegistrationNames",
                MapBuilder.of("bubbled", jsMethod)
            )
        ).build()
    }

    override fun getName(): String {
        return "ZRNIMTextInputView"
    }

    /**
     * 输入内容已修改，消息通知到JS侧
     */
    private fun onRichTextTextChanged(view: ZIMRichTextInputView, string: String) {
        // 传递的参数
        val params = Arguments.createMap()
        // The converted text is turned into an array by BridgeDataUtil and sent under the "data"
        // key.
        params.putArray("data", BridgeDataUtil.stringToArray(string))
        // 传递的目标
        val target = view.context
        // The event is addressed to view.id; when the context is not a ReactContext, the change is
        // dropped without notice.
        if (target is ReactContext) {
            target.getJSModule(RCTEventEmitter::class.java)?.receiveEvent(
                view.id, nativeMethod, params
            )
        }
    }

    override fun createViewInstance(reactContext: ThemedReactContext): ZIMRichTextInputView {
        val inputView = ZIMRichTextInputView(reactContext)
        // The listener stores inputView as the current view before reporting its change.
        inputView.viewBinding?.richTextEditView?.richTextManager?.textObserver()?.setOnTextChangedListener {
            view = inputView
            richTextTextChanged()
        }
        return inputView
    }

    /**
     * 将当前富文本内容转换后通知到JS侧
     */
    private fun richTextTextChanged() {
        // Until some view has been stored, changes produce no event.
        val current = view ?: return
        val context = current.context
        ZIMRichTextUtil.convertRichText(
            context,
            view?.viewBinding?.richTextEditView?.richTextContext
        ) { text ->
            onRichTextTextChanged(current, text)
        }
    }

    @ReactProp(name = "maxVisibleTextCount")
    fun maxVisibleTextCount(view: ZIMRichTextInputView, data: Int?) {
        LogUtil.i("ZRNIMTextInputView, maxVisibleTextCount data=$data")
        // A null value leaves the current limit untouched; withoutATWhenAtUser treats null the
        // same way.
        data?.let { view.setMaxLength(it) }
    }

    @ReactProp(name = "placeholder")
    fun placeholder(view: ZIMRichTextInputView, data: String?) {
        LogUtil.i("ZRNIMTextInputView, placeholder data=$data")
        // A null placeholder is passed straight to the view.
        view.setHintText(data)
    }

    @ReactProp(name = "withoutATWhenAtUser")
    fun withoutATWhenAtUser(view: ZIMRichTextInputView, data: Boolean?) {
        LogUtil.i("ZRNIMTextInputView, withoutATWhenAtUser data=$data")
        data?.let { view.setRichTextMode(it) }
    }

    @ReactProp(name = "toolBarAttributes")
    fun toolBarAttributes(view: ZIMRichTextInputView, data: ReadableMap?) {
        LogUtil.i("ZRNIMTextInputView, toolBarAttributes data=$data")
        // A null map returns early; the color string is handed on as given, with no parsing here.
        val color: String = BridgeDataUtil.getString(data ?: return, "backgroundColor")
        view.setToolBarColor(color)
    }

    @ReactProp(name = "inputAttributes")
    fun inputAttributes(view: ZIMRichTextInputView, data: ReadableMap?) {
        LogUtil.i("ZRNIMTextInputView, inputAttributes data=$data")
        val color: String = BridgeDataUtil.getString(data ?: return, "backgroundColor")
        view.setBackground(color)
    }

    @ReactProp(name = "trackEvents")
    fun trackEvents(view: ZIMRichTextInputView, data: ReadableMap?) {
        LogUtil.i("ZRNIMTextInputView, trackEvents data=$data")
        // The map is passed on even when it is null.
        view.setExtraData(data)
    }

    @ReactProp(name = "toolItems")
    fun toolItems(view: ZIMRichTextInputView, data: ReadableArray?) {
        // This field holds the most recent view. Each view's text listener also stores itself
        // here before its change is reported.
        this.view = view
        LogUtil.i("ZRNIMTextInputView, toolItems data=${BridgeDataUtil.arrayToString(data)}")
        // Each icon starts hidden and becomes visible only if its name appears; unknown names are
        // ignored, and a null or empty array hides all three. For example, ["emoji", "x"] shows
        // only the emoji icon.
        var at = View.GONE
        var emoji = View.GONE
        var pic = View.GONE
        data?.toArrayList()?.forEach {
            when (it) {
                "at" -> {
                    at = View.VISIBLE
                }
                "emoji" -> {
                    emoji = View.VISIBLE
                }
                "pic" -> {
                    pic = View.VISIBLE
                }
                else -> {
                    // ignore
                }
            }
        }
        view.setToolIconsVisibility(at, emoji, pic)
    }

    @ReactProp(name = "richText")
    fun richText(view: ZIMRichTextInputView, data: ReadableArray?) {
        val drafts = arrayListOf<ZIMRichDraftEditorInfo>()
        // A null array gives zero iterations, so an empty draft list is restored.
        for (i in 0 until (data?.size() ?: 0)) {
            var draft = ZIMRichDraftEditorInfo()
            val textBean = data?.getMap(i)
            // Each entry is converted to JSON and parsed as a MentionSpan; entries that parse to
            // null are skipped.
            val mentionSpan = JsonParser.fromJson(
                JsonParser.toJson(textBean?.toHashMap()), MentionSpan::class.java
            )
            // at信息，回显处理
            if (mentionSpan != null) {
                // A non-empty attrs.userId makes a mention draft. Otherwise a fresh draft copies
                // the span's type and text; for example, an entry with type and text but no userId
                // becomes a plain text draft.
                if (mentionSpan.attrs?.userId?.isNotEmpty() == true) {
                    // 包含用户id，为@用户
                    draft.atText = ZIMRichTextAtInfo(mentionSpan)
                    draft.type = ZIMRichTextSpanType.atType()
                } else {
                    // 不包含用户id，为一般文本
                    draft = ZIMRichDraftEditorInfo().apply {
                        this.type = mentionSpan.type
                        this.context = mentionSpan.text
                    }
                }
                drafts.add(draft)
            }
        }
        // The whole list is serialized to JSON and restored in one call.
        view.restoreDraft(JsonParser.toJson(drafts))
    }
}
