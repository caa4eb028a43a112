/*
 * Opens NumberPickerDialog on a Persian calendar date and checks that its day wheel starts on that
 * day and stops at that month's length.
 */
package app.ui.datepicker

import calendar.PersianDate
import ir.afraapps.view.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import widget.ContentsTab
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NumberPickerDialogTest {

    /**
     * Builds a java.util.Date from a Persian year, month and day by way of its millisecond value.
     */
    private fun date(year: Int, month: Int, day: Int) = Date(PersianDate(year, month, day).toMillis())

    @Test
    fun dayWheelFollowsTheMonthTheDialogOpensOn() {
        // Mehr (month 7) has 30 days; the wheel must not offer a 31st.
        val dialog = NumberPickerDialog(RuntimeEnvironment.getApplication(), com.norletor.mahak.R.style.DatePickerDialogTheme,
            date(1400, 7, 10), date(1402, 1, 1), date(1390, 1, 1), null)
        // create() builds the dialog's views, so the day picker can be looked up without showing
        // the dialog.
        dialog.create()
        val days = dialog.findViewById<NumberPicker>(ContentsTab.dayPicker)!!
        assertEquals(10, days.value)
        assertEquals(30, days.maxValue)
    }
}
