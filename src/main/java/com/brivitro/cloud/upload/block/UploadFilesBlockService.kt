/*
 * Defines an uploader that receives a progress observer, a commit dto and the nullable part blocks
 * through setters, then runs through upload.
 */
package com.brivitro.cloud.upload.block

import com.brivitro.cloud.upload.block.dto.MuiltFileUploadDto
import com.brivitro.cloud.upload.block.dto.UploadFileCommitDto
import com.brivitro.cloud.upload.queue.FileUpLoadObserver

interface UploadFilesBlockService {
    fun setProcessObserver(processObserver: FileUpLoadObserver<Any>?)
    fun setCommitDto(commitDto: UploadFileCommitDto?)
    fun setFileBlocks(fileBlocks: MutableList<MuiltFileUploadDto?>?)
    /**
     * Java callers must catch or declare InterruptedException from upload.
     */
    @Throws(InterruptedException::class)
    fun upload()
}
