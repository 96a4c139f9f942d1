/*
 * Holds a fragment type, position, title and key, compared by value.
 */
package com.brivitro.chat.model

data class SearchContactMo(


        val fragType: Int,
        val fragPos: Int,
        val fragTitle: String,
        val pointKey: String


)
