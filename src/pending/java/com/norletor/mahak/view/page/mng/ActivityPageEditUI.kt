/*
 * Builds the edit page's whole view tree in code: a full-screen scrolling list, a hidden centred
 * progress bar, a toolbar overlay, a bottom bar with manage and close buttons, and a round add
 * button. Later children of the root FrameLayout draw above earlier ones, so the toolbar covers
 * the list and the bottom bar and add button cover both. Every scroll offset from the list is
 * passed to toolbar.onScroll, and each button click calls its own method on editCallback.
 */
package com.norletor.mahak.view.page.mng

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import callback.EditCallback

import com.norletor.mahak.R

import scroll.ObservableRecyclerView
import common.progressView

import drawable.circleDrawable
import drawable.rippleCircleDrawable
import drawable.roundDrawable

import ext.ScreenDimensions
import ext.addToParent
import extensions.onClick

import ir.afraapps.gviews.progressbar.MaterialProgressBar

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

import widget.RoundedFrameLayout

import scroll.ScrollViewCallbacks
import scroll.ScrollableView

import text.setTextResource

import base.MembersView

class ActivityPageEditUI(context: Context, val editCallback: EditCallback) :
    MembersView(context) {

    lateinit var scrollView: ScrollableView
    lateinit var progressBar: MaterialProgressBar


    lateinit var toolbar: ToolbarPageEdit

    override val root: FrameLayout

    init {
        // buttonSize is the add button's ripple circle and iconSize is the plus icon drawn centred
        // on top of it.
        val buttonSize = context.dip(64)
        val iconSize = context.dip(24)
        context.dip(62f)

        root = context.frameLayout {
            backgroundResource = R.color.background
            // A theme of 0 makes ankoView build the list with the current context and no themed
            // wrapper.
            scrollView = ankoView(::ObservableRecyclerView, 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()
                // Stops the RecyclerView from trying to restore focus to an item after each layout
                // pass.
                setPreserveFocusAfterLayout(false)
                // top padding leaves room for the status bar and the toolbar
                o_2.d0(this, dip(58) + ScreenDimensions.statusBarHeight(context))
                o_2.W(this, dip(64))
                // With clipToPadding off, items scroll into the top and bottom padding and stay
                // visible under the toolbar and the bottom bar.
                clipToPadding = false
                // The callback reads toolbar only when a scroll arrives, not when it is
                // registered, so it sees the toolbar assigned later in this block.
                setScrollViewCallbacks(object : ScrollViewCallbacks {
                    override fun onScrollChanged(scrollY: Int) {
                        toolbar.onScroll(scrollY)
                    }

                    // The end of a scroll needs no action here; only live offsets reach the
                    // toolbar.
                    override fun onScrollFinished() {
                    }
                })
            }.lparams(matchParent, matchParent)

            // Starts hidden; whoever loads the page must switch it to VISIBLE and back.
            progressBar = progressView {
                visibility = View.GONE
            }.apply {
                layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                    gravity = Gravity.CENTER
                }
            }

            // The toolbar is added after the list and the progress bar, so it is drawn above both.
            toolbar = ToolbarPageEdit(context).also {
                addToParent(it)
            }


            frameLayout {
                background = roundDrawable {
                    backgroundColor = Color.WHITE
                    setCornerRadius(dip(30f))
                    topLeftRadiusDp = dip(10f).toFloat()
                    topRightRadiusDp = 0f
                    bottomRightRadiusDp = 0f
                }
                ankoView(::RoundedFrameLayout, 0) {
                    borderSize = 0f
                    setRadius(dip(30f))
                    textView {
                        // Resolves the theme's borderless selectable background to a resource id
                        // and recycles the TypedArray once it is read; if the attribute is
                        // missing, the id is 0 and setting it clears the background.
                        val attributes = this.context.obtainStyledAttributes(
                            intArrayOf(R.attr.selectableItemBackgroundBorderless)
                        )
                        val resourceId = attributes.getResourceId(0, 0)
                        attributes.recycle()
                        backgroundResource = resourceId
                        // Between 128dp and 200dp wide, so a short label still gives a wide touch
                        // target and a long one wraps instead of reaching the close button.
                        minWidth = dip(128)
                        maxWidth = dip(200)
                        o_2.a0(
                            this,
                            R.style.TextViewAppearance_Medium
                        )
                        o_2.c0(
                            this,
                            R.dimen.font_size_large
                        )
                        gravity = Gravity.CENTER
                        setTextResource(R.string.school_class_edit_manage)
                        // Manage sits at the start edge and close at the end edge of the same 64dp
                        // row.
                        onClick {
                            editCallback.onManageClick()
                        }
                    }.apply {
                        layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                            gravity = Gravity.START or Gravity.CENTER_VERTICAL
                        }
                    }

                    textView {
                        val attributes = this.context.obtainStyledAttributes(
                            intArrayOf(R.attr.selectableItemBackgroundBorderless)
                        )
                        val resourceId = attributes.getResourceId(0, 0)
                        attributes.recycle()
                        backgroundResource = resourceId
                        minWidth = dip(128)
                        maxWidth = dip(200)
                        o_2.a0(
                            this,
                            R.style.TextViewAppearance_Medium
                        )
                        o_2.c0(
                            this,
                            R.dimen.font_size_large
                        )
                        gravity = Gravity.CENTER
                        setTextResource(R.string.school_class_edit_close)
                        onClick {
                            editCallback.close()
                        }
                    }.apply {
                        layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        }
                    }
                }.lparams(matchParent, dip(64))
            }.lparams(matchParent, wrapContent) {
                // Negative margins push the bar 10dp past the left, right and bottom edges, so
                // only its top edge and corners show on screen.
                val d = -dip(10)
                leftMargin = d
                rightMargin = d
                bottomMargin = d
                gravity = Gravity.BOTTOM
            }

            // Added after the bottom bar, so the add button is drawn over it.
            frameLayout {
                background = circleDrawable {
                    backgroundColor = Color.WHITE
                    topLeftRadiusDp = dip(10f).toFloat()
                    topRightRadiusDp = 0f
                    bottomRightRadiusDp = dip(8f).toFloat()
                }
                imageView {
                    background = rippleCircleDrawable {
                        setColorRes(R.color.btn_action7_normal)
                    }
                    onClick {
                        editCallback.onAddClick()
                    }
                }.lparams(buttonSize, buttonSize) {
                    margin = dip(5)
                }
                // The icon has no click listener and is not clickable, so taps on it fall through
                // to the ripple circle underneath, which calls onAddClick.
                ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    setImageResource(R.drawable.ic_vector_add)
                    supportImageTintList = ColorStateList.valueOf(Color.WHITE)
                }.lparams(iconSize, iconSize) {
                    gravity = Gravity.CENTER
                }
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.BOTTOM or Gravity.CENTER
            }
        }
        // The root fills its parent, whatever container the view is later added to.
        root.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)

    }
}
