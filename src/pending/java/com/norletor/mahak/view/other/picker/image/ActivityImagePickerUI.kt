/*
 * Builds, in code, a full-screen overlay for choosing an image source. A transparent dimmer closes
 * the picker when tapped. Above it sits a rounded card anchored near the bottom, holding a title,
 * a hidden spinner and two options, gallery and camera, that forward to the Listener. busyState
 * shows the spinner and disables both options while true. The separate isBusy flag blocks
 * dismissal from the dimmer and from the activity's back handling.
 */
package com.norletor.mahak.view.other.picker.image

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import base.ProgressBarFactory
import clicks.onButtonClick
import extensions.onClick
import com.norletor.mahak.R
import drawable.roundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import state.BooleanState
import dimens.dp
import units.dpF
import base.MembersView

class ActivityImagePickerUI(context: Context, val callback: Listener) : MembersView(context) {
    /**
     * This plain flag is read on each dimmer tap and by the host's back handling, and it is
     * separate from busyState.
     */
    var isBusy = false
    /**
     * Observers registered below react to this value, toggling spinner visibility and option
     * enabling.
     */
    val busyState = BooleanState(false)
    val root: FrameLayout
    interface Listener {
        fun openGallery()
        fun dismiss()
        fun openCamera()
    }

    init {
        //region Constants
        val margin = context.dp(16)
        val spinnerSize = context.dp(28)
        val iconSize = context.dp(72)
        //endregion

        root = context.frameLayout {
            //region Dimmer
            view {
                // Sound effects are off, so tapping outside the card makes no click sound.
                isSoundEffectsEnabled = false
                // The dimmer is added first, so the card drawn after it sits on top and receives
                // its own touches.
                onClick { if (!isBusy) callback.dismiss() }
            }.lparams(matchParent, matchParent)
            //endregion

            //region Container
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                horizontalPadding = margin
                verticalPadding = margin

                background = roundDrawable {
                    color(R.color.background)
                    radius(context.dpF(16))
                }

                // Elevation plus translationZ gives a total Z of 24 + 32 = 56, which casts the
                // card's shadow over the dimmer.
                elevation = 24f
                translationZ = 32f

                //region Header
                frameLayout {

                    textView {
                        textResource = R.string.choose_picture_title
                        textColorResource = R.color.colorPrimary
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER
                    }

                    ankoView(ProgressBarFactory(0f, true, 0f, false), 0) {

                        // The spinner starts hidden and only appears once busyState turns true.
                        visibility = View.GONE
                        busyState.observe { _, busy ->
                            visibility = if (busy) View.VISIBLE else View.GONE
                        }

                    }.lparams(spinnerSize, spinnerSize) {
                        // The spinner is pinned to the header's end, away from the centred title.
                        gravity = Gravity.END
                    }

                }.lparams(matchParent, wrapContent)
                //endregion

                //region Content
                linearLayout {
                    // In the loop below, index 1 builds the gallery option and index 2 the camera
                    // option; the same index picks the icon, the label and the callback.
                    gravity = Gravity.CENTER_VERTICAL
                    (1..2).forEach { i ->
                        verticalLayout {
                            // Ripple background taken from the theme's selectableItemBackground
                            val array = context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
                            // getResourceId returns 0 if the theme lacks the attribute; the array
                            // is recycled only after the id has been read.
                            val resourceId = array.getResourceId(0, 0)
                            array.recycle()
                            backgroundResource = resourceId
                            gravity = Gravity.CENTER_HORIZONTAL

                            horizontalPadding = margin
                            verticalPadding = context.dp(24)

                            ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                                imageResource = if (i == 1)
                                    R.drawable.ic_gallery_72
                                else
                                    R.drawable.ic_camera_72
                            }.lparams(iconSize, iconSize)

                            textView {
                                textResource =
                                        if (i == 1)
                                            R.string.painting_dialog_gallery
                                        else
                                            R.string.painting_dialog_camera
                            }.lparams(wrapContent, wrapContent)
                            // Each option is disabled while busy, so neither source can be
                            // launched twice.
                            busyState.observe { _, busy -> isEnabled = !busy }
                            onButtonClick {
                                if (i == 1)
                                    callback.openGallery()
                                else if (i == 2)
                                    callback.openCamera()
                            }
                        }.lparams(wrapContent, wrapContent) {
                            horizontalMargin = context.dp(8)
                        }
                    }

                }.lparams(wrapContent, wrapContent)
                //endregion

            }.lparams(wrapContent, wrapContent) {
                // The card is centred horizontally and held 48dp above the bottom edge.
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = context.dp(48)
            }

            //endregion

        }.apply { layoutParams = ViewGroup.LayoutParams(matchParent, matchParent) }
    }

    /**
     * This is the same root the activity passes to setContentView.
     */
    override fun contentView(): View = root

}
