/*
 * Checks the tool module's three page calls. getImageSize answers through the shared callback,
 * which collects replies. getSource and measureText return their maps directly. setUp initialises
 * the app context holder before building the module on a test React context.
 */
package com.brivitro.framework.zim.ui.rn

import android.os.Looper
import com.brivitro.framework.zrn.ShadowArguments
import com.brivitro.framework.zrn.TestReactContext
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An RN page asks ZRNIMTool for an image's size, its host and a text's width, as its JS does. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class ZRNIMToolTest {

    private lateinit var module: ZRNIMTool
    private val replies = mutableListOf<ReadableMap>()
    /**
     * Replies are appended under the list's monitor, so the callback may run on any thread.
     */
    private val callback = Callback { args -> synchronized(replies) { replies += args[0] as ReadableMap } }

    @Before
    fun setUp() {
        appcontext.AppContextHolder.init(RuntimeEnvironment.getApplication())
        module = ZRNIMTool(TestReactContext(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun imageSizeComesFromTheFile() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        // This writes a real 64×48 PNG with the JVM's ImageIO, so the module reads known
        // dimensions from an actual file.
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file)
        module.getImageSize(JavaOnlyMap.of("path", file.absolutePath), callback)
        // The size reply is only collected after the main looper runs. single() also asserts that
        // exactly one reply was sent.
        shadowOf(Looper.getMainLooper()).idle()
        val data = replies.single().getMap("data")!!
        assertEquals(64, data.getInt("width"))
        assertEquals(48, data.getInt("height"))
    }

    @Test
    fun sourceIsTheHostAndTextIsMeasuredInSp() {
        // source is the host application's package name.
        assertEquals(RuntimeEnvironment.getApplication().packageName, module.getSource(JavaOnlyMap()).getString("source"))
        // textSize goes in as the double 16.0 and comes back readable as the int 16. For non-empty
        // text, the width in result must be above zero.
        val measured = module.measureText(JavaOnlyMap.of("text", "会议纪要", "textSize", 16.0))
        assertTrue(measured.getDouble("result") > 0)
        assertEquals(16, measured.getInt("textSize"))
        // Empty text measures exactly 0.0, with a tolerance of zero.
        assertEquals(0.0, module.measureText(JavaOnlyMap.of("text", "", "textSize", 16.0)).getDouble("result"), 0.0)
    }
}
