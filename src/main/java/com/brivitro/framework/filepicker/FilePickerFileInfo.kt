/*
 * Holds one picker entry's file attributes, set through the constructor. It also carries selection
 * state and preformatted time and size strings in body properties, which data-class equals,
 * hashCode, copy and toString ignore.
 */
package com.brivitro.framework.filepicker

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public data class FilePickerFileInfo(
    public var name: String = "",
    public var path: String = "",
    public var size: Long = 0,
    public var lastModified: Long = 0,
    public var subFileCount: Int = 0,
    public var isDirectory: Boolean = false,
    public var isFile: Boolean = true,
    public var canRead: Boolean = true,
    public var canWrite: Boolean = true,
    public var isHidden: Boolean = false
) {
    public var isSelected: Boolean = false

    public var displayTime: String = ""

    public var displaySize: String = ""

}
