/*
 * Starts the share callback page with either a response extra or a request extra and checks
 * whether it finishes. With a response error code it must close itself; with a request transaction
 * it must stay open.
 */
package com.brivitro.connect.ddshare

import android.content.Intent
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 23: the DingTalk app answers a share by starting DDShareActivity; the answer closes it, a request does not. */
@RunWith(RobolectricTestRunner::class)
class DDShareActivityTest {
    /**
     * Builds the page through setup(), which runs create to resume, with the given extras applied
     * to its intent.
     */
    private fun start(extras: Intent.() -> Unit) = Robolectric.buildActivity(DDShareActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DDShareActivity::class.java).apply(extras)).setup().get()

    @Test
    fun theShareResultClosesThePageARequestLeavesItOpen() {
        assertTrue(start { putExtra(DDShareApiFactory.EXTRA_RESP_ERR_CODE, 0) }.isFinishing)
        assertFalse(start { putExtra(DDShareApiFactory.EXTRA_REQ_TRANSACTION, "t1") }.isFinishing)
    }
}
