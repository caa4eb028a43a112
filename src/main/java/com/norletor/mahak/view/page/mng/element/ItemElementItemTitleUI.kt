/*
 * Builds a fixed header view with Anko: a full-width frame with 8dp top padding that holds one
 * centered, medium-style text view. The publishing flag passed to the constructor decides which
 * tip string it shows, and getContentView hands back the frame built at construction.
 */
package com.norletor.mahak.view.page.mng.element

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norletor.mahak.R
import base.MembersView
import org.jetbrains.anko.*

class ItemElementItemTitleUI(context: Context, publishing: Boolean): MembersView(context) {
    override fun getContentView(): View {
        return rootLayout
    }

    private val rootLayout: FrameLayout =
        context.frameLayout {
            topPadding = dip(8)
            textView {
                textAppearance = R.style.TextViewAppearance_Medium
                textSize = 14f
                // The flag is read only once, here, and the text is never reset, so showing the
                // other mode needs a new instance.
                textResource =
                    if (publishing) R.string.page_element_change_item_publishing_tip
                    else R.string.page_element_change_item_ordering_tip
                gravity = Gravity.CENTER
                // The 42dp minimum height keeps the spacing steady even if the tip wraps to fewer
                // lines.
                minHeight = dip(42)
            }.lparams {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dip(32)
                bottomMargin = dip(16)
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
}
