/*
 * Pairs a length with an androidSize, both required Int values that have no defaults.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class ACShareSize(
    var length:Int,
    var androidSize:Int
) {
    override fun toString(): String {
        return "ACShareSize(length=$length, androidSize=$androidSize)"
    }
}
