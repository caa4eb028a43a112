/*
 * Shows a platform DatePicker inside the shared picker dialog and keeps the base calendar in step
 * with it. The constructor and setDate push the calendar's year, month and day into the widget.
 * Each wheel change writes back through setCalendarFields, and the base's OK button reports that
 * calendar. Saved state holds the widget's fields under year, month and day keys.
 */
package app.ui.datepicker;

import widget.ContentsTab;
import widget.PickerLayouts;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class CalendarDatePickerDialog extends PickerDialogBase implements DatePicker.OnDateChangedListener {

    private final DatePicker datePicker;

    public CalendarDatePickerDialog(Context context, int theme, Date date, Date maxDate, Date minDate, DateSetListener listener) {
        super(context, theme, date, maxDate, minDate, listener);

        View view = LayoutInflater.from(getContext()).inflate(PickerLayouts.datePickerDialog, null);
        setView(view);
        datePicker = view.findViewById(ContentsTab.datePicker);

        // A null maxDate or minDate leaves that side to the widget's own limit.
        Calendar calendar = getCalendar();
        if (maxDate != null) {
            datePicker.setMaxDate(maxDate.getTime());
        }
        if (minDate != null) {
            datePicker.setMinDate(minDate.getTime());
        }

        // Month is zero-based as Calendar.MONTH gives it, so March is 2, matching DatePicker's
        // convention. Passing this registers the change listener.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    @Override
    public void setDate(long date) {
        // The base updates the calendar first, so the widget re-init below reads the new date.
        super.setDate(date);
        Calendar calendar = getCalendar();
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Month arrives zero-based, matching what Calendar.set expects.
        setCalendarFields(year, month, day);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int year = savedInstanceState.getInt("year");
        int month = savedInstanceState.getInt("month");
        int day = savedInstanceState.getInt("day");
        datePicker.init(year, month, day, this);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt("year", datePicker.getYear());
        state.putInt("month", datePicker.getMonth());
        state.putInt("day", datePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void setTextSize(float textSizeSp) {
        // no-op for DatePicker
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // no-op for DatePicker
    }

    @Override
    void clearPickerFocus() {
        if (datePicker != null) {
            datePicker.clearFocus();
        }
    }
}
