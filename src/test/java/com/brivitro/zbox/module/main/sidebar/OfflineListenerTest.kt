/*
 * An onOfflined call from the IM connection should end the SSO session, checked before and after
 * the call.
 */
package com.brivitro.zbox.module.main.sidebar

import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 30: the IM connection reporting this client offline ends the sign-in session. */
@RunWith(RobolectricTestRunner::class)
class OfflineListenerTest {

    @Test
    fun goingOfflineSignsOut() {
        // The signed-in state is asserted first, so the later false can only come from onOfflined.
        SsoTestSupport.start(tenant = true)
        SsoTestSupport.signIn("13800000007")
        assertTrue(SSOSdk.isLoggedIn())

        OfflineListener().onOfflined()

        assertFalse(SSOSdk.isLoggedIn())
    }
}
