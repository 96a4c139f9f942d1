package com.brivitro.chat.search.optimize.group

import androidx.fragment.app.Fragment
import com.brivitro.framework.zim.network.core.ZIMApiException
import java.lang.ref.WeakReference

/**
 * A request's answer for a fragment that may be gone when it comes: onSuccess runs only while the fragment is still
 * added; a failure (or no data) goes to onError, with the fragment or null.
 */
abstract class WeakFragmentCallback<F : Fragment, T>(fragment: F) : (T?, ZIMApiException?) -> Unit {

    private val ref = WeakReference(fragment)

    abstract fun onSuccess(fragment: F, data: T, errorMessage: String)

    open fun onError(fragment: F?, error: String?) {
    }

    override fun invoke(data: T?, error: ZIMApiException?) {
        val fragment = ref.get()?.takeIf { it.isAdded }
        if (error != null || data == null) {
            onError(fragment, error?.msg)
        } else if (fragment != null) {
            onSuccess(fragment, data, "")
        }
    }
}
