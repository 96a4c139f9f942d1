package com.brivitro.zbox.module.main.im.sticker

import org.json.JSONArray
import java.util.concurrent.CountDownLatch

/** One pack done: its unpacked directory name (if any) joins [names], and the wait for all packs counts down. */
class UnzipCallback(private val names: JSONArray, private val latch: CountDownLatch) : (String?) -> Unit {
    override fun invoke(dirName: String?) {
        if (!dirName.isNullOrEmpty()) synchronized(names) { names.put(dirName) }
        latch.countDown()
    }
}
