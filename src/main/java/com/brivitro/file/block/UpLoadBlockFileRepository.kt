/*
 * Uploads a file as blocks that the client cuts itself. The caller sets a config first, because
 * the property is lateinit; upload then runs uploadFileBlocks either on the calling thread or
 * through ThreadManager. uploadFileBlocks checks the size limit and finds a resource ID when none
 * is set. It then opens an upload transaction and turns each upload request the server returns
 * into a MuiltFileUploadDto, which UploadFilesBlockImpl sends. The latest blocking Retrofit call
 * is kept in currentCall so that cancel can stop it, and any exception in the flow goes to the
 * observer's onUpLoadFail.
 */
package com.brivitro.file.block

import android.text.TextUtils
import com.brivitro.file.MuiltFileUploadDto
import com.brivitro.file.bean.ResourceIdBean
import com.brivitro.file.bean.UploadTransactionBean
import com.brivitro.file.bean.UserResourceIdBean
import com.brivitro.file.block.dto.UploadFileCommitDto
import com.brivitro.file.body.UploadTransactionBody
import com.brivitro.framework.thread.ThreadManager
import com.brivitro.zbox.sso.base.ObjectResponse
import com.brivitro.zbox.sso.sdk.SSOSdk
import fileservice.FileApiService
import fileservice.FileChunkUtils
import fileservice.FileHashUtils
import okhttp3.MultipartBody
import progress.ProgressRequestBody
import retrofit2.Call
import java.net.URLEncoder

/**
 * 数据块模式文件上传，由客户端负责将文件切割成数据块后上传。
 */

class UpLoadBlockFileRepository : BaseUploadRepository() {

    /**
     * 文件上传相关配置
     */
    private lateinit var config: UploadFileConfig

    /**
     * Only the call held in currentCall is cancelled; the block requests that UploadFilesBlockImpl
     * sends later are not tracked here.
     */
    override fun cancel() {
        currentCall?.cancel()
    }


    /**
     * 初始化文件上传信息配置
     */
    override fun setConfig(config: UploadFileConfig) {
        this.config = config
    }


    /**
     * This line is outside the try block, so calling upload before setConfig throws
     * UninitializedPropertyAccessException to the caller.
     */
    override fun upload() {
        if (config.useThreadPoool) {
            uploadOnThreadPool()
        } else {
            uploadFileBlocks();
        }
    }

    override fun uploadOnThreadPool() {
        ThreadManager.execute { uploadFileBlocks() }
    }

    /**
     * Each blocking request overwrites this field, so it always holds the most recent resource-ID
     * or transaction call.
     */
    private var currentCall: Call<*>? = null

    /**
     * 上传文件数据块方法
     */
    @Deprecated(message = "不可使用此方法 废弃")
    fun uploadFileBlocks() {
        try {
            config.fileUploadObserver?.onProgress(0)
            config.fileUploadObserver?.upLoadStart()
            // When no name is configured, the name of the source file is used.
            val fileName = config.fileName ?: config.sourcefile?.getName()
            val fileSize = config.sourcefile?.length()
            var resourceId = 0L
            val uploadTransactionBody =
                UploadTransactionBody(
                    fileName,
                    config.resourceId ?: 0L,
                    FileHashUtils.getMd5(config.sourcefile),
                    (fileSize ?: 0L)
                )
            // 如果文件大小超过限制  上传失败
            if ((fileSize ?: 0L) > config.fileLimitMaxLength * 1024 * 1024) {
                // The limit is in MB. For example, a fileLimitMaxLength of 10 allows up to 10 *
                // 1024 * 1024 = 10485760 bytes. A missing source file counts as size 0 and passes.
                config.fileUploadObserver?.onUpLoadFail(Throwable("上传文件不能超过${config.fileLimitMaxLength}MB"))
                return
            }
            uploadTransactionBody.uploadMethod = "PUT"
            uploadTransactionBody.tags = config.fileTags
            uploadTransactionBody.metadata = config.metaData
            // A resource ID is looked up only when none is configured or it is 0. The result is
            // written back into config.
            if (config.resourceId == null || config.resourceId == 0L) {
                val userEntry = SSOSdk.getInstance().getUserEntry()
                val userId = userEntry?.userId
                // The personal disk is used when there is no contactId or when it equals the
                // signed-in user's ID; any other contact uses the group disk.
                if (config?.contactId == null || TextUtils.equals(config?.contactId, userId)) {
                    currentCall = getFileApiService().getUserResourceId()
                    // execute() blocks the current thread, which is why the thread-pool path
                    // exists.
                    val pDiskResponse = currentCall?.execute()
                    // The personal response carries its payload in data with the field
                    // resourcesId, while the group response uses result and resourceId.
                    config.resourceId =
                        ((pDiskResponse?.body() as ObjectResponse<*>?)?.data as UserResourceIdBean?)?.resourcesId
                } else {
                    //群资源盘
                    currentCall =
                        getFileApiService().getContactResourceId(
                            config.contactId,
                            config.contactType ?: 0
                        )
                    val resourceIdResponse = currentCall?.execute()
                    config.resourceId =
                        ((resourceIdResponse?.body() as ObjectResponse<*>?)?.result as ResourceIdBean?)?.resourceId
                }
                // If the lookup returned null, the transaction is sent with resource ID 0.
                uploadTransactionBody.resourceId = config.resourceId ?: resourceId;

            }

            // The transaction response lists the upload requests that are turned into blocks
            // below.
            currentCall = getFileApiService().uploadTransaction(uploadTransactionBody)

            val uploadToken = currentCall?.execute()

            val uploadTransactionBean =
                (uploadToken?.body() as ObjectResponse<*>?)?.data as UploadTransactionBean?
            // 上传任务ID
            val transactionId = uploadTransactionBean?.id
            // 文件签名
            val md5 = uploadTransactionBean?.md5


            val feedbackUrl = uploadTransactionBean?.feedback
            val commitDto = UploadFileCommitDto(transactionId, md5, feedbackUrl, null)
            if (uploadTransactionBean != null) {
                config.fileUploadObserver?.onUpLoadSuccess()
            }

            val filesBlockImpl = UploadFilesBlockImpl()
            filesBlockImpl.setCommitDto(commitDto)
            filesBlockImpl.setUploadObserver(config.fileUploadObserver)
            filesBlockImpl.setFileApiService(getFileApiService())

            val blockDatas = mutableListOf<MuiltFileUploadDto>()

            // This is the byte offset into the source file, advanced by each block's
            // Content-Length. For example, lengths 4096 and 1000 read bytes 0 to 4095, then 4096
            // to 5095.
            var start = 0
            /**
             * 按上传请求组装各数据块
             */
            for (mBlockBean in uploadTransactionBean?.uploadRequests ?: emptyList()) {

                var builder: MultipartBody.Builder? = null

                // A builder is created only when the request has form fields or a Content-Length
                // header.
                for (t in mBlockBean.request.form) {
                    if (builder == null) {
                        builder = MultipartBody.Builder()
                    }
                    builder.setType(MultipartBody.FORM)
                    builder.addFormDataPart(t.name, t.value)
                }
                val headers = mutableMapOf<String, String>()

                var fileRequestBody: ProgressRequestBody? = null

                for (t in mBlockBean.request.header) {
                    // Header names are compared ignoring case, and Content-Type is left out of the
                    // headers map.
                    if (!("Content-Type".equals(t.name,true))) {
                        headers.put(t.name, t.value)
                        // 按 Content-Length 从文件当前偏移处读取对应长度的数据块
                        if ("Content-Length".equals(t.name,true)) {
                            if (builder == null) {
                                builder = MultipartBody.Builder()
                            }
                            // A non-numeric Content-Length makes toInt throw
                            // NumberFormatException, which the outer catch reports as an upload
                            // failure.
                            val build =
                                FileChunkUtils.readBlock(
                                    start.toLong(),
                                    config.sourcefile,
                                    t.value.toInt()
                                )
                            start += t.value.toInt()
                            fileRequestBody = ProgressRequestBody(build, config.fileUploadObserver)
                            builder.addPart(fileRequestBody)
                        }
                    }
                }

                val partList: List<MultipartBody.Part>

                // Both branches append a part named file, with the URL-encoded file name, wrapping
                // the whole source file.
                if (builder == null) {
                    partList = MultipartBody.Builder().addFormDataPart("file",
                        URLEncoder.encode(fileName, "UTF-8"),
                        ProgressRequestBody(config.sourcefile, config.fileUploadObserver)
                    ).build().parts
                } else {

                    partList =
                        builder.addFormDataPart(
                            "file",
                            URLEncoder.encode(fileName, "UTF-8"),
                            ProgressRequestBody(config.sourcefile, config.fileUploadObserver)
                        ).build().parts
                }

                // Without a Content-Length header, the request body is the whole source file.
                if (fileRequestBody == null) {
                    fileRequestBody = ProgressRequestBody(config.sourcefile, config.fileUploadObserver)
                }

                // Each dto bundles the block type, URL, method, filtered headers, multipart parts
                // and body for one server request.
                val muiltFileUploadDto =
                    MuiltFileUploadDto(
                        mBlockBean.type,
                        mBlockBean.request.url,
                        mBlockBean.request.method,
                        headers,
                        partList,
                        fileRequestBody
                    )
                blockDatas.add(muiltFileUploadDto)
            }


            // The blocks are handed to UploadFilesBlockImpl together with the commit data,
            // observer and API service set earlier.
            filesBlockImpl.setFileBlocks(blockDatas)


            filesBlockImpl.upload()

        } catch (ex: Exception) {
            // Network, parsing and file errors all end up here and are passed to the observer.
            ex.printStackTrace()
            config.fileUploadObserver?.onUpLoadFail(ex)
        }

    }


    /**
     * The service is created once per repository on first use, through FileApiServiceInitializer.
     */
    fun getFileApiService(): FileApiService {
        return fileApiServiceLazy.value
    }


    /**
     * Lazy loading of API services
     */
    private val fileApiServiceLazy: Lazy<FileApiService> =
        lazy(FileApiServiceInitializer)
}
