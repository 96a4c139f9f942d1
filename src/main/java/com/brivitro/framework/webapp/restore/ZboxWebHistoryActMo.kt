/*
 * Pairs a URL with a weak reference to an Activity, so holding this never keeps that Activity
 * alive.
 */
package com.brivitro.framework.webapp.restore

import android.app.Activity
import androidx.annotation.Keep
import java.lang.ref.WeakReference

@Keep
internal data class ZboxWebHistoryActMo(
    var url: String?,
    var act: WeakReference<Activity?>?
)
