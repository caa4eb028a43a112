/*
 * Builds the activity's view tree in code with Anko. A full-screen frame stacks a recycler view, a
 * centred progress bar, a centred empty message and a bottom strip holding a close button. The
 * activity reads recyclerView to attach its adapter. It sets isLoading and isEmpty, and these only
 * switch the visibility of the progress bar and the empty layout. The close button finishes the
 * hosting activity when the context is an Activity.
 */
package com.norletor.mahak.module.content.ui.view.painting

import app.adapter2.PaintingCallback
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import app.config.ResourceIds
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.imageResource
import androidx.recyclerview.widget.RecyclerView as ContentRecyclerView
import androidx.recyclerview.widget.RecyclerView as ContentRecyclerViewImpl
import drawable.ShapeBuilder
import drawable.circleDrawable
import base.BaseItemView

class ActivityPaintingsDetailedUI(context: Context, private val callback: PaintingCallback) :
    BaseItemView(context) {

    /**
     * Public and assigned in init, so it is ready as soon as the constructor returns.
     */
    lateinit var recyclerView: ContentRecyclerView

    private lateinit var progressBar: MaterialProgressBar
    private lateinit var lytEmpty: ViewGroup

    private val root: View

    init {
        // Anko's dip converts density-independent sizes to pixels for this context.
        val padding = context.dip(4)
        val closeSize = context.dip(52)

        root = context.frameLayout {

            // recycler view
            recyclerView = ankoView({ ContentRecyclerViewImpl(it) }, 0) {
                layoutManager = LinearLayoutManager(context)
                val animator: RecyclerView.ItemAnimator = DefaultItemAnimator()
                // A zero change duration drops the cross-fade, so an item redrawn in place, such
                // as after a new rating, swaps at once.
                animator.changeDuration = 0L
                itemAnimator = animator
                // With clipping off, items scroll under the padding. The 104dp bottom padding is
                // 4dp taller than the 100dp close strip, so the last item stops just above the
                // strip.
                clipToPadding = false
                horizontalPadding = padding
                topPadding = padding
                bottomPadding = dip(104)
            }.lparams(matchParent, matchParent)

            // progress bar
            progressBar = ankoView({
                MaterialProgressBar(it).apply {
                    indeterminateDrawable = IndeterminateProgressDrawable(it, 2f, true, 0f, false)
                    setUseIntrinsicPadding(false)
                }
            }, 0) {
                visibility = View.GONE
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                // The 64dp bottom margin lifts the centred progress bar above the true centre,
                // clear of the bottom strip.
                bottomMargin = dip(64)
            }

            // empty layout
            lytEmpty = verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                visibility = View.GONE

                ankoView({ AppCompatTextView(it) }, 0) {
                    textResource = ResourceIds.emptyMessage
                    textColorResource = ThemeResIds.emptyTextColor
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                bottomMargin = dip(64)
            }

            // close
            frameLayout {
                background = GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    intArrayOf(0x80000000.toInt(), 0)
                )
                ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    // The button background gets a white fill, a black stroke and a 4dp corner
                    // radius from styleCircleBackground.
                    background = circleDrawable {
                        styleCircleBackground(this, this@ankoView)
                    }
                    imageResource = ImageResourceIds.icClose
                    supportImageTintList = ColorStateList.valueOf(Color.BLACK)
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    setOnClickListener { closeActivity(context, it) }
                }.lparams(closeSize, closeSize) {
                    gravity = Gravity.CENTER
                }
            }.lparams(matchParent, dip(100)) {
                gravity = Gravity.BOTTOM
            }
        }.also {
            // The root gets match-parent margin layout params, so it fills the activity when set
            // as the content view.
            it.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    private fun styleCircleBackground(
        it: ShapeBuilder,
        view: AppCompatImageView
    ) {
        // Running inside the view's context lets dip convert the corner radius with that context's
        // display density.
        with(view.context) {
            it.cornerRadius = dip(4f)
            it.solidColor = Color.WHITE
            it.strokeColor = Color.BLACK
        }
    }

    var isLoading: Boolean = false
        set(value) {
            field = value
            if (value)
                lytEmpty.visibility = View.GONE

            progressBar.visibility = if (field) View.VISIBLE else View.GONE
        }

    var isEmpty: Boolean = false
        set(value) {
            field = value
            this.lytEmpty.visibility = if (field) View.VISIBLE else View.GONE
        }

    private fun closeActivity(context: Context, view: View) {
        // On any context that is not an Activity the click does nothing.
        if (context is Activity)
            context.finish()
    }

    /**
     * Returns the frame built in init. The activity passes it to setContentView.
     */
    override fun getRootView(): View {
        return root
    }
}
