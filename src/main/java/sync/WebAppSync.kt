package sync

/** Tells the pages showing the user's web apps (recent visits) that the list changed. */
object WebAppSync {
    private val listeners = mutableListOf<() -> Unit>()

    @JvmStatic fun addListener(listener: () -> Unit) {
        synchronized(listeners) { listeners.add(listener) }
    }

    @JvmStatic fun refresh() {
        synchronized(listeners) { listeners.toList() }.forEach { it() }
    }
}
