/*
 * Builds the toolbar for an element create-or-edit screen. It is a 56dp primary-coloured row
 * followed by a 6dp shadow strip that starts transparent. The row holds a back button, a
 * single-line title, a flexible spacer and, only when isEditing is true, an add button. isEditing
 * picks both the title string and whether the add button exists at all. addItem is the callback
 * the add button runs. The tree is built once in init and exposed through getRoot and shadowView
 * for ToolbarUI.
 */
package com.norletor.mahak.module.school.ui.view.page.mng

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import base.R

import com.norletor.mahak.core.ui.core.anko.ToolbarUI

import drawable.DrawableHelper.rippleCircleDrawable

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

import util.Navigator.goBack
import extensions.onClick
import extensions.onTap

import layoutdsl.ViewPaddingHelper.spaceView

class ToolbarSetElementUI(
    context: Context,
    private val isEditing: Boolean,
    private val addItem: () -> Unit
) : ToolbarUI(context) {

    private lateinit var shadow: View
    private val root: View
    override fun getRoot(): View = root
    /**
     * Recomputed on each read. It is read once in init, so the text view keeps the string chosen
     * at construction.
     */
    private val title: String
        get() = (if (isEditing) context.getString(strings.R.string.title_edit_element) else context.getString(strings.R.string.title_new_element))

    init {

        val padding = context.dip(8)
        root = context.verticalLayout {

            linearLayout {
                backgroundColorResource = R.color.primary
                horizontalPadding = padding
                gravity = Gravity.CENTER_VERTICAL

                ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    // Circular ripple background using the primary colour, so the press feedback
                    // sits on the primary-coloured row.
                    background = rippleCircleDrawable(this) {
                        colorRes(R.color.primary)
                    }
                    imageResource = R.drawable.ic_back
                    setPadding(padding, padding, padding, padding)
                    onClick { goBack(context) }
                }.lparams(wrapContent, wrapContent)

                // Single line with an end ellipsis, so a long localized title is cut with an
                // ellipsis instead of wrapping inside the fixed 56dp row.
                ankoView({ AppCompatTextView(it) }, 0) {
                    textAppearance = R.style.ToolbarTitle
                    horizontalPadding = padding
                    includeFontPadding = false
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    text = title
                }.lparams(wrapContent, wrapContent)

                // Zero width with weight 1 absorbs all spare width, pushing the add button to the
                // far end. When there is no add button it just fills the gap after the title.
                spaceView(this).lparams(0, 1, 1f)

                // With isEditing false the add button is never created, rather than created and
                // hidden.
                if (isEditing) {
                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        background = rippleCircleDrawable(this) { colorRes(R.color.primary) }
                        imageResource = R.drawable.ic_add
                        // Tints the add icon with icon_tint, resolved through this view's context.
                        supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.icon_tint))
                        setPadding(padding, padding, padding, padding)
                        visibility = View.VISIBLE
                        // Tapping runs the addItem callback passed to the constructor. This class
                        // keeps no state of its own for it.
                        onTap { addItem() }
                    }
                }

            }.lparams(matchParent, dip(56))

            shadow = view {
                backgroundResource = R.drawable.toolbar_shadow
                alpha = 0f
            }.lparams(matchParent, dip(6))

        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }
    }

    override fun shadowView(): View = shadow
}
