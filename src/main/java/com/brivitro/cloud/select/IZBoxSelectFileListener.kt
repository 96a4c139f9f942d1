/*
 * Callbacks that pass a position, plus a selected flag for onSelected.
 */
package com.brivitro.cloud.select

interface IZBoxSelectFileListener {
    fun onSelected(selected: Boolean, position: Int)
    fun onCancelTagFileDir(position: Int)
}
