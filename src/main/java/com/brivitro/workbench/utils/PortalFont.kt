/*
 * Exposes a window method that reports whether the app's fonts asset folder holds a file named
 * after the request's name parameter plus ".ttf".
 */
package com.brivitro.workbench.utils

import androidx.annotation.Keep
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest
import java.io.IOException

@Keep
@ZMASWindowApi(name = "PortalFont")
class PortalFont {
    @ZMASWindowMethod(name = "canUse")
    @Throws(IOException::class)
    fun canUse(request: ZMASWindowRequest<Map<String, Any?>>): Map<String, Boolean> {
        val name = request.params["name"]

        request.context.assets.list("fonts")?.indexOfFirst {
            it == "$name.ttf"
        }.let {
            // A null folder listing gives null, and no match gives -1; both map to false, and a
            // missing name is matched as "null.ttf".
            return mapOf("result" to (it != null && it != -1))
        }
    }
}
