package wave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands in for the wave progress view library the download buttons use (not served): a circle or
 * square filled from the bottom to the progress level (0..100) with a back and a front wave, whose
 * phase moves while the animation runs. Only the members the buttons call.
 */
public class WaveProgressView extends View {

    public enum Shape { CIRCLE, SQUARE }

    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path clip = new Path();
    private Shape shape = Shape.CIRCLE;
    private float shapePadding;
    private float borderWidth;
    private boolean hideText;
    private int progress;
    private float phase;
    private ValueAnimator animator;

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        behindPaint.setColor(0x553F51B5);
        frontPaint.setColor(0xFF3F51B5);
    }

    public int getBehindWaveColor() { return behindPaint.getColor(); }
    public void setBehindWaveColor(int color) { behindPaint.setColor(color); invalidate(); }
    public int getFrontWaveColor() { return frontPaint.getColor(); }
    public void setFrontWaveColor(int color) { frontPaint.setColor(color); invalidate(); }
    public float getShapePadding() { return shapePadding; }
    public void setShapePadding(float px) { shapePadding = px; invalidate(); }
    public float getBorderWidth() { return borderWidth; }
    public void setBorderWidth(float px) { borderWidth = px; invalidate(); }
    public Shape getShape() { return shape; }
    public void setShape(Shape value) { shape = value; invalidate(); }
    public boolean isHideText() { return hideText; }
    public void setHideText(boolean value) { hideText = value; }

    public int getProgress() { return progress; }

    /** The fill level in percent, kept within 0..100. */
    public void setProgress(int value) {
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    /** Starts moving the waves (again from the current phase); a running animation goes on. */
    public void startAnimation() {
        if (animator != null && animator.isRunning()) return;
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> { phase = (float) a.getAnimatedValue(); invalidate(); });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) animator.cancel();
        animator = null;
    }

    public void start() { startAnimation(); }

    public void stop() { stopAnimation(); }
    public void startWave() { startAnimation(); }
    public void stopWave() { stopAnimation(); }
    /** Stops the waves; the caller then sets the progress it wants. */
    public void reset() { stopAnimation(); }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - 2 * shapePadding, h = getHeight() - 2 * shapePadding;
        if (w <= 0 || h <= 0) return;
        clip.reset();
        if (shape == Shape.CIRCLE) clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        else clip.addRect(shapePadding, shapePadding, shapePadding + w, shapePadding + h, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        float level = shapePadding + h * (1f - progress / 100f);
        drawWave(canvas, level, phase + (float) Math.PI, behindPaint, w);
        drawWave(canvas, level, phase, frontPaint, w);
        canvas.restore();
    }

    private void drawWave(Canvas canvas, float level, float shift, Paint paint, float w) {
        float amp = progress == 0 || progress == 100 ? 0f : Math.min(w, getHeight()) * 0.04f;
        path.reset();
        path.moveTo(0, getHeight());
        for (int x = 0; x <= getWidth(); x += 4) {
            path.lineTo(x, level + amp * (float) Math.sin(2 * Math.PI * x / w + shift));
        }
        path.lineTo(getWidth(), getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
