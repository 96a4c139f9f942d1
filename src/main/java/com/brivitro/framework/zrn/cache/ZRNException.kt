package com.brivitro.framework.zrn.cache

/**
 * A failure of resolving or downloading a bundle, with its code and message.
 */
class ZRNException(val errorCode: Int, val errorMessage: String) : Exception(errorMessage) {
    constructor(code: ZRNErrorCode) : this(code.code, code.message)
}
