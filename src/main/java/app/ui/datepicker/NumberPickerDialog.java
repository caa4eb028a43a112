package app.ui.datepicker;

import widget.ContentsTab;
import widget.PickerLayouts;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import calendar.PersianDate;

import ir.afraapps.view.numberpicker.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Year, month and day wheels in the Persian calendar via PersianDate. maxDate and minDate bound
 * the ranges. Each change rebuilds the wheels that depend on it and writes the result back to the
 * shared Calendar.
 */
public class NumberPickerDialog extends PickerDialogBase implements NumberPicker.OnValueChangeListener {

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    private final PersianDate maxPersianDate;
    private final PersianDate minPersianDate;

    public NumberPickerDialog(Context context, int theme, Date date, Date maxDate, Date minDate, DateSetListener listener) {
        // Shows all three wheels.
        this(context, theme, date, maxDate, minDate, true, true, true, listener);
    }

    public NumberPickerDialog(Context context, int theme, Date date, Date maxDate, Date minDate,
                              boolean showYearPicker, boolean showMonthPicker, boolean showDayPicker,
                              DateSetListener listener) {
        super(context, theme, date, maxDate, minDate, listener);

        View view = LayoutInflater.from(context).inflate(PickerLayouts.numberPickerDialog, null);
        setView(view);

        yearPicker = view.findViewById(ContentsTab.yearPicker);
        monthPicker = view.findViewById(ContentsTab.monthPicker);
        dayPicker = view.findViewById(ContentsTab.dayPicker);

        // A hidden wheel still supplies its value to the date. Shown wheels block focus to their
        // child views.
        if (showYearPicker) {
            yearPicker.setDescendantFocusability(ir.afraapps.view.numberpicker.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        } else {
            yearPicker.setVisibility(View.GONE);
        }

        if (showMonthPicker) {
            monthPicker.setDescendantFocusability(ir.afraapps.view.numberpicker.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        } else {
            monthPicker.setVisibility(View.GONE);
        }

        if (showDayPicker) {
            dayPicker.setDescendantFocusability(ir.afraapps.view.numberpicker.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        } else {
            dayPicker.setVisibility(View.GONE);
        }

        Calendar calendar = getCalendar();
        PersianDate currentDate = PersianDate.Companion.fromMillis(calendar.getTimeInMillis());
        // Both bounds must be non-null here. They are converted once and reused by the month and
        // day limits.
        this.maxPersianDate = PersianDate.Companion.fromMillis(maxDate.getTime());
        this.minPersianDate = PersianDate.Companion.fromMillis(minDate.getTime());

        // Listeners are attached only after the initial ranges and values are in place.
        initPickers(currentDate, maxPersianDate, minPersianDate);

        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setOnValueChangedListener(this);
    }

    private void setPickerValues(PersianDate date) {
        // Months and days are one-based, as PersianDate returns them and as the wheel minimums are
        // set.
        yearPicker.setValue(date.getYear());
        monthPicker.setValue(date.getMonth());
        dayPicker.setValue(date.getDay());
    }

    private void initPickers(PersianDate currentDate, PersianDate maxDate, PersianDate minDate) {
        // Set min and max years
        yearPicker.setMinValue(minDate.getYear());
        yearPicker.setMaxValue(maxDate.getYear());
        // Arguments go max first, then min. Labels are indexed from the wheel's minimum value.
        yearPicker.setDisplayedValues(yearRangeStrings(maxDate.getYear(), minDate.getYear()));

        // Set months for the selected year
        monthPicker.setMinValue(1);
        // Month and day ranges are built from the current date before its values are applied.
        updateMonthPicker(currentDate.getYear());

        // Set days for the selected month
        dayPicker.setMinValue(1);
        updateDayPicker(currentDate.getYear(), currentDate.getMonth());

        // Set initial values
        setPickerValues(currentDate);
    }

    private boolean isLeapYear(int year) {
        // Tells whether a year's last month has 30 days. Years at or below zero use 473 in place
        // of year minus 474.
        return ((year > 0 ? year - 474 : 473) % 2820 + 512) * 682 % 2816 < 682;
    }

    /**
     * Example: month 8, not limited by the max date, gives 30 labels, 1 to 30. Month 12 gives 29
     * or 30.
     */
    private void updateDayPicker(int year, int month) {
        if (month <= 6) {  // Months 1 to 6 have 31 days
            int maxDay = getMaxDay(year, month, 31);
            dayPicker.setDisplayedValues(null); // Reset displayed values before changing value range
            dayPicker.setMaxValue(maxDay);
            dayPicker.setDisplayedValues(numberStrings(maxDay)); // Set new displayed values
        } else if (month < 12) {  // Months 7 to 11 have 30 days
            int maxDay = getMaxDay(year, month, 30);
            dayPicker.setDisplayedValues(null); // Reset displayed values
            dayPicker.setMaxValue(maxDay);
            dayPicker.setDisplayedValues(numberStrings(maxDay)); // Set new displayed values
        } else if (month == 12) {  // Month 12 has 29 or 30 days depending on leap year
            // Determine if the selected year is a leap year
            int maxDay = getMaxDay(year, month, isLeapYear(year) ? 30 : 29);
            dayPicker.setDisplayedValues(null); // Reset displayed values
            dayPicker.setMaxValue(maxDay);
            dayPicker.setDisplayedValues(numberStrings(maxDay)); // Set new displayed values
        }
    }

    private void updateMonthPicker(int year) {
        int maxMonth;
        monthPicker.setDisplayedValues(null); // Reset displayed values

        // Before the max date's year all months are shown, otherwise only up to its month
        if (year < maxPersianDate.getYear()) {
            maxMonth = 12;
        } else {
            maxMonth = maxPersianDate.getMonth();
        }

        // Set the month picker range between 1 and maxMonth
        monthPicker.setMaxValue(maxMonth);

        // Month names of the Persian calendar
        monthPicker.setDisplayedValues(persianMonthNames(maxMonth)); // Set new displayed values
    }

    // From the max date's year and month on, days end the day before the max date's day
    private int getMaxDay(int year, int month, int defaultMaxDay) {
        // Example: a max day of 10 gives a last selectable day of 9. A max day of 1 still gives 1,
        // so the wheel never empties.
        int limitDay = Math.max(1, maxPersianDate.getDay() - 1);
        // Both conditions must hold; earlier months of the max year get their full length.
        if (year >= maxPersianDate.getYear() && month >= maxPersianDate.getMonth()) {
            return limitDay;
        }
        return defaultMaxDay;
    }

    // Helper method to get month names for Persian calendar
    private String[] persianMonthNames(int maxMonth) {
        // Index 0 holds month 1, matching the wheel's minimum of 1.
        String[] months = new String[maxMonth];
        for (int i = 0; i < maxMonth; i++) {
            months[i] = PersianDate.Companion.getMonthName(i + 1);
        }
        return months;
    }

    // Helper method to get number strings for days
    private String[] numberStrings(int days) {
        String[] nums = new String[days];
        for (int i = 0; i < days; i++) {
            nums[i] = "" + (i + 1);
        }
        return nums;
    }

    // Helper method to get number strings for years
    private String[] yearRangeStrings(int maxYear, int minYear) {
        // Example: 1395 to 1403 gives 1403 + 1 - 1395 = 9 entries.
        String[] years = new String[maxYear + 1 - minYear];
        for (int i = 0; i < years.length; i++) {
            years[i] = "" + (minYear + i);
        }
        return years;
    }


    @Override
    public void onValueChange(ir.afraapps.view.numberpicker.NumberPicker picker, int oldVal, int newVal) {
        if (picker == yearPicker) {
            // When the year changes, update the months and days
            updateMonthPicker(yearPicker.getValue());
            updateDayPicker(yearPicker.getValue(), monthPicker.getValue());
        } else if (picker == monthPicker) {
            // Allow selection of the month and adjust day picker as needed
            int maxYear = yearPicker.getMaxValue();
            int minYear = yearPicker.getMinValue();

            // Adjust year if month cycles between 12 and 1
            if (oldVal == 12 && newVal == 1) {
                // Increase year if month cycles forward from 12 to 1
                if (yearPicker != null && yearPicker.getValue() + 1 <= maxYear) {
                    yearPicker.setValue(yearPicker.getValue() + 1);
                    updateMonthPicker(yearPicker.getValue());
                }
            } else if (oldVal == 1 && newVal == 12) {
                // Decrease year if month cycles backward from 1 to 12
                if (yearPicker.getValue() - 1 >= minYear) {
                    yearPicker.setValue(yearPicker.getValue() - 1);
                }
            }

            // After adjusting year, update day picker
            updateDayPicker(yearPicker.getValue(), monthPicker.getValue());
        } else if (picker == dayPicker) {
            // Move to the neighbouring month or year when the day picker wraps around
            int maxYear = yearPicker.getMaxValue();
            int minYear = yearPicker.getMinValue();
            // A day wrap moves the month. Across the first or last month it also moves the year.
            // At the year limits neither month nor year changes.
            int maxDay = dayPicker.getMaxValue();
            int maxMonth = this.monthPicker.getMaxValue();
            int minMonth = this.monthPicker.getMinValue();

            // A rise from 1 to the last day is a backward wrap, not a forward step.
            if (oldVal < newVal) {
                if (oldVal == 1 && newVal == maxDay) {  // Wrapped from the first day back to the last day
                    if (this.monthPicker.getValue() == minMonth) {  // In the first month, go to the last month of the previous year
                        if (yearPicker.getValue() - 1 >= minYear) {
                            yearPicker.setValue(yearPicker.getValue() - 1);  // Decrement year
                            updateMonthPicker(yearPicker.getValue());
                            this.monthPicker.setValue(12);  // Set to the last month
                        }
                    } else {  // Otherwise, just go to the previous month
                        this.monthPicker.setValue(this.monthPicker.getValue() - 1);
                    }
                    // The day wheel is rebuilt for the new month; its value is not set here.
                    updateDayPicker(yearPicker.getValue(), this.monthPicker.getValue());  // Update the days
                }
            } else {
                if (oldVal == maxDay && newVal == 1) {  // Wrapped from the last day to the first day
                    if (this.monthPicker.getValue() == maxMonth) {  // In the last month, go to the first month of the next year
                        if (yearPicker.getValue() + 1 <= maxYear) {
                            this.monthPicker.setValue(1);  // Set to the first month
                            yearPicker.setValue(yearPicker.getValue() + 1);  // Increment year
                            updateMonthPicker(yearPicker.getValue());
                        }
                    } else {  // Otherwise, just go to the next month
                        this.monthPicker.setValue(this.monthPicker.getValue() + 1);
                    }
                    updateDayPicker(yearPicker.getValue(), this.monthPicker.getValue());  // Update the days
                }
            }
        }

        // Update the selected date
        try {
            // A fresh Calendar only carries the millis; setCalendarTime copies the instant into
            // the shared one.
            PersianDate pDate = new PersianDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(pDate.toMillis());
            setCalendarTime(calendar);
        } catch (Exception e) {
            // keep the previous date if this one is invalid
        }
    }

    @Override
    public void setDate(long date) {
        super.setDate(date);
        // The month and day ranges are rebuilt for the new date before the wheel values are set.
        PersianDate pDate = PersianDate.Companion.fromMillis(getCalendar().getTimeInMillis());
        updateMonthPicker(pDate.getYear());
        updateDayPicker(pDate.getYear(), pDate.getMonth());
        setPickerValues(pDate);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // These keys must match onSaveInstanceState, and a missing key reads as 0. Only the wheels
        // are restored; the shared calendar is not updated here.
        int year = savedInstanceState.getInt("year");
        int month = savedInstanceState.getInt("month");
        int day = savedInstanceState.getInt("day");
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        dayPicker.setValue(day);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt("year", yearPicker.getValue());
        state.putInt("month", monthPicker.getValue());
        state.putInt("day", dayPicker.getValue());
        return state;
    }

    @Override
    public void setTextSize(float textSizeSp) {
        // Applies to all three wheels, hidden or not.
        yearPicker.setTextSize(textSizeSp);
        monthPicker.setTextSize(textSizeSp);
        dayPicker.setTextSize(textSizeSp);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        yearPicker.setTypeface(typeface);
        monthPicker.setTypeface(typeface);
        dayPicker.setTypeface(typeface);
    }
}
