/*
 * Lays out a list screen for managing elements: a recycler list, a retry panel for errors, an
 * empty-state message, a centered progress bar and a full-screen lock overlay, all stacked in one
 * FrameLayout. Everything except the list starts hidden. Callers switch these views through the
 * public lateinit fields, which init assigns, or through setLockVisible. The list reports
 * scrolling back to this object as its ScrollListener, and each report shows the toolbar once the
 * list is scrolled away from the top and hides it again at offset 0.
 */
package com.norletor.mahak.view.school.mng.element

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.MembersView

import extensions.onClick

import com.norletor.mahak.R
import com.norletor.mahak.view.school.mng.ToolbarSchoolManagementUI

import elements.RetryClickListener
import elements.ToolbarCustomContent

import ir.afraapps.gviews.progressbar.MaterialProgressBar

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

import scroll.ScrollListener

import widget.ProgressBarFactory
import widget.ScrollObservingRecyclerView

class FragmentMngElementsUI(context: Context, val toolbar: ToolbarSchoolManagementUI, val onRefresh: () -> Unit) : MembersView(context), ScrollListener {

    override val content: View
        get() = root

    val root : FrameLayout

    lateinit var recyclerView : RecyclerView
    lateinit var progressBar : MaterialProgressBar
    lateinit var errorLayout : LinearLayout
    lateinit var emptyLayout : LinearLayout
    lateinit var lytLock : FrameLayout

    init {
        val margin = context.dip(8)
        val buttonSize = context.dip(56)

        // Installs the toolbar's custom content once, before the layout is built.
        toolbar.setCustomContent(ToolbarCustomContent(context, context, margin))

        root = context.frameLayout {
            recyclerView = ankoView({ ScrollObservingRecyclerView(it) }, theme = 0) {
                // Design
                setScrollViewCallbacks(this@FragmentMngElementsUI)
                // Syncs the toolbar with the list's current offset before any scroll callback
                // arrives.
                toolbar.setShown(currentScrollY > 0)
                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()
                // With clipToPadding off, the list draws its rows through the 58dp bottom padding
                // instead of leaving it empty, so the last row can scroll up above the bottom
                // 58dp.
                clipToPadding = false
                bottomPadding = dip(58)
                horizontalPadding = dip(10)
            }.lparams(matchParent, matchParent)

            errorLayout = verticalLayout {
                // Design
                gravity = Gravity.CENTER
                visibility = View.GONE

                // The whole panel is the retry target, and the listener receives both the panel
                // and this UI.
                onClick(RetryClickListener(this, this@FragmentMngElementsUI))

                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    imageResource = R.drawable.ic_vector_refresh
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray2))
                }.lparams(buttonSize, buttonSize)

                textView {
                    textResource = R.string.try_again
                    textColorResource = R.color.blueGray3
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent) {
                // Layout
                bottomMargin = dip(48)
                // The 48dp bottom margin shrinks the area used for centering, so the panel sits
                // 24dp above the true center; the empty layout below does the same.
                gravity = Gravity.CENTER
            }
            emptyLayout = verticalLayout {
                // Design
                gravity = Gravity.CENTER
                visibility = View.GONE

                textView {
                    textColorResource = R.color.blueGray4
                    textResource = R.string.school_classroom_content_empty
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent) {
                // Layout
                bottomMargin = dip(48)
                gravity = Gravity.CENTER
            }
            progressBar = ankoView(ProgressBarFactory(0f, true, 0f, false), theme = 0) {
                // Design
                visibility = View.GONE
            }.lparams(wrapContent, wrapContent) {
                // Layout
                gravity = Gravity.CENTER
            }
            // This overlay is added last, so it lies above all its siblings; because it is
            // clickable, it absorbs touches while visible and blocks the list and panels beneath
            // it.
            lytLock = frameLayout {
                // Design
                isClickable = true
                visibility = View.GONE
            }.lparams(matchParent, matchParent)
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }

    }

    fun setLockVisible(show: Boolean) {
        lytLock.isVisible = show
    }

    override fun onScrollChanged(scrollY: Int) {
        toolbar.setShown(scrollY > 0)
    }

    /**
     * Required by ScrollListener; touch-down needs no handling here because only the scroll offset
     * drives the toolbar.
     */
    override fun onTouchDown() {
    }

}
