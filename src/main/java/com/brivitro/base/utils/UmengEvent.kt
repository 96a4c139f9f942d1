package com.brivitro.base.utils

/** The app's tracked events: id and label pattern. */
enum class UmengEvent(val eventId: String, val eventLable: String) {
    EVENT_LOW_MEMORY_DEVICE("low_memory_device", "内存不足"),
    EVENT_TRIM_MEMORY_LEVEL("trim_memory_level", "内存回收等级%d")
}
