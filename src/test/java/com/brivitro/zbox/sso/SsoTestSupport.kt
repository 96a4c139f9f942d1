package com.brivitro.zbox.sso

import android.os.Looper
import appcontext.AppContextHolder
import callbacks.AccountListener
import callbacks.ErrorListener
import com.brivitro.zbox.face.FaceType
import com.brivitro.zbox.sso.manager.bean.CodeInfo
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.SsoRoutes
import stub.server.StubServer
import store.ZBoxSharedStore
import java.time.Duration

/** Shared set-up of the sign-in tests: app context, stub server, and waiting for callbacks posted to the main thread. */
object SsoTestSupport {

    /** What a sign-in call reported: success or its error text. */
    class Outcome : ErrorListener, AccountListener {
        var ok = false
        var error: String? = null
        override fun success() {
            ok = true
        }

        override fun onError(errorMsg: String) {
            error = errorMsg
        }

        val done get() = ok || error != null
    }

    /** Starts the stub and sets the SDK up in plain (not tenant) mode unless [tenant]. */
    fun start(tenant: Boolean = false): StubServer {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SSOSdk.init(null, null, FaceType.SENSE_TIME, tenant)
        return StubServer.start()
    }

    private var clockDays = 0L

    /**
     * Moves the clock past the token answers of earlier tests: the clock starts anew with each test, the SDK's
     * state (the time of its last token answer) does not.
     */
    fun pastEarlierTokenAnswers() {
        clockDays++
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(clockDays))
    }

    /** Signs [mobile] in by SMS code, as the login page does, after the clock has passed earlier token answers. */
    fun signIn(mobile: String) {
        SSOSdk.logout()
        pastEarlierTokenAnswers()
        usePhone(mobile)
        val sent = Outcome()
        SSOServiceManager().sendCode(mutableMapOf("mobile" to mobile), sent, CodeInfo())
        await { sent.done }
        val login = Outcome()
        SSOServiceManager().login(SsoRoutes.codeSentTo(mobile)!!, login)
        await { login.done }
        if (!login.ok) throw AssertionError("sign-in of $mobile refused: ${login.error}")
    }

    fun usePhone(mobile: String) {
        ZBoxSharedStore.getInstance().putString("phone", mobile)
    }

    /** Runs the main looper until [done] holds (callbacks of async calls arrive there). */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("no answer within 30 s")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}
