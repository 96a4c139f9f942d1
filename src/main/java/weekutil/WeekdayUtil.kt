package weekutil

/**
 * Weekdays between their names (周一..周天, shown space-separated) and their numbers 1..7 (sent comma-separated as
 * an attendance reminder's weekDays).
 */
object WeekdayUtil {
    private val NAMES = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周天")

    /** Names to the weekDays text: ["周一", "周三"] -> "1,3"; unknown names are left out. */
    @JvmStatic
    fun parseWeekNames(names: List<String>): String =
        names.map { NAMES.indexOf(it) + 1 }.filter { it > 0 }.joinToString(",")

    /** A weekDays text to names: "1,3" -> "周一 周三". */
    @JvmStatic
    fun formatWeekDays(weekDays: String?): String =
        formatWeekNumbers(weekDays.orEmpty().split(",").map { it.trim() })

    /** Day numbers to names: ["1", "3"] -> "周一 周三"; other values are left out. */
    @JvmStatic
    fun formatWeekNumbers(numbers: List<String>): String =
        numbers.mapNotNull { it.toIntOrNull()?.let { n -> NAMES.getOrNull(n - 1) } }.joinToString(" ")
}
