/*
 * Builds the gallery screen's view tree in code: a black full-screen frame with the pager below
 * the status bar, then centered retry, empty and loading views stacked above it, all hidden at
 * first. The lateinit fields are filled while root is built, so the owning activity can toggle
 * their visibility and attach the pager adapter once construction ends. Tapping the retry view
 * hides it and calls onRetry.
 */
package com.norletor.mahak.view.page.gallery

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.norletor.mahak.R
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import common.materialProgressBar
import dimens.dp
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import ui.BaseUI
import utils.getStatusBarHeight
import utils.setSingleClickListener

class ActivityContentGalleryUI(
    context: Context,
    val onRetry: () -> Unit
) : BaseUI(context) {
    /**
     * root's initializer runs at construction and assigns the lateinit fields declared below it.
     * Those fields have no initializers of their own, so nothing resets them afterwards.
     */
    override val root: FrameLayout = context.frameLayout {

        // Despite its name, this is used as the width and height of the retry icon: 56 dp
        // converted to pixels.
        val padding = context.dip(56)

        backgroundColor = Color.BLACK

        // A top margin of one status-bar height starts the pager below the status bar area instead
        // of under it.
        pager = ankoView({ ViewPager3(it) }, theme = 0) {}.lparams(matchParent, matchParent) {
            topMargin = getStatusBarHeight(context)
        }

        lytRetry = verticalLayout {
            gravity = Gravity.CENTER
            visibility = View.GONE
            // Hides itself before calling onRetry. The retry view then stays gone until a later
            // load state makes it visible again.
            setSingleClickListener {
                visibility = View.GONE
                onRetry()
            }

            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                setImageResource(R.drawable.ic_vector_refresh)
                scaleType = ImageView.ScaleType.FIT_CENTER
                // Tints the refresh icon with blueGray2 through the AppCompat tint property, so no
                // tinted copy of the drawable is needed.
                supportImageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray2))
            }.lparams(padding, padding)

            textView {
                textResource = R.string.try_again
                textColorResource = R.color.blueGray3
            }.lparams(wrapContent, wrapContent)
        }.lparams(wrapContent, wrapContent) {
            // With center gravity in a FrameLayout, a bottom margin shifts the child up. This
            // layout sits 48 dp above the true center, and the empty layout below does the same.
            bottomMargin = dip(48)
            gravity = Gravity.CENTER
        }

        lytEmpty = verticalLayout {
            gravity = Gravity.CENTER
            visibility = View.GONE

            imageView {
                imageResource = R.drawable.pic_page_review
            }.lparams(wrapContent, wrapContent)

            textView {
                textColorResource = R.color.blueGray4
                gravity = Gravity.CENTER
                horizontalPadding = dip(16)
                textResource = R.string.contents_empty_message
            }.lparams(wrapContent, wrapContent) {
                topMargin = 30.dp
                horizontalMargin = dip(16)
            }
        }.lparams(wrapContent, wrapContent) {
            bottomMargin = dip(48)
            gravity = Gravity.CENTER
        }

        // Added last, so it draws above the pager and both message layouts.
        progressBar = materialProgressBar {
            visibility = View.GONE
        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER
        }
    }.apply {
        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }

    lateinit var lytRetry: LinearLayout

    lateinit var lytEmpty: LinearLayout

    lateinit var progressBar: MaterialProgressBar
    lateinit var pager: ViewPager3
}
