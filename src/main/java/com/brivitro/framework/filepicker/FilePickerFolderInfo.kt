/*
 * Pairs a folder's name and path with its listed entries, which have no default.
 */
package com.brivitro.framework.filepicker

import androidx.annotation.Keep

@Keep
public data class FilePickerFolderInfo(
    public val name: String = "",
    public val path: String = "",
    public val files: List<FilePickerFileInfo>
)
