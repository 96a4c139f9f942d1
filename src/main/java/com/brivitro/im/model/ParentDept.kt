package com.brivitro.im.model

/** One department on the way up from a contact or node to the company (id and name). */
data class ParentDept(val id: String?, val name: String?)
