/*
 * A FrameLayout that draws its content tilted around the X axis using a Camera-built matrix, and
 * lays it flat while a touch is down. draw() applies the tilt and sets tiltApplied, so
 * dispatchDraw, which View.draw calls, skips a second tilt; a dispatchDraw outside draw() applies
 * the tilt itself. Child, padding and outline clipping are switched off in the constructor.
 */
package widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TiltLayout extends FrameLayout {
    private float shadowSize;
    /**
     * restRotation is the tilt in degrees restored when a touch ends and also sets how much
     * applyTilt shrinks the content; rotation is the tilt currently drawn.
     */
    private float restRotation = 1.5f;
    private float rotation = 1.5f;
    private final Camera camera = new Camera();
    private final Matrix matrix = new Matrix();
    private boolean tiltApplied;

    /**
     * Bits 2 and 4 of mask replace attributeSet and defStyleAttr with null and 0.
     */
    public TiltLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    // Tilts the content around the X axis and scales it so the tilted edge stays inside the view.
    private final void applyTilt(Canvas canvas) {
        // camera.save and camera.restore bracket the rotation, so rotations do not accumulate on
        // the Camera across frames.
        this.camera.save();
        this.camera.rotateX(this.rotation);
        this.camera.rotateY(0.0f);
        this.camera.rotateZ(0.0f);
        this.camera.getMatrix(this.matrix);
        float height = getHeight() / 2.0f;
        float width = getWidth() / 2.0f;
        // Shrinks by 2 × restRotation pixels out of half the height; for example, height 400 gives
        // (200 − 3) / 200 = 0.985.
        float scale = (height - this.restRotation * 2) / height;
        this.matrix.preScale(scale, scale, 0.0f, 0.0f);
        this.matrix.postScale(1.0f, 1.0f, 0.0f, 0.0f);
        // Shifting by minus half the width before the transform and back after it keeps the
        // horizontal centre fixed, while the rotation and scale stay pivoted on the top edge.
        this.matrix.preTranslate(-width, 0.0f);
        this.matrix.postTranslate(width, 0.0f);
        canvas.concat(this.matrix);
        this.camera.restore();
    }

    public final View withLayoutSize(View view, int width, int height) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        return view;
    }

    public final float getShadowSize() {
        return this.shadowSize;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Integer action = motionEvent != null ? Integer.valueOf(motionEvent.getAction()) : null;
        // ACTION_DOWN (0) sets the tilt to zero while pressed; ACTION_UP (1) and ACTION_CANCEL (3)
        // bring back restRotation, and invalidate redraws each change.
        if (action != null && action.intValue() == 0) {
            this.rotation = 0.0f;
            invalidate();
        } else if ((action != null && action.intValue() == 1) || (action != null && action.intValue() == 3)) {
            this.rotation = this.restRotation;
            invalidate();
        }
        return super.onTouchEvent(motionEvent);
    }

    public final void setShadowSize(float f) {
        this.shadowSize = f;
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void dispatchDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        int iSave = canvas.save();
        try {
            canvas.getClipBounds().setEmpty();
            // Skips the tilt when draw() has already concatenated it onto this canvas, which
            // prevents a double rotation of the children.
            if (!this.tiltApplied) {
                applyTilt(canvas);
            }
            super.dispatchDraw(canvas);
        } finally {
            canvas.restoreToCount(iSave);
        }
    }

    @Override // android.view.View
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        int iSave = canvas.save();
        try {
            canvas.getClipBounds().setEmpty();
            applyTilt(canvas);
            // The flag is cleared in finally, so a later dispatchDraw not reached through draw()
            // tilts again.
            this.tiltApplied = true;
            super.draw(canvas);
        } finally {
            this.tiltApplied = false;
            canvas.restoreToCount(iSave);
        }
    }

    public TiltLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        setClipChildren(false);
        setClipToOutline(false);
        setClipToPadding(false);
    }
}
