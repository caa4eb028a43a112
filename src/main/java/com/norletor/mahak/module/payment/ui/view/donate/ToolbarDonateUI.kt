/*
 * Builds a toolbar in code with Anko that starts fully see-through. It stacks a white strip as
 * tall as the status bar, a 56dp row with a back arrow, and a 6dp shadow strip below. Both white
 * backgrounds and the shadow start invisible. Callers fade the backgrounds in with
 * setBackgroundAlpha, fade the shadow through getShadowView, and attach the whole stack through
 * getRootView.
 */
package com.norletor.mahak.module.payment.ui.view.donate

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import app.base.ui.ImageResourceIds
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import util.Navigator
import helpers.ViewHelper

class ToolbarDonateUI(context: Context) : ToolbarUI(context) {

    private var scrimColor = Color.WHITE
    private var buttonColor = Color.WHITE

    override fun getRootView(): View = rootView

    private val rootView: View
    /**
     * Both drawables copy the colour fields declared above when they are built, so those fields
     * must stay declared first. Changing scrimColor or buttonColor later does not recolour
     * drawables that already exist.
     */
    private val scrimDrawable = ColorDrawable(scrimColor)
    private val buttonDrawable = ColorDrawable(buttonColor)

    override fun getShadowView(): View = shadowView

    private lateinit var shadowView: View
        private set

    init {
        // Alpha 0 hides both white backgrounds until setBackgroundAlpha raises them, so content
        // behind the toolbar shows through at first.
        scrimDrawable.alpha = 0
        buttonDrawable.alpha = 0
        val defaultVerticalPadding = context.dip(16)
        val buttonSize = context.dip(40)
        val contentHeight = context.dip(56)
        // The spacer takes the measured status bar height, so the button row always sits just
        // below the status bar.
        val statusHeight = Navigator.statusBarHeight(context)
        rootView = context.verticalLayout {
            verticalLayout {
                // Spacer behind the status bar
                view {
                    background = scrimDrawable
                }.lparams(matchParent, statusHeight)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    background = buttonDrawable
                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        imageResource = ImageResourceIds.backArrow
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        // The tap only navigates back when the context is an Activity; with any
                        // other context it does nothing.
                        ViewHelper.setClickListener(this) { handleBackPress(context, it) }
                    }.lparams(buttonSize, buttonSize) {
                        margin = defaultVerticalPadding
                    }
                }.lparams(matchParent, contentHeight)
            }.lparams(matchParent, wrapContent)
            shadowView = view {
                backgroundResource = ImageResourceIds.toolbarShadow
                // The shadow starts invisible and only changes when a caller sets the alpha of the
                // view returned by getShadowView.
                alpha = 0f
            }.lparams(matchParent, dip(6))
        }.apply {
            // The root is built without a parent, so it gets match-parent layout params here for
            // whoever attaches it.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    private fun handleBackPress(context: Context, it: View) {
        if (context is Activity) {
            context.onBackPressed()
        }
    }

    /**
     * Takes a Drawable alpha from 0 to 255 and applies it to the spacer and the button row
     * together. For example, 128 gives a half-opaque white bar, and 255 gives solid white. The
     * shadow is not touched here.
     */
    fun setBackgroundAlpha(alpha: Int) {
        buttonDrawable.alpha = alpha
        scrimDrawable.alpha = alpha
    }
}
