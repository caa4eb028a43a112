/*
 * Replaces a span of text with an image followed by an optional wrapped title, drawn on a themed
 * background. getSize reserves space above the baseline for the image bounds plus the title layout
 * and its padding. draw paints the background, then the image, then the title beneath it. Both
 * methods build the title StaticLayout and share the stored width, so draw rebuilds the layout
 * only when the canvas-derived width differs from the last one stored. Nothing is drawn until the
 * AsyncDrawable has a result.
 */
package app.ui.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import app.log.AppLogger;
import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.utils.SpanUtils;
import kotlin.jvm.internal.Intrinsics;

public final class TitleSpan extends ReplacementSpan {
    private final SpanTheme theme;
    private final AsyncDrawable drawable;
    /**
     * Title layout built by getSize or draw. It stays null while the title is null or empty.
     */
    private StaticLayout layout;
    /**
     * Last width used: getSize sets it to the drawable's right edge, and draw sets it to the width
     * it gets for the canvas.
     */
    private int width;
    private final String title;
    /**
     * Private paint used by the layouts, so copying the host paint into it never changes the paint
     * passed in.
     */
    private final TextPaint textPaint;

    public TitleSpan(SpanTheme theme, AsyncDrawable drawable, String title) {
        Intrinsics.checkNotNullParameter(theme, "theme");
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        this.theme = theme;
        this.drawable = drawable;
        this.title = title;
        this.textPaint = new TextPaint();
    }

    /**
     * Copies the given paint, as a TextPaint when it is one so its extra fields come too, and
     * wraps text to layoutWidth. API 28 and up uses the builder. Older versions use the
     * constructor with normal alignment, spacing multiplier 1, no extra spacing and font padding
     * included.
     */
    private final StaticLayout createLayout(String text, int layoutWidth, Paint paint) {
        if (paint instanceof TextPaint) {
            this.textPaint.set((TextPaint) paint);
        } else {
            this.textPaint.set(paint);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            StaticLayout build = StaticLayout.Builder.obtain(text, 0, text.length(), this.textPaint, layoutWidth).build();
            Intrinsics.checkNotNull(build);
            return build;
        }
        return new StaticLayout(text, this.textPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
    }

    public final AsyncDrawable getDrawable() {
        return this.drawable;
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(paint, "paint");
        if (this.drawable.hasResult()) {
            // Width available on this canvas for the span text. It becomes the background width
            // and the width passed to the drawable.
            int spanWidth = SpanUtils.width(canvas, text);
            // Padding counts on both sides. For example, padding 8 gives 16, so the title wraps at
            // the width minus 16.
            int totalPadding = this.theme.padding() * 2;
            // Rebuild the title layout only when the available width changed
            if (this.width != spanWidth) {
                this.width = spanWidth;
                CharSequence titleText = this.title;
                if (!(titleText == null || titleText.length() == 0)) {
                    String title = this.title;
                    Intrinsics.checkNotNull(title);
                    this.layout = createLayout(title, spanWidth - totalPadding, paint);
                }
            }
            // Passes the canvas-derived width and the text size to the drawable.
            this.drawable.initWithKnownDimensions(spanWidth, paint.getTextSize());
            AppLogger.Log2 logger = AppLogger.instance;
            logger.f("canvas width:" + canvas.getWidth() + ", width: " + spanWidth);
            logger.f("top:" + top + "  bottom:" + bottom + "  x:" + x + "  y:" + y);
            int color = paint.getColor();
            // The background runs from the left edge to the baseline y. The paint's own color is
            // restored afterwards, so the rest of the text keeps it.
            paint.setColor(this.theme.backgroundColor());
            canvas.drawRect(new Rect(0, top, spanWidth, y), paint);
            paint.setColor(color);
            AsyncDrawable image = this.drawable;
            if (image.hasResult()) {
                int saveCount = canvas.save();
                // Draws the image with its top-left at the span's x and the line top. save and
                // restoreToCount undo the translate even if drawing throws.
                canvas.translate(x, (float) top);
                try {
                    image.draw(canvas);
                } finally {
                    canvas.restoreToCount(saveCount);
                }
            }
            StaticLayout staticLayout = this.layout;
            if (staticLayout != null) {
                float halfPadding = ((float) totalPadding) / 2.0f;
                // The title starts below the image by half the doubled padding. For example, top
                // 0, image height 200 and padding 8 give a title top of 208 and a left inset of x
                // + 8.
                float titleTop = ((float) top) + ((float) this.drawable.getBounds().height()) + halfPadding;
                int saveCount2 = canvas.save();
                canvas.translate(x + halfPadding, titleTop);
                try {
                    staticLayout.draw(canvas);
                } finally {
                    canvas.restoreToCount(saveCount2);
                }
            }
        }
    }

    /**
     * Reports the drawable's right edge as the span width and stores it in width. Title height
     * counts only when the title is non-empty and more than 1 pixel is left after padding. For
     * example, right 500 and padding 8 wrap the title at 484, and a 40 pixel layout gives 40 + 16
     * = 56.
     */
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(text, "text");
        int totalPadding = this.theme.padding() * 2;
        Rect bounds = this.drawable.getBounds();
        int rectBottom = bounds.bottom;
        int right = bounds.right;
        this.width = right;
        int titleHeight = 0;
        CharSequence titleText = this.title;
        if (!(titleText == null || titleText.length() == 0) && right - totalPadding > 1) {
            String title = this.title;
            Intrinsics.checkNotNull(title);
            StaticLayout titleLayout = createLayout(title, right - totalPadding, paint);
            this.layout = titleLayout;
            Intrinsics.checkNotNull(titleLayout);
            titleHeight = titleLayout.getHeight() + totalPadding;
        }
        AppLogger.Log2 logger = AppLogger.instance;
        logger.f("title size: " + titleHeight);
        logger.f("rectBottom: " + rectBottom + "  width: " + this.width);
        // The image and the title are placed above the baseline
        if (fontMetricsInt != null) {
            // For example, image bottom 300 plus title height 56 gives ascent and top of -356.
            // Zero descent and bottom leave nothing below the baseline.
            int top = -(rectBottom + titleHeight);
            fontMetricsInt.ascent = top;
            fontMetricsInt.descent = 0;
            fontMetricsInt.top = top;
            fontMetricsInt.bottom = 0;
        }
        return this.width;
    }
}
