/*
 * Wraps a single AcAddComment under the key comment, which may be null.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class AcAddCommentRequest(
  var comment:  AcAddComment?
)
