// Stands in for the calendar library's Gregorian date, the counterpart of PersianDate the code
// uses outside the Persian language: a day made from a time in milliseconds (default time zone).
package calendar

import java.util.Calendar

class GregorianDate(val year: Int, val month: Int, val day: Int) {

    companion object {
        fun fromMillis(millis: Long): GregorianDate {
            val c = Calendar.getInstance().apply { timeInMillis = millis }
            return GregorianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        }

        fun fromTimestamp(millis: Long) = fromMillis(millis)
    }
}
