/*
 * Uploads a 20×20 PNG and a small video payload to the cloud on StubServer, then opens
 * MMPreviewActivity from a host activity with both items, starting on the picture. Pages are
 * reached through viewCache by position, and every asynchronous step (image decode, video
 * download, play) is awaited with idleUntil. setUp must grant the storage permissions before the
 * download writes into StoragePaths.videoDir.
 */
package com.brivitro.chat.chat.conversation.preview

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.VideoView
import appcontext.AppContextHolder
import com.brivitro.base.ui.ImagePreviewBean
import com.brivitro.base.ui.subscaleview.SubsamplingScaleImageView
import com.brivitro.chat.R
import com.brivitro.cloud.idleUntil
import com.brivitro.cloud.preview.VideoMessageContent
import com.brivitro.cloud.startCloud
import com.brivitro.cloud.uploadBytesToCloud
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView
import storage.StoragePaths
import stub.server.StubServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import java.io.File

/**
 * The media preview pages through its items: the picture page shows its picture; turning to a video message's
 * page downloads the video from the server into the video folder and plays it; turning back stops it.
 */
@RunWith(RobolectricTestRunner::class)
class MMPreviewActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder.init(app)
        startCloud()
        // Without these grants the download into the video folder cannot be written.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun turningToAVideoPageDownloadsAndPlaysItAndTurningBackStopsIt() {
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val picture = ImagePreviewBean(StubServer.start().baseUrl() + "file/content/" + uploadBytesToCloud("a.png", "image/png", png))
        // The nanoTime suffix makes the bytes unique, so only this run's download can match them
        // byte for byte.
        val clip = "clip-${System.nanoTime()}".toByteArray()
        val video = VideoMessageContent().apply {
            id = uploadBytesToCloud("clip.mp4", "video/mp4", clip).toString()
            name = "clip.mp4"
            size = clip.size.toLong()
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The preview is not started directly; the host records the intent, and the page is then
        // built from that intent below.
        MMPreviewActivity.startActivity(host, null, listOf(picture, video), 0)
        val preview = Robolectric.buildActivity(MMPreviewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        // The picture is decoded off the main thread, so the test waits for a drawable on page 0.
        idleUntil { preview.viewCache.get(0)?.findViewById<SubsamplingScaleImageView>(R.id.subView)?.drawable != null }

        preview.binding.viewPager.currentItem = 1
        val cached = File(StoragePaths.videoDir, video.id)
        // The video's page view and its downloaded file, named by the video id, both appear
        // asynchronously after the page is turned.
        idleUntil { preview.viewCache.get(1) != null && cached.isFile }
        val videoView = preview.viewCache.get(1).findViewById<VideoView>(R.id.videoView)!!
        // The path is set only after the download finishes, so this wait means the video is
        // playing from the cached file.
        idleUntil { shadowOf(videoView).videoPath == cached.absolutePath }
        assertArrayEquals(clip, cached.readBytes())
        assertEquals(ShadowVideoView.START, shadowOf(videoView).currentVideoState)
        assertEquals(View.VISIBLE, videoView.visibility)

        preview.binding.viewPager.currentItem = 0
        // Turning back stops and hides the video during the page change itself, so no wait is
        // needed here.
        assertEquals(ShadowVideoView.STOP, shadowOf(videoView).currentVideoState)
        assertEquals(View.INVISIBLE, videoView.visibility)
    }
}
