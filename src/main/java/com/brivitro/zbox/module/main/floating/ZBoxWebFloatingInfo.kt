/*
 * Holds one web floating-window entry, kept by value and compared only by url and time.
 */
package com.brivitro.zbox.module.main.floating

import androidx.annotation.Keep

@Keep
data class ZBoxWebFloatingInfo(
    var title: String = "",
    var desc: String = "",
    var url: String = "",
    var icon:String? = null,
    var time:Long =0,
    var previewImagePath:String? = null
) {
    /**
     * Marked transient, so serializers that honour the JVM flag skip this layout value.
     */
    @Transient
    var layoutType = 0

    /**
     * True once more than 72 hours have passed since time, so a time of 0 always counts as old.
     */
    fun isThreeDaysAgo(): Boolean {
        return System.currentTimeMillis() - time > 72 * 60 * 60 * 1000;
    }

    /**
     * Title, desc, icon and preview are ignored, and hashCode uses the same two fields to stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZBoxWebFloatingInfo) return false

        if (url != other.url) return false
        if (time != other.time) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + time.hashCode()
        return result
    }

}
