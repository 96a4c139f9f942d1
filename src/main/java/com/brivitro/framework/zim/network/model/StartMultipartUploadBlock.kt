/*
 * Starts one upload per block in the given coroutine scope, all sharing one success counter and
 * progress callback. It waits for all of them, then builds a CompleteMultipartUpload XML body from
 * the blocks' part entries. It returns null if any block's result carries an error.
 */
package com.brivitro.framework.zim.network.model

import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.network.core.ApiResult
import com.brivitro.framework.zim.network.joinToString
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class StartMultipartUploadBlock(
    private val blockUploadInfos: List<ZIMBlockUploadInfo>,
    private val model: ZIMUploadModel,
    private val progressCallback: (Int) -> Unit
) {
    suspend fun CoroutineScope.execute(): String? {
        // 分片上传
        val count = blockUploadInfos.size
        ZIMLogger.info("ZIMUploadModel startMultipartUpload called block count is $count")
        // Every block's coroutine increments this one counter, so progress reflects blocks
        // finished across the whole upload.
        val successCount = Ref.IntRef()
        // 同时并发上传所有块
        val deferredList = mutableListOf<Deferred<ApiResult<HashMap<String, Any>>>>()
        blockUploadInfos.forEachIndexed { index, info ->
            val deferred = async {
                MultipartUploadDeferred(
                    model = model,
                    info = info,
                    index = index,
                    successCount = successCount,
                    totalCount = count,
                    progressCallback
                ).execute()
            }
            deferredList.add(deferred)
        }
        // 处理上传结果
        val results = deferredList.awaitAll()
        // 遇到任意上传失败则置为失败
        val hasFailure = results.any { it.error != null }
        // Part entries are taken in list order, not completion order, so part numbers stay
        // ascending. This runs even on failure, but the string is then discarded.
        val eTeg = blockUploadInfos.map { it.partEtag }.joinToString("")
        return if (!hasFailure)
            // 拼接 Etag
            "<CompleteMultipartUpload>$eTeg</CompleteMultipartUpload>"
        else
            // 任意一段失败
            null
    }
}
