/*
 * Turns a face capture into the upload body: the two frames are read from disk and base64-encoded,
 * and a random nonce and the current time are hashed together with the caller's name, id and type.
 */
package util

import android.util.Base64
import com.brivitro.zbox.face.ui.FaceAction
import com.brivitro.zbox.sso.face.body.FaceBody
import com.brivitro.zbox.sso.face.body.FaceImagesBody
import java.io.File
import java.security.MessageDigest
import java.util.UUID

/** Builds the face upload body from a face capture: both frames base64, with nonce, time and their digest. */
object FaceActionHelper {

    @JvmStatic
    fun build(action: FaceAction, path: String, name: String, id: String, type: String): FaceBody {
        val best = encode(action.bestPath ?: path)
        val eye = encode(action.eyePath ?: path)
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val timestamp = System.currentTimeMillis()
        // Hex SHA-256 of nonce, time, name, id and type joined with no separators; their order
        // matters.
        val digest = MessageDigest.getInstance("SHA-256")
            .digest("$nonce$timestamp$name$id$type".toByteArray())
            .joinToString("") { "%02x".format(it) }
        return FaceBody(nonce, timestamp, digest, FaceImagesBody(best, eye))
    }

    private fun encode(path: String): String {
        val file = File(path)
        // A missing file yields an empty string rather than an error.
        return if (file.isFile) Base64.encodeToString(file.readBytes(), Base64.NO_WRAP) else ""
    }
}
