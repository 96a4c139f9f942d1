/*
 * Reads an XML index of emoji from assets into a tag-to-entry map, plus an ordered list of the
 * "default" catalog's entries, then serves lookups by tag or list index. Images are decoded from
 * assets only on first request and kept in an LRU cache keyed by path. loadDefaultEmojis must run
 * first; until then, lookups by tag or index return null and getEmojiCount is 0.
 */
package com.brivitro.framework.zim.ui.chat.panel.emotion

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.Xml
import androidx.collection.LruCache
import appcontext.AppContextHolder
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.regex.Pattern
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

@SuppressLint("StaticFieldLeak")
object ZIMEmojiManager {

    fun clearEmojis() {
        emojiMap.clear()
        emojiList.clear()
    }

    /**
     * Treats each asset as high-density art scaled to the screen's density. Returns null when the
     * asset can't be opened; decodeStream also returns null for undecodable data.
     */
    private fun loadBitmap(context: Context, assetPath: String): Bitmap? {
        var `is`: InputStream? = null
        try {
            val res = context.resources
            val opts = BitmapFactory.Options()
            opts.inDensity = DisplayMetrics.DENSITY_HIGH
            opts.inScreenDensity = res.displayMetrics.densityDpi
            opts.inTargetDensity = res.displayMetrics.densityDpi
            `is` = context.assets.open(assetPath)
            return BitmapFactory.decodeStream(`is`, Rect(), opts)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                if (`is` != null) {
                    `is`.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * The index counts only "default" catalog entries; an out-of-range index gives null through
     * getDrawableByText.
     */
    fun getDrawable(context: Context, index: Int): Drawable? {
        val emoji = if (index in 0 until emojiList.size) {
            emojiList[index]
        } else {
            null
        }
        return getDrawableByText(context, emoji?.tag)
    }

    /**
     * Null text, an unknown tag or an entry without a tag gives null. A bitmap that fails to load
     * isn't cached and is retried on the next call, while this call still returns a BitmapDrawable
     * whose bitmap is null.
     */
    fun getDrawableByText(context: Context, text: String?): Drawable? {
        text ?: return null
        val emoji = emojiMap[text]
        if (emoji == null || emoji.tag == null) {
            return null
        }
        var bitmap = bitmapCache[emoji.path]
        if (bitmap == null) {
            bitmap = loadBitmap(context, emoji.path)
            if (bitmap != null) {
                bitmapCache.put(emoji.path, bitmap)
            }
        }
        return BitmapDrawable(context.resources, bitmap)
    }

    fun getEmojiCount(): Int {
        return emojiList.size
    }

    /**
     * Compiled on first use, it matches "[" followed by one to ten characters that are not "[" and
     * then "]". So "[smile]" matches, while a name of eleven characters does not.
     */
    fun getPattern(): Pattern {
        emojiPattern ?: run {
            emojiPattern = Pattern.compile("\\[[^\\[]{1,10}\\]")
        }
        return emojiPattern!!
    }

    private var emojiPattern: Pattern? = null

    fun getEmojiText(index: Int): String? {
        if (index < 0 || index >= emojiList.size) {
            return null
        }
        return emojiList[index].tag
    }

    fun loadDefaultEmojis() {
        loadIndex(ASSET_DIR + File.separator + INDEX_FILE_NAME)
    }

    private const val ASSET_DIR: String = "zimemoji"
    private val INDEX_FILE_NAME = "emoji.xml"
    private const val CACHE_SIZE = 1024
    private val emojiMap = HashMap<String, EmojiEntry>()
    private val emojiList: MutableList<EmojiEntry> = ArrayList()
    /**
     * sizeOf isn't overridden, so each bitmap counts as 1 and up to 1024 bitmaps are kept.
     */
    private val bitmapCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(CACHE_SIZE) {}

    /**
     * Old entries are cleared only after the asset opens, so a missing index keeps them. Parse
     * errors are printed and swallowed, leaving whatever entries were added before the failure.
     */
    private fun loadIndex(assetPath: String) {
        val context = AppContextHolder.getContext()
        var inputStream: InputStream? = null
        try {
            inputStream = context.assets.open(assetPath)
            clearEmojis()
            Xml.parse(inputStream, Xml.Encoding.UTF_8, xmlHandler)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    private val xmlHandler = EmojiXmlHandler()

    private class EmojiXmlHandler : DefaultHandler() {
        private var currentCatalog = ""

        @Throws(SAXException::class)
        override fun startElement(uri: String, localName: String, qName: String,
            attributes: Attributes) {
            super.startElement(uri, localName, qName, attributes)
            if (localName == "Catalog") {
                currentCatalog = attributes.getValue(uri, "Title")
            } else if (localName == "Emoticon") {
                val key = attributes.getValue(uri, "Tag")
                val file = attributes.getValue(uri, "File")
                val path = ASSET_DIR + File.separator + currentCatalog + File.separator + file
                val emoji = EmojiEntry(key, path)
                emojiMap[key] = emoji
                if ("default" == currentCatalog) {
                    emojiList.add(emoji)
                }
            }
        }
    }
}
