/*
 * Styles a Markwon heading inside Android text using three span roles. As a metric-affecting span,
 * it hands every measure and draw paint to the theme's heading text style for its level. As a
 * line-height span, it lifts the ascent of headings below level 1. As a zero-width leading-margin
 * span, it draws a horizontal rule under level 1 and 2 headings. The level and an optional id are
 * read once from the render props in the constructor; getId exposes the id and the companion
 * exposes the prop key, so code that fills props and code that looks spans up by id share one key.
 */
package text.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;
import android.text.style.MetricAffectingSpan;

import io.noties.markwon.utils.LeadingMarginUtils;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.Prop;
import io.noties.markwon.RenderProps;

import io.noties.markwon.core.CoreProps;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HeadingMarginSpan extends MetricAffectingSpan implements LeadingMarginSpan, LineHeightSpan, IdHolder {
    public static final HeadingSpanCompanion Companion = new HeadingSpanCompanion(null);
    /**
     * Render-prop key for the heading id; a heading rendered without it gets the empty string as
     * its id.
     */
    private static final Prop<String> HEADING_KEY;
    private final MarkwonConfiguration configuration;
    private final int ascentShift;
    /**
     * Reused by every drawLeadingMargin call so that drawing the rule does not allocate.
     */
    private final Rect bounds;
    private final Paint paint;
    private final int level;
    private final String headingId;


    static {
        Prop<String> property = Prop.of("heading-id");
        Intrinsics.checkNotNullExpressionValue(property, "of(...)");
        HEADING_KEY = property;
    }

    /**
     * The caller supplies ascentShift directly, but the heading level must be present in the props
     * (require), while the id falls back to "".
     */
    public HeadingMarginSpan(MarkwonConfiguration spanConfiguration, RenderProps spanProps, int ascentShift) {
        super();
        Intrinsics.checkNotNullParameter(spanConfiguration, "configuration");
        Intrinsics.checkNotNullParameter(spanProps, "props");
        this.configuration = spanConfiguration;
        this.ascentShift = ascentShift;
        this.bounds = new Rect();
        this.paint = new Paint();
        Object objRequire = CoreProps.HEADING_LEVEL.require(spanProps);
        Intrinsics.checkNotNullExpressionValue(objRequire, "require(...)");
        this.level = ((Number) objRequire).intValue();
        Object objGet = HEADING_KEY.get(spanProps, "");
        Intrinsics.checkNotNullExpressionValue(objGet, "get(...)");
        this.headingId = (String) objGet;
    }

    /**
     * Runs for both measuring and drawing, so the width Android measures matches the glyphs it
     * later draws.
     */
    private final void applyLevelStyle(TextPaint paint) {
        this.configuration.theme().applyHeadingTextStyle(paint, this.level);
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        Intrinsics.checkNotNullParameter(fm, "fm");
        // Ascent and top are negative, so subtracting the shift makes the line taller above the
        // baseline: with shift 8, an ascent of -30 becomes -38. Level 1 keeps its natural metrics.
        if (this.level > 1) {
            fm.ascent -= this.ascentShift;
            fm.top -= this.ascentShift;
        }
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(p, "p");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(layout, "layout");
        // Level 1 and 2 headings get a rule along the bottom of their last line
        if ((this.level == 1 || this.level == 2) && LeadingMarginUtils.selfEnd(end, text, this)) {
            // Works on a copy of the text paint, so the break style never leaks into the paint
            // Android uses for the text.
            this.paint.set(p);
            this.configuration.theme().applyHeadingBreakStyle(this.paint);
            float fStrokeWidth = this.paint.getStrokeWidth();
            // A zero or negative stroke width from the theme means no rule is drawn.
            if (fStrokeWidth > 0.0f) {
                // The rule's height equals the stroke width, rounded to the nearest pixel: bottom
                // 120 and stroke 2.5 give 117.5 + 0.5, which truncates to 118, so the rect spans
                // 118 to 120.
                int ruleTop = (int) ((bottom - fStrokeWidth) + 0.5f);
                int right;
                // Left-to-right runs from x to the canvas width; right-to-left runs from x minus
                // the canvas width up to x.
                if (dir > 0) {
                    right = c.getWidth();
                } else {
                    right = x;
                    x -= c.getWidth();
                }
                this.bounds.set(x, ruleTop, right, bottom);
                c.drawRect(this.bounds, this.paint);
            }
        }
    }

    @Override
    public String getId() {
        return this.headingId;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Zero width, so heading text is not indented; the margin callback is used only to draw
        // the rule.
        return 0;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        Intrinsics.checkNotNullParameter(tp, "tp");
        applyLevelStyle(tp);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        Intrinsics.checkNotNullParameter(p, "p");
        applyLevelStyle(p);
    }

    public static final class HeadingSpanCompanion {
        private HeadingSpanCompanion() {
        }

        public HeadingSpanCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final Prop<String> getHeadingKey() {
            return HEADING_KEY;
        }
    }
}
