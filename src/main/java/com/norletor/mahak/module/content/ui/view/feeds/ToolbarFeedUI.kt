/*
 * Builds a 56dp toolbar row with a start icon that opens the menu, a single-line ellipsized title,
 * and an end icon that calls onBackPressed on the callback, with a 6dp gradient shadow strip
 * beneath it. The title and shadow start hidden. The owning screen feeds its scroll offset to
 * updateScroll, which moves the title into the bar and requests the shadow once the content has
 * scrolled.
 */
package com.norletor.mahak.module.content.ui.view.feeds

import util.Navigator
import helpers.ViewHelper
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import resources.R
import dsl.CustomViewFactories
import layouts.ViewFactories
import dsl.ViewGroupFactories
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import viewdsl.dipFloat
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.wrapContent
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import com.norletor.mahak.module.content.ui.view.content.ContentCallback
import internals.ViewInternals as DslInternals

class ToolbarFeedUI(context: Context, private val callback: ContentCallback) : ToolbarUI(context) {

    /**
     * Kept as a float in pixels because it serves both as the bar's height and as the title's
     * hidden offset; at a density of 2 it is 112.
     */
    private val height = context.dipFloat(56)
    @JvmField val root: View
    override fun getRoot() = root
    private lateinit var txtTitle: AppCompatTextView
    @JvmField val shadow: View
    override fun getShadowView() = shadow
    init {
        val padding = context.dip(8)
        val outer = CustomViewFactories.verticalLayoutFactory(DslInternals.wrapContext(context, 0))
        val bar = ViewGroupFactories.linearLayoutFactory(DslInternals.wrapContext(DslInternals.contextOf(outer), 0))
        bar.backgroundColorResource = R.color.background
        bar.horizontalPadding = padding
        bar.gravity = Gravity.CENTER_VERTICAL
        val startIcon = AppCompatImageView(
            DslInternals.wrapContext(DslInternals.contextOf(bar), R.style.ToolbarIcon),
            null,
            R.style.ToolbarIcon
        )
        startIcon.imageResource = R.drawable.ic_toolbar_start
        startIcon.setPadding(padding,padding,padding,padding)
        startIcon.setSupportImageTintList(ColorStateList.valueOf(Color.BLACK))
        startIcon.setOnClickListener {
            Navigator.openMenu(context)
        }
        DslInternals.addView(bar, startIcon)
        bar.lparams(startIcon, wrapContent, wrapContent)
        val title = AppCompatTextView(DslInternals.wrapContext(DslInternals.contextOf(bar), 0))
        title.singleLine = true
        title.ellipsize = TextUtils.TruncateAt.END
        title.textSize = 16f
        title.horizontalPadding = title.context.dip(4)
        // Starts a full bar height above its slot, out of the bar, which matches what updateScroll
        // sets for a scrollY of 0 or less.
        title.translationY = -height
        DslInternals.addView(bar, title)
        // Width 0 with weight 1 gives the title all the space left between the two icons, and long
        // titles are cut there with an ellipsis.
        txtTitle = bar.lparamsWeighted(title, 0, wrapContent, 1f)
        val endIcon = AppCompatImageView(
            DslInternals.wrapContext(DslInternals.contextOf(bar), R.style.ToolbarIcon),
            null,
            R.style.ToolbarIcon
        )
        endIcon.imageResource = R.drawable.ic_toolbar_end
        endIcon.setPadding(padding,padding,padding,padding)
        endIcon.setSupportImageTintList(ColorStateList.valueOf(Color.BLACK))
        ViewHelper.onTap(endIcon) {
            callback.onBackPressed()
        }
        DslInternals.addView(bar, endIcon)
        bar.lparams(endIcon, wrapContent, wrapContent)
        DslInternals.addView(outer, bar)
        outer.lparams(bar, matchParent, height.toInt())
        val shadowView = ViewFactories.viewFactory(DslInternals.wrapContext(DslInternals.contextOf(outer), 0))
        shadowView.backgroundResource = R.drawable.shadow_gradient
        // Starts fully transparent; updateScroll later requests it through setShadowVisible.
        shadowView.alpha = 0f
        DslInternals.addView(outer, shadowView)
        shadow = outer.lparams(shadowView, matchParent, outer.context.dip(6))
        DslInternals.addRootView(context, outer)
        outer.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        root = outer
    }

    fun setTitleText(value: String?) {
        txtTitle.text = value
    }

    /**
     * Worked example at a height of 112px: scrollY 0 sets translation -112, scrollY 1 sets 111,
     * scrollY 50 sets 62, and 112 or more sets 0. So on the first scrolled pixel the title moves
     * from above the bar to just below its slot, then rises into place as scrolling approaches one
     * bar height.
     */
    fun updateScroll(scrollY: Int) {
        // Any positive offset requests the shadow, while 0 or a negative overscroll value turns it
        // off again.
        val showShadow = scrollY > 0;
        setShadowVisible(showShadow)
        if(scrollY<= 0)
        {
            txtTitle.translationY = -height;
        }
        else if( scrollY <height)
        {
            txtTitle.translationY = height - scrollY;
        }
        else if( scrollY>= height )
        {
            txtTitle.translationY = 0f
        }
    }

}
