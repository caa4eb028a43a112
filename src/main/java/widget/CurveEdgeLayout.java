package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import util.Dimens;

public final class CurveEdgeLayout extends FrameLayout {
    private int curveHeight;
    private final int direction;
    private final int position;
    private Path path = new Path();

    public CurveEdgeLayout(Context context, int i, int i2, AttributeSet attributeSet, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        // Default-argument bridge. Bits 2, 4 and 8 default position and direction to 0 and
        // attributeSet to null.
        this(context, (i3 & 2) != 0 ? 0 : i, (i3 & 4) != 0 ? 0 : i2, (i3 & 8) != 0 ? null : attributeSet);
    }

    // Builds the clip path: position picks the curved edge (0 top, 1 bottom), direction picks the curve's bulge.
    private final void rebuildPath(int i, int i2) {
        // Any other position or direction leaves the path empty, and draw then skips clipping.
        this.path.reset();
        float inset = Dimens.toPx(6);
        int i3 = this.position;
        if (i3 == 0) {
            if (this.direction == 0) {
                this.path.moveTo(0.0f, this.curveHeight - inset);
                // The ends sit curveHeight minus inset down, and the controls lie at y = 0, so the
                // edge arches upward. With the default sizes, 22 - 6 puts the ends at 16.
                this.path.cubicTo(0.25f * i, 0.0f, 0.75f * i, 0.0f, i, this.curveHeight - inset);
                this.path.lineTo(i, i2);
                this.path.lineTo(0.0f, i2);
                this.path.close();
                return;
            }
            if (this.direction == 1) {
                this.path.moveTo(0.0f, 0.0f);
                // The ends are at the top corners and the curve dips down. With both controls at
                // depth c, the midpoint reaches only 0.75c, for example 12 when c is 16.
                this.path.cubicTo(0.25f * i, this.curveHeight - inset, i * 0.75f, this.curveHeight - inset, i, 0.0f);
                this.path.lineTo(i, i2);
                this.path.lineTo(0.0f, i2);
                this.path.close();
                return;
            }
            return;
        }
        if (i3 == 1) {
            if (this.direction == 0) {
                this.path.moveTo(0.0f, i2);
                // This branch uses the full curveHeight without the inset, unlike the other three.
                this.path.cubicTo(0.25f * i, i2 - this.curveHeight, i * 0.75f, i2 - this.curveHeight, i, i2);
                this.path.lineTo(i, 0.0f);
                this.path.lineTo(0.0f, 0.0f);
                this.path.close();
                return;
            }
            if (this.direction == 1) {
                // The ends rise to curveHeight minus inset above the bottom, and the controls at
                // i2 pull the middle downward.
                this.path.moveTo(0.0f, (i2 - this.curveHeight) + inset);
                this.path.cubicTo(0.25f * i, i2, i * 0.75f, i2, i, (i2 - this.curveHeight) + inset);
                this.path.lineTo(i, 0.0f);
                this.path.lineTo(0.0f, 0.0f);
                this.path.close();
            }
        }
    }

    public final View applyLayoutSize(View view, int i, int i2) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setLayoutParams(new FrameLayout.LayoutParams(i, i2));
        return view;
    }

    public final int getCurveHeight() {
        return this.curveHeight;
    }

    public final int getDirection() {
        return this.direction;
    }

    public final int getPosition() {
        return this.position;
    }

    @Override // android.view.ViewGroup
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // The path is rebuilt only when the bounds changed. onSizeChanged covers size changes as
        // well.
        if (z) {
            rebuildPath(i3 - i, i4 - i2);
        }
    }

    @Override // android.view.View
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        rebuildPath(i, i2);
    }

    /**
     * This does not rebuild the path. The new height applies from the next size or layout change.
     */
    public final void setCurveHeight(int i) {
        this.curveHeight = i;
    }

    @Override // android.view.ViewGroup, android.view.View
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The path is empty before the first size is known or for unsupported values, so drawing
        // is unclipped.
        if (this.path.isEmpty()) {
            super.draw(canvas);
            return;
        }
        Path path = this.path;
        int iSave = canvas.save();
        // The clip is applied after save, so restoreToCount removes it even when drawing throws.
        canvas.clipPath(path);
        try {
            super.draw(canvas);
        } finally {
            canvas.restoreToCount(iSave);
        }
    }

    public CurveEdgeLayout(Context context, int i, int i2, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.position = i;
        this.direction = i2;
        // Default curve height, converted through Dimens.toPx.
        this.curveHeight = Dimens.toPx(22);
    }
}
