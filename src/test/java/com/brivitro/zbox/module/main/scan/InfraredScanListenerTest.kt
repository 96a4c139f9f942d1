/*
 * Checks that a code read by the device's infrared scanner reaches the mini-app call through
 * InfraredScanListener. The hardware manager is set up for one model, and its scanner gets the
 * listener and is opened. A code is then queued and scanned.
 */
package com.brivitro.zbox.module.main.scan

import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.data.ZMASError
import com.evrovel.hardware.HardwareManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

/** Job 11: the device's infrared scanner hands a code to the listener, which answers the mini-app's call with it. */
@RunWith(RobolectricTestRunner::class)
class InfraredScanListenerTest {

    /**
     * Undoes the init in the test, since HardwareManager is a singleton kept for the whole run.
     */
    @After
    fun destroy() {
        HardwareManager.getInstance().destroy()
    }

    @Test
    fun aScannedCodeAnswersTheCall() {
        ShadowBuild.setModel("S570")
        // The scanner is read only after init has run.
        HardwareManager.getInstance().init(RuntimeEnvironment.getApplication())
        val scanner = HardwareManager.getInstance().scanner
        val answers = mutableListOf<String?>()
        // Both onCall overloads record the result, so whichever one the listener uses is counted.
        scanner.setScannerListener(InfraredScanListener(scanner, object : ZMASWindowApiCallBack<String> {
            override fun onCall(result: String?) {
                answers.add(result)
            }

            override fun onCall(result: String?, keepAlive: Boolean) {
                answers.add(result)
            }

            override fun onError(error: ZMASError?) {
            }
        }))
        scanner.open()

        // The queued code has spaces on both sides, and the single answer below has them trimmed.
        com.rsk.api.Scanner.present(" 7300112233 ")
        scanner.scan()

        assertEquals(listOf<String?>("7300112233"), answers)
    }
}
