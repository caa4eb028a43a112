package com.norletor.mahak.view.profile.p2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import extensions.onClick
import helpers.ColorHelper
import helpers.ViewHelper
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import util.Navigator

// Used by view/profile/ActivityProfile2UI, which lays it over the profile's
// scroll view: the profile screen's toolbar. (view.user.ToolbarProfile2UI is the edit screen's
// toolbar, with save and logout buttons.)

/**
 * A back button under the status bar, clear over the content at the top and filled with the
 * profile background, shadow shown, once the content has scrolled.
 */
class ToolbarProfile2UI(context: Context) : ToolbarUI(context) {
    private lateinit var shadowView: View
    private lateinit var bar: View
    private val rootView: View

    override fun getRootView(): View = rootView

    override fun getShadowView(): View = shadowView

    init {
        rootView = context.verticalLayout {
            bar = verticalLayout {
                view().lparams(matchParent, ViewHelper.statusBarHeight(context))
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    val padding = dip(8)
                    setPadding(padding, 0, padding, 0)
                    imageView {
                        imageResource = ImageResourceIds.icBack
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        onClick { Navigator.goBack(context) }
                    }.lparams(dip(40), dip(40))
                }.lparams(matchParent, dip(56))
            }.lparams(matchParent, wrapContent)
            shadowView = view {
                backgroundResource = ImageResourceIds.toolbarShadow
                alpha = 0f
            }.lparams(matchParent, dip(6))
        }.also {
            it.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }
    }

    /** Fills the bar and shows its shadow once the content has scrolled; clears both at the top. */
    fun setScrolled(scrolled: Boolean) {
        bar.setBackgroundColor(if (scrolled) ColorHelper.getColor(bar, ThemeResIds.profileBackground) else 0)
        shown = scrolled
    }
}
