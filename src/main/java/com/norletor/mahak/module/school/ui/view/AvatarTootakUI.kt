/*
 * Draws a layered circular avatar: a black circle as a shadow, then a ring with a white stroke
 * that holds a circular, center-cropped image, then a frame drawable over the whole size. Setting
 * avatar stores the value in an observable state, and the listener registered on the image view
 * loads each new value into the image. After each layout pass, the shadow and the ring are resized
 * to 88.2% of the root's current width and height, so their wrap-content params serve only as a
 * starting point.
 */
package com.norletor.mahak.module.school.ui.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import coil3.load
import designsystem.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import drawable.circleDrawable
import state.ObservableState
import state.getValue
import state.setValue
import base.BaseItemView
import uikit.onLayout
import widget.RoundImageView

class AvatarTootakUI(context: Context) : BaseItemView(context) {

    /**
     * The image view subscribes to this state during construction, so every assignment to avatar
     * reaches the loader.
     */
    private val avatarProperty = ObservableState<String?>()

    var avatar: String? by avatarProperty

    private val root = context.frameLayout {

        // The shadow is added first, so it lies behind the ring. It is offset 5dp left and 12dp
        // top, against 3dp and 7dp for the ring, so it shows 2dp to the right of the ring and 5dp
        // below it.
        val shadowView = view {
            background = circleDrawable {
                solidColor = Color.BLACK
            }
        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.LEFT
            leftMargin = dip(5)
            topMargin = dip(12)
        }

        val outerView =
            frameLayout {
                background = circleDrawable {
                    strokeWidth = dip(6f) // Border thickness
                    strokeColor = Color.WHITE
                    solidColorRes = R.color.avatar_ring
                }
                ankoView(::RoundImageView, theme = 0) {
                    isCircle = true
                    scaleType = ImageView.ScaleType.CENTER_CROP

                    // Only the new value is used; the previous value is ignored.
                    avatarProperty.onChange { oldValue, avatar ->
                        load(avatar)
                    }
                }.lparams(matchParent, matchParent)
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.LEFT
                leftMargin = dip(3)
                topMargin = dip(7)
            }

        // Added last, the frame drawable covers the full root size on top of the shadow and the
        // ring.
        view {
            backgroundResource = R.drawable.avatar_frame
        }.lparams(matchParent, matchParent)

        // Shadow and avatar frame take 88.2% of the container's size.
        onLayout {
            val w = width
            val h = height
            // For example, a 100 by 120 px root gives 88.2f and 105.84f, which truncate to 88 and
            // 105 px.
            val avatarW = (w * 0.882f).toInt()
            val avatarH = (h * 0.882f).toInt()
            // The params are reassigned rather than just mutated so that the view picks up the new
            // size.
            shadowView.layoutParams = shadowView.layoutParams.apply {
                width = avatarW
                height = avatarH
            }
            outerView.layoutParams = outerView.layoutParams.apply {
                width = avatarW
                height = avatarH
            }
        }
    }

    override fun getRootView(): View {
        return root
    }

}
