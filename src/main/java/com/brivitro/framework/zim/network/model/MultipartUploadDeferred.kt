/*
 * Uploads one block through the model and, on success, stores an XML part entry for it: the
 * response's Etag header (empty if absent) and the 1-based part number. It then bumps the counter
 * passed in and reports the percentage of blocks done.
 */
package com.brivitro.framework.zim.network.model

import com.brivitro.framework.zim.network.core.ApiResult
import kotlin.jvm.internal.Ref
import okhttp3.Headers

internal class MultipartUploadDeferred(
    private val model: ZIMUploadModel,
    private val info: ZIMBlockUploadInfo,
    private val index: Int,
    private val successCount: Ref.IntRef,
    private val totalCount: Int,
    private val progressCallback: (Int) -> Unit,
) {
    fun execute(): ApiResult<HashMap<String, Any>> = model.uploadBlock(info).apply {
        if (isSuccess) {
            info.partEtag = "<Part><ETag>" +
                    ((data?.get("headers") as? Headers)?.get("Etag") ?: "") +
                    "</ETag><PartNumber>" +
                    (index + 1) +
                    "</PartNumber></Part>"

            successCount.element++
            val progress = ((successCount.element + 0.0f) / totalCount * 100).toInt()
            // The percentage is rounded down, for example 3 of 8 blocks gives 37. A result of 0 is
            // not reported, as when 1 of 200 is done.
            if (progress != 0) {
                progressCallback.invoke(progress)
            }
        }
    }
}
