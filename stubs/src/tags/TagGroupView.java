package tags;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stands in for the tag-group library's view (not served): tags laid out as rounded chips that
 * wrap onto new rows, each reporting taps to the listener. Only the members the content screens
 * call.
 */
public class TagGroupView extends ViewGroup {
    private Typeface typeface;
    private int borderColor = 0xFF9E9E9E;
    private float borderWidth = 1f;
    private float textSizeSp = 14f;
    private int textColor = 0xFF000000;
    private ColorStateList background;
    private int verticalPadding;
    private int horizontalPadding;
    private int spacing;
    private TagAdapter.OnTagClickListener listener;

    public TagGroupView(Context context) {
        super(context);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    public void setTypeface(Typeface value) { typeface = value; }
    public void setTagBorderColor(int color) { borderColor = color; }
    public void setTagBorderWidth(float dp) { borderWidth = dp; }
    public void setTextSize(float sp) { textSizeSp = sp; }
    public void setTextColor(int color) { textColor = color; }
    public void setTagBackgroundColorStateList(ColorStateList colors) { background = colors; }
    public void setTagVerticalPadding(int px) { verticalPadding = px; }
    public void setTagHorizontalPadding(int px) { horizontalPadding = px; }
    public void setOnTagClickListener(TagAdapter.OnTagClickListener value) { listener = value; }

    public void removeAllTags() {
        removeAllViews();
    }

    /** Adds [item] as the last chip. */
    public void addTag(TagItem item) {
        TextView chip = new TextView(getContext());
        chip.setText(item.getText());
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        chip.setTextColor(textColor);
        if (typeface != null) chip.setTypeface(typeface);
        chip.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(1000f);
        shape.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics()), borderColor);
        if (background != null) shape.setColor(background);
        chip.setBackground(shape);
        chip.setOnClickListener(v -> {
            if (listener != null) listener.onTagClick(indexOfChild(v), item);
        });
        chip.setOnLongClickListener(v -> listener != null && listener.onTagLongClick(indexOfChild(v), item));
        addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, h);
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int x = 0, y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = rtl ? r - l - getPaddingRight() - x - w : getPaddingLeft() + x;
            child.layout(left, y, left + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
