/*
 * Builds the toolbar view tree in code with Anko and keeps it as the root view. The tree is a
 * vertical stack of three parts: a 56dp row with a white back button and a title, a centered white
 * rounded label, and a thin shadow strip. The shadow is exposed through getShadowView and starts
 * fully transparent. A layout listener on the root passes the root's height to onChangedHeight
 * each time its top or bottom edge moves.
 */
package com.norletor.mahak.module.fenrania.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import drawable.ShapeBuilder
import drawable.roundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import resources.R
import strings.R as StringsR

internal class ToolbarSelectFenraNiaUI(context: Context, onChangedHeight: (Int) -> Unit) :
    ToolbarUI(context) {

    private val root: View
    override fun getRootView(): View = root
    /**
     * Assigned inside the verticalLayout block in init, so it is only readable after construction
     * has finished.
     */
    private lateinit var shadow: View
    override fun getShadowView(): View = shadow

    init {
        // One 8dp value spaces the row's side padding, the back button's padding on all sides and
        // the title's side padding.
        val horizontalSpace = context.dip(8)
        root = context.verticalLayout {

            linearLayout {

                gravity = Gravity.CENTER_VERTICAL
                horizontalPadding = horizontalSpace

                // The same style id goes to the image view's constructor and to ankoView's theme
                // argument.
                ankoView({ AppCompatImageView(it, null, R.style.ToolbarBackButton) }, R.style.ToolbarBackButton) {
                    imageResource = R.drawable.ic_back
                    padding = horizontalSpace
                    supportImageTintList = ColorStateList.valueOf(Color.WHITE)
                    // The click goes back only when the context is a FragmentActivity; with any
                    // other context the safe cast yields null and nothing happens.
                    setOnClickListener { navigateBack(context, it) }
                }.lparams(wrapContent, wrapContent)

                // Zero width with weight 1 lets the title take the space the back button leaves,
                // and it is cut to one line with an ending ellipsis.
                ankoView({ AppCompatTextView(it) }, 0) {
                    textAppearance = R.style.ToolbarTitle
                    horizontalPadding = horizontalSpace
                    includeFontPadding = false
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    textResource = StringsR.string.night_story_toolbar_title
                    textColor = Color.WHITE
                }.lparams(0, wrapContent, 1f)
            }.lparams(matchParent, dip(56))

            // The frame lets the wrap-content label sit centered across the full width, 16dp below
            // the row.
            frameLayout {
                ankoView({ AppCompatTextView(it) }, 0) {
                    background = roundDrawable { styleRoundBackground(this@ankoView) }
                    verticalPadding = dip(8)
                    horizontalPadding = dip(20)
                    gravity = Gravity.CENTER
                    textResource = StringsR.string.night_story_title
                }.lparams(width = wrapContent, height = wrapContent) { gravity = Gravity.CENTER }
            }.lparams(matchParent, wrapContent) { topMargin = dip(16) }

            // Starts at alpha 0, so the 6dp strip takes space but draws nothing until its alpha is
            // raised.
            shadow =
                view { backgroundResource = R.drawable.toolbar_shadow; alpha = 0F }.lparams(
                    matchParent,
                    dip(6)
                )
            // Report the height only when the vertical bounds actually change
            addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
                if (oldTop == top && oldBottom == bottom) return@addOnLayoutChangeListener
                // For example, top 0 and bottom 180 report 180; a pass that only moves the
                // horizontal edges reports nothing.
                onChangedHeight(bottom - top)
            }
        }.apply { layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent) }
    }

    //region Private methods
    private fun navigateBack(context: Context, view: View) {
        (context as? FragmentActivity)?.onBackPressed()
    }

    /**
     * Uses the view only to turn 20dp into pixels for the corner radius, and fills the shape
     * white.
     */
    private fun ShapeBuilder.styleRoundBackground(view: View) {
        cornerRadius = view.dip(20f)
        fillColor = Color.WHITE
    }
    //endregion
}
