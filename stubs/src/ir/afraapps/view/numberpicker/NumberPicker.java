// Stands in for NumberPicker of the private "ir.afraapps" view library, which is not served by any
// registry. Written from the calls this project makes.
package ir.afraapps.view.numberpicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A wheel of whole numbers from minValue to maxValue that wraps round at both ends. It shows the
 * previous, current and next values (or their displayed labels); dragging up or down by one row
 * steps the value, and a tap on the upper or lower row steps once.
 */
public class NumberPicker extends LinearLayout {

    /** Told of every value change made by the user. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private final TextView[] rows = new TextView[3];
    private final int touchSlop;
    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;
    private OnValueChangeListener listener;
    private float lastY;
    private float dragged;
    private boolean dragging;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < rows.length; i++) {
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setPadding(pad, pad, pad, pad);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            row.setAlpha(i == 1 ? 1f : 0.4f);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            rows[i] = row;
        }
        updateRows();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public int getValue() {
        return value;
    }

    /** Sets the value (wrapped into the range) without telling the listener. */
    public void setValue(int value) {
        this.value = wrap(value);
        updateRows();
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (maxValue < minValue) maxValue = minValue;
        if (value < minValue) value = minValue;
        updateRows();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) minValue = maxValue;
        if (value > maxValue) value = maxValue;
        updateRows();
    }

    /** Labels for minValue, minValue + 1, ...; null shows the numbers themselves. */
    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        updateRows();
    }

    /** Text size of the rows, in sp. */
    public void setTextSize(float textSizeSp) {
        for (TextView row : rows) row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    public void setTypeface(Typeface typeface) {
        for (TextView row : rows) row.setTypeface(typeface);
    }

    private int wrap(int v) {
        int count = maxValue - minValue + 1;
        return minValue + Math.floorMod(v - minValue, count);
    }

    private String label(int v) {
        int index = v - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(v);
    }

    private void updateRows() {
        rows[0].setText(label(wrap(value - 1)));
        rows[1].setText(label(value));
        rows[2].setText(label(wrap(value + 1)));
    }

    private void step(int by) {
        int old = value;
        value = wrap(value + by);
        updateRows();
        if (listener != null && old != value) listener.onValueChange(this, old, value);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The rows are plain text: every gesture on the wheel belongs to the wheel.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0f;
                dragging = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - lastY;
                lastY = event.getY();
                dragged += dy;
                if (!dragging && Math.abs(dragged) > touchSlop) dragging = true;
                int rowHeight = Math.max(1, rows[1].getHeight());
                // Dragging up by a row shows the next value; dragging down, the previous one.
                while (dragging && Math.abs(dragged) >= rowHeight) {
                    step(dragged < 0 ? 1 : -1);
                    dragged += dragged < 0 ? rowHeight : -rowHeight;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (event.getY() < rows[1].getTop()) {
                        step(-1);
                    } else if (event.getY() > rows[1].getBottom()) {
                        step(1);
                    }
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
