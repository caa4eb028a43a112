/*
 * Lays out a full-size frame in which a ViewPager2, driven by the given adapter, fills the space
 * below the management toolbar. The toolbar is drawn on top of the frame.
 */
package com.norletor.mahak.module.school.ui.view.mng

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.base.ui.ThemeResIds
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import base.BaseItemView
import util.include

class ActivityClassManagementUI(context: Context, pagerAdapter: ManagementPagerAdapter) : BaseItemView(context) {

    private val rootView: View
    lateinit var toolbar: ToolbarSchoolManagementUI
    private lateinit var pager: ViewPager2

    override fun getView(): View = rootView

    init {
        rootView = context.frameLayout {
            backgroundColorResource = ThemeResIds.background
            pager = ankoView({ ViewPager2(it) }, theme = 0) {
                setAdapter(pagerAdapter)
            }.lparams(matchParent, matchParent) {
                // 128dp covers the toolbar's 56dp title row, its 40dp tab strip and the two 16dp
                // margins around that strip.
                topMargin = dip(128)
            }
            // Built after pager is assigned because the toolbar's constructor attaches its tabs to
            // that pager. Being added last also draws it above the pager.
            toolbar = include(ToolbarSchoolManagementUI(context, pager))
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

}
