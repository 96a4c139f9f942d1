package kf

/** Guards leaving the current page for another one: not twice within half a second (a double tap). */
object AccessChecker {
    private var lastLeave = 0L

    @JvmStatic
    fun canLeave(): Boolean {
        val now = System.currentTimeMillis()
        if (lastLeave != 0L && now - lastLeave < 500) return false
        lastLeave = now
        return true
    }
}
