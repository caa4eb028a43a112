// Stands in for the Jalali (Persian) calendar date class the code uses to show dates: a day of the
// Persian calendar, made from a time in milliseconds (in the default time zone) or from its parts.
package calendar

import java.util.Calendar

class PersianDate(val year: Int, val month: Int, val day: Int) {

    /** Today. */
    constructor() : this(System.currentTimeMillis())

    private constructor(millis: Long) : this(fromMillisParts(millis))

    private constructor(parts: IntArray) : this(parts[0], parts[1], parts[2])

    /** The start of this day (default time zone) in milliseconds. */
    fun toMillis(): Long {
        val g = jalaliToGregorian(year, month, day)
        return Calendar.getInstance().apply { clear(); set(g[0], g[1] - 1, g[2]) }.timeInMillis
    }

    /** The arithmetic conversion of a Jalali day to the Gregorian calendar (the inverse of gregorianToJalali). */
    private fun jalaliToGregorian(jy0: Int, jm: Int, jd: Int): IntArray {
        val jy = jy0 + 1595
        var days = -355668 + 365 * jy + (jy / 33) * 8 + ((jy % 33) + 3) / 4 + jd + if (jm < 7) (jm - 1) * 31 else (jm - 7) * 30 + 186
        var gy = 400 * (days / 146097)
        days %= 146097
        if (days > 36524) {
            days--
            gy += 100 * (days / 36524)
            days %= 36524
            if (days >= 365) days++
        }
        gy += 4 * (days / 1461)
        days %= 1461
        if (days > 365) {
            gy += (days - 1) / 365
            days = (days - 1) % 365
        }
        var gd = days + 1
        val leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0
        val monthDays = intArrayOf(0, 31, if (leap) 29 else 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
        var gm = 1
        while (gm <= 12 && gd > monthDays[gm]) { gd -= monthDays[gm]; gm++ }
        return intArrayOf(gy, gm, gd)
    }

    companion object {
        private val monthNames = arrayOf(
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند",
        )

        fun fromMillis(millis: Long) = PersianDate(millis)

        fun fromTimestamp(millis: Long) = PersianDate(millis)

        /** The name of month 1 to 12. */
        fun getMonthName(month: Int): String = monthNames[month - 1]

        private fun fromMillisParts(millis: Long): IntArray {
            val c = Calendar.getInstance().apply { timeInMillis = millis }
            return gregorianToJalali(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        }

        /** The arithmetic conversion of a Gregorian day to the Jalali calendar (33-year cycles). */
        private fun gregorianToJalali(gy: Int, gm: Int, gd: Int): IntArray {
            val monthStart = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)
            val gy2 = if (gm > 2) gy + 1 else gy
            var days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthStart[gm - 1]
            var jy = -1595 + 33 * (days / 12053)
            days %= 12053
            jy += 4 * (days / 1461)
            days %= 1461
            if (days > 365) {
                jy += (days - 1) / 365
                days = (days - 1) % 365
            }
            val jm = if (days < 186) 1 + days / 31 else 7 + (days - 186) / 30
            val jd = 1 + if (days < 186) days % 31 else (days - 186) % 30
            return intArrayOf(jy, jm, jd)
        }
    }
}
