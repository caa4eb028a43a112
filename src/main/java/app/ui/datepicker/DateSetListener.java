package app.ui.datepicker;

/**
 * The date is in epoch milliseconds, taken from the dialog's shared calendar.
 */
public interface DateSetListener {
    /**
     * Called when the user confirms the selected date.
     *
     * @param date the date that was set
     */
    void onDateSet(long date);
}
