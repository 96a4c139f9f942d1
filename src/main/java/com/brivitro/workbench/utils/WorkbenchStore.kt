package com.brivitro.workbench.utils

import store.ZBoxSharedStore

/** The workbench's stored values (the user's application list and the like), by key. */
class WorkbenchStore private constructor() {

    fun getString(key: String): String = ZBoxSharedStore.getInstance().getString(key)

    companion object {
        private val instance = WorkbenchStore()

        @JvmStatic
        fun getInstance(): WorkbenchStore = instance
    }
}
