/*
 * Fetches IMModelService through ARouter and drives four of its entry points against the cloud, IM
 * and chat routes on StubServer. After each call, the intent that was started is read back and its
 * activity is built and checked. setUp uses initARouter, which also points ARouter's context at
 * this test's Application, so activities the service starts on the application are recorded by
 * shadowOf(app).
 */
package com.brivitro.chat.impl

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import appcontext.AppContextHolder
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.base.initARouter
import com.brivitro.base.rows
import com.brivitro.base.texts
import com.brivitro.base.ui.subscaleview.SubsamplingScaleImageView
import com.brivitro.chat.R
import com.brivitro.chat.chat.conversation.preview.MMPreviewActivity
import com.brivitro.cloud.idleUntil
import com.brivitro.cloud.main.CloudTypeListActivity
import com.brivitro.cloud.postToCloud
import com.brivitro.cloud.startCloud
import com.brivitro.cloud.uploadBytesToCloud
import com.brivitro.cloud.uploadToCloud
import com.brivitro.framework.dispatcher.bean.DispatcherData
import com.brivitro.framework.service.IMModelService
import com.brivitro.framework.webapp.GuideActivity
import com.brivitro.framework.zim.ui.chat.file.ZIMFilePreviewActivity
import com.brivitro.router.ZRouter
import com.brivitro.router.core.Warehouse
import com.brivitro.zbox.sso.SsoTestSupport
import android.widget.TextView
import stub.server.ChatRoutes
import stub.server.ImRoutes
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
 * to preview, and the preview screen opens showing that picture, fetched from the server; a chat's cloud folder
 * opens its file list, a chat's cloud file its preview; a remote page opens with the signed-in user's key; the guide
 * links open the guide with the page of their type.
 */
@RunWith(RobolectricTestRunner::class)
class IMModelImplTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder.init(app)
        startCloud()
        initARouter(app)
    }

    @Test
    fun aChatsCloudFolderOpensItsFileListAndItsFileThePreview() {
        // The nanoTime suffix keeps the folder name, and the file name below, unique, so the list
        // can only match this run's file.
        val folder = postToCloud("file/folder", "application/json", "{\"name\":\"资料-${System.nanoTime()}\"}".toByteArray()).getLong("id")
        val plan = "计划-${System.nanoTime()}.txt"
        uploadToCloud(plan, "三月计划", folder)
        val service = ARouter.getInstance().navigation(IMModelService::class.java)

        // Type 1 with a folder id makes handleResource open that folder's file list.
        service.handleResource(DispatcherData().apply { type = 1; resourceId = folder.toString() })
        // The activity is started asynchronously, so the test waits until an intent is recorded
        // before taking it.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val list = Robolectric.buildActivity(CloudTypeListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Rows appear only after the list loads from the server, so the test polls until a row
        // carries the plan's name.
        idleUntil { rows(list.findViewById(com.brivitro.cloud.R.id.rvFileList)!!).any { texts(it).contains(plan) } }

        val file = ImRoutes.putCloudFile("周报.txt", "本周完成".toByteArray())
        // Type 0 with a file id and a chat opens the file preview; its title must become the
        // uploaded file's name.
        service.handleResource(DispatcherData().apply { type = 0; resourceId = file.toString(); chatId = "0_u2"; chatType = "0" })
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val preview = Robolectric.buildActivity(ZIMFilePreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idleUntil { preview.findViewById<TextView>(com.brivitro.framework.zim.ui.R.id.tv_title)!!.text.toString() == "周报.txt" }
    }

    @Test
    fun remoteContentOpensTheLinkWithTheSignedInUsersKey() {
        SsoTestSupport.start()
        // loadRemoteContent adds the key of whoever is signed in, so SSO must be signed in before
        // the call.
        SsoTestSupport.signIn("13800000001")
        ZRouter.init(app)
        val opened = mutableListOf<String>()
        // the page is a web link no route answers
        Warehouse.setGlobalRouterFoundListener { origin, _ -> opened += origin }
        try {
            ARouter.getInstance().navigation(IMModelService::class.java)
                .loadRemoteContent(DispatcherData().apply { link = "https://h5.example/profile/index.html"; title = "名片" })
            idleUntil { opened.isNotEmpty() }
        } finally {
            // The listener is global, so it is cleared even when the wait fails.
            Warehouse.setGlobalRouterFoundListener(null)
        }
        // The key is whatever follows "?key=" in the opened URL, and ChatRoutes.userKeys maps it
        // back to the signed-in user "1001".
        assertEquals("1001", ChatRoutes.userKeys[opened.single().substringAfter("https://h5.example/profile/index.html?key=")])
    }

    @Test
    fun previewImageLinkOpensThePreviewShowingThePicture() {
        // A 40×30 image, so that the size checks at the end prove this picture was the one fetched
        // and decoded.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val link = StubServer.start().baseUrl() + "file/content/" + uploadBytesToCloud("photo.png", "image/png", png)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        val service = ARouter.getInstance().navigation(IMModelService::class.java)
        service.previewImageLink(DispatcherData().apply {
            // The service starts the preview from this context, which is why the intent is read
            // from the host rather than from the application.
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
        // Width and height match the uploaded PNG, so the bitmap came from the server bytes.
        assertEquals(30, bitmap.height)
    }

    @Test
    fun theGuideLinksOpenTheGuideWithThePageOfTheirType() {
        val service = ARouter.getInstance().navigation(IMModelService::class.java)
        // Both the plain link and the one with "?type=new" must open the guide and load exactly
        // that URL.
        for (link in listOf("https://w3.example/cdn/static/guide/guide.html", "https://w3.example/cdn/static/guide/guide.html?type=new")) {
            service.openLink(DispatcherData().apply { this.link = link })
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(GuideActivity::class.java.name, intent.component!!.className)
            val guide = Robolectric.buildActivity(GuideActivity::class.java, intent).setup().get()
            assertEquals(link, shadowOf(guide.getWebFragment().ztoBridgeWebView.webView.view as android.webkit.WebView).lastLoadedUrl)
        }
    }
}
