/*
 * Single-method callback interface that receives the list of ZIMCustomEmojiInfo items.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.sdk.model.ZIMCustomEmojiInfo

/** 自定义表情列表变化（主线程通知，拿到的是列表的副本）。 */
interface CustomEmojiListChangedObserver {
    fun onCustomEmojiListChanged(list: List<ZIMCustomEmojiInfo>)
}
