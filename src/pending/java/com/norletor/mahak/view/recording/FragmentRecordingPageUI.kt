/*
 * Builds the screen that pages through recordings. It uses the same sky background and back bar as
 * the intro, plus a title text above a ViewPager3 and a page indicator at the bottom. The adapter
 * gets the pages list, the page value and the callback at construction. It holds that very list,
 * so items added to pages later are what the pager shows. titleView, pager and indicator are
 * lateinit and assigned inside the builder in init, so they are ready once construction finishes.
 * Selection flows one way, with the pager's listener passing each selected position on to the
 * indicator.
 */
package com.norletor.mahak.view.recording

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import base.MembersView
import c6.b_2
import com.norletor.mahak.R
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import com.zhpan.indicator.IndicatorView
import org.jetbrains.anko.dip
import nc.lc_2
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import recorder.RecordingCallback
import recorder.RecordingPageAdapter
import util.color
import extensions.onTap
import extensions.statusBarHeight

class FragmentRecordingPageUI(
    activity: FragmentActivity,
    page: Long,
    callback: RecordingCallback
) : MembersView(activity) {

    /**
     * Starts empty; the same instance is handed to the adapter, so callers fill it in place.
     */
    val pages: ArrayList<Any> = arrayListOf()
    val pagerAdapter: RecordingPageAdapter
    lateinit var titleView: TextView
    lateinit var pager: ViewPager3
    lateinit var indicator: IndicatorView
    val rootLayout: FrameLayout

    init {
        val padding = activity.dip(8)
        // The adapter must exist before the view tree is built, because the pager's builder block
        // sets it.
        pagerAdapter = RecordingPageAdapter(pages, page, callback)
        // Built on the plain Context so the activity's content view is left alone
        rootLayout = (activity as Context).frameLayout {
            ankoView({ b_2(it) }, 0) {
                imageResource = R.drawable.pic_bg_sky
                scaleType = ImageView.ScaleType.MATRIX
                setCropType(b_2.a_2.CENTER_BOTTOM)
            }.lparams(MATCH_PARENT, WRAP_CONTENT)
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                titleView = textView {
                    setPadding(padding, padding, padding, padding)
                }.lparams(WRAP_CONTENT, WRAP_CONTENT)
                pager = ankoView({ ViewPager3(it) }, 0) {
                    setLocked(true)
                    setAdapter(pagerAdapter)
                }.lparams(MATCH_PARENT, MATCH_PARENT)
            }.lparams(MATCH_PARENT, MATCH_PARENT) {
                // The 56dp top margin matches the back bar's height, and the 32dp bottom margin
                // keeps the pager above the indicator, which sits 24dp from the bottom.
                topMargin = context.dip(56)
                bottomMargin = context.dip(32)
            }
            // The indicator is inflated from a layout resource and then configured through its f
            // fields. The 8dp padding value feeds three size fields, and a 16dp value feeds f.j.
            indicator = include<IndicatorView>(R.layout.indicator_pager) {
                if (lc_2.K(this)) {
                    setOrientation(3)
                }
                f.e = color(R.color.blueGray4)
                f.f = themeColor
                val sliderSize = padding.toFloat()
                val checkedWidth = context.dip(16f)
                f.i = sliderSize
                f.j = checkedWidth
                f.h = sliderSize
                f.c = 4
                f.b = 4
            }.lparams(WRAP_CONTENT, WRAP_CONTENT) {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = context.dip(24)
            }
            // This is registered after indicator is assigned, because the lambda reads it when a
            // page is selected.
            pager.addOnPageSelectedListener { position -> indicator.onPageSelected(position) }
            linearLayout {
                o_2.X(this, padding)
                gravity = Gravity.CENTER_VERTICAL
                ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                    imageResource = R.drawable.ic_vector_back
                    setPadding(padding, padding, padding, padding)
                    onTap { activity.onBackPressed() }
                }.lparams(WRAP_CONTENT, WRAP_CONTENT)
            }.lparams(MATCH_PARENT, context.dip(56)) {
                // As on the intro screen, this keeps the back bar below the status bar.
                topMargin = activity.statusBarHeight()
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun getView(): View {
        return rootLayout
    }
}
