package com.brivitro.chat.impl

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import appcontext.AppContextHolder
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.base.ui.subscaleview.SubsamplingScaleImageView
import com.brivitro.chat.R
import com.brivitro.chat.chat.conversation.preview.MMPreviewActivity
import com.brivitro.cloud.idleUntil
import com.brivitro.cloud.startCloud
import com.brivitro.cloud.uploadBytesToCloud
import com.brivitro.framework.dispatcher.bean.DispatcherData
import com.brivitro.framework.service.IMModelService
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import java.lang.ref.WeakReference

/**
 * The IM module's provider, fetched as ARouter finds it (by its service interface): a page hands it an image link
 * to preview, and the preview screen opens showing that picture, fetched from the server.
 */
@RunWith(RobolectricTestRunner::class)
class IMModelImplTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder.init(app)
        startCloud()
        ARouter.init(app)
    }

    @Test
    fun previewImageLinkOpensThePreviewShowingThePicture() {
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val link = StubServer.start().baseUrl() + "file/content/" + uploadBytesToCloud("photo.png", "image/png", png)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        val service = ARouter.getInstance().navigation(IMModelService::class.java)
        service.previewImageLink(DispatcherData().apply {
            context = WeakReference(host)
            this.link = link
        })

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(MMPreviewActivity::class.java.name, intent.component!!.className)
        val preview = Robolectric.buildActivity(MMPreviewActivity::class.java, intent).setup().get()
        idleUntil { preview.viewCache.get(0)?.findViewById<SubsamplingScaleImageView>(R.id.subView)?.drawable != null }
        val image = preview.viewCache.get(0).findViewById<SubsamplingScaleImageView>(R.id.subView)!!
        assertEquals(View.VISIBLE, image.visibility)
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        assertEquals(40, bitmap.width)
        assertEquals(30, bitmap.height)
    }
}
