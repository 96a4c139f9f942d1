package sender

import androidx.annotation.Keep

/** A sender picked as a search filter. */
@Keep
data class SenderInfo(
    var userId: String? = null,
    var name: String? = null
)
