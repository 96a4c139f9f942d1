package common

import org.json.JSONObject

/** The text as a JSON object, or null when it is empty or no JSON object. */
fun String?.toJsonObject(): JSONObject? = if (isNullOrEmpty()) null else try {
    JSONObject(this)
} catch (e: Exception) {
    null
}
