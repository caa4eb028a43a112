/*
 * Carries a 24-hour time of day between Calendar objects: fromCalendar reads it out, and
 * injectTime writes it into a calendar without changing its date.
 */
package com.norletor.mahak.model

import java.util.Calendar

data class Clock(var hour: Int, var minute: Int, var second: Int = 0) {
    companion object {
        fun fromCalendar(calendar: Calendar): Clock {
            return Clock(
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
            )
        }
    }

    fun injectTime(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, second)
        // Clears leftover milliseconds so the result lands exactly on the second.
        calendar.set(Calendar.MILLISECOND, 0)
    }
}
