/*
 * Builds a toolbar whose frame is as tall as the status bar plus a 56 dp bar. The frame layers a
 * dark top scrim, the bar row and a status-bar strip, with a 6 dp shadow beneath it. Every view is
 * created once in init and exposed through getView and getShadowView. Colors are driven through
 * the two ColorDrawable fields, which back the strip and the bar. Bookmark taps go to the
 * MediaPlayerManager callback, and the back button calls the Activity's onBackPressed.
 */
package com.norletor.mahak.view.textbook

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import callbacks.MediaPlayerManager
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import dimens.dpToPx
import extensions.onSingleClick
import extensions.statusBarHeight
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import layoutext.spacer
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import widgets.appCompatImageView
import widgets.materialProgressBar

class TextbookToolbarUI(ctx: Context, private val callback: MediaPlayerManager) :
    ToolbarUI(ctx) {

    /**
     * These are plain values. The drawables below copy them at construction, so reassigning these
     * fields later recolors nothing; set the color on the drawables instead.
     */
    var statusBarColor = primaryColor
    var toolbarColor = Color.WHITE
    /**
     * These drawables are the live backgrounds of the status-bar strip and the bar row, so
     * changing a drawable's color or alpha changes what those views show.
     */
    val statusBarDrawable = ColorDrawable(statusBarColor)
    val toolbarDrawable = ColorDrawable(toolbarColor)

    lateinit var bookmarkButton: AppCompatImageView
    lateinit var progressBar: MaterialProgressBar
    private lateinit var shadowView: View

    private val root: LinearLayout

    init {
        val buttonPadding = dpToPx(ctx, 4)
        val sideMargin = dpToPx(ctx, 16)
        val buttonSize = dpToPx(ctx, 40)
        val toolbarHeight = dpToPx(ctx, 56)
        val statusBarHeight = ctx.statusBarHeight

        root = ctx.verticalLayout {

            // The frame spans the status bar plus the toolbar. Its children are drawn in the order
            // added: scrim first, then the bar row, then the status-bar strip.
            frameLayout {

                // dark scrim fading out from the top
                view {
                    background = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(0xAA000000.toInt(), 0x40000000, 0)
                    )
                }.lparams(matchParent, toolbarHeight + statusBarHeight)

                // The row is anchored to the bottom of the frame, which leaves the top
                // statusBarHeight for the status-bar strip.
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    background = toolbarDrawable

                    appCompatImageView {
                        imageResource = R.drawable.ic_vector_back
                        supportImageTintList = ColorStateList.valueOf(Color.WHITE)
                        scaleType = ImageView.ScaleType.CENTER_INSIDE

                        // The back button acts only when the context is an Activity; otherwise the
                        // tap is ignored.
                        onSingleClick {
                            if (ctx is Activity)
                                ctx.onBackPressed()
                        }
                    }.lparams(buttonSize, buttonSize) {
                        leftMargin = sideMargin
                        rightMargin = sideMargin
                    }

                    // The weighted spacer pushes the bookmark cell to the far end of the row.
                    spacer().lparams(0, buttonPadding, 1f)

                    // The bookmark and the progress bar share one 40 dp cell. The progress bar
                    // starts GONE, so the bookmark is what shows until the progress bar is made
                    // visible.
                    frameLayout {

                        bookmarkButton = appCompatImageView {
                            imageResource = R.drawable.ic_vector_bookmark_empty
                            onSingleClick { callback.onClickBookmark() }
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER
                        }

                        progressBar = materialProgressBar {
                            indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                            visibility = View.GONE
                        }.lparams(buttonSize, buttonSize)

                    }.lparams(buttonSize, buttonSize) {
                        leftMargin = sideMargin
                        rightMargin = sideMargin
                    }

                }.lparams(matchParent, toolbarHeight) {
                    gravity = Gravity.BOTTOM
                }

                // The strip is added last and uses the default top gravity, so it covers the top
                // band above both the scrim and the bar row.
                view {
                    background = statusBarDrawable
                }.lparams(matchParent, statusBarHeight)

            }.lparams(matchParent, toolbarHeight + statusBarHeight)

            // The shadow sits below the frame and starts fully transparent. It is handed out
            // through getShadowView so its alpha can be raised from outside.
            shadowView = view {
                backgroundResource = R.drawable.bg_shadow_bottom
                alpha = 0f
            }.lparams(matchParent, dpToPx(context, 6))

        }
        // The root fills its parent in both directions.
        root.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }

    override fun getView(): View = root

    override fun getShadowView(): View = shadowView

}
