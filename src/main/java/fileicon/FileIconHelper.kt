package fileicon

import com.brivitro.cloud.R

/**
 * The icon of a cloud file by its name's extension: documents, sheets, media, or a plain file.
 */
object FileIconHelper {
    @JvmStatic
    fun getIconRes(name: String): Int = when (name.substringAfterLast('.', "").lowercase()) {
        "doc", "docx", "txt", "pdf", "wps", "ppt", "pptx" -> R.drawable.icon_type_doc
        "xls", "xlsx", "csv" -> R.drawable.icon_type_sheet
        "jpg", "jpeg", "png", "gif", "bmp", "mp4", "mov", "mp3", "wav" -> R.drawable.icon_type_media
        else -> R.drawable.icon_type_file
    }
}
