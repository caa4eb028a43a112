/*
 * Drawable that strokes one dashed cubic curve across its width, bowing up or down according to
 * waveDirection. The path is rebuilt from the bounds whenever they change or the direction is set,
 * and draw only strokes the cached path with the shared paint.
 */
package ui.base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import util.Dimens;

import kotlin.jvm.functions.Function1;

public final class WaveLineDrawable extends Drawable {
    public static final Companion Companion = new Companion();
    private final Path path = new Path();
    private final Paint paint;
    private int waveDirection;

    public WaveLineDrawable() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        // The stroke width also sets the vertical inset of the curve's end points in buildPath.
        paint.setStrokeWidth(Dimens.toPx(6));
        Integer dashLength = 10;
        // Dash and gap have equal length and start at phase 0, giving an even on/off pattern.
        float[] intervals = {Dimens.toPx(dashLength), Dimens.toPx(dashLength)};
        paint.setPathEffect(new DashPathEffect(intervals, 0.0F));
        this.paint = paint;
        waveDirection = 1;
    }

    // Direction 0 curves upwards from the bottom edge, 1 curves downwards from the top edge.
    private void buildPath(Rect bounds) {
        float width = bounds.width();
        float height = paint.getStrokeWidth();
        path.reset();
        int direction = waveDirection;
        // Any value other than 0 or 1 leaves the path empty after reset, so nothing is drawn.
        if (direction != 0) {
            if (direction != 1) {
                return;
            }
            float bottom = bounds.bottom;
            path.moveTo(0.0F, height);
            // With width 200 the control points sit at x 50 and 150 on the bottom edge, pulling
            // the middle down while both ends stay at y equal to the stroke width.
            path.cubicTo(0.25F * width, bottom, width * 0.75F, bottom, width, height);
            return;
        }
        path.moveTo(0.0F, bounds.bottom - height);
        path.cubicTo(0.25F * width, 0.0F, width * 0.75F, 0.0F, width, bounds.bottom - height);
    }

    public final void setWaveDirection(int direction) {
        waveDirection = direction;
        Rect bounds = getBounds();
        // Rebuilds with the current bounds and invalidates, so the new direction shows without
        // waiting for a bounds change.
        buildPath(bounds);
        invalidateSelf();
    }

    public final void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        buildPath(bounds);
        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    public WaveLineDrawable(Function1 init) {
        this();
        // The defaults are applied first, so the init block can override the color or the
        // direction.
        init.invoke(this);
    }

    public static final class Companion {
        private Companion() {}
    }
}
