package app.ui.datepicker;

import widget.ItemContentCallback;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds the chosen date in one Calendar that subclasses read and write. Both buttons route to
 * onClick, and the listener hears only about OK.
 */
public abstract class PickerDialogBase extends AlertDialog implements DialogInterface.OnClickListener {

    private final Calendar calendar;
    private final Date maxDate, minDate;
    private DateSetListener listener;

    protected PickerDialogBase(Context context, int theme, Date date, Date maxDate,
                               Date minDate, DateSetListener listener) {
        super(context, theme);

        calendar = Calendar.getInstance();
        this.maxDate = maxDate;
        this.minDate = minDate;

        // starts at the current time unless a date is given
        if (date != null)
            calendar.setTime(date);

        this.listener = listener;

        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(ItemContentCallback.ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(ItemContentCallback.cancel), this);
    }

    protected Calendar getCalendar() {
        return calendar;
    }

    /**
     * The base only moves the calendar; subclasses override this to move their pickers too.
     */
    public void setDate(long date) {
        setTimeMillis(date);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // if cancel button is clicked, close the dialog
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            cancel();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            // if the ok button is clicked, inform the listener about the updated date
            if (listener != null) {
                // With no listener set, OK neither reports the date nor clears picker focus.
                // Focus is cleared first, so a value still being typed is committed to the date.
                clearPickerFocus();
                listener.onDateSet(calendar.getTimeInMillis());
            }
        }
    }

    protected void setCalendarTime(Calendar tempCal) {
        // Copies only the instant; the shared calendar keeps its own time zone and settings.
        calendar.setTimeInMillis(tempCal.getTimeInMillis());
    }

    protected void setTimeMillis(long tempCal) {
        calendar.setTimeInMillis(tempCal);
    }

    protected void setCalendarFields(int year, int month, int day) {
        // Month is zero-based as in Calendar. Hour, minute and second keep their current values.
        calendar.set(year, month, day);
    }

    /**
     * Package-private, so only subclasses in this package can override this hook.
     */
    void clearPickerFocus() {
        // No-op by default; subclasses clear their picker's focus.
    }

    public abstract void setTextSize(float textSizeSp);

    public abstract void setTypeface(Typeface typeface);

    /**
     * May be null, in which case OK reports nothing.
     */
    public void setOnDateSetListener(DateSetListener listener) {
        this.listener = listener;
    }
}
