package appcontext

import android.content.Context

/** Holds the application context, set by the Application at start. */
object AppContextHolder {
    private lateinit var appContext: Context

    @JvmStatic val instance: AppContextHolder get() = this

    @JvmStatic fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic fun getContext(): Context = appContext
}
