/*
 * Builds the header row above the paintings: a title, a flexible spacer and two icon buttons for
 * the BIG and SMALL values of Size2. A tap on either button only reports its value to
 * callback.onHeaderClick and does not change the selection itself. The highlighted button changes
 * only when the caller passes a value to setType. Both buttons start GONE, and their tint comes
 * from a color state list that can follow their selected state.
 */
package com.norletor.mahak.module.content.ui.view.painting

import app.adapter2.PaintingCallback
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import base.BaseItemView
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.space
import listener.onTap
import app.content.model2.PaintingData.Size2
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textResource
import org.jetbrains.anko.wrapContent
import ui.R
import content.R as ContentR

class ItemPaintingTitle(
    context: Context,
    private val callback: PaintingCallback
) : BaseItemView(context) {

    /**
     * Starts as SMALL and is replaced on each setType call.
     */
    private var selectedType: Size2 = Size2.SMALL

    private lateinit var btnTypeBig: AppCompatImageView

    private lateinit var btnTypeSmall: AppCompatImageView

    private val root: View

    init {
        val padding4 = context.dip(8)

        // The row padding and the title padding add up, so the title text starts 16dp from the
        // row's start edge.
        root = context.linearLayout {
            gravity = Gravity.CENTER_HORIZONTAL

            horizontalPadding = padding4

            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textAppearance = R.style.AppTheme_HeaderTextViewStyle
                textResource = ContentR.string.painting_header_title
                horizontalPadding = padding4
            }.lparams(wrapContent, wrapContent)

            // spacer that pushes the buttons to the end
            space().lparams(0, 1, 1f)

            // The BIG button comes first, with an 8dp end margin that separates it from the SMALL
            // button, and each icon has 8dp padding on every side.
            btnTypeBig = ankoView({ AppCompatImageView(it, null, R.style.IconButtonStyle) }, theme = R.style.IconButtonStyle) {
                imageResource = R.drawable.ic_masquerade
                setPadding(padding4, padding4, padding4, padding4)
                visibility = View.GONE
                // The color state list is resolved without a theme.
                supportImageTintList = ResourcesCompat.getColorStateList(resources, R.color.type_icon_tint, null)
                // The tap only reports BIG, so the highlight waits for a setType call.
                onTap { callback.onHeaderClick(Size2.BIG) }
            }.lparams(wrapContent, wrapContent) {
                marginEnd = padding4
            }

            btnTypeSmall = ankoView({ AppCompatImageView(it, null, R.style.IconButtonStyle) }, theme = R.style.IconButtonStyle) {
                imageResource = R.drawable.ic_user
                setPadding(padding4, padding4, padding4, padding4)
                visibility = View.GONE
                supportImageTintList = ResourcesCompat.getColorStateList(resources, R.color.type_icon_tint, null)
                onTap { callback.onHeaderClick(Size2.SMALL) }
            }.lparams(wrapContent, wrapContent)

        }

        // The row takes the full width and wraps its height around the title and buttons.
        root.layoutParams = ViewGroup.MarginLayoutParams(
            matchParent,
            wrapContent
        )

    }

    override fun rootView() = root

    /**
     * For SMALL or BIG, exactly one of the two buttons is set selected, and the other is cleared.
     */
    fun setType(value: Size2) {
        selectedType = value
        when (value) {
            Size2.SMALL -> {
                btnTypeSmall.isSelected = true
                btnTypeBig.isSelected = false
            }

            Size2.BIG -> {
                btnTypeSmall.isSelected = false
                btnTypeBig.isSelected = true
            }
        }
    }

}
