/*
 * Uploads one file in blocks through a server-issued upload transaction. uploadFile checks the
 * size, looks up a resourceId when none is given, and posts the file's name, MD5 and size to
 * "file/upload-transaction". It turns each returned upload request into a MuiltFileUploadDto and
 * hands the list to UploadFilesBlockImpl to send. initConfig must run before upload, because
 * config is lateinit. Start, progress and failure are reported through the config's
 * fileUploadObserver.
 */
package com.brivitro.cloud.upload.block

import android.annotation.SuppressLint
import android.text.TextUtils

import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.core.api.ApiUrls
import com.brivitro.cloud.core.api.ZboxCloudApiService
import com.brivitro.cloud.download.utils.FileUtils
import com.brivitro.cloud.upload.UploadTransactionBean
import com.brivitro.cloud.upload.block.dto.MuiltFileUploadDto
import com.brivitro.cloud.upload.block.dto.UploadFileCommitDto

import util.Md5Utils

import java.net.URLEncoder

import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call

class UpLoadBlockFileRepository: BaseUploadFileRepository() {
    /**
     * Set by initConfig. Reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var config : UploadFileConfig
    /**
     * The request that cancel() aborts. It is null until something assigns it.
     */
    private var call : Call<*>? = null
    @SuppressLint("CheckResult")
    private fun uploadFile() {
        try {
            config.fileUploadObserver?.onProgress(0)
            config.fileUploadObserver?.upLoadStart()
            val fileName = config.fileName ?: config.sourcefile?.name
            val size = config.sourcefile?.length()
            // The source file's MD5 goes into the transaction body as its feedback hash.
            val feedBackMd5 = Md5Utils.getFileMd5(config.sourcefile)
            val body = UploadTransactionBody(fileName, config.resourceId?:0L, feedBackMd5, size?:0L)
            // The limit is in megabytes. For example, a limit of 10 allows 10,485,760 bytes, so an
            // 11 MB file fails here before any network call.
            if ((size ?: 0L) > 1024 * 1024 * config.fileLimitMaxLength) {
                config.fileUploadObserver?.onUpLoadFail(Throwable("上传文件不能超过${config.fileLimitMaxLength}MB"))
                return
            }
            body.apply {
                uploadMethod = "PUT"
                tags = config.fileTags
                metadata = config.metaData
                // A null or 0 resourceId triggers a lookup. A contactId that differs from the
                // current user's id uses the contact resource endpoint; otherwise the "user"
                // endpoint supplies the resourceId.
                if ((config.resourceId == null) || (config.resourceId == 0L)) {
                    var lookupError : Throwable? = null
                    val userId = ZBoxCloudSDK.adapter?.userId
                    if (config.contactId != null && !TextUtils.equals(config.contactId, userId)) {
                        val map = mapOf("contactId" to config.contactId, "resourceId" to config.resourceId.toString())
                        ZboxCloudApiService.getWithBody(ApiUrls.getContactResourceUrl(), map, false, isSync = true, onSuccess = { contact ->
                            config.resourceId = (contact as? Contact)?.resourceId
                        }, onError =  {
                            ZShareKit.twm.showWarn(it?.rMsg)
                            lookupError = Throwable(it?.rMsg)
                        })
                    } else {
                        ZboxCloudApiService.getWithBody("user", showLoading = false, onSuccess = {
                            config.resourceId = (it as? UserInfo)?.resourceId
                        }, onError =  {
                            ZShareKit.twm.showWarn(it?.rMsg)
                            lookupError = Throwable(it?.rMsg)
                        })
                    }
                    // The error callback sets lookupError, and it is checked right after the call
                    // returns. A failed lookup ends the upload before any transaction is
                    // requested.
                    lookupError?.let {
                        config.fileUploadObserver?.onUpLoadFail(it)
                        return
                    }
                    resourceId = config.resourceId ?: 0L
                }
            }

            // Both variables are filled only by the callbacks of the postWithBody call below.
            var uploadTransactionBean : UploadTransactionBean? = null
            var transactionError : Throwable? = null
            ZboxCloudApiService.postWithBody("file/upload-transaction", body.params2Map(), false, onSuccess = {
                uploadTransactionBean = it
            }, onError =  {
                ZShareKit.twm.showWarn(it?.rMsg)
                transactionError = Throwable(it?.rMsg)
            })
            transactionError?.let {
                config.fileUploadObserver?.onUpLoadFail(it)
                return
            }


            // The commit data comes from the transaction's id, md5 and feedback. Its fourth value
            // is left null.
            val fileUpLoadInfo = UploadFileCommitDto(uploadTransactionBean?.id, uploadTransactionBean?.md5, uploadTransactionBean?.feedback, null)

            val fileUpLoadimpl = UploadFilesBlockImpl()
            fileUpLoadimpl.commitDto = fileUpLoadInfo
            fileUpLoadimpl.processObserver = config.fileUploadObserver

            val blocks = arrayListOf<MuiltFileUploadDto>()
            val uploadRequests = uploadTransactionBean?.uploadRequests ?: emptyList()

            // Tells the observer how many requests, and so how many blocks, to expect.
            config.fileUploadObserver?.fileSplitCount = uploadRequests.size
            // A running byte position in the source file, moved on by each Content-Length. For
            // example, two requests of 5242880 bytes read from 0 and then from 5242880.
            var offset = 0
            uploadRequests.forEach { uploadRequest ->
                val formItems = uploadRequest.request?.form.let { if (it.isNullOrEmpty()) emptyList() else it }
                var multipartBuilder: MultipartBody.Builder? = null
                formItems.forEach {
                    if (multipartBuilder == null) {
                        multipartBuilder = MultipartBody.Builder()
                    }
                    multipartBuilder?.setType(MultipartBody.FORM)
                    multipartBuilder?.addFormDataPart(it.name, it.value)
                }

                val headerParams = LinkedHashMap<String, String>()
                var body: RequestBody? = null
                val headerItems = uploadRequest.request?.header.let { if (it.isNullOrEmpty()) emptyList() else it }
                headerItems.forEach {
                    // Content-Type is left out of headerParams. Every other header is copied.
                    if ("Content-Type".equals(it.name, true)) {
                        return@forEach
                    }
                    headerParams[it.name] = it.value
                    // A Content-Length header means this request carries a slice of the file. The
                    // slice, read from offset for that many bytes, becomes both a multipart part
                    // and the request body.
                    if ("Content-Length".equals(it.name, true)) {
                        multipartBuilder ?: run {
                            multipartBuilder = MultipartBody.Builder()
                        }
                        val block = FileUtils.getBlock(offset.toLong(), config.sourcefile, it.value.toInt())
                        body = UploadFileRequestBody(block, config.fileUploadObserver)
                        multipartBuilder?.addPart(body as UploadFileRequestBody)
                        offset += it.value.toInt()
                    }
                }

                // If a builder exists, a "file" part with the URL-encoded name and the whole
                // source file is appended to it. Otherwise a new builder holds only that part.
                val parts = multipartBuilder?.run {
                    addFormDataPart("file",  URLEncoder.encode(fileName,"UTF-8"), UploadFileRequestBody(config.sourcefile, config.fileUploadObserver))
                }?.build()?.parts () ?: run {
                    multipartBuilder = MultipartBody.Builder()
                    multipartBuilder?.addFormDataPart("file", URLEncoder.encode(fileName,"UTF-8"), UploadFileRequestBody(config.sourcefile, config.fileUploadObserver))
                    multipartBuilder?.build()?.parts ()
                }

                // If there is no Content-Length header, the body falls back to the whole file as
                // application/octet-stream.
                body ?: run {
                    body = UploadFileRequestBody(MediaType.parse("application/octet-stream"), config.sourcefile, config.fileUploadObserver)
                }

                blocks.add(MuiltFileUploadDto(type = uploadRequest.type,
                    url = uploadRequest.request.url,
                    method = uploadRequest.request.method,
                    headers = headerParams,
                    bodyParts = parts,
                    body = body
                ))
            }
            // The blocks are set on the implementation, along with the commit data and observer
            // above, before upload() sends them.
            fileUpLoadimpl.fileBlocks = blocks
            fileUpLoadimpl.upload()
        }catch (e : java.lang.Exception) {
            e.printStackTrace()
            config.fileUploadObserver?.onUpLoadFail(e)
        }
    }

    /**
     * Aborts the stored call if there is one. Nothing happens when it is null.
     */
    override fun cancel() {
        call?.cancel()
    }

    override fun initConfig(config: UploadFileConfig) {
        this.config = config
    }

    override fun upload() {
        // Runs on the caller's thread unless useThreadPoool is set.
        if (config.useThreadPoool) {
            uploadByThreadPool()
        } else {
            uploadFile()
        }
    }

    override fun uploadByThreadPool() {
            // uploadFile runs in a coroutine in the SDK's scope, so this returns before the upload
            // finishes.
            ZBoxCloudSDK.scope.launch {
                uploadFile()
            }
    }

}
