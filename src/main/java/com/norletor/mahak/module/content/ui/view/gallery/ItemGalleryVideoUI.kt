/*
 * Builds a full-screen video gallery item: a dimmed poster image, a media3 PlayerView on top of
 * it, and a caption container with title and description that acts as a bottom sheet through
 * bottomSheetBehavior. The poster, title and description follow picState, titleState and
 * descState, so each emission updates the views in place. The player controller and the caption
 * sheet are linked in both directions: controller visibility expands or hides the sheet, and
 * touching the caption keeps the controller open until the finger lifts. The whole tree is built
 * once in init and returned by getView.
 */
package com.norletor.mahak.module.content.ui.view.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import coil3.load
import com.google.android.material.bottomsheet.BottomSheetBehavior
import core.R as CoreR
import widget.ConstraintContainer
import media.R as MediaR
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import media.player.PlayerWrapper

@SuppressLint("UnsafeOptInUsageError")
class ItemGalleryVideoUI(context: Context) : ItemContentGalleryUI(context) {

    /**
     * Root coordinator layout built once in init; getView returns this same instance on each call.
     */
    private val rootView: View


    init {
        rootView = context.coordinatorLayout {

            imageView {
                scaleType = ImageView.ScaleType.CENTER_CROP
                // Coil loads the image again each time picState emits a new URL.
                picState.observe { _, url ->
                    load(url)
                }
                // Drawn at 60% opacity beneath the player, which is added after it and so draws on
                // top.
                alpha = .6f
            }.lparams(matchParent, matchParent)

            // Stored in playerView, which the caption's touch listener below reads to hold and
            // restart the controller timeout.
            playerView = include<PlayerView>(MediaR.layout.exo_media_player) {
                controllerShowTimeoutMs = controllerTimeoutMs
                showController()
                // Mirrors controller visibility onto the caption sheet: a visible controller
                // expands the sheet and any other visibility hides it, so the caption comes and
                // goes with the controls.
                setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
                    if (visibility == View.VISIBLE)
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    else
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                })
            }.lparams(matchParent, matchParent)

            ankoView(::ConstraintContainer, 0) {
                scrollView {
                    backgroundColor = Color.BLACK
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false

                    // Keep the controller visible while the caption is touched, restart its timeout afterwards
                    setOnTouchListener { _, event ->
                        when (event.action) {
                            // A timeout of 0 stops the controller from auto-hiding while a finger
                            // is down, which through the listener above also keeps the sheet
                            // expanded.
                            MotionEvent.ACTION_DOWN,
                            MotionEvent.ACTION_MOVE,
                            MotionEvent.ACTION_SCROLL,
                            -> playerView?.setControllerShowTimeoutMs(0)

                            MotionEvent.ACTION_UP,
                            MotionEvent.ACTION_CANCEL,
                            -> {
                                // On release the usual timeout comes back, and showController
                                // starts the countdown again from this moment.
                                playerView?.setControllerShowTimeoutMs(controllerTimeoutMs)
                                playerView?.showController()
                            }
                        }
                        // Returning false leaves the event unconsumed, so the scroll view still
                        // scrolls the caption.
                        false
                    }

                    verticalLayout {
                        topPadding = dip(57)
                        bottomPadding = dip(52)
                        horizontalPadding = dip(16)

                        ankoView(::AppCompatTextView, 0) {
                            textAppearance = CoreR.style.TextAppearance_Title
                            textSize = 18f
                            // The title color comes from the base class's textColor(), while the
                            // description below is fixed to white.
                            textColor = this@ItemGalleryVideoUI.textColor()
                            titleState.observe { _, title ->
                                text = title
                            }
                        }.lparams(wrapContent, wrapContent)

                        ankoView(::AppCompatTextView, 0) {
                            textColor = Color.WHITE
                            descState.observe { _, subtitle ->
                                text = subtitle
                            }
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent)
                }.layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent).apply {
                    // With constrainedHeight the wrap_content height cannot grow past the max set
                    // below; on a display 2000 px tall the caption stops at 800 px and scrolls
                    // instead.
                    constrainedHeight = true
                    matchConstraintMaxHeight = (context.resources.displayMetrics.heightPixels / 2.5f).toInt()
                }
            }.lparams(matchParent, wrapContent) {
                // This behavior makes the coordinator treat this container as a bottom sheet,
                // whose state the controller listener above sets.
                behavior = bottomSheetBehavior
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    override fun getView(): View = rootView

    override fun bindPlayer(player: PlayerWrapper?) {
        super.bindPlayer(player)
    }
}
