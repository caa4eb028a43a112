/*
 * Builds a section header: a 5dp divider strip, then a full-width title row that opens
 * ActivityWorks for the workId and userId given to the constructor, in the SMALL view type, when
 * tapped.
 */
package com.norletor.mahak.view.other.works

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.norletor.mahak.R
import com.norletor.mahak.model.Work
import com.norletor.mahak.view.content.createDivider
import drawable.selectableBackground
import listeners.setClickAction
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import ui.ViewUI

class ItemWorkTitleUI(context: Context, val workId: Long, val userId: Long) :
    ViewUI(context) {
    override val rootView: View
        get() = root
    val root: LinearLayout

    init {
        // The same 8dp is used as the row's inner horizontal padding and as its side margins, so
        // the title starts 16dp from the root's edges.
        val padding = context.dip(8)
        root = context.verticalLayout {
            if ("AppAlpha" != "AppBeta") {
                ankoView({ createDivider(it, null, 0, R.drawable.bg_divider) }, theme = 0) {
                    // The divider drawable is tinted with dividerColor rather than drawn in its
                    // own color.
                    supportBackgroundTintList = ColorStateList.valueOf(dividerColor)
                }.lparams(matchParent, dip(5))
            }
            linearLayout {
                // The whole row is the touch target, and the selectable background gives visible
                // feedback when it is pressed.
                background = selectableBackground(true)
                gravity = Gravity.CENTER_VERTICAL
                horizontalPadding = padding
                setClickAction {
                    // The ids captured at construction are passed on together with the SMALL view
                    // type value. The other arguments are passed as written.
                    ActivityWorks.Launcher.start(context, workId, userId, 0, Work.ViewType.SMALL.value, false, 0)
                }

                // title text view
                textView {
                    textAppearance = R.style.TextViewAppearance_Title_Bold
                    textColorResource = R.color.textPrimaryColor
                    // Without font padding, the 24dp top margin and 16dp bottom margin alone set
                    // the space around the title.
                    includeFontPadding = false
                    textResource = R.string.work_last_title
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(24)
                bottomMargin = dip(16)
                leftMargin = padding
                rightMargin = padding
            }
        }.apply {
            // The header fills its parent's width and is only as tall as the divider plus the
            // title row with its margins.
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }
}
