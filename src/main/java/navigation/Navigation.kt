package navigation

import android.content.Context
import ui.dialog.DialogBuilder

/** Opens a web page in the app (the in-app web dialog), under its title. */
class Navigation private constructor(private val context: Context, private val title: String?, private val url: String?) {

    fun open() {
        DialogBuilder(context).setTitle(title).setUrl(url).build().show()
    }

    class NavigationBuilder(private val context: Context) {
        private var title: String? = null
        private var url: String? = null

        fun setTitle(title: String?) = apply { this.title = title }

        fun setUrl(url: String?) = apply { this.url = url }

        fun create() = Navigation(context, title, url)
    }
}
