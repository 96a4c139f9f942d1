package com.brivitro.zbox.module.common.openapi

import androidx.annotation.Keep

/**
 * What a mini app asks the contact picker for: members shown picked and locked, picked and removable, not offered
 * (each as the page's text, passed on as is), at most how many (0: no limit), and whether "my groups" is shown.
 * A plain bean: the window manager fills it from the page's JSON.
 */
@Keep
class ZMOrganizationalSelectorBean {
    var uncancellableMembers: String = ""
    var cancellableMembers: String = ""
    var unpickedMembers: String = ""
    var maxSelectCount: Int = 0
    var showMyGroup: Boolean = false
}
