/*
 * Builds the contents screen's views in code with Anko and exposes them for ActivityContents to
 * fill, show and hide. A full-size frame holds the list, which is offset 50dp to sit below the
 * toolbar. Next come centered progress, empty and error overlays that all start hidden, and
 * finally the toolbar, which as the last child is drawn over the rest. The list reports scrolling
 * back here, and the toolbar follows whether the list has left its top. Tapping the error view
 * hides it and asks the callback to reload.
 */
package com.norletor.mahak.view.contents

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.MembersView
import callbacks.ScrollViewCallbacks
import com.norletor.mahak.R
import contents.ContentsCallback
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import widget.MaterialProgressBarFactory
import widget.ScrollAwareRecyclerView

class ActivityContentsUI(
    context: Context,
    val callback: ContentsCallback
) : MembersView(context), ScrollViewCallbacks {

    var hasScrolled = false

    lateinit var toolbar: ToolbarContentsUI
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: MaterialProgressBar
    lateinit var emptyLayout: LinearLayout
    lateinit var errorLayout: LinearLayout
    lateinit var txtEmpty: TextView

    val rootLayout: FrameLayout

    init {
        // Width and height of the refresh icon in the error view.
        val iconSize = context.dip(56)

        rootLayout = context.frameLayout {
            backgroundResource = R.color.background

            recyclerView = ankoView({ ScrollAwareRecyclerView(it) }, theme = 0) {
                layoutManager = LinearLayoutManager(context)
                // With change animations off, notifyItemChanged redraws an item in place instead
                // of cross-fading it.
                itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }
                setHasFixedSize(true)
                // Scroll events go to onScrollChanged below, which updates the toolbar.
                setScrollViewCallbacks(this@ActivityContentsUI)

                val padding = dip(8)
                setPadding(padding, padding, padding, padding)
                // Lets items scroll through the 8dp padding instead of being cut off at it, while
                // the first and last items still rest inset by it.
                clipToPadding = false
            }.lparams {
                width = matchParent
                height = matchParent

                topMargin = dip(50)
            }

            progressBar = ankoView(MaterialProgressBarFactory(0f, true, 0f, false), theme = 0) {
                visibility = View.GONE
            }.lparams {
                width = wrapContent
                height = wrapContent
                // In a FrameLayout, center gravity with only a bottom margin moves the child up by
                // half that margin, so this sits 24dp above center. The empty and error views use
                // the same offset.
                bottomMargin = dip(48)
                gravity = Gravity.CENTER
            }

            emptyLayout = verticalLayout {
                visibility = View.GONE

                txtEmpty = textView {
                    textColorResource = R.color.blueGray4
                }
            }.lparams {
                width = wrapContent
                height = wrapContent
                bottomMargin = dip(48)
                gravity = Gravity.CENTER
            }

            errorLayout = verticalLayout {
                visibility = View.GONE

                // Hides the error view at once; the activity's load-state collector shows it again
                // if the reload fails.
                setOnClickListener {
                    visibility = View.GONE
                    callback.refreshContents()
                }
                this.gravity = Gravity.CENTER

                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    setImageResource(R.drawable.ic_vector_refresh)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    supportImageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            this.context,
                            R.color.blueGray2
                        )
                    )
                }.lparams(height = iconSize, width = iconSize)

                textView {
                    setText(R.string.try_again)
                    textColorResource = R.color.blueGray3
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams {
                width = wrapContent
                height = wrapContent
                bottomMargin = dip(48)
                gravity = Gravity.CENTER
            }

            // Added after the list and overlays so it draws over them; it gets the same callback
            // as the error view.
            toolbar = ToolbarContentsUI(context, callback)
            addView(toolbar.root, ViewGroup.LayoutParams(matchParent, wrapContent))
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    override fun getRoot(): View = rootLayout

    override fun onScrollChanged(scrollY: Int) {
        // Passes true once the list is scrolled away from its top (scrollY above 0) and false when
        // it is back at 0.
        toolbar.setShown(scrollY > 0)
    }

    override fun onScrollStopped() {
    }
}
