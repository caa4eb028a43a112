/*
 * Builds a content toolbar with back, share, a heart or bookmark toggle and a moon toggle, over a
 * dark top-to-bottom gradient, with a bottom shadow that starts invisible. A tap on either toggle
 * does not change its own state. It asks the callback to toggle index 0 or 1 to the negation of
 * the stored flag. The owner then reports the outcome through setBookmarked and setFenraNia, which
 * store the flag and swap the icon. Whether ageGroup counts as a child picks the heart or bookmark
 * icons, and getContentView and getShadowView hand the root and shadow to the ToolbarUI base.
 */
package com.norletor.mahak.view.content

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import extensions.onClick
import extensions.statusBarHeight
import widget.materialProgressBar
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.space
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

class ContentToolbarUI (
    context: Context,
    val ageGroup: Int,
    private val callback: ContentToolbarCallback
) : ToolbarUI(context) {

    private val rootLayout: LinearLayout
    private lateinit var shadowView: View
    private lateinit var heartButton: AppCompatImageView
    private lateinit var heartProgress: MaterialProgressBar
    private lateinit var moonButton: AppCompatImageView
    private lateinit var moonProgress: MaterialProgressBar
    private val interpolator: DecelerateInterpolator = DecelerateInterpolator(1.5f)
    private var initialColor: Int = DEFAULT_COLOR
    private var clearColor: Int = Color.WHITE
    /**
     * Built from the color values when the object is constructed, so they rely on the color fields
     * above being declared first. Reassigning those color vars later does not recolor these
     * drawables.
     */
    private val initialDrawable: ColorDrawable = ColorDrawable(initialColor)
    private val clearDrawable: ColorDrawable = ColorDrawable(clearColor)

    /**
     * Both start false, so the first tap on either toggle requests true.
     */
    private var heartSelected = false
    private var moonSelected = false

    init {
        val visibilityListeners = ArrayList<(Boolean, Boolean) -> Unit>()
        val margin4 = context.dip(4)
        val margin16 = context.dip(16)
        val margin40 = context.dip(40)
        val margin56 = context.dip(56)
        // The header frame and its gradient are this much taller than the 56 dp button row, so
        // they reach under the status bar. The row itself sits at the bottom of the frame through
        // its BOTTOM gravity.
        val statusBarHeight = context.statusBarHeight()
        rootLayout = context.verticalLayout {

            frameLayout {
                // Three-stop gradient from translucent black at the top to fully transparent at
                // the bottom, covering the whole header height.
                view {
                    background = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                            0xAA000000.toInt(),
                            0x40000000,
                            Color.TRANSPARENT
                        )
                    )
                }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, margin56 + statusBarHeight)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    background = clearDrawable
                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        imageResource = R.drawable.ic_vector_back
                        supportImageTintList = ColorStateList.valueOf(Color.WHITE)
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        onClick(BackClickListener(context))
                    }.lparams {
                        width = margin40
                        height = margin40
                        leftMargin = margin16
                        rightMargin = margin16
                    }
                    // The weighted zero-width space takes all the leftover width. This keeps back
                    // at the start and pushes share and both toggles to the end.
                    space().lparams(0, margin4, 1F)
                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        imageResource = R.drawable.ic_vector_share
                        supportImageTintList = ColorStateList.valueOf(Color.WHITE)
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        onClick {
                            callback.share()
                        }
                    }.lparams {
                        width = margin40
                        height = margin40
                        marginEnd = margin16
                    }
                    // Button and progress bar share one 40 dp frame, so the spinner sits exactly
                    // over the icon it belongs to.
                    this.frameLayout {
                        heartButton = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                            // Children get the heart icons and everyone else the bookmark icons.
                            // setBookmarked uses the same split when it switches to the filled
                            // icon.
                            if(AgeGroup.isChild(ageGroup)){
                                imageResource = R.drawable.ic_vector_heart_empty_32
                            }else{
                                imageResource = R.drawable.ic_vector_bookmark_empty
                            }

                            onClick {
                                // Index 0 tells the callback which toggle was tapped. The
                                // requested state is the negation of the last reported one, so
                                // heartSelected false sends true.
                                callback.toggle(0, !heartSelected)
                            }
                        }.lparams {
                            gravity = Gravity.CENTER
                        }
                        heartProgress = materialProgressBar(0F, true, 0F, false) {
                            indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                            visibility = View.GONE
                        }.lparams(margin40, margin40)
                    }.lparams(margin40, margin40){
                        marginEnd = margin16
                    }
                    // Starts GONE and registers a VisibilityListener over itself, through which it
                    // can be shown or hidden by that listener's second flag.
                    this.frameLayout {
                        visibility = View.GONE
                        visibilityListeners.add(VisibilityListener(this))
                        moonButton = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                            imageResource = R.drawable.ic_vector_moon_empty
                            onClick {
                                // Index 1 marks the moon toggle, again requesting the negation of
                                // the last reported state.
                                callback.toggle(1, !moonSelected)
                            }
                        }.lparams {
                            gravity = Gravity.CENTER
                        }
                        moonProgress = materialProgressBar(0F, true, 0F, false) {
                            indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                            visibility = View.GONE
                        }.lparams(margin40, margin40)
                    }.lparams(margin40, margin40){
                        marginEnd = margin16
                    }
                }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, margin56) {
                    gravity = Gravity.BOTTOM
                }
                // Added after the button row, so it draws above the row inside the frame. With no
                // gravity set it stays at the top, at exactly the status-bar height.
                view {
                    background = initialDrawable
                }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, margin56 + statusBarHeight)

            // Fully transparent at first; the base class reaches it through getShadowView.
            shadowView = view {
                backgroundResource = R.drawable.bg_shadow_bottom
                alpha = 0f
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, dip(6))
        }.apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /** The stored bookmark state, which a tap asks to negate, and its icon. */
    fun setBookmarked(b: Boolean) {
        heartSelected = b
        // The icon depends on both age group and state: a child with true gets the filled heart,
        // and anyone else with false gets the empty bookmark.
        heartButton.imageResource = if (AgeGroup.isChild(ageGroup)) {
            if (b) R.drawable.ic_vector_heart_32 else R.drawable.ic_vector_heart_empty_32
        } else {
            if (b) R.drawable.ic_vector_bookmark else R.drawable.ic_vector_bookmark_empty
        }
    }

    /** The stored night-story state, which a tap asks to negate, and its icon. */
    fun setFenraNia(b: Boolean) {
        moonSelected = b
        moonButton.imageResource = if (b) R.drawable.ic_vector_moon else R.drawable.ic_vector_moon_empty
    }

    override fun getContentView(): View {
        return rootLayout
    }

    override fun getShadowView(): View {
        return shadowView
    }

}
