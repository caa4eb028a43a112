/*
 * Builds the management header from four stacked parts: a 56dp row holding a back button and a
 * title, a TabLayout linked to the given ViewPager2, an empty frame, and a 6dp shadow that starts
 * transparent. TabLayoutMediator creates one tab per pager page and styles each tab through
 * configureTab. getShadowView hands the shadow to the ToolbarUI base. The pager needs its adapter
 * before construction, because attach fails on a ViewPager2 that has no adapter.
 */
package com.norletor.mahak.module.school.ui.view.mng

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import app.base.ui.DimenResIds
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import drawables.rippleDrawable
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import app.config.ResourceIds
import viewdsl.setTextColorRes
import util.Navigator
import extensions.onClick

class ToolbarSchoolManagementUI(context: Context, private val pager: ViewPager2) : ToolbarUI(context) {


    private val rootView: View
    private lateinit var tabsContainer: ViewGroup
    private lateinit var shadow: View
    override fun getView(): View = rootView
    override fun getShadowView(): View = shadow

    init {
        // Pixel sizes are computed once. dip4 and dip40 become each tab's side margin and height.
        val dip4 = context.dip(4)
        val dip8 = context.dip(8)
        val dip40 = context.dip(40)
        rootView = context.verticalLayout {
            linearLayout {
                backgroundColorResource = ThemeResIds.background
                gravity = Gravity.CENTER_VERTICAL
                horizontalPadding = dip8
                ankoView({ AppCompatImageView(it, null, StringResourceIds.toolbarButton) },
                        theme = StringResourceIds.toolbarButton) {
                    imageResource = ImageResourceIds.icBack
                    setPadding(dip8, dip8, dip8, dip8)
                    onClick {
                        Navigator.back(context)
                    }
                }.lparams(wrapContent, wrapContent)
                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textAppearance = StringResourceIds.toolbarTitle
                    horizontalPadding = dip8
                    includeFontPadding = false
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    textResource = ResourceIds.title
                }.lparams(wrapContent, wrapContent)
            }.lparams(height = dip(56), width = matchParent)
            val tabs = ankoView({ TabLayout(it) }, theme = StringResourceIds.tabLayout) {
                // An 80dp horizontal fading edge softens tabs that scroll past either side.
                setHorizontalFadingEdgeEnabled(true)
                setFadingEdgeLength(dip(80))
                horizontalPadding = dip8
            }.lparams(matchParent, dip40) {
                // The 16dp margins above and below, plus the 40dp height, give the strip 72dp of
                // vertical space.
                verticalMargin = dip(16)
            }
            // attach builds one tab per adapter item and keeps the selected tab and the pager
            // position in step. The callback runs synchronously here, inside this layout.
            TabLayoutMediator(tabs, pager) { tab, index ->
                configureTab(
                        tab, index, dip4, dip40, context
                )
            }.attach()
            tabsContainer = frameLayout {
                backgroundColorResource = ThemeResIds.background
            }.lparams(matchParent, wrapContent)
            shadow = view {
                backgroundResource = ImageResourceIds.toolbarShadow
                alpha = 0f
            }.lparams(matchParent, dip(6))
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }


    }


    // The tab view is built inside this layout; setting it as the tab's custom view moves it into the tab.
    private fun _LinearLayout.configureTab(
            tab: TabLayout.Tab, index: Int, margin: Int, height: Int, context: Context
    ) {
        // index picks the title from ManagementTab.getAllTabs. That list needs at least as many
        // entries as the adapter has pages, or the lookup fails.
        val tabView: View
        tabView = frameLayout {
            ankoView({ AppCompatTextView(it) }, theme = 0) {
                background = rippleDrawable {
                    cornerRadius = dip(30f)
                    strokeWidth = dip(3f)
                    color = ThemeResIds.tabBackground
                    strokeColor = ThemeResIds.tabStroke
                }
                textAppearance = StringResourceIds.tabText
                // The size and colour set after textAppearance override whatever the appearance
                // supplies.
                textSizeDimen = DimenResIds.tabTextSize
                setTextColorRes(ThemeResIds.tabText)
                horizontalPadding = dip(16)
                includeFontPadding = false
                gravity = Gravity.CENTER

                text = ManagementTab.getAllTabs()[index].getTitle(context)
            }.lparams(
                    width = wrapContent,
                    height = height
            ) {
                // Each pill takes the full tab height with 4dp side margins, so neighbouring pills
                // end up 8dp apart.
                horizontalMargin = margin
            }
        }.apply {
            // Replacing the params drops the LinearLayout params the frame got when it was added
            // here. The tab receives plain margin params with wrapped width and the given height.
            layoutParams = ViewGroup.MarginLayoutParams(wrapContent, height)
        }
        tab.customView = tabView
    }
}
