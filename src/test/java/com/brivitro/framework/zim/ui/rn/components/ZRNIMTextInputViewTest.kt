/*
 * Drives the rich-text input through its view manager, as React Native creates and updates it.
 * create() builds view 7 on a themed context whose getJSModule returns a recording event emitter,
 * so every change the view sends to the page lands in events. setUp installs a global router
 * listener that records every URL opened, and tearDown removes it. pick() answers the member
 * selector by posting its notification through the event dispatcher. The mention flow runs in this
 * order: tap the @ icon, check the opened URL, pick a member, then read the last change with
 * lastChange(), which compares the sent rich text as JSON.
 */
package com.brivitro.framework.zim.ui.rn.components

import android.app.Activity
import android.view.View
import com.brivitro.framework.zim.ui.chat.richtext.ZIMRichTextInputView
import com.brivitro.framework.zim.ui.handler.ZIMOrganizationSelectHandler
import com.brivitro.framework.zrn.EventDispatcher
import com.brivitro.framework.zrn.ShadowArguments
import com.brivitro.framework.zrn.TestReactContext
import com.brivitro.framework.zrn.ZRN
import com.brivitro.router.ZRouter
import com.brivitro.framework.zrn.react.ZRNReactPackage
import com.brivitro.router.ZRouterClient
import com.brivitro.router.core.Warehouse
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.google.gson.Gson
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.google.gson.JsonElement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The rich-text input an RN page renders: made by its view manager as the UI manager makes it; what is typed goes to the page as onChangeText. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class ZRNIMTextInputViewTest {

    private val app = RuntimeEnvironment.getApplication()
    /** {view tag, event name, data} the page's event emitter received */
    private val events = ArrayList<Triple<Int, String, WritableMap?>>()
    /**
     * Each URL the router resolves is recorded here with its client; pick() reads the last entry.
     */
    private val opened = ArrayList<Pair<String, ZRouterClient?>>()
    /**
     * This is set by create() and used by the tests for later updateProperties calls, so create()
     * must run first.
     */
    private lateinit var manager: ViewManager<View, *>

    @Before
    fun setUp() {
        // Warehouse's listener is global, which is why tearDown clears it again.
        Warehouse.setGlobalRouterFoundListener { url, client -> opened += url to client }
    }

    @After
    fun tearDown() {
        // Clearing the listener keeps it from recording into a later test's list.
        Warehouse.setGlobalRouterFoundListener(null)
    }

    @Suppress("UNCHECKED_CAST")
    private fun create(props: JavaOnlyMap): ZIMRichTextInputView {
        ZRN.init(app)
        ZRouter.init(app)
        val reactContext = TestReactContext(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        reactContext.onHostResume(activity)
        // Only receiveEvent is recorded; touches are ignored.
        val emitter = object : RCTEventEmitter {
            override fun receiveEvent(targetTag: Int, eventName: String, event: WritableMap?) {
                events += Triple(targetTag, eventName, event)
            }

            override fun receiveTouches(eventName: String, touches: WritableArray, changedIndices: WritableArray) {}
        }
        // the page's JS modules (its bridge is not running here): the event emitter of the page
        val pageContext = object : ThemedReactContext(reactContext, activity) {
            // Only the event emitter is replaced, and every other JS module comes from the base
            // context.
            override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
                if (jsInterface == RCTEventEmitter::class.java) emitter as T else super.getJSModule(jsInterface)
        }
        // The manager is looked up by its name among the package's view managers, just as the
        // component test does.
        manager = ZRNReactPackage().createViewManagers(reactContext).first { it.name == "ZRNIMTextInputView" } as ViewManager<View, *>
        // The view is created with tag 7, which lastChange() asserts. Unlike the component test,
        // the props are passed at creation time.
        return manager.createView(7, pageContext, ReactStylesDiffMap(props), null, null) as ZIMRichTextInputView
    }

    /** the selector page (opened by the member selector's route) posts the picked members (RNNotify.post) */
    private fun pick(vararg members: Map<String, String>) {
        // The handler's class name appears both in the selector URL and in the notification name,
        // which ties the pick to this handler.
        val source = ZIMOrganizationSelectHandler::class.java.name
        // The pick is only valid after the @ icon has opened the selector route, so this asserts
        // the last opened URL first.
        assertTrue(opened.last().first.startsWith("https://rn.pages.example/rn-zim-organizationSelector/index.html?moduleName=SelectMember&source=$source"))
        // The notification carries isCancel false and the members as mutable HashMaps.
        EventDispatcher.postContextNotify(TestReactContext(app), "organizationSelectMember_$source",
            hashMapOf("isCancel" to false, "members" to members.map { HashMap(it) }))
    }

    /** the rich text of the last change sent to the page (as JSON, key order aside) */
    private fun lastChange(): JsonElement {
        // The last recorded event must be a rich-text change for view 7, and its data array is the
        // rich text.
        val (tag, name, data) = events.last()
        assertEquals(7, tag)
        assertEquals("onRichTextTextChanged", name)
        return Gson().toJsonTree(plain(data!!.getArray("data")))
    }

    /** the page's values as plain lists and maps (as the bridge hands them to JS) */
    private fun plain(value: Any?): Any? = when (value) {
        is ReadableArray -> value.toArrayList().map { plain(it) }
        is ReadableMap -> value.toHashMap().mapValues { plain(it.value) }
        else -> value
    }

    /**
     * Parses expected JSON into a tree, so it compares equal to the Gson tree of the sent data.
     */
    private fun json(text: String): JsonElement = com.google.gson.JsonParser.parseString(text)

    @Test
    fun textWithAMentionGoesToThePage() {
        // toolItems lists "at" and "emoji" but no image entry, and the panel's image button is
        // expected to be hidden.
        val view = create(JavaOnlyMap.of("toolItems", JavaOnlyArray.of("at", "emoji"), "placeholder", "说点什么",
            "trackEvents", JavaOnlyMap.of("click_at", """{"event":"im_richtext_at"}""")))
        val edit = view.viewBinding!!.richTextEditView
        val panel = view.viewBinding!!.editPanel
        assertEquals(View.GONE, panel.ivImageView.visibility)
        // The trailing space in "请 " stays part of the first text segment.
        edit.append("请 ")
        panel.atIconView.performClick()
        // The @ tap opens the selector in multiple-selection mode with myGroup=false.
        assertTrue(opened.single().first.contains("&organizationSelectMemberType=multipleSelectionMode&myGroup=false"))
        // Picking u2 inserts "@张三 " at the cursor, after the existing text.
        pick(mapOf("id" to "u2", "name" to "张三", "avatar" to ""))
        edit.append("看一下")

        // "请 " + "@张三 " + "看一下" gives the full text. The space after the mention comes from the
        // insertion.
        assertEquals("请 @张三 看一下", edit.text.toString())
        // The sent rich text splits into three segments: text, an at entry with attrs type "1" and
        // the userId, and text again. The space after the mention opens the last text segment.
        assertEquals(json("""[{"type":"text","text":"请 "},{"type":"at","text":"@张三","attrs":{"type":"1","userId":"u2"}},""" +
            """{"type":"text","text":" 看一下"}]"""), lastChange())
    }

    @Test
    fun mentionIconOpensTheSelectorWhenThePageTracksOtherEvents() {
        // trackEvents here has only click_emoji, and the @ icon must still open the selector.
        val view = create(JavaOnlyMap.of("toolItems", JavaOnlyArray.of("at"),
            "trackEvents", JavaOnlyMap.of("click_emoji", """{"event":"im_richtext_emoji"}""")))
        view.viewBinding!!.editPanel.atIconView.performClick()
        assertTrue(opened.single().first.contains("&organizationSelectMemberType=multipleSelectionMode&myGroup=false"))
    }

    @Test
    fun draftReplacesTheContentWithItsTextAndMentions() {
        val view = create(JavaOnlyMap.of("toolItems", JavaOnlyArray.of("at")))
        val edit = view.viewBinding!!.richTextEditView
        // This old text must be replaced, not appended to, by the richText prop.
        edit.append("旧内容")
        // the page's rich text as the bridge reads it (nested maps are plain maps); an image entry has no place in the input
        manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of("richText", JavaOnlyArray.of(
            JavaOnlyMap.of("type", "text", "text", "草稿 "),
            JavaOnlyMap.of("type", "at", "text", "@李四", "attrs", hashMapOf("type" to "1", "userId" to "u3")),
            JavaOnlyMap.of("type", "image", "text", "[图片]")))))

        // The image entry is dropped, and the mention is followed by a space, which shows up as a
        // final " " text segment in the change.
        assertEquals("草稿 @李四 ", edit.text.toString())
        assertEquals(json("""[{"type":"text","text":"草稿 "},{"type":"at","text":"@李四","attrs":{"type":"1","userId":"u3"}},""" +
            """{"type":"text","text":" "}]"""), lastChange())
    }

    @Test
    fun aPickWithoutAnIdInsertsNothing() {
        val view = create(JavaOnlyMap.of("toolItems", JavaOnlyArray.of("at")))
        val edit = view.viewBinding!!.richTextEditView
        edit.append("你好")
        // The event count before the pick lets the last assertion show that the pick sent no
        // change.
        val sent = events.size
        view.viewBinding!!.editPanel.atIconView.performClick()
        // The picked member has a name but no id.
        pick(mapOf("name" to "张三"))

        assertEquals("你好", edit.text.toString())
        assertEquals(sent, events.size)
    }

    @Test
    fun removedDraftClearsTheInput() {
        val view = create(JavaOnlyMap.of("toolItems", JavaOnlyArray.of("at")))
        val edit = view.viewBinding!!.richTextEditView
        edit.append("旧内容")
        // A null richText empties the input.
        manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of("richText", null)))

        assertEquals("", edit.text.toString())
    }
}
