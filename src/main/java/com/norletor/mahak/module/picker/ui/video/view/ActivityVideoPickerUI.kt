/*
 * Builds the picker's screen in code with Anko. A full-screen transparent layer sits behind a card
 * anchored to the bottom, and the card holds a title row with a spinner and two tiles: gallery and
 * camera. Setting isBusy pushes the value into a shared BooleanState. Observers registered while
 * building the views then show the spinner and disable the tiles. User actions go to the host only
 * through Callback.
 */
package com.norletor.mahak.module.picker.ui.video.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import extensions.onClick
import extensions.onTap
import res.ColorIds
import app.base.ui.ImageResourceIds
import drawable.roundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sp
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import state.BooleanState
import app.resources.ids.StringIds
import base.BaseItemView
import views.appCompatImageView
import views.appCompatTextView
import views.indeterminateProgressBar

class ActivityVideoPickerUI(context: Context, callback: Callback) : BaseItemView(context) {

    /**
     * Shared observable. The spinner and each tile register an observer on it during init.
     */
    private val isBusyState = BooleanState()

    /**
     * The setter stores the value and then notifies all observers, so views update on each
     * assignment.
     */
    var isBusy: Boolean = false
        set(value) {
            field = value
            isBusyState.update(value)
        }

    /**
     * Assigned exactly once in init, and returned by contentView.
     */
    private val root: View

    override fun contentView() = root


    init {
        // dip converts density-independent units to pixels. For example, 16 at a density of 2.0
        // gives 32 px.
        val margin = context.dip(16)
        val iconSize = context.dip(72)
        val barSize = context.dip(28)
        root = context.frameLayout {
            // Full-size background that dismisses the picker when tapped
            view {
                // Tapping the empty area plays no click sound.
                isSoundEffectsEnabled = false
                onClick {
                    // Taps outside the card are ignored while busy, so copying or capturing cannot
                    // be dismissed this way.
                    if (!isBusy) callback.dismiss()
                }
            }.lparams(matchParent, matchParent)
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                horizontalPadding = margin
                verticalPadding = margin
                background = roundDrawable {
                    color(ColorIds.cardBackground)
                    radius(sp(16))
                }
                // The shadow uses elevation plus translationZ, a total Z of 56.
                elevation = 24f
                translationZ = 32f
                frameLayout {
                    appCompatTextView {
                        textResource = StringIds.videoPickerTitle
                        textColorResource = ColorIds.cardText
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER
                    }
                    // Hidden initially and shown only while isBusyState is true.
                    val bar = indeterminateProgressBar(2f, true, 0f, false) {
                        visibility = View.GONE
                        isBusyState.observe { _, isBusy ->
                            visibility = if (isBusy) View.VISIBLE
                            else View.GONE
                        }

                    }
                    // A 28 dp square pinned to the end of the title row, sitting on top of the
                    // centred title in the same FrameLayout.
                    bar.lparams(barSize, barSize) {
                        gravity = Gravity.END
                    }
                }.lparams(matchParent, wrapContent)

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // 1: pick from gallery, 2: record with the camera
                    for (index in 1 until 3) {
                        verticalLayout {
                            // Resolves the theme's selectableItemBackground attribute to a
                            // drawable id. If the attribute is missing, getResourceId returns 0,
                            // and setBackgroundResource(0) clears the background. The TypedArray
                            // must be recycled after reading.
                            val attributes = this.context.obtainStyledAttributes(
                                intArrayOf(androidx.appcompat.R.attr.selectableItemBackground)
                            )
                            val resourceId = attributes.getResourceId(0, 0)
                            attributes.recycle()
                            setBackgroundResource(resourceId)
                            gravity = Gravity.CENTER_HORIZONTAL
                            horizontalPadding = margin
                            verticalPadding = dip(24)
                            appCompatImageView {
                                imageResource = if (index == 1) ImageResourceIds.videoLibrary else ImageResourceIds.videoCamera
                            }.lparams(iconSize, iconSize)
                            appCompatTextView {
                                textResource = if (index == 1) StringIds.pickVideo else StringIds.takeVideo
                            }.lparams(wrapContent, wrapContent)
                            // Each tile is disabled while busy and re-enabled when isBusy returns
                            // to false.
                            isBusyState.observe { _, isBusy ->
                                isEnabled = !isBusy
                            }
                            onTap {
                                // The loop index decides the action: 1 picks from the gallery and
                                // 2 records.
                                when (index) {
                                    1 -> callback.pickVideo()
                                    2 -> callback.takeVideo()
                                }
                            }
                        }.lparams(wrapContent, wrapContent) {
                            setMargins(dip(8), dip(8), dip(8), dip(8))
                        }
                    }
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent) {
                // The card is centred horizontally and held 48 dp above the bottom edge.
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = dip(48)
            }
        }.apply {
            // Match-parent params let the root and its dismiss layer fill the host window.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * Implemented by ActivityVideoPicker, which receives tile taps and background dismissals.
     */
    interface Callback {
        fun pickVideo()
        fun takeVideo()
        fun dismiss()
    }


}
