/*
 * Checks that sticker packs named by the gifEmojis config become usable over three app starts. The
 * first start fetches the config too late. The second start downloads and unpacks the zip built by
 * pack() and records the pack name. The third start loads the sticker info, so a gif URL from the
 * pack maps to the unpacked file.
 */
package com.brivitro.zbox.module.main.im.sticker

import com.brivitro.base.putToStub
import com.brivitro.framework.zim.ui.chat.panel.emotion.EmotionUtil
import com.brivitro.zbox.module.main.ZBoxMainActivity
import com.brivitro.zbox.module.main.prepareStart
import com.brivitro.zbox.module.main.signInWithTestAccount
import com.brivitro.zbox.module.main.waitFor
import com.brivitro.base.utils.ConfigStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.server.ShellRoutes
import stub.server.StubServer
import com.brivitro.zbox.monitor.ui.ZBoxRealTimePreviewActivityTest
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The sticker packs the config names (gifEmojis): fetched by the login step of a start, used from the next one. */
@RunWith(RobolectricTestRunner::class)
class ZBoxStickerManagerTest {

    /**
     * Builds the pack zip in memory: a pack1/ folder, an info.json that names the pack and maps
     * one gifUrl, that gif under images/, and a tool icon. Each putNextEntry closes the entry
     * before it, so every write goes to the entry just opened.
     */
    private fun pack(): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("pack1/"))
            zip.putNextEntry(ZipEntry("pack1/info.json"))
            zip.write("""{"name":"小黄脸","sortList":[{"name":"smile","gifUrl":"https://images.example/smile.gif"}]}""".toByteArray())
            zip.putNextEntry(ZipEntry("pack1/images/smile.gif"))
            zip.write("GIF89a-smile".toByteArray())
            zip.putNextEntry(ZipEntry("pack1/tool_icon@2x.png"))
            zip.write(byteArrayOf(1, 2))
        }
        return bytes.toByteArray()
    }

    /**
     * Runs after each test: waits out network traffic, clears the stub routes, empties ConfigStore
     * and drops the loaded stickers, so a later start does not see this pack.
     */
    @After
    fun forgetThePack() {
        ZBoxRealTimePreviewActivityTest.networkQuiet()
        ShellRoutes.reset()
        ConfigStore.load(com.alibaba.fastjson.JSONObject())
        ZBoxStickerManager.clearStickerInfos()
    }

    @Test
    fun aConfiguredPackIsDownloadedAtStartAndItsGifsServeTheChatFromTheNext() {
        prepareStart()
        ShellRoutes.reset()
        // The server's base URL is put into the config, so the download goes to the stub, which
        // serves the zip put there below.
        val server = StubServer.start()
        putToStub("web/media/stickers/pack1.zip", pack())
        // gifEmojis holds a JSON array encoded as a string, which is why its quotes are escaped
        // inside the outer JSON.
        ShellRoutes.setConfig("com.zbox.baohe_config", """{"gifEmojis":"[\"${server.baseUrl()}web/media/stickers/pack1.zip\"]"}""")
        signInWithTestAccount()
        // A lambda, so the stored names are read again on every poll as they change across starts.
        val names = { ZBoxStickerManager.spCache.prefs().getString("KEY_DYNAMIC_STICKER_NAMES", "") }

        // first start: the config step comes after the login step, which found no config yet
        val first = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()
        // The message tab being current marks the first start as finished.
        assertTrue(waitFor { first.homeFragment?.currentTab() == "message" })
        // Still empty, because this start's login step ran before the config was fetched.
        assertEquals("", names())
        // next start: the login step downloads and unpacks the pack and keeps its name
        Robolectric.buildActivity(ZBoxMainActivity::class.java).setup()
        // The names are stored as a JSON array string, here ["pack1"].
        assertTrue(waitFor { names() == "[\"pack1\"]" })
        // and the one after reads it: a gif message naming the sticker shows the unpacked file
        Robolectric.buildActivity(ZBoxMainActivity::class.java).setup()
        assertTrue(waitFor { ZBoxStickerManager.getStickerInfos().isNotEmpty() })
        val info = ZBoxStickerManager.getStickerInfos().single()
        assertEquals("小黄脸", info.name)
        val gif = EmotionUtil.getGifPath("https://images.example/smile.gif")
        // The path holds the bytes written for images/smile.gif in pack().
        assertEquals("GIF89a-smile", File(gif).readText())
        // A URL that no loaded pack knows is returned unchanged.
        assertEquals("https://images.example/other.gif", EmotionUtil.getGifPath("https://images.example/other.gif"))
    }
}
