package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.ZIMSQLCipher
import com.brivitro.framework.zim.sdk.message.receive.ZIMFormInfo
import com.brivitro.framework.zim.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.server.ImRoutes
import stub.server.StubServer

/** A vote in a chat through ZIMFormManager: the form comes from the IM server, the user's choice is submitted and kept. */
@RunWith(RobolectricTestRunner::class)
class ZIMFormManagerTest {

    @Before
    fun setUp() {
        StubServer.start()
        appcontext.AppContextHolder.init(RuntimeEnvironment.getApplication())
        ZIMSQLCipher.setEnableEncrypted(false)
        ZIMSDK.init(RuntimeEnvironment.getApplication())
        ZIMSDK.login("form-u1", "t", "赵六")
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    private fun query(formId: Long): Pair<ZIMFormInfo?, ZIMApiException?> {
        var result: Pair<ZIMFormInfo?, ZIMApiException?>? = null
        ZIMSDK.formManager().queryFormFromNetwork(formId) { info, e -> result = info to e }
        waitFor("no form") { result != null }
        return result!!
    }

    private fun submit(form: ZIMFormInfo?): ZIMApiException? {
        var done = false
        var error: ZIMApiException? = null
        ZIMSDK.formManager().submitFormVote(form) { e ->
            error = e
            done = true
        }
        waitFor("no submit result") { done }
        return error
    }

    @Test
    fun chosenOptionIsSubmittedAndTheFormIsCached() {
        val formId = ImRoutes.putVoteForm(11L, 101L, 102L, 103L)
        val form = query(formId).first!!
        val options = form.items!!.single().itemOptions!!
        assertEquals(listOf(101L, 102L, 103L), options.map { it.id })

        options[1].isSelected = true
        assertNull(submit(form))
        assertEquals(mapOf("form-u1" to listOf(102L)), ImRoutes.votes(formId))

        // within the cache interval the manager answers with the submitted form itself
        assertSame(form, query(formId).first)
        assertSame(form, ZIMSDK.formManager().getCachedForm(formId))
    }

    @Test
    fun onlyVoteFormsAreSubmittedAndUnknownFormsAreErrors() {
        assertEquals("formInfo is invalid", submit(ZIMFormInfo(formId = 5, scene = 1))!!.msg)
        assertEquals("formInfo is invalid", submit(null)!!.msg)
        assertEquals("40501", query(987654L).second!!.code)
    }
}
