/*
 * One part of a multipart upload. partEtag stays empty until this part's upload records it.
 */
package com.brivitro.framework.zim.network.model

import okhttp3.RequestBody

/**
 * 分片上传的一片：上传事务给出的地址、方法与请求头，本片的字节；上传成功后记下 partEtag（CompleteMultipartUpload 里的一项）。
 */
internal class ZIMBlockUploadInfo(
    val url: String,
    val method: String,
    val headers: Map<String, String>,
    val body: RequestBody,
) {
    var partEtag: String = ""
}
