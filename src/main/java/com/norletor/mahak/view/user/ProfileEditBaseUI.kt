/*
 * Base for profile-editing views that pick a date through a picker limited to between 100 years
 * and one year before now. The picker is built lazily on first use, with its dialog type chosen by
 * the app language, and each picked value is forwarded to the abstract onDateChanged. setDate
 * loads a value given in seconds into the picker, while formatDate formats a value given in
 * milliseconds.
 */
package com.norletor.mahak.view.user

import util.Navigator
import base.BaseItemView
import app.action.AppUtils.instance as AppUtils
import app.base.ui.StyleResourceIds
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.ui.datepicker.CalendarDatePickerDialog
import app.ui.datepicker.NumberPickerDialog
import app.ui.datepicker.PickerDialogBase
import android.content.Context
import java.util.Calendar

abstract class ProfileEditBaseUI(context: Context) : BaseItemView(context)  {
    abstract fun onDateChanged(date: Long)
    /**
     * Returns null unless dateMills is positive and at most one year before now, so both 0 and
     * yesterday give null.
     */
    fun formatDate(dateMills: Long): String? {

        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -1)
        return if (dateMills > 0 && dateMills <= calendar.timeInMillis) AppUtils.formatDate(dateMills) else null
    }
    @get:JvmName("datePickerLazy")
    private val datePicker: PickerDialogBase by lazy {

        val max = Calendar.getInstance().run {
            add(Calendar.YEAR, -1)
            time
        }

        val min = Calendar.getInstance().run{
            add(Calendar.YEAR, -100)
            time
        }
        // Language "fa" gets the number-picker dialog and any other value gets the calendar
        // dialog; both use the same theme, range and listener.
        val picker: PickerDialogBase = if (AppPrefs.getLang() == "fa")
            NumberPickerDialog(
                context,
                StyleResourceIds.datePickerTheme,
                null,
                max,
                min,
                null,
            )
        else CalendarDatePickerDialog(
                context,
                StyleResourceIds.datePickerTheme,
                null,
                max,
                min,
                null,
            )

        picker.apply {

            setTypeface(
                Navigator.getTypeface(
                    context,
                    StyleResourceIds.appFont
                )
            )
            setTextSize(
                16f
            )

            setOnDateSetListener { newDate ->

                onDateChanged(newDate)
            }
        }
    }

    protected fun getDatePicker(): PickerDialogBase {
        return datePicker
    }

    // date is in seconds
    protected fun setDate(date: Long) {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -1)
        // Accepted only when positive and no later than one year ago, compared in seconds.
        val time = date.takeIf { it > 0 && it <= calendar.timeInMillis / 1000 }

        time?.let { getDatePicker().setDate(it * 1000)
        }?:run{
            // value out of range: use default date
            calendar.add(Calendar.YEAR, -4)
            // The calendar already stands one year back, so going back four more years gives a
            // default five years before now.
            getDatePicker().setDate(calendar.timeInMillis)

        }
    }
}
