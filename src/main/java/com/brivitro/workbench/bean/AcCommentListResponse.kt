/*
 * Wraps a single AcCommentItem in its comment field, which cannot be null.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class AcCommentListResponse (
    var comment: AcCommentItem
)
