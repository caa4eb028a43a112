// Stands in for IndeterminateHorizontalProgressDrawable of the private "ir.afraapps" progress-bar
// library, which is not served by any registry. Written from the calls this project makes.
package ir.afraapps.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/** A flat bar: a faint track with two segments running across it from start to end. */
public class IndeterminateHorizontalProgressDrawable extends BaseProgressDrawable {

    private static final long CYCLE_MS = 2000;
    private static final float BAR_DP = 4f;
    private static final float PADDED_HEIGHT_DP = 16f;

    private final RectF bar = new RectF();
    private final RectF segment = new RectF();

    public IndeterminateHorizontalProgressDrawable(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round((useIntrinsicPadding ? PADDED_HEIGHT_DP : BAR_DP) * density);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.width() <= 0 || b.height() <= 0) return;
        // With intrinsic padding the bar is 4dp tall in the middle; without, it fills the bounds.
        float h = useIntrinsicPadding ? Math.min(b.height(), BAR_DP * density) : b.height();
        bar.set(b.left, b.exactCenterY() - h / 2f, b.right, b.exactCenterY() + h / 2f);
        int color = currentColor();
        paint.setColor(Color.argb(Color.alpha(color) * 3 / 10, Color.red(color), Color.green(color),
                Color.blue(color)));
        canvas.drawRect(bar, paint);
        if (!isRunning()) return;

        paint.setColor(color);
        int save = canvas.save();
        canvas.clipRect(bar);
        if (getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL) {
            canvas.scale(-1f, 1f, bar.centerX(), bar.centerY());
        }
        float w = bar.width();
        float phase = (elapsed() % CYCLE_MS) / (float) CYCLE_MS;
        // A long segment crosses in the first 60% of the cycle, a short one in the last 70%.
        drawSegment(canvas, w, phase / 0.6f, 0.5f);
        drawSegment(canvas, w, (phase - 0.3f) / 0.7f, 0.25f);
        canvas.restoreToCount(save);
    }

    private void drawSegment(Canvas canvas, float width, float progress, float share) {
        if (progress <= 0f || progress >= 1f) return;
        float left = bar.left - share * width + (1f + share) * width * ease(progress);
        segment.set(left, bar.top, left + share * width, bar.bottom);
        canvas.drawRect(segment, paint);
    }
}
