package week

/** A day of the week to pick: its name (周一..周天), its number (1..7) and whether it is picked. */
data class WeekItem(val name: String, val number: Int, var selected: Boolean) : java.io.Serializable
