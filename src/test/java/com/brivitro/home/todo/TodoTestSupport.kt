package com.brivitro.home.todo

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.base.initARouter
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.TodoRoutes
import java.util.UUID

/** Raising todos at the todo service stand-in and opening the todo pages by their ARouter paths. */
object TodoTestSupport {

    /** A todo for [userId] in list [type]; [extra] is JSON merged into it (cardAction, actions ...). */
    fun raise(userId: String, type: Int, title: String, extra: String = "{}"): String {
        val id = "t-" + UUID.randomUUID()
        val todo = JsonParser.parseString(extra).asJsonObject
        todo.addProperty("id", id)
        todo.addProperty("title", title)
        todo.addProperty("todoType", type)
        if (!todo.has("requestor")) todo.add("requestor", JsonParser.parseString("""{"id":"u9","name":"张三","type":0}"""))
        if (!todo.has("cardAction")) {
            todo.add("cardAction", JsonParser.parseString("""{"openType":0,"direct":0,"target":0,"url":"https://h5.app.example/todo/$id"}"""))
        }
        TodoRoutes.raise(userId, todo)
        return id
    }

    fun <T : Activity> open(path: String, type: Class<T>): T {
        val app = RuntimeEnvironment.getApplication()
        initARouter(app)
        val postcard = ARouter.getInstance().build(path)
        LogisticsCenter.completion(postcard)
        val intent = Intent(app, postcard.destination).putExtras(postcard.extras)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The url loaded in the web view of the dialog. */
    fun loadedUrl(dialog: Dialog): String? = webView(dialog.window!!.decorView)?.let { shadowOf(it).lastLoadedUrl }

    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }
}
