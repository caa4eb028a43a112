/*
 * Builds a toolbar layout in code that stacks three parts vertically: a blank band as tall as the
 * screen is wide, a 56dp bar holding only a back button, and a 6dp shadow strip. The tree is built
 * during construction and returned by getRootView, and getShadowView returns the strip.
 */
package com.norletor.mahak.view.other.works

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import extensions.onClick
import extensions.screenWidth
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.space
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ToolbarWorkSetUI(context: Context) : ToolbarUI(context) {

    lateinit var shadow: View

    private val rootLayout = context.verticalLayout {

        // Reserves a height equal to the screen width above the bar.
        space().lparams(matchParent, context.screenWidth)
        linearLayout {
            backgroundColorResource = R.color.works_all_bg
            padding = context.dip(8)
            gravity = Gravity.CENTER_VERTICAL

            ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                setImageResource(R.drawable.ic_vector_back)
                context.dip(8).let { setPadding(it, it, it, it) }
                // Going back only works when the context is an Activity; with any other context
                // the tap does nothing.
                onClick { (context as? Activity)?.onBackPressed() }
            }.lparams(wrapContent, wrapContent)
        }.lparams(matchParent, dip(56))

        view {
            backgroundResource = R.drawable.bg_shadow_bottom
            // The shadow starts fully transparent, and nothing in this class changes its alpha.
            alpha = 0f
        }.lparams(matchParent, dip(6)).also { shadow = it }

    }.apply {
        layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
    }

    override fun getRootView(): View {
        return rootLayout
    }

    override fun getShadowView(): View {
        return shadow
    }
}
