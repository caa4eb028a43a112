/*
 * Collects a shape description in private state (eight corner values, fill and stroke color lists,
 * stroke width, shadow values, four insets, alpha) through many alias properties and functions,
 * then turns it into a drawable in build(). Every alias of a setting writes the same backing
 * field, so the last call wins whatever name it used. build() copies the state into a new
 * ShadowedShape, a GradientDrawable that, when the shadow radius is positive, draws a blurred copy
 * of its outline underneath and clips fill and stroke to that outline inset by the radius.
 */
package drawable

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.util.TypedValue
import helpers.ColorHelper

/**
 * Describes a rounded-rectangle or oval background (fill, corners, stroke, shadow, insets) under the
 * names the callers use, and builds it. Sizes are pixels (Int or Float); colors may be color
 * resources, theme attributes or color values (see ColorHelper).
 */
class ShapeBuilder(val context: Context, private var oval: Boolean = false) {

    /** Corner radii, clockwise from the top-left: x and y of each corner. */
    private val radii = FloatArray(8)
    /**
     * Null until a fill color is set; build() then leaves the drawable's own fill untouched, and
     * the color getters read 0.
     */
    private var fill: ColorStateList? = null
    private var strokePx = 0f
    private var strokeColors: ColorStateList? = null
    /**
     * A translucent black, used when no shadow color is set; it only shows once shadowRadius is
     * positive.
     */
    private var shadowColorValue = 0x40000000
    /**
     * Left, top, right, bottom, the order in which build() passes them to InsetDrawable.
     */
    private var insets = IntArray(4)
    private var alphaValue = 255

    /**
     * The setter writes all eight values, but the getter reads only the top-left x, so after
     * topRadius = 8 and bottomCornerRadius = 16 it reports 8.
     */
    var cornerRadius: Number
        get() = radii[0]
        set(value) = radii.fill(value.toFloat())
    var radius: Number
        get() = cornerRadius
        set(value) { cornerRadius = value }
    var corner: Number
        get() = cornerRadius
        set(value) { cornerRadius = value }
    var corners: Number
        get() = cornerRadius
        set(value) { cornerRadius = value }
    var round: Number
        get() = cornerRadius
        set(value) { cornerRadius = value }
    var allRoundRadius: Number
        get() = cornerRadius
        set(value) { cornerRadius = value }
    var cornersRadius: Number
        get() = cornerRadius
        set(value) { cornerRadius = value }

    /**
     * Fills indices 0 to 3, both values of the top-left and top-right corners, whatever the layout
     * direction.
     */
    var topRadius: Number
        get() = radii[0]
        set(value) = radii.fill(value.toFloat(), 0, 4)
    var topCornerRadius: Number
        get() = topRadius
        set(value) { topRadius = value }
    var bottomCornerRadius: Number
        get() = radii[4]
        set(value) = radii.fill(value.toFloat(), 4, 8)
    /**
     * Left-to-right, startCorner() is 0 and this fills indices 0 and 1 (top-left); right-to-left
     * it is 2 and fills 2 and 3 (top-right). The three properties below mirror the same way.
     */
    var topStartRadius: Number
        get() = radii[startCorner()]
        set(value) = radii.fill(value.toFloat(), startCorner(), startCorner() + 2)
    var topEndRadius: Number
        get() = radii[2 - startCorner()]
        set(value) = radii.fill(value.toFloat(), 2 - startCorner(), 4 - startCorner())
    var bottomEndRadius: Number
        get() = radii[4 + startCorner()]
        set(value) = radii.fill(value.toFloat(), 4 + startCorner(), 6 + startCorner())
    var bottomStartRadius: Number
        get() = radii[6 - startCorner()]
        set(value) = radii.fill(value.toFloat(), 6 - startCorner(), 8 - startCorner())

    /**
     * Every fill alias lands here, through ColorHelper into a color list. The getter returns that
     * list's default color, so colorRes and the other Res getters give the resolved color, not the
     * id that was set.
     */
    var color: Int
        get() = fill?.defaultColor ?: 0
        set(value) { fill = ColorHelper.getColorStateList(context, value) }
    var fillColor: Int
        get() = color
        set(value) { color = value }
    var solidColor: Int
        get() = color
        set(value) { color = value }
    var backgroundColor: Int
        get() = color
        set(value) { color = value }
    var colorRes: Int
        get() = color
        set(value) { color = value }
    var colorResource: Int
        get() = color
        set(value) { color = value }
    var solidColorRes: Int
        get() = color
        set(value) { color = value }
    var fillColorRes: Int
        get() = color
        set(value) { color = value }
    var backgroundColorRes: Int
        get() = color
        set(value) { color = value }
    var stateColorRes: Int
        get() = color
        set(value) { color = value }

    var strokeWidth: Number
        get() = strokePx
        set(value) { strokePx = value.toFloat() }
    /**
     * The stroke width, not the size of the shape.
     */
    var width: Number
        get() = strokeWidth
        set(value) { strokeWidth = value }
    var borderWidth: Number
        get() = strokeWidth
        set(value) { strokeWidth = value }
    /** The stroke alone, for `with(borderStroke) { width = …; color = … }` (color is the stroke's, not the fill's). */
    val borderStroke = Stroke()
    /**
     * Reads and writes the outer builder's stroke fields, so a change made through borderStroke
     * shows in strokeWidth and strokeColor, and the reverse.
     */
    inner class Stroke {
        var width: Number
            get() = strokeWidth
            set(value) { strokeWidth = value }
        var color: Int
            get() = strokeColor
            set(value) { strokeColor = value }
    }
    var strokeColor: Int
        get() = strokeColors?.defaultColor ?: 0
        set(value) { strokeColors = ColorHelper.getColorStateList(context, value) }
    var stroke: Int
        get() = strokeColor
        set(value) { strokeColor = value }
    var strokeColorRes: Int
        get() = strokeColor
        set(value) { strokeColor = value }
    var strokeTint: Int
        get() = strokeColor
        set(value) { strokeColor = value }

    /**
     * Blur radius in pixels. At 0 the built shape draws as a plain GradientDrawable; above 0 the
     * visible shape shrinks by this much on every side to leave room for the blur.
     */
    var shadowRadius: Number = 0f
    var shadowRadiusPx: Number
        get() = shadowRadius
        set(value) { shadowRadius = value }
    var shadowSize: Number
        get() = shadowRadius
        set(value) { shadowRadius = value }
    var elevation: Number
        get() = shadowRadius
        set(value) { shadowRadius = value }
    var shadowDx: Number = 0f
    var shadowOffsetX: Number
        get() = shadowDx
        set(value) { shadowDx = value }
    var shadowDy: Number = 0f
    var shadowOffsetY: Number
        get() = shadowDy
        set(value) { shadowDy = value }
    /**
     * Moves the shadow down only; shadowDx keeps its value.
     */
    var shadowOffset: Number
        get() = shadowDy
        set(value) { shadowDy = value }
    /**
     * Resolved through ColorHelper.getColor to a single color, so the shadow keeps no per-state
     * colors.
     */
    var shadowColor: Int
        get() = shadowColorValue
        set(value) { shadowColorValue = ColorHelper.getColor(context, value) }

    var inset: Int
        get() = insets[0]
        set(value) = insets.fill(value)

    fun cornerRadius(px: Number) { cornerRadius = px }
    /**
     * Renamed for the JVM because the cornerRadius property's setter already compiles to
     * setCornerRadius with a Number parameter; the other To-suffixed names below are renamed for
     * the same reason.
     */
    @JvmName("setCornerRadiusTo") fun setCornerRadius(px: Number) { cornerRadius = px }
    fun radius(px: Number) { cornerRadius = px }
    @JvmName("setRadiusTo") fun setRadius(px: Number) { cornerRadius = px }
    fun corner(px: Number) { cornerRadius = px }
    fun all(px: Number) { cornerRadius = px }
    fun setSize(px: Number) { cornerRadius = px }
    fun topRadius(px: Number) { topRadius = px }
    @JvmName("setTopRadiusTo") fun setTopRadius(px: Number) { topRadius = px }
    /**
     * These two set physical corners regardless of layout direction, unlike bottomStartRadius and
     * bottomEndRadius.
     */
    fun setBottomLeftRadius(px: Number) = radii.fill(px.toFloat(), 6, 8)
    fun setBottomRightRadius(px: Number) = radii.fill(px.toFloat(), 4, 6)

    fun color(value: Int) { color = value }
    @JvmName("setColorTo") fun setColor(value: Int) { color = value }
    fun solidColor(value: Int) { color = value }
    @JvmName("setSolidColorTo") fun setSolidColor(value: Int) { color = value }
    fun solid(value: Int) { color = value }
    fun fillColor(value: Int) { color = value }
    @JvmName("setFillColorTo") fun setFillColor(value: Int) { color = value }
    fun fillRes(value: Int) { color = value }
    fun colorRes(value: Int) { color = value }
    @JvmName("setColorResTo") fun setColorRes(value: Int) { color = value }
    fun colorResource(value: Int) { color = value }
    fun solidColorRes(value: Int) { color = value }
    fun baseThemeColor(value: Int) { color = value }
    fun body(value: Int) { color = value }
    fun selector(value: Int) { color = value }
    fun stateColor(value: Int) { color = value }

    /**
     * Keeps the list as given, so its per-state colors reach the drawable.
     */
    fun setFillColor(colors: ColorStateList) { fill = colors }
    fun setStrokeColor(colors: ColorStateList) { strokeColors = colors }

    fun strokeWidth(px: Number) { strokeWidth = px }
    @JvmName("setStrokeWidthTo") fun setStrokeWidth(px: Number) { strokeWidth = px }
    fun strokeColor(value: Int) { strokeColor = value }
    @JvmName("setStrokeColorTo") fun setStrokeColor(value: Int) { strokeColor = value }
    @JvmName("setStrokeColorResTo") fun setStrokeColorRes(value: Int) { strokeColor = value }
    fun strokeColorRes(value: Int) { strokeColor = value }
    /** Opacity of the stroke alone, 0f (clear) to 1f (as its color). */
    fun setStrokeAlpha(alpha: Float) {
        // Reads the current default stroke color, so call this after the stroke color is set; a
        // later strokeColor call replaces the result.
        val base = strokeColor
        // Scales the alpha byte and keeps the RGB: 0xFF112233 at 0.5 gives 255 × 0.5 = 127.5,
        // truncated to 127 (0x7F), so 0x7F112233, as a single-color list.
        strokeColors = ColorStateList.valueOf((base and 0x00FFFFFF) or ((alpha * (base ushr 24)).toInt() shl 24))
    }
    fun setStrokeColorAttr(value: Int) { strokeColor = value }
    fun stroke(px: Number, value: Int) {
        strokeWidth = px
        strokeColor = value
    }

    fun shadowRadius(px: Number) { shadowRadius = px }
    @JvmName("setShadowRadiusTo") fun setShadowRadius(px: Number) { shadowRadius = px }
    @JvmName("setShadowSizeTo") fun setShadowSize(px: Number) { shadowRadius = px }
    fun elevation(px: Number) { shadowRadius = px }
    @JvmName("setElevationTo") fun setElevation(px: Number) { shadowRadius = px }
    fun shadowDx(px: Number) { shadowDx = px }
    @JvmName("setShadowDxTo") fun setShadowDx(px: Number) { shadowDx = px }
    fun shadowDy(px: Number) { shadowDy = px }
    @JvmName("setShadowDyTo") fun setShadowDy(px: Number) { shadowDy = px }
    fun shadowColor(value: Int) { shadowColor = value }

    /**
     * Sets all four insets; fractional pixels are truncated, so 2.7 becomes 2.
     */
    fun inset(px: Number) = insets.fill(px.toInt())
    fun circle(value: Boolean) { oval = value }
    fun insetLeft(px: Number) { insets[0] = px.toInt() }
    fun insetTop(px: Number) { insets[1] = px.toInt() }
    fun insetRight(px: Number) { insets[2] = px.toInt() }
    fun insetBottom(px: Number) { insets[3] = px.toInt() }

    /** For touch backgrounds (itemBackground): the ripple stays inside the shape; false lets it spread. */
    var isBounded: Boolean = true
    /** For touch backgrounds: a ripple is wanted (itemBackground always draws one). */
    var isRipple: Boolean = true
    var ripple: Boolean
        /**
         * Renamed because the isRipple property already compiles its setter to setRipple(boolean),
         * the name this property's setter would otherwise take.
         */
        @JvmName("getRippleAlias") get() = isRipple
        @JvmName("setRippleAlias") set(value) { isRipple = value }
    var selectable: Boolean
        get() = isRipple
        set(value) { isRipple = value }
    var enableRipple: Boolean
        get() = isRipple
        set(value) { isRipple = value }
    fun setBorderless(borderless: Boolean) { isBounded = !borderless }
    /** For touch backgrounds: the ripple's colors (null: the theme's). */
    var rippleColorStateList: ColorStateList? = null
    var rippleColor: Int
        get() = rippleColorStateList?.defaultColor ?: 0
        set(value) { rippleColorStateList = ColorHelper.getColorStateList(context, value) }
    @JvmName("setRippleColorTo") fun setRippleColor(value: Int) { rippleColor = value }
    fun setRippleColorRes(value: Int) { rippleColor = value }

    /** Opacity of the whole shape, 0 (clear) to 255 (opaque). */
    fun setAlpha(alpha: Int) { alphaValue = alpha }

    /** The theme's primary color. */
    fun themeColor(): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorPrimary, value, true)
        // A resolved attribute gives either a resource id, which is read through ColorHelper, or,
        // when resourceId is 0, an inline color in data.
        return if (value.resourceId != 0) ColorHelper.getColor(context, value.resourceId) else value.data
    }

    /** Index in [radii] of the top-start corner: top-left, or top-right in a right-to-left layout. */
    private fun startCorner(): Int =
        if (context.resources.configuration.layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL) 2 else 0

    fun build(): Drawable {
        // Shadow values are read at this point, so changing them on the builder after build() does
        // not affect the returned drawable.
        val shape = ShadowedShape(shadowRadius.toFloat(), shadowDx.toFloat(), shadowDy.toFloat(), shadowColorValue)
        shape.shape = if (oval) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
        if (!oval) shape.cornerRadii = radii.copyOf()
        fill?.let { shape.color = it }
        // The width is truncated to whole pixels (1.5 becomes 1). With no stroke color set, the
        // stroke is transparent.
        if (strokePx > 0f) shape.setStroke(strokePx.toInt(), strokeColors ?: ColorStateList.valueOf(0))
        shape.alpha = alphaValue
        // Without insets, the ShadowedShape itself is returned, which callers that cast build() to
        // GradientDrawable rely on.
        return if (insets.any { it != 0 }) InsetDrawable(shape, insets[0], insets[1], insets[2], insets[3]) else shape
    }

    /** A GradientDrawable with a blurred shadow of its own outline drawn under it. */
    private class ShadowedShape(
        private val shadowRadius: Float,
        private val dx: Float,
        private val dy: Float,
        private val shadowColor: Int
    ) : GradientDrawable() {
        private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        /**
         * Draws the stroke along the inset outline, because the GradientDrawable's own stroke
         * follows the full bounds.
         */
        private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
        private var strokeColors: ColorStateList? = null

        override fun setStroke(width: Int, colorStateList: ColorStateList?) {
            super.setStroke(width, colorStateList)
            // Doubled because the stroke is drawn centred on the clip outline: a width of 3 gives
            // a 6-pixel paint, the outer 3 pixels are clipped, and 3 stay inside.
            strokePaint.strokeWidth = width * 2f
            strokeColors = colorStateList
        }

        override fun draw(canvas: Canvas) {
            if (shadowRadius > 0f) {
                val rect = RectF(bounds)
                // The outline is the bounds inset by the blur radius on every side: bounds of 100
                // × 40 with radius 8 give an 84 × 24 outline starting at (8, 8).
                rect.inset(shadowRadius, shadowRadius)
                val path = Path()
                // Ovals follow the inset rectangle; rectangles use the drawable's corner radii, or
                // square corners when none are set.
                if (shape == OVAL) path.addOval(rect, Path.Direction.CW)
                else path.addRoundRect(rect, cornerRadii ?: FloatArray(8), Path.Direction.CW)
                // The shadow is cast by filling the outline in the fill color for the current
                // state; with no fill, the paint color is 0.
                shadowPaint.color = color?.let { it.getColorForState(state, it.defaultColor) } ?: 0
                // Applies the drawable's alpha: a paint alpha of 255 with setAlpha(128) gives 128.
                shadowPaint.alpha = shadowPaint.alpha * alpha / 255
                shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor)
                canvas.drawPath(path, shadowPaint)
                canvas.save()
                // The clip trims the fill, which super.draw() paints over the full bounds, to the
                // inset shape.
                canvas.clipPath(path)
                super.draw(canvas)
                // super's stroke follows the full bounds and falls outside the clip once the
                // shadow radius reaches the stroke width, so the stroke is drawn again here.
                strokeColors?.let {
                    if (strokePaint.strokeWidth > 0f) {
                        strokePaint.color = it.getColorForState(state, it.defaultColor)
                        strokePaint.alpha = strokePaint.alpha * alpha / 255
                        canvas.drawPath(path, strokePaint)
                    }
                }
                canvas.restore()
            } else {
                // No shadow: the shape draws at full bounds with GradientDrawable's own fill and
                // stroke.
                super.draw(canvas)
            }
        }
    }
}
