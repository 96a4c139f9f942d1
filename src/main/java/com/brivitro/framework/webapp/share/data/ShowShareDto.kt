/*
 * Holds a nullable share identifier; @Keep preserves the class under code shrinking.
 */
package com.brivitro.framework.webapp.share.data

import androidx.annotation.Keep

@Keep
data class ShowShareDto(val identifier: String?)
