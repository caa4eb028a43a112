// Stands in for IndeterminateProgressDrawable of the private "ir.afraapps" progress-bar library,
// which is not served by any registry. Written from the calls this project makes.
package ir.afraapps.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A circular spinner: while running, an arc turns and grows and shrinks; while not running it
 * shows the share of a full ring given by its level (0..10000), so it also serves as a
 * determinate ring.
 */
public class IndeterminateProgressDrawable extends BaseProgressDrawable {

    private static final float DEFAULT_STROKE_DP = 4f;
    private static final long CYCLE_MS = 1333;
    private static final float MIN_SWEEP = 10f;
    private static final float MAX_GROWTH = 270f;

    private final Context context;
    private final float strokeWidthDp;
    private final boolean roundCap;
    private final float insetDp;
    private final boolean reversed;
    private final RectF ring = new RectF();

    /**
     * @param strokeWidthDp width of the ring in dp; 0 or less keeps the default 4dp
     * @param roundCap      round ends on the arc
     * @param insetDp       extra space in dp between the bounds and the ring
     * @param reversed      turn anticlockwise
     */
    public IndeterminateProgressDrawable(Context context, float strokeWidthDp, boolean roundCap,
                                         float insetDp, boolean reversed) {
        super(context);
        this.context = context;
        this.strokeWidthDp = strokeWidthDp;
        this.roundCap = roundCap;
        this.insetDp = insetDp;
        this.reversed = reversed;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
    }

    /** A new ring drawn the same way, for a bar's determinate mode. */
    IndeterminateProgressDrawable copy() {
        IndeterminateProgressDrawable d =
                new IndeterminateProgressDrawable(context, strokeWidthDp, roundCap, insetDp, reversed);
        d.useIntrinsicPadding = useIntrinsicPadding;
        return d;
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(48 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(48 * density);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        if (size <= 0) return;
        float stroke = (strokeWidthDp > 0 ? strokeWidthDp : DEFAULT_STROKE_DP) * density;
        // With intrinsic padding the ring keeps a margin of 1/12 of its box, as a platform spinner.
        float pad = (useIntrinsicPadding ? size / 12f : 0f) + insetDp * density + stroke / 2f;
        float half = size / 2f - pad;
        if (half <= 0) return;
        ring.set(b.exactCenterX() - half, b.exactCenterY() - half,
                b.exactCenterX() + half, b.exactCenterY() + half);
        paint.setStrokeWidth(stroke);
        paint.setColor(currentColor());

        float start;
        float sweep;
        if (isRunning()) {
            long t = elapsed();
            float phase = (t % CYCLE_MS) / (float) CYCLE_MS;
            // Each cycle the head runs ahead, then the tail catches up; the whole ring also turns.
            float cycleOffset = (t / CYCLE_MS) * MAX_GROWTH;
            float turn = (t % 2000) / 2000f * 360f;
            float tail = phase < 0.5f ? 0f : MAX_GROWTH * ease((phase - 0.5f) * 2f);
            float head = phase < 0.5f ? MAX_GROWTH * ease(phase * 2f) : MAX_GROWTH;
            start = -90f + turn + cycleOffset + tail;
            sweep = MIN_SWEEP + head - tail;
        } else {
            start = -90f;
            sweep = 360f * getLevel() / 10000f;
            if (sweep <= 0f) return;
        }
        int save = canvas.save();
        if (reversed) canvas.scale(-1f, 1f, ring.centerX(), ring.centerY());
        canvas.drawArc(ring, start % 360f, sweep, false, paint);
        canvas.restoreToCount(save);
    }
}
