package com.brivitro.zbox.photo

import io.reactivex.functions.Predicate

/** Lets only an upload that gave an avatar address through. */
object UriFilter : Predicate<String> {
    override fun test(avatar: String): Boolean = avatar.isNotEmpty()
}
