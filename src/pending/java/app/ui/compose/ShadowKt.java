/*
 * Modifier helpers that draw a blurred, spread and offset shadow in a shape's outline, clip a
 * canvas to an outline, and shift content by its first baseline. shadow installs a cached draw
 * lambda. On each draw it builds a Paint, resizes the shape's outline by the spread and draws it.
 * An outer shadow is drawn directly. An inner one is drawn inside a layer clipped to the content
 * outline that inverts alpha. clipToOutline handles three outline kinds and serves that inner
 * path. removeBaselinePadding measures the child, reads its baseline, and moves and resizes it by
 * the difference from the given top padding.
 */
package app.ui.compose;

import N1.b_2;
import N1.g_2;
import N1.Dp;
import N1.Density;
import N1.LayoutDirection;

import W0.h_2;

import Z0.Shape;
import Z0.F_2;
import Z0.S_2;
import Z0.Y_2;
import Z0.n0_2;
import Z0.n1_2;
import Z0.o1_2;
import Z0.p1_2;
import Z0.r1_2;
import Z0.s1_2;
import Z0.u0_2;
import Z0.Color;
import Z0.x0_2;
import Z0.RectangleShapeKt;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.layout.LayoutModifierKt;

import gi.Unit;
import gi.NoWhenBranchMatchedException;

import p1.G_2;
import p1.K_2;
import p1.L_2;
import p1.M_2;
import p1.b0_2;

import wi.Intrinsics;

import S0.Modifier;

public abstract class ShadowKt {
    /**
     * Runs on each draw. blurRadius, spread and both offset parts are passed through drawScope.a1
     * before use.
     */
    private static final Unit drawShadowOnContent$lambda$10(boolean inner, long color, float blurRadius, float spread, Shape shape, long offset, b1.c_2 drawScope) {
        boolean hasBlur;
        boolean noSpread;
        Intrinsics.i(drawScope, "$this$onDrawWithContent");
        // An inner shadow is drawn over the content, an outer one below it
        if (inner) {
            drawScope.s1();
        }
        n0_2 canvas = drawScope.b1().f();
        int argb = x0_2.k(color);
        // A NaN, infinite or zero blurRadius leaves the paint without a mask filter, so the
        // outline is drawn with no blur.
        if (!Float.isInfinite(blurRadius) && !Float.isNaN(blurRadius) && blurRadius != 0.0f) {
            hasBlur = true;
        } else {
            hasBlur = false;
        }
        p1_2 paint = S_2.a();
        Paint frameworkPaint = paint.z();
        if (hasBlur) {
            float blurPx = drawScope.a1(blurRadius);
            frameworkPaint.setMaskFilter(new BlurMaskFilter(blurPx, BlurMaskFilter.Blur.NORMAL));
        }
        frameworkPaint.setColor(argb);
        float spreadPx = drawScope.a1(spread);
        // For an inner shadow the spread is negated. The outline shrinks instead of growing, which
        // leaves more of the inverted area inside the content.
        if (inner) {
            spreadPx = -spreadPx;
        }
        if (spreadPx == 0.0f) {
            noSpread = true;
        } else {
            noSpread = false;
        }
        long size = drawScope.b();
        LayoutDirection layoutDirection = drawScope.getLayoutDirection();
        Density density = g_2.a(drawScope.getDensity(), drawScope.Y0());
        long shadowSize;
        if (!noSpread) {
            // size holds the width's float bits in its upper 32 bits and the height's in its lower
            // 32. Both grow by twice spreadPx: 100 × 40 with spreadPx 4 gives 108 × 48, and with
            // spreadPx −4 it gives 92 × 32.
            float width = Float.intBitsToFloat((int) (size >> 32));
            float height = Float.intBitsToFloat((int) (size & 4294967295L));
            float doubledSpread = 2 * spreadPx;
            shadowSize = Y0.l_2.c(Y0.l_2.d((((long) Float.floatToRawIntBits(width + doubledSpread)) << 32) | (Float.floatToRawIntBits(height + doubledSpread) & 4294967295L))).n();
        } else {
            shadowSize = size;
        }
        n1_2 outline = shape.a(shadowSize, layoutDirection, density);
        Canvas nativeCanvas = F_2.d(canvas);
        int save = nativeCanvas.save();
        if (inner) {
            n1_2 clipOutline;
            // With no spread, the shadow outline already has the content size and is reused.
            // Otherwise the clip outline is rebuilt at the unspread size.
            if (noSpread) {
                clipOutline = outline;
            } else {
                clipOutline = shape.a(size, layoutDirection, density);
            }
            clipToOutline$default(canvas, clipOutline, 0, 2, null);
            Y0.h_2 bounds = clipOutline.a();
            float left = bounds.i();
            float top = bounds.l();
            float right = bounds.j();
            float bottom = bounds.e();
            // saveLayer covers only the clip outline's bounds, and its paint's colour filter
            // applies to everything drawn into the layer.
            Paint layerPaint = new Paint();
            // Inverts the alpha channel so only the area outside the shape casts the shadow
            float[] matrix = new float[20];
            matrix[0] = 1.0f;
            matrix[1] = 0.0f;
            matrix[2] = 0.0f;
            matrix[3] = 0.0f;
            matrix[4] = 0.0f;
            matrix[5] = 0.0f;
            matrix[6] = 1.0f;
            matrix[7] = 0.0f;
            matrix[8] = 0.0f;
            matrix[9] = 0.0f;
            matrix[10] = 0.0f;
            matrix[11] = 0.0f;
            matrix[12] = 1.0f;
            matrix[13] = 0.0f;
            matrix[14] = 0.0f;
            matrix[15] = 0.0f;
            matrix[16] = 0.0f;
            matrix[17] = 0.0f;
            matrix[18] = -1.0f;
            // Output alpha is Color.q(color) × 255 minus the source alpha, while red, green and
            // blue pass through unchanged. ColorMatrix clamps the results to 0–255.
            matrix[19] = Color.q(color) * 255.0f;
            layerPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
            Unit unit = Unit.a;
            nativeCanvas.saveLayer(left, top, right, bottom, layerPaint);
        }
        // Both offsets are reduced by spreadPx to centre the resized outline. With spreadPx 4, a
        // 100-wide content gets a 108-wide outline starting 4 px earlier, so 4 px extend past each
        // side.
        canvas.d(drawScope.a1(N1.k_2.f(offset)) - spreadPx, drawScope.a1(N1.k_2.g(offset)) - spreadPx);
        o1_2.a(canvas, outline, paint);
        // restoreToCount pops every save and layer pushed since save. Drawing after this,
        // including the outer case's content, is not clipped by the inner case's clip.
        nativeCanvas.restoreToCount(save);
        if (!inner) {
            drawScope.s1();
        }
        return Unit.a;
    }

    /**
     * The cache step only returns the draw lambda, which captures every shadow parameter.
     */
    private static final h_2 shadow$lambda$7(boolean inner, long color, float blurRadius, float spread, Shape shape, long offset, W0.d_2 cacheScope) {
        Intrinsics.i(cacheScope, "$this$drawWithCache");
        return cacheScope.q(drawScope -> ShadowKt.drawShadowOnContent$lambda$10(inner, color, blurRadius, spread, shape, offset, (b1.c_2) drawScope));
    }

    /**
     * The child is measured with constraints.r(). An Integer.MIN_VALUE from m0 for the alignment
     * line p1.b_2.a() means no such line, and the lambda then throws IllegalStateException.
     */
    private static final K_2 layoutWithoutBaselinePadding$lambda$2(float paddingTop, M_2 measureScope, G_2 measurable, b_2 constraints) {
        Intrinsics.i(measureScope, "$this$layout");
        Intrinsics.i(measurable, "measurable");
        b0_2 placeable = measurable.j0(constraints.r());
        if (placeable.m0(p1.b_2.a()) != Integer.MIN_VALUE) {
            int baseline = placeable.m0(p1.b_2.a());
            // If o0(paddingTop) gives 10 and the baseline is 16, offset is −6. The reported height
            // is E0() − 6, and the child is placed with that offset.
            int offset = measureScope.o0(paddingTop) - baseline;
            return L_2.b(measureScope, placeable.L0(), placeable.E0() + offset, null, placementScope -> ShadowKt.placeAtHalfOffset$lambda$1(placeable, offset, (b0_2.a_2) placementScope), 4, null);
        }
        throw new IllegalStateException("Check failed.".toString());
    }

    private static final Unit placeAtHalfOffset$lambda$1(b0_2 placeable, int offset, b0_2.a_2 placementScope) {
        Intrinsics.i(placementScope, "$this$layout");
        // The full offset is applied to the position. In the example above, the content
        // moves 6 px up.
        b0_2.a_2.l(placementScope, placeable, 0, offset, 0.0f, 4, null);
        return Unit.a;
    }

    /**
     * Dispatches on three outline kinds. a_2's b() and a fresh path filled from c_2's b() both
     * clip through canvas.e, while b_2's b() goes to canvas.v. Any other kind throws
     * NoWhenBranchMatchedException.
     */
    public static final void clipToOutline(n0_2 canvas, n1_2 outline, int clipOp) {
        Intrinsics.i(canvas, "$this$clipToOutline");
        Intrinsics.i(outline, "outline");
        if (outline instanceof n1_2.a_2) {
            canvas.e(((n1_2.a_2) outline).b(), clipOp);
        } else if (outline instanceof n1_2.b_2) {
            canvas.v(((n1_2.b_2) outline).b(), clipOp);
        } else if (outline instanceof n1_2.c_2) {
            s1_2 path = Y_2.a();
            r1_2.d(path, ((n1_2.c_2) outline).b(), null, 2, null);
            canvas.e(path, clipOp);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    public static void clipToOutline$default(n0_2 canvas, n1_2 outline, int clipOp, int mask, Object marker) {
        // Bit 2 of mask replaces clipOp with u0_2.a.b().
        if ((mask & 2) != 0) {
            clipOp = u0_2.a.b();
        }
        clipToOutline(canvas, outline, clipOp);
    }

    public static final Modifier removeBaselinePadding(Modifier modifier, float paddingTop) {
        Intrinsics.i(modifier, "$this$removeBaselinePadding");
        // On each measure, the layout step calls layoutWithoutBaselinePadding$lambda$2 with the
        // captured paddingTop.
        return LayoutModifierKt.a(modifier, (measureScope, measurable, constraints) -> ShadowKt.layoutWithoutBaselinePadding$lambda$2(paddingTop, (M_2) measureScope, (G_2) measurable, (b_2) constraints));
    }

    public static final Modifier shadow(Modifier modifier, long color, float blurRadius, float spread, long offset, Shape shape, boolean clip, boolean inner) {
        Intrinsics.i(modifier, "$this$shadow");
        Intrinsics.i(shape, "shape");
        Modifier drawModifier = DrawModifierKt.c(modifier, cacheScope -> ShadowKt.shadow$lambda$7(inner, color, blurRadius, spread, shape, offset, (W0.d_2) cacheScope));
        // When clip is false the shadow is still drawn, but no shape clip from W0.e_2.a is added.
        return clip ? W0.e_2.a(drawModifier, shape) : drawModifier;
    }

    public static Modifier shadow$default(Modifier modifier, long color, float blurRadius, float spread, long offset, Shape shape, boolean clip, boolean inner, int mask, Object marker) {
        // Each mask bit from 1 to 64 marks one argument left at its default: colour from x0_2.b,
        // blur Dp 5, spread Dp 0, offset from N1.k_2.b.a(), the rectangle shape, clip true and
        // inner false.
        return shadow(modifier, (mask & 1) != 0 ? x0_2.b(1073741824) : color, (mask & 2) != 0 ? Dp.l(5) : blurRadius, (mask & 4) != 0 ? Dp.l(0) : spread, (mask & 8) != 0 ? N1.k_2.b.a() : offset, (mask & 16) != 0 ? RectangleShapeKt.a() : shape, (mask & 32) != 0 ? true : clip, (mask & 64) != 0 ? false : inner);
    }
}
