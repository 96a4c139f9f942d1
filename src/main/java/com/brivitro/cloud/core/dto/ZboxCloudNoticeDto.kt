/*
 * Immutable notice payload whose three nullable fields have no defaults, so each must be passed.
 */
package com.brivitro.cloud.core.dto

data class ZboxCloudNoticeDto(val chatId: String?, val chatType: String?, val markDown: String?)
