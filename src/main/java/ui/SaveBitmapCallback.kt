package ui

/** The outcome of ImageUtils.saveBitmap: the path written, or why nothing was. */
interface SaveBitmapCallback {
    fun success(imgPath: String)

    fun fail(error: String?)
}
