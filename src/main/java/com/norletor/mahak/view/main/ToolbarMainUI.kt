package com.norletor.mahak.view.main

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import extensions.statusBarHeight
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Used by FragmentMainPageUI: the bar over the main page's list, 62dp below the
 * status bar, whose shadow shows once the list has scrolled. [owner] is the screen it is built for.
 */
class ToolbarMainUI(context: Context, owner: LifecycleOwner) : ToolbarUI(context) {
    private val container: View
    private lateinit var shadow: View

    init {
        with(context) {
            container = verticalLayout {
                frameLayout {
                    backgroundColorResource = R.color.toolbar_background
                    topPadding = statusBarHeight(context)
                }.lparams(matchParent, dip(62) + statusBarHeight(context))

                shadow = view {
                    backgroundResource = R.drawable.toolbar_shadow
                    alpha = 0f
                }.lparams(matchParent, dip(6))
            }.apply { layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent) }
        }
    }

    override fun rootView() = container
    override fun shadowView() = shadow

    /** Any offset below the top shows the shadow; back at the top it hides again. */
    fun updateScroll(scrollY: Int) {
        setShadowVisible(scrollY > 0)
    }
}
