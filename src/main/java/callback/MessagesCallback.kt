package callback

import org.json.JSONArray

/** Receives the messages a local chat-record search found, as JSON objects. */
fun interface MessagesCallback {
    fun onResult(data: JSONArray)
}
