/*
 * Builds a transparent toolbar overlay for the donate screen as one vertical layout. It has a
 * status-bar-height strip, a bar with a back arrow, and a thin bottom shadow. The two bar
 * backgrounds and the shadow start invisible. Callers can fade them in through the public
 * drawables and shadowView, and the host gets the whole tree from getRootView.
 */
package com.norletor.mahak.view.other.donate

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI

import extensions.onClick
import extensions.statusBarHeight

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ToolbarDonateUI(context: Context) : ToolbarUI(context) {

    override lateinit var shadowView: View

    val rootLayout: LinearLayout

    // Both bar backgrounds start fully transparent
    var topColor: Int = 0xffffffff.toInt()
    /**
     * Each bar owns its drawable, so setting alpha on topBackground or bottomBackground changes
     * only that strip.
     */
    val topBackground = ColorDrawable(topColor).apply { alpha = 0 }

    var bottomColor: Int = 0xffffffff.toInt()
    val bottomBackground = ColorDrawable(bottomColor).apply { alpha = 0 }

    init {
        val dp16 = context.dip(16)
        val dp40 = context.dip(40)
        val dp50 = context.dip(56)
        // The top strip is exactly the status bar's height, so the back-arrow bar sits just under
        // the status bar.
        val statusbarHeight = context.statusBarHeight()
        rootLayout = context.verticalLayout {

            verticalLayout {
                view {
                    background = topBackground
                }.lparams(width = matchParent, height = statusbarHeight)

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    background = bottomBackground
                    // The arrow's click only calls onBackPressed when the context is an Activity;
                    // with any other context the click does nothing.
                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        setImageResource(R.drawable.ic_vector_back)
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        onClick {
                            if (context is Activity) {
                                context.onBackPressed()
                            }
                        }
                    }.lparams(width = dp40, height = dp40) {
                        leftMargin = dp16
                        rightMargin = dp16
                    }
                }.lparams(width = matchParent, height = dp50)
            }.lparams(width = matchParent, height = wrapContent)

            // The shadow is 6dp tall and sits directly under the bars, starting at alpha 0.
            shadowView = view {
                backgroundResource = R.drawable.bg_shadow_bottom
                alpha = 0f
            }.lparams(width = matchParent, height = dip(6))
        }.apply {
            // The root fills its parent both ways, so the overlay spans the screen even though its
            // children only take their wrapped height.
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    override fun getRootView(): View {
        return rootLayout
    }
}
