/*
 * Defines a shape with smoothed rounded corners, one CornerSize per corner, rejecting null sizes
 * before they reach CornerShape. createOutline maps start and end to left and right by layout
 * direction, clamps each radius and the smoothing through CornerMath, and draws the result with
 * CornerPaths.createPath.
 */
package app.ui.shape2;

import androidx.compose.foundation.shape.CornerSize;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.unit.LayoutDirection;

import Y0.m_2;

import kotlin.jvm.internal.Intrinsics;

public final class RoundedCornerShape extends CornerShape {
    public RoundedCornerShape(CornerSize topStartCorner, CornerSize topEndCorner, CornerSize bottomStartCorner, CornerSize bottomEndCorner, float smoothing) {
        super(checkCorner(topStartCorner, "topStartCorner"), checkCorner(topEndCorner, "topEndCorner"), checkCorner(bottomStartCorner, "bottomStartCorner"), checkCorner(bottomEndCorner, "bottomEndCorner"), smoothing);
    }

    // Null check that has to run before the superclass constructor
    private static CornerSize checkCorner(CornerSize corner, String name) {
        Intrinsics.checkNotNullParameter(corner, name);
        return corner;
    }

    /**
     * The radii arrive as topStart, topEnd, bottomEnd, bottomStart, unlike the constructor's
     * order, while createPath wants bottom-left before bottom-right.
     */
    @Override
    public Outline createOutline(long size, float topStart, float topEnd, float bottomEnd, float bottomStart, float smoothing, LayoutDirection layoutDirection) {
        Intrinsics.checkNotNullParameter(layoutDirection, "layoutDirection");
        // Only an exact zero sum takes this shortcut to a plain rectangle; any other combination
        // builds a path.
        if (topStart + topEnd + bottomEnd + bottomStart == 0.0f) {
            return new Outline.Rectangle(m_2.c(size));
        }
        // In right-to-left layouts start and end swap, so topStart becomes the top-right radius
        // and topEnd the top-left.
        boolean ltr = layoutDirection == LayoutDirection.Ltr;
        // On a 100 by 40 size, a radius of 30 is clamped to 20, half the shorter side.
        return new Outline.Generic(CornerPaths.createPath(size, CornerMath.clampRadius(ltr ? topStart : topEnd, size), CornerMath.clampRadius(ltr ? topEnd : topStart, size), CornerMath.clampRadius(ltr ? bottomStart : bottomEnd, size), CornerMath.clampRadius(ltr ? bottomEnd : bottomStart, size), CornerMath.clampSmoothing(smoothing)));
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RoundedCornerShape)) {
            return false;
        }
        RoundedCornerShape roundedCornerShape = (RoundedCornerShape) other;
        // Smoothing is compared as given, before clamping, so shapes with smoothing 0.3 and 0.4
        // are unequal although both draw with 0.55.
        return Intrinsics.areEqual(topStart(), roundedCornerShape.topStart()) && Intrinsics.areEqual(topEnd(), roundedCornerShape.topEnd()) && Intrinsics.areEqual(bottomStart(), roundedCornerShape.bottomStart()) && Intrinsics.areEqual(bottomEnd(), roundedCornerShape.bottomEnd()) && smoothing() == roundedCornerShape.smoothing();
    }

    public int hashCode() {
        return (((((((topStart().hashCode() * 31) + topEnd().hashCode()) * 31) + bottomStart().hashCode()) * 31) + bottomEnd().hashCode()) * 31) + Float.floatToIntBits(smoothing());
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("RoundedCornerShape(topStart = ");
        sb.append(topStart());
        sb.append(", topEnd = ");
        sb.append(topEnd());
        sb.append(", bottomStart = ");
        sb.append(bottomStart());
        sb.append(", bottomEnd = ");
        sb.append(bottomEnd());
        sb.append(", cornerSmoothing = ");
        sb.append(smoothing());
        sb.append(')');
        return sb.toString();
    }
}
