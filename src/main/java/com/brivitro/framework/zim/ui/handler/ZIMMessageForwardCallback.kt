/*
 * Runs once a folder's file count and total size are known for a forward. It shows the error
 * message if there is one. Otherwise it checks both values against limits from the SDK config, and
 * only then builds and sends the forward request.
 */
package com.brivitro.framework.zim.ui.handler

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.toUrlParam
import com.brivitro.framework.zim.sdk.ZIMSDK
import utils.ForwardSender
import utils.ToastHelper

/**
 * As a function type, an instance can be passed wherever a (fileCount, totalSize, error) lambda is
 * expected.
 */
internal class ZIMMessageForwardCallback(
	private val context: Context,
	private val forwardType: String,
	private val messages: String,
	private val digest: String,
	private val defaultReply: String
) : (Int?, Long?, ZIMApiException?) -> Unit {

	override fun invoke(fileCount: Int?, totalSize: Long?, e: ZIMApiException?) {
		if (e != null) {
			ToastHelper.instance().show(context, e.msg)
			return
		}
		val config: JSONObject = ZIMSDK.config().toJsonObject()
		// The limits fall back to 200 files and 2 GB when the config lacks the key.
		val maxFileCount = if (config.containsKey("fileCount")) {
			config.getIntValue("fileCount")
		} else {
			200
		}
		val maxFolderFileSize = if (config.containsKey("folderFileSize")) {
			config.getLongValue("folderFileSize")
		} else {
			2L
		}
		// Null values count as zero, so a missing measurement passes both checks.
		val currentFileCount = fileCount ?: 0
		val currentFileSize = totalSize ?: 0L
		if (currentFileCount >= maxFileCount) {
			ToastHelper.instance().show(context, "超过${maxFileCount}个文件的文件夹不支持转发")
			return
		}
		// The limit is in GB and is converted to bytes as a Long, so the default 2 becomes
		// 2147483648. A folder of exactly that size is refused because the check uses >=, and a
		// count equal to its limit is refused the same way.
		if (currentFileSize >= maxFolderFileSize * 1024 * 1024 * 1024) {
			ToastHelper.instance().show(context, "超过${maxFolderFileSize}GB的文件夹不支持转发")
			return
		}
		// Messages and the default reply pass through toUrlParam; the digest goes in unchanged.
		val json = ForwardSender.buildForward(forwardType, messages.toUrlParam(), digest, defaultReply.toUrlParam())
		ForwardSender.send(json)
	}
}
