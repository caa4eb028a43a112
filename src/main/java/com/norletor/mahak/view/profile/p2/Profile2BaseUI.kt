/*
 * Holds the user shown by a profile card and gives its subclasses helpers for styled text and for
 * backgrounds that change when pressed. Subclasses call bind or setUser. bind records the user,
 * updates guestFlow and only then calls onUserChanged, so a subclass that reacts to the new user
 * already sees the matching guest flag. setLabelValueText builds a spanned label-value line. The
 * two drawable builders each return a StateListDrawable that stacks an upper layer above a
 * shadow-colored layer, with the upper layer inset from the bottom.
 */
package com.norletor.mahak.view.profile.p2

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.StateSet
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap
import base.BaseItemView
import com.norletor.mahak.core.data.model.UserData
import util.Navigator
import layout.DimenUtils
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import drawable.DrawableHelper
import drawable.ShapeBuilder
import helpers.ColorHelper
import app.markdown.TextStyler
import state.BooleanState

abstract class Profile2BaseUI(context: Context) : BaseItemView(context) {

    // The user last passed to bind(); null until then.
    var user: UserData? = null
        private set

    /**
     * Starts true, so before the first bind the card counts as a guest's. bind overwrites it, and
     * a null user sets it to false, not true.
     */
    protected val guestFlow = BooleanState(true)

    /** The context the parts are built with (the name the parts use). */
    protected val ctx: Context get() = context

    /** The color of the parts' icons and highlighted values. */
    protected val iconsColor: Int get() = ColorHelper.getColor(context, ThemeResIds.valueHighlightColor)

    // Stores the user, updates the guest state and hands the user on to onUserChanged.
    fun bind(user: UserData?) {
        this.user = user
        // Must run before onUserChanged, because subclasses and their observers read guestFlow
        // while they react to the new user.
        guestFlow.set(user?.isGuest() ?: false)
        onUserChanged(user)
    }

    /** As bind (the name the screen and its parts call). */
    fun setUser(user: UserData?) = bind(user)

    // Called from bind(); guestFlow is already updated.
    abstract fun onUserChanged(user: UserData?)

    // Shows "label = value", with the value part enlarged, set in the value font and colored.
    protected fun setLabelValueText(tv: TextView, color: Int, label: String, value: String) {
        // Falls back to the default typeface when the value font can't be loaded.
        val typeface = Navigator.loadFont(context, StringResourceIds.valueFont) ?: Typeface.DEFAULT
        val text = SpannableStringBuilder()
            .append(label)
            .append(" = ")
            .append(value)
        // The size and typeface spans start at label.length, so they also cover the " = "
        // separator. The color span starts 3 characters later and covers only the value. For label
        // "Age" and value "30", the text is "Age = 30" (8 chars): size and font apply to 3..8 and
        // color to 6..8.
        text.setSpan(
            RelativeSizeSpan(1.3f),
            label.length,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        TextStyler.applyTypeface(
            text, typeface,
            label.length,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text.setSpan(
            ForegroundColorSpan(color),
            label.length + 3,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv.text = text
    }

    // Pressed: the rounded image alone; otherwise the image lifted 6dp above a shadow-colored layer.
    protected fun createPressedDrawable(resId: Int, cRadius: Float): StateListDrawable {
        // The resource is loaded and decoded twice, so the pressed and default states each own a
        // separate drawable. The !! throws if resId yields no drawable.
        val normal = RoundedBitmapDrawableFactory.create(
            context.resources,
            Navigator.loadDrawable(context, resId)!!.toBitmap()
        ).apply { cornerRadius = cRadius }

        val pressedShapeDrawable = DrawableHelper.createShapeDrawable(context) {
            setRoundedSurface(cRadius, this)
        }

        val pressedBitmap = RoundedBitmapDrawableFactory.create(
            context.resources,
            Navigator.loadDrawable(context, resId)!!.toBitmap()
        ).apply { cornerRadius = cRadius }

        val layers = arrayOf<Drawable>(pressedShapeDrawable, pressedBitmap)
        val pressedDrawable = LayerDrawable(layers).apply {
            // Insets the image (layer 1) 6dp from the bottom, so the shadow-colored layer 0 shows
            // as a 6dp strip below it.
            setLayerInset(1, 0, 0, 0, DimenUtils.dpToPx(context, 6))
        }

        return StateListDrawable().apply {
            // The first matching state wins, so the pressed entry must come before the wildcard,
            // which matches every state and acts as the default.
            addState(intArrayOf(android.R.attr.state_pressed), normal)
            // If adding the wildcard throws, the failure is dropped and only the pressed state
            // remains.
            runCatching { addState(StateSet.WILD_CARD, pressedDrawable) }
        }
    }

    // A white layer over a shadow-colored one, inset 5.5dp from the bottom when pressed and 6dp otherwise.
    protected fun createCardStateDrawable(cRadius: Float, drawable: ShapeBuilder): StateListDrawable {
        val drawable1 = DrawableHelper.createShapeDrawable(context) {
            setRoundedSurfaceDefault(cRadius, this)
        }

        val drawable2 = DrawableHelper.createShapeDrawable(context) {
            setRoundedWhiteSurface(cRadius, this)
        }

        val pressedBg = LayerDrawable(arrayOf<Drawable>(drawable1, drawable2)).apply {
            // When pressed, the white layer sits 5.5dp above the bottom, rounded to whole pixels.
            // That is half a dp lower than the 6dp default, so the card seems to sink slightly.
            setLayerInset(1, 0, 0, 0, DimenUtils.dpToPxRounded(context, 5.5f))
        }

        val background1 = DrawableHelper.createShapeDrawable(context) {
            setRoundedSurfaceAlt(cRadius, this)
        }

        val background2 = DrawableHelper.createShapeDrawable(context) {
            setRoundedWhiteSurfaceAlt(cRadius, this)
        }

        val selectedDrawable = LayerDrawable(arrayOf<Drawable>(background1, background2)).apply {
            setLayerInset(1, 0, 0, 0, DimenUtils.dpToPx(context, 6))
        }

        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), pressedBg)
            runCatching { addState(StateSet.WILD_CARD, selectedDrawable) }
        }
    }

    /**
     * Each of these helpers sets the corner radius and fill on a shape builder. The shadow
     * variants use the theme's button shadow color and the white variants use plain white.
     */
    private fun setRoundedSurface(r: Float, drawable: ShapeBuilder) {
        drawable.cornerRadius(r)
        drawable.colorRes(ThemeResIds.buttonShadowColor)
    }

    private fun setRoundedSurfaceDefault(r: Float, drawable: ShapeBuilder) {
        drawable.cornerRadius(r)
        drawable.colorRes(ThemeResIds.buttonShadowColor)
    }

    private fun setRoundedWhiteSurface(r: Float, drawable: ShapeBuilder) {
        drawable.cornerRadius(r)
        drawable.color(Color.WHITE)
    }

    private fun setRoundedSurfaceAlt(r: Float, drawable: ShapeBuilder) {
        drawable.cornerRadius(r)
        drawable.colorRes(ThemeResIds.buttonShadowColor)
    }

    private fun setRoundedWhiteSurfaceAlt(r: Float, drawable: ShapeBuilder) {
        drawable.cornerRadius(r)
        drawable.color(Color.WHITE)
    }

}
