package widget;

import com.norletor.mahak.R;

/**
 * Layout resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class PickerLayouts {
    public static int datePickerDialog = R.layout.date_picker_dialog;
    public static int numberPickerDialog = R.layout.number_picker_dialog;
}
