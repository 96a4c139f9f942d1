package com.brivitro.zbox.module.live.utils

/** The live room the user hosts while it is open (in memory): the contact it was opened for. */
object LiveSessionStore {
    @Volatile
    private var pendingContactId: String? = null

    @JvmStatic
    fun getPendingContactId(): String? = pendingContactId

    @JvmStatic
    fun setPendingContactId(contactId: String?) {
        pendingContactId = contactId
    }
}
