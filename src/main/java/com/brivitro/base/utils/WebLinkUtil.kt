package com.brivitro.base.utils

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope

/** Text with web links the user can tap. */
object WebLinkUtil {

    /** Shows [text] in [textView] with its web addresses as links (the page's [scope] bounds the work). */
    @JvmStatic
    fun bindWebLink(textView: TextView, text: Spannable, scope: CoroutineScope) {
        Linkify.addLinks(text, Linkify.WEB_URLS)
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
