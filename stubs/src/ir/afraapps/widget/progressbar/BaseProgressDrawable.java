// Stands in for part of the private "ir.afraapps" progress-bar library, which is not served by any
// registry. Written from the calls this project makes: the tint, alpha, animation clock and
// intrinsic-padding switch shared by the two progress drawables.
package ir.afraapps.widget.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

abstract class BaseProgressDrawable extends Drawable implements Animatable {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    protected boolean useIntrinsicPadding = true;

    private final int defaultColor;
    private ColorStateList tint;
    private int alpha = 255;
    private ValueAnimator ticker;
    private long startTime;
    private boolean running;

    BaseProgressDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        // The theme's activated-control colour, else its accent colour.
        TypedArray a = context.obtainStyledAttributes(
                new int[]{android.R.attr.colorControlActivated, android.R.attr.colorAccent});
        defaultColor = a.getColor(0, a.getColor(1, 0xFF009688));
        a.recycle();
    }

    void setUseIntrinsicPadding(boolean use) {
        useIntrinsicPadding = use;
        invalidateSelf();
    }

    /** The tint for the current state (or the theme colour), with this drawable's alpha applied. */
    protected int currentColor() {
        int c = tint != null ? tint.getColorForState(getState(), tint.getDefaultColor()) : defaultColor;
        return (c & 0x00FFFFFF) | ((Color.alpha(c) * alpha / 255) << 24);
    }

    /** Milliseconds since start(). */
    protected long elapsed() {
        return SystemClock.uptimeMillis() - startTime;
    }

    @Override
    public void setTintList(ColorStateList tint) {
        this.tint = tint;
        invalidateSelf();
    }

    @Override
    public void setTint(int color) {
        setTintList(ColorStateList.valueOf(color));
    }

    @Override
    public boolean isStateful() {
        return tint != null && tint.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        if (!isStateful()) return false;
        invalidateSelf();
        return true;
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (isRunning()) return;
        if (ticker == null) {
            // Only a frame clock: every frame redraws, and draw() works from elapsed().
            ticker = ValueAnimator.ofFloat(0f, 1f);
            ticker.setDuration(1000);
            ticker.setRepeatCount(ValueAnimator.INFINITE);
            ticker.setInterpolator(new LinearInterpolator());
            ticker.addUpdateListener(animation -> invalidateSelf());
        }
        startTime = SystemClock.uptimeMillis();
        running = true;
        ticker.start();
    }

    @Override
    public void stop() {
        running = false;
        if (ticker != null) ticker.cancel();
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Slow at both ends, fast in the middle; 0..1 to 0..1. */
    protected static float ease(float x) {
        return (float) (Math.cos((x + 1) * Math.PI) / 2.0 + 0.5);
    }
}
