package com.brivitro.framework.zrn.containers

/** Told when a React Native page could not be loaded. */
interface ErrorListener {
    fun showError(code: Int, msg: String)

    fun showException(e: Exception)
}
