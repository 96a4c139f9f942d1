package com.brivitro.framework.zrn.containers

import android.view.KeyEvent

/** Gets a page's key presses first; true consumes the key. */
interface KeyDownListener {
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean
}
