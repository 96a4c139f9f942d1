/*
 * Hosts a ping float in its own activity. show() stores the handler in a static map under its
 * runnable id and puts only that id in the intent. onCreate looks the handler up, records itself
 * as the open page for the id, and lets the handler build and show its view. Both concurrent maps
 * are shared by all instances.
 */
package com.brivitro.zbox.module.ping

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.brivitro.zbox.module.ping.core.BaseFloatHandler
import java.util.concurrent.ConcurrentHashMap

/** The page a ping float shows in, on top of the app: the float's handler builds its view. */
class TopFloatActivity : FragmentActivity() {

    private var handler: BaseFloatHandler? = null
    private var runnableId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra(EXTRA_RUNNABLE_ID)
        val handler = id?.let { HANDLERS[it] }
        // With no id or no stored handler, for example after clear(), there is nothing to show, so
        // the page closes at once.
        if (handler == null) {
            finish()
            return
        }
        this.handler = handler
        runnableId = id
        OPEN[id] = this
        setContentView(handler.createView(this))
        handler.onShow()
    }

    override fun onDestroy() {
        super.onDestroy()
        val id = runnableId ?: return
        handler?.onDestroyView(this)
        // Only the instance still registered for the id cleans up, so a newer page for the same id
        // keeps its entry. On a configuration change the handler is kept for the recreated page.
        if (OPEN[id] === this) {
            OPEN.remove(id)
            if (!isChangingConfigurations) HANDLERS.remove(id)
        }
    }

    companion object {
        private const val EXTRA_RUNNABLE_ID = "ping_float_runnable_id"
        private val HANDLERS = ConcurrentHashMap<String, BaseFloatHandler>()
        private val OPEN = ConcurrentHashMap<String, TopFloatActivity>()

        fun show(context: Context, handler: BaseFloatHandler) {
            val id = handler.getRunnableId()
            HANDLERS[id] = handler
            val intent = Intent(context, TopFloatActivity::class.java).putExtra(EXTRA_RUNNABLE_ID, id)
            // Starting an activity from a context that is not an Activity needs a new task.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** Open, or asked for and not created yet. */
        fun isShowing(runnableId: String): Boolean =
            OPEN[runnableId]?.let { !it.isFinishing } ?: HANDLERS.containsKey(runnableId)

        /** A new start of the SDK has no float open. */
        fun clear() {
            HANDLERS.clear()
            OPEN.clear()
        }

        fun dismiss(runnableId: String) {
            OPEN[runnableId]?.finish()
        }
    }
}
