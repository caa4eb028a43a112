package widget;

import com.norletor.mahak.R;

/**
 * View resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class ContentsTab {
    public static int datePicker = R.id.date_picker;
    public static int dayPicker = R.id.day_picker;
    public static int monthPicker = R.id.month_picker;
    public static int yearPicker = R.id.year_picker;
}
