/*
 * Handles a failed tenant list load by only logging the ApiException message.
 */
package com.brivitro.zbox.account

import com.brivitro.zbox.sso.exception.ApiException

import logging.Logger

import consumer.ErrorConsumer

/**
 * 租户列表出错的异常处理
 */
class TenantListErrorHandler : ErrorConsumer<Throwable>() {

    override fun onError(e: ApiException) {
        Logger.log("loadTenantList e := ${e.message}")
    }
}
