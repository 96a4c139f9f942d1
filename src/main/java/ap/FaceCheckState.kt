package ap

/** State of the face check: whether the last liveness attempt failed (the face service then offers the fallback). */
object FaceCheckState {
    var failed: Boolean = false
}
