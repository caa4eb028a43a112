/*
 * Holds a calendar date as year, zero-based month and day, and converts it to and from
 * java.util.Calendar and epoch milliseconds.
 */
package com.norletor.mahak.model

import java.util.Calendar
import java.util.Locale

data class UDate(
    var year: Int,
    var month: Int,
    var dayOfMonth: Int
) {
    override fun toString(): String {
        // The month is printed as stored, so January 15, 2024 comes out as 2024/0/15.
        return String.format(Locale.ENGLISH, "%s/%s/%s", year, month, dayOfMonth)
    }

    /**
     * Only the three date fields are written, so the calendar's time of day and time zone stay as
     * they were.
     */
    fun injectDate(calendar: Calendar) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    }

    companion object {
        fun fromCalendar(calendar: Calendar): UDate {
            return UDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        }

        fun fromTimeMills(time: Long): UDate {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            return fromCalendar(calendar)
        }
    }
}
