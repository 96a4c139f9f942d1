package com.brivitro.zbox.photo

import com.brivitro.base.utils.ToastUtils
import io.reactivex.functions.Consumer
import logging.Logger2

/** A failed avatar upload: logged and told to the user; the page's result stays unset. */
class UploadError : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger2.warn("PhotoVM upload " + e.message)
        ToastUtils.show("上传图片失败")
    }
}
