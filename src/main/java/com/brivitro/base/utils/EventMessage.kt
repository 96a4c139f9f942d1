package com.brivitro.base.utils

/** An event posted on the app bus: what happened (its key) and what it carries. */
class EventMessage(val key: String, val data: Any?)
