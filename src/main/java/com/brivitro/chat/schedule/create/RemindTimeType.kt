package com.brivitro.chat.schedule.create

/** When a schedule reminds its members: value() is the minutes before the start (-1: no reminder). */
enum class RemindTimeType(private val minutes: Int) {
    NO_REMIND(-1),
    BEGINNING_REMIND(0),
    FIVE_MINUTES_BEFORE_REMIND(5),
    FIFTEEN_MINUTES_BEFORE_REMIND(15),
    THIRTY_MINUTES_BEFORE_REMIND(30),
    ONE_HOUR_BEFORE_REMIND(60);

    fun value(): Int = minutes
}
