package core

import logging.AppLogger

/** Page statistics: each page shown is counted and logged. */
object StatisticsManager {
    private val counts = HashMap<String, Int>()

    @JvmStatic fun track(page: String) {
        val count = synchronized(counts) { (counts[page] ?: 0).plus(1).also { counts[page] = it } }
        AppLogger.log("StatisticsManager, page=$page shown=$count")
    }
}
