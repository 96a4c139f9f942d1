package ap

/** State of the face check: whether the last liveness attempt failed (the face service then offers the fallback). */
object ApiConfig {
    var failed: Boolean = false
}
