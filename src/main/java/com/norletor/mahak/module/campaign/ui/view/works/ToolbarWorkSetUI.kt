/*
 * Builds a toolbar header with three stacked parts. First comes a spacer as tall as the status
 * bar, then a 56dp bar whose back button navigates back, then a 6dp gradient shadow. rootView and
 * shadowView hand the root and the shadow to ToolbarUI. The shadow starts fully transparent, so it
 * is invisible until some code raises its alpha.
 */
package com.norletor.mahak.module.campaign.ui.view.works

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import extensions.onClick as clickListener
import util.Navigator
import extensions.statusBarHeight

class ToolbarWorkSetUI(
    context: Context,
) : ToolbarUI(context) {

    private val dp8 = context.dip(8)

    private lateinit var shadow: View

    private val root: View = context.verticalLayout {

        // status bar
        space().lparams(matchParent, statusBarHeight(context))

        // toolbar
        linearLayout {
            backgroundColorResource = R.color.colorNeutral0
            padding = dp8
            gravity = Gravity.CENTER_VERTICAL

            // back
            ankoView({ AppCompatImageView(it, null, R.style.ToolbarButton) }, theme = R.style.ToolbarButton) {
                imageResource = R.drawable.ic_right_arrow_r
                padding = dp8
                clickListener { Navigator.navigateBack(context) }
            }.lparams(wrapContent, wrapContent)

        }.lparams(matchParent, dip(56))

        // shadow
        shadow = view {
            backgroundResource = R.drawable.gradient_bottom_shadow
            // It starts at alpha 0, so this strip draws nothing until its alpha is set higher
            // through shadowView.
            alpha = 0f
        }.lparams(matchParent, dip(6))

    }.apply {
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
    }

    override fun rootView(): View = root
    override fun shadowView(): View = shadow

}
