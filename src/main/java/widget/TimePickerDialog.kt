package widget

import android.content.Context
import android.text.format.DateFormat

// Used by the classroom settings and the campaign expiry time.

/**
 * A time picker over the platform dialog: [setTime] sets the hour and minute it opens at,
 * [show] (or [display]) opens it, and [onTimeSet] gets the picked hour (0..23) and minute.
 */
class TimePickerDialog(private val context: Context, private val onTimeSet: (Int, Int) -> Unit) {
    private var hour = 0
    private var minute = 0

    fun setTime(hour: Int, minute: Int) {
        this.hour = hour
        this.minute = minute
    }

    fun show() {
        android.app.TimePickerDialog(context, { _, h, m -> onTimeSet(h, m) }, hour, minute,
            DateFormat.is24HourFormat(context)).show()
    }

    fun display() = show()
}
