package drawing

import android.graphics.Canvas
import android.graphics.RectF
import geometry.IndicatorCoordinates
import options.IndicatorOptions

/**
 * Draws round indicator dots and animates the selected one according to the slide mode.
 */
internal class WormIndicatorDrawer(indicatorOptions: IndicatorOptions) :
    IndicatorDrawer(indicatorOptions) {
    /**
     * This rect is reused by every drawWorm call instead of being allocated per frame.
     */
    private val bounds = RectF()
    /**
     * Example: a height of 20 gives a width of 26.
     */
    override fun getIndicatorWidth(): Int {

        /*
            Leaves room for the 3px offset applied to every dot.
         */
        return height.toInt() + 6
    }

    override fun draw(canvas: Canvas) {
        // Nothing is drawn for a count of 0 or less. A count of 1 is drawn only when showSingleDot
        // is set.
        if (indicatorOptions.count <= 1 && !(indicatorOptions.showSingleDot && indicatorOptions.count == 1)) {
            return
        }
        // Inactive dots go first so the active dot paints over them. Both steps share one paint
        // and reset its color.
        drawInactiveDots(canvas)
        drawIndicator(canvas)
    }

    /**
     * Draws a dot shifted by 3px on both axes.
     */
    private fun drawDot(canvas: Canvas, x: Float, y: Float, radius: Float) {
        canvas.drawCircle(x + 3, y + 3, radius, paint)
    }

    /**
     * Draw every dot in the inactive color.
     */
    private fun drawInactiveDots(canvas: Canvas) {
        val unselectedDotSize = indicatorOptions.dotSize
        paint.color = indicatorOptions.inactiveColor
        val count = indicatorOptions.count
        for (i in 0 until count) {
            val x = IndicatorCoordinates.getCoordinateX(indicatorOptions, height, i)
            val y = IndicatorCoordinates.getCenterY(height)
            drawDot(canvas, x, y, unselectedDotSize / 2)
        }
    }

    /**
     * Draw the selected dot in the active color; the slide mode decides how it is drawn.
     */
    private fun drawIndicator(canvas: Canvas) {
        paint.color = indicatorOptions.activeColor
        when (indicatorOptions.animationType) {
            // Types 0 and 2 share the sliding dot. Any other type, including 1, draws no selected
            // dot.
            0, 2 -> drawSelectedDot(canvas)
            3 -> drawWorm(canvas)
            4 -> drawScalingDots(canvas)
            5 -> drawMovingDots(canvas)
            else -> {
            }
        }
    }

    /**
     * Cross-fade the colors of the selected dot and the next one.
     */
    private fun drawMovingDots(canvas: Canvas) {
        val selectedPosition = indicatorOptions.selectedPosition
        val progress = indicatorOptions.progress
        val startCenterX = IndicatorCoordinates.getCoordinateX(
            indicatorOptions,
            height,
            selectedPosition
        )
        val centerY = IndicatorCoordinates.getCenterY(height)
        // The next dot's center lies spacing + dotSize away. With startCenterX 10, spacing 8 and
        // dotSize 6, it is at 24.
        val doubleStartCenterX = startCenterX + indicatorOptions.spacing
        val doubleEndCenterX = doubleStartCenterX + indicatorOptions.dotSize
        // At progress 0 the selected dot has activeColor and the next dot inactiveColor. The
        // colors swap as progress reaches 1.
        paint.color = argbEvaluator?.evaluate(
            progress,
            indicatorOptions.activeColor,
            indicatorOptions.inactiveColor
        ) as Int
        drawDot(canvas, startCenterX, centerY, indicatorOptions.dotSize / 2)
        paint.color = argbEvaluator?.evaluate(
            1 - progress,
            indicatorOptions.activeColor,
            indicatorOptions.inactiveColor
        ) as Int
        val doubleCenterX: Float
        doubleCenterX =
            if (selectedPosition == indicatorOptions.count - 1) { // if last item
                IndicatorCoordinates.getCoordinateX(indicatorOptions, height, 0)
            } else {
                doubleEndCenterX
            }
        drawDot(
            canvas,
            doubleCenterX,
            centerY,
            indicatorOptions.selectedDotSize / 2
        )
    }

    /**
     * Draw dot indicator which scales down and another which scales up at the same time.
     */
    private fun drawScalingDots(canvas: Canvas) {
        val selectedPosition = indicatorOptions.selectedPosition
        val progress = indicatorOptions.progress
        val startX = IndicatorCoordinates.getCoordinateX(
            indicatorOptions,
            height,
            selectedPosition
        )
        val y = IndicatorCoordinates.getCenterY(height)
        // The radius shrinks from selectedDotSize/2 to dotSize/2. With 10 and 6 at progress 0.5,
        // it is 5 - 2 * 0.5 = 4. At progress 1 this dot is skipped.
        if (progress < 1) {
            paint.color = argbEvaluator?.evaluate(
                progress,
                indicatorOptions.activeColor,
                indicatorOptions.inactiveColor
            ) as Int
            drawDot(canvas, startX, y, indicatorOptions.selectedDotSize / 2 - (indicatorOptions.selectedDotSize / 2 - indicatorOptions.dotSize / 2) * progress)
        }
        if (selectedPosition == indicatorOptions.count - 1) { // If last item
            paint.color = argbEvaluator?.evaluate(
                progress,
                indicatorOptions.inactiveColor,
                indicatorOptions.activeColor
            ) as Int
            // For the last item the growing dot sits at x = height/2. Its radius goes from
            // minDotSize/2 to height/2.
            drawDot(canvas, height / 2, y, minDotSize / 2 + (height / 2 - minDotSize / 2) * progress)
            return
        }
        // At progress 0 no growing dot is drawn.
        if (progress > 0) {
            paint.color = argbEvaluator?.evaluate(
                progress,
                indicatorOptions.inactiveColor,
                indicatorOptions.activeColor
            ) as Int
            val endCenterX =
                startX + indicatorOptions.spacing + indicatorOptions.dotSize
            drawDot(canvas, endCenterX,
                y, indicatorOptions.dotSize / 2 + (indicatorOptions.selectedDotSize / 2 - indicatorOptions.dotSize / 2) * progress)
        }
    }

    /**
     * Draw the selected dot moving from its position toward the next one.
     */
    private fun drawSelectedDot(canvas: Canvas) {
        val rtlPosition = indicatorOptions.selectedPosition
        val x = IndicatorCoordinates.getCoordinateX(
            indicatorOptions,
            height,
            rtlPosition
        )
        val nextX =
            IndicatorCoordinates.getCoordinateX(
                indicatorOptions,
                height,
                (rtlPosition + 1) % indicatorOptions.count
            ) - x
        // Example: x 10, next dot at 24, progress 0.25 gives 10 + 14 * 0.25 = 13.5.
        val centerX = x + nextX * indicatorOptions.progress
        val y = IndicatorCoordinates.getCenterY(height)
        drawDot(canvas, centerX, y, (indicatorOptions.selectedDotSize / 2).toFloat())
    }

    /**
     * Based on progress draw RoundRect which moves from one position to next position.
     */
    private fun drawWorm(canvas: Canvas) {
        val heightVar = indicatorOptions.dotSize.toFloat()
        val progress = indicatorOptions.progress
        val selectedPosition = indicatorOptions.selectedPosition
        val spacing = indicatorOptions.spacing + indicatorOptions.dotSize.toFloat()
        val startX = IndicatorCoordinates.getCoordinateX(
            indicatorOptions,
            height,
            selectedPosition
        )

        // The right end reaches the next dot in the first half of the progress,
        // the left end follows in the second half.
        val left = ((progress - 0.5f) * spacing * 2.0f).coerceAtLeast(0.0f) + startX
        // With spacing 8 and dotSize 6 the step is 14. At progress 0.25, left stays at startX and
        // right is startX + 7 + 3 + 3. At 0.75, left is startX + 7 and right is startX + 14 + 6.
        val right = startX + (progress * spacing * 2.0f).coerceAtMost(spacing) + indicatorOptions.dotSize / 2 + 3

        // The top of 3 and the bottom of dotSize + 3 match the 3px offset used by drawDot.
        bounds.set(
            left - indicatorOptions.dotSize / 2 + 3,
            3f,
            right,
            heightVar + 3
        )
        canvas.drawRoundRect(bounds, heightVar, heightVar, paint)
    }
}
