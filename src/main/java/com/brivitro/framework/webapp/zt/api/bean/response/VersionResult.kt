/*
 * Holds a version string, which callers must pass, and sdk_version, which defaults to 12.
 */
package com.brivitro.framework.webapp.zt.api.bean.response

import androidx.annotation.Keep

@Keep
data class VersionResult(var version: String?, var sdk_version: Int = 12)
