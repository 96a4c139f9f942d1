package com.brivitro.zbox.sso.manager

/** Base of the SDK's managers. */
open class BaseManager
