/*
 * Uploads one part, records a Part XML fragment when a non-empty ETag comes back, and returns the
 * call's first value.
 */
package com.brivitro.cloud.upload.block

import com.brivitro.cloud.upload.block.dto.MuiltFileUploadDto

suspend fun muiltUploadResult(
impl: UploadFilesBlockImpl,
dto: MuiltFileUploadDto,
index: Int
) =
   impl.uploadFile(dto).let {
    // Part numbers are one-based, so index 0 becomes PartNumber 1.
    if (!it.second.isNullOrEmpty()) dto.partEtag =
        "<Part><ETag>${it.second}</ETag><PartNumber>${index + 1}</PartNumber></Part>"
    it.first
}
