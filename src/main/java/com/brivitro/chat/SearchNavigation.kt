package com.brivitro.chat

import org.json.JSONObject

/** The address an app search result opens: its url, else the "url" in its extra's extValues; null when neither is set. */
fun getAppUrl(url: String?, extra: String?): String? {
    if (!url.isNullOrEmpty()) return url
    val ext = runCatching { JSONObject(extra ?: "").optJSONObject("extValues") }.getOrNull()
    return ext?.optString("url")?.takeIf { it.isNotEmpty() }
}

/** Opens the organisation page at a department, given its parent departments as JSON. */
fun openDepartment(parentDept: String?) = ParentDeptHelper.openParentDept(parentDept)
