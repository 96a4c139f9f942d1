package com.brivitro.home.impl

import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import cache.CacheSDK
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.base.initARouter
import com.brivitro.framework.service.VerifyCodeService
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.module.main.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import verifycode.VerifyCodeCallBack

/**
 * The one-time-code provider as a page gets it from ARouter: the code shown is checked with the sign-in service;
 * a code it rejects brings a new secret, whose codes then pass.
 */
@RunWith(RobolectricTestRunner::class)
class VerifyCodeImplTest {

    @Test
    fun rejectedCodeBringsANewSecretWhoseCodePasses() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.init(app)
        SsoTestSupport.start()
        SsoTestSupport.signIn("13800000001")
        initARouter(app)
        // a secret the sign-in service never issued
        CacheSDK.cache.putCache("totp_secret", "JBSWY3DPEHPK3PXP")
        val codes = mutableListOf<String?>()
        val service = ARouter.getInstance().navigation(VerifyCodeService::class.java)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        service.showVerifyCodeDialog(activity)
        service.requestVerifyCodeWithLifecycle(activity, object : VerifyCodeCallBack {
            override fun onVerifyCode(code: String?, percentOfHundred: Int) {
                codes.add(code)
            }
        })

        service.requestVerifyCode(true)
        // the code at hand is shown at once, then the service rejects it and issues a new secret
        assertEquals(1, codes.size)
        assertTrue(waitFor { codes.size == 2 })
        val secret = CacheSDK.cache.getAsString("totp_secret")
        assertNotEquals("JBSWY3DPEHPK3PXP", secret)

        // the new code passes: the check ends without another secret
        service.requestVerifyCode(false)
        assertTrue(waitFor { codes.size == 3 })
        assertEquals(secret, CacheSDK.cache.getAsString("totp_secret"))
        service.release()
    }
}
