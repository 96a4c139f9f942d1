package com.brivitro.framework.zim.ui.chat.panel.emotion

/** One emoji of the index: its text code (e.g. "[微笑]") and the image's asset path. */
class EmojiEntry(val tag: String?, val path: String)
