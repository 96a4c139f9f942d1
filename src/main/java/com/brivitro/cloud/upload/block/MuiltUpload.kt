/*
 * Hands the parts to muiltUploadAsync on the IO dispatcher, which fills the deferred list, then
 * awaits every part and builds the multipart completion body from the ETag fragments the parts
 * stored.
 */
package com.brivitro.cloud.upload.block

import com.brivitro.cloud.core.api.CloudUrlUtils

import com.brivitro.cloud.upload.block.dto.MuiltFileUploadDto

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

suspend fun muiltUpload(
    uploads: List<MuiltFileUploadDto>, impl: UploadFilesBlockImpl
): Pair<Boolean, String?> = coroutineScope {

    var deferreds: MutableList<Deferred<String?>> = mutableListOf()

    withContext(Dispatchers.IO) {
        muiltUploadAsync(uploads, deferreds, impl)
    }

    // true when any part upload returned no result
    val result = deferreds.any { it.await() == null }

    // The fragments are concatenated with no separator; if none were stored, the last part's own
    // result stands in for the XML body.
    val etags = CloudUrlUtils.join(uploads.map { it.partEtag }, "")
    var xmlEtag =
        if (etags.isNullOrEmpty()) deferreds.last().await() else "<CompleteMultipartUpload>$etags</CompleteMultipartUpload>"

    // First is true only when no part returned null; second is the completion XML or that fallback
    // result.
    return@coroutineScope Pair((result == false), xmlEtag)
}
