/*
 * Builds the header row for an element item: a full-width frame with 8 dp top padding that holds
 * one centered icon-font glyph, picked by whether the element is a server element.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.element

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import base.BaseItemView
import app.icons.Icons
import res.TextStyles
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent

class ItemElementItemTitleUI(context: Context, isServerElement: Boolean) : BaseItemView(context) {

    override fun getRootView(): View = rootView

    private val rootView: View

    init {
        rootView = context.frameLayout {
            topPadding = dip(8)

            // The icon glyph is drawn as text, so textSize sets the icon's size.
            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textAppearance = TextStyles.regular
                textSize = 14f
                // Shows the device icon for server elements and the filled person icon otherwise.
                textResource = if (isServerElement) Icons.deviceHead else Icons.personFilled
                gravity = Gravity.CENTER
                minHeight = dip(42)
            }.lparams {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dip(32)
                bottomMargin = dip(16)
            }
        }.apply {
            // The row spans the full width, and its height wraps the icon plus its padding and
            // margins.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }
    }
}
