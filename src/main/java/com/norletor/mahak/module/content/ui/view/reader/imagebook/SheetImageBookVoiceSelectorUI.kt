/*
 * Builds a bottom sheet that shows a list of voices, with a loading spinner over the list, inside
 * a CoordinatorLayout that has a full-size tap-to-hide backdrop behind it. A
 * LockableBottomSheetBehavior with a 400dp peek height moves the sheet. When the sheet reaches or
 * leaves the top, onTopChanged animates the sheet's corner radius and switches the status bar
 * colour. Callers attach an adapter to voiceListView, toggle the spinner with setProgressVisible,
 * and change the sheet state through toggleExpanded.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseThemedActivity
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.config.AppConfig2
import app.config.ResourceIds
import org.jetbrains.anko.design.coordinatorLayout
import keyboard.hideKeyboard as hideSoftKeyboard
import extensions.onClick
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import drawable.ShapeBuilder
import drawable.roundDrawable
import viewdsl.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.margin
import dsl.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import dsl.wrapContent

class SheetImageBookVoiceSelectorUI(context: Context) : BottomSheetUI(context) {

    /**
     * The full corner radius of the sheet when it is not at the top; both corner animations run
     * between this value and 0.
     */
    private val cornerRadius = context.dip(40f).toFloat()

    private val rootView: View
    private val behavior: LockableBottomSheetBehavior<View>
    /**
     * Holds the running corner animation; onTopChanged cancels it before starting a new one, so
     * two animations never fight over the shared drawable.
     */
    private var animator: ValueAnimator? = null

    private lateinit var lytSheet: ViewGroup
    private lateinit var progressbar: MaterialProgressBar

    /**
     * Public so the owner can set an adapter on it; it is assigned in init, so it is ready once
     * the constructor returns.
     */
    lateinit var voiceListView: RecyclerView

    private var progressVisible = false

    /**
     * This single drawable is changed by both animation callbacks. It is cast to GradientDrawable
     * so setCornerRadius can be called on it.
     */
    private val roundDrawable = context.roundDrawable {
        configureRoundDrawable(context, this)
    } as android.graphics.drawable.GradientDrawable

    init {
        val margin16 = context.dip(16)
        val peekHeight = context.dip(400)
        // The sheet can be hidden, and skipCollapsed is false, so dragging down from expanded
        // stops at the 400dp collapsed state before the sheet hides.
        behavior = LockableBottomSheetBehavior<View>().apply {
            this.peekHeight = peekHeight
            isHideable = true
            skipCollapsed = false
            addBottomSheetCallback(SheetCallback())
        }

        rootView = context.frameLayout {
            coordinatorLayout {

                // full-size area behind the sheet; tapping it hides the sheet
                view {
                    // Turns off the click sound so a tap on the backdrop makes no sound.
                    isSoundEffectsEnabled = false
                    onClick {
                        hideSheetOnClick(it)
                    }
                }.apply {
                    layoutParams = CoordinatorLayout.LayoutParams(matchParent, matchParent)
                }

                lytSheet = verticalLayout {
                    background = roundDrawable
                    gravity = Gravity.CENTER_HORIZONTAL

                    customView({ AppCompatTextView(it) }, 0) {
                        textResource = StringResourceIds.vocie_list
                        val padding24 = dip(24)
                        setPadding(padding24, padding24, padding24, padding24)
                        textSize = 18f
                        textColor = getAccentColor()
                        textAppearance = ResourceIds.title_style
                    }.lparams(wrapContent, wrapContent)

                    // The title divider is added for every app whose name differs from the
                    // YARESTAN brand label.
                    if (AppConfig2.instance.appName != AppConfig2.AppBrand.YARESTAN.label) {
                        customView({ AppCompatImageView(it, null, 0) }, 0) {
                            imageResource = ImageResourceIds.title_divider
                            setSupportBackgroundTintList(ColorStateList.valueOf(getAccentColor()))
                        }.lparams(matchParent, dip(5))
                    }

                    frameLayout {

                        voiceListView = customView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            // A zero change duration makes changed rows rebind at once, without
                            // the default cross-fade.
                            itemAnimator = DefaultItemAnimator().apply {
                                changeDuration = 0
                            }
                        }.lparams(matchParent, matchParent)

                        // The spinner starts GONE and sits centred 16dp below the top of the list
                        // area; only setProgressVisible shows it.
                        progressbar = customView({
                            MaterialProgressBar(it).apply {
                                setIndeterminateDrawable(IndeterminateProgressDrawable(it, 2f, true, 0f, false))
                                setUseIntrinsicPadding(false)
                            }
                        }, 0) {
                            visibility = View.GONE
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_HORIZONTAL
                            topMargin = margin16
                        }

                    }.lparams(matchParent, 0, 1f)

                }.lparams(matchParent, matchParent) {
                    // negative margins leave room for the drawable's shadow
                    margin = -dip(12)
                    bottomMargin = -dip(4)
                    // Attaches the same behavior instance that getBehavior returns, so
                    // CoordinatorLayout drives this layout's dragging and position.
                    setBehavior(this@SheetImageBookVoiceSelectorUI.behavior)
                }

            }.lparams(matchParent, matchParent) {
                topMargin = -dip(20)
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * The shadow is 12dp in radius and offset 8dp upward, which matches the negative margins that
     * leave room for it around the sheet.
     */
    private fun configureRoundDrawable(context: Context, shapeBuilder: ShapeBuilder) {
        shapeBuilder.apply {
            setCornerRadius(cornerRadius)
            setFillColor(Color.WHITE)
            setShadowRadius(context.dip(12f))
            setShadowDx(0f)
            setShadowDy(-context.dip(8f))
        }
    }

    private fun onSlideAnimationExpand(valueAnimator: ValueAnimator) {
        // The animator feeds a Float from cornerRadius down to 0. For example, with a 40dp radius
        // at density 2, the first frame gives about 80px and the last frame gives 0.
        roundDrawable.setCornerRadius((valueAnimator.animatedValue as Float))

        // A fresh drawable copied from the constant state is set as the background on each frame,
        // so the sheet redraws with the new radius.
        lytSheet.background = roundDrawable.constantState?.newDrawable()

    }

    /**
     * Runs the same steps as the expand callback, but in the opposite direction, from 0 back up to
     * cornerRadius.
     */
    private fun onSlideAnimationCollapse(valueAnimator: ValueAnimator) {
        roundDrawable.setCornerRadius((valueAnimator.animatedValue as Float))

        lytSheet.background = roundDrawable.constantState?.newDrawable()

    }

    private fun hideSheetOnClick(it: View) {
        // Setting STATE_HIDDEN lets the behavior move the sheet off screen from whatever state it
        // is in.
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun getContentView(): View {

        return rootView
    }

    override fun getBehavior(): BottomSheetBehavior<*> {

        return behavior

    }

    /**
     * When isExpanding is true, the corners flatten over 150 ms. The status bar turns white only
     * when that animation finishes; if the animation is cancelled, the status bar is set back to
     * transparent. When isExpanding is false, the status bar turns transparent at once and the
     * corners round again.
     */
    override fun onTopChanged(isExpanding: Boolean) {

        if (isExpanding) {
            animator?.cancel()
            animator = ValueAnimator.ofFloat(cornerRadius, 0f)
            animator?.apply {
                duration = 150
                addUpdateListener(::onSlideAnimationExpand)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        (context as? BaseThemedActivity)?.applyStatusBarColor(Color.WHITE)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        (context as? BaseThemedActivity)?.applyStatusBarColor(Color.TRANSPARENT)
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
            }?.run {
                start()
            }
            return
        }

        animator?.cancel()

        (context as? BaseThemedActivity)?.applyStatusBarColor(Color.TRANSPARENT)

        // This animation has no end listener, so the status bar stays transparent after the
        // corners finish rounding.
        animator = ValueAnimator.ofFloat(0f, cornerRadius).apply {
            duration = 150
            addUpdateListener(::onSlideAnimationCollapse)
        }.run { start(); this }

    }

    fun hideKeyboard() {
        context.hideSoftKeyboard()
    }

    /**
     * An expanded sheet collapses, and a collapsed sheet is hidden through hideSheet. Any other
     * state, such as dragging or settling, is ignored, so a call made mid-motion does nothing.
     */
    fun toggleExpanded() {
        when (behavior.state) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                hideSheet()
            }
            else -> {

            }
        }
    }

    /**
     * This changes only the spinner's visibility; the list stays in place underneath it.
     */
    fun setProgressVisible(visible: Boolean) {
        progressVisible = visible
        progressbar.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
