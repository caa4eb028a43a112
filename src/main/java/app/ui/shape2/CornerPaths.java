/*
 * Builds a closed outline for a rectangle of the packed size with its own radius per corner, going
 * clockwise from the end of the top-left curve: a straight edge, then one cubic curve per corner.
 * Each curve's control points sit radius × (1 − smoothing) from the corner along both edges, so
 * smoothing 1 puts them on the corner point and smoothing 0 turns the curve into a straight cut.
 */
package app.ui.shape2;

import androidx.compose.ui.graphics.AndroidPath_androidKt;
import androidx.compose.ui.graphics.Path;

public abstract class CornerPaths {
    public static final Path createPath(long size, float topLeft, float topRight, float bottomLeft, float bottomRight, float smoothing) {
        Path path = AndroidPath_androidKt.Path();
        // The packed size holds the width in the high 32 bits and the height in the low 32 bits
        float width = Float.intBitsToFloat((int) (size >> 32));
        float height = Float.intBitsToFloat((int) (size & 0xffffffffL));
        path.moveTo(topLeft, 0.0f);
        path.lineTo(width - topRight, 0.0f);
        // Example: smoothing 0.72 gives a factor of 0.28, so a 20-wide corner places its control
        // points 5.6 from the corner.
        float factor = 1 - smoothing;
        float topRightOffset = topRight * factor;
        path.cubicTo(width - topRightOffset, 0.0f, width, topRightOffset, width, topRight);
        path.lineTo(width, height - bottomRight);
        float bottomRightOffset = bottomRight * factor;
        path.cubicTo(width, height - bottomRightOffset, width - bottomRightOffset, height, width - bottomRight, height);
        path.lineTo(bottomLeft, height);
        float bottomLeftOffset = bottomLeft * factor;
        path.cubicTo(bottomLeftOffset, height, 0.0f, height - bottomLeftOffset, 0.0f, height - bottomLeft);
        path.lineTo(0.0f, topLeft);
        float topLeftOffset = factor * topLeft;
        path.cubicTo(0.0f, topLeftOffset, topLeftOffset, 0.0f, topLeft, 0.0f);
        path.close();
        return path;
    }
}
