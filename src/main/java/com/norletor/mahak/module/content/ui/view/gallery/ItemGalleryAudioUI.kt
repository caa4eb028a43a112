/*
 * Builds the full-screen audio item of the gallery as layers in a coordinator layout: a dimmed
 * cover picture, a PlayerView, a bottom-sheet panel with title and description, and a separate
 * control bar pinned to the bottom. The cover and texts come from the inherited picState,
 * titleState and descState observers, which write each new value straight into their views. The
 * PlayerView's controller visibility drives the bottom sheet, and touching the text panel holds
 * the controller open so the sheet does not close while reading. bindPlayer turns on
 * playWhenReady, hands the player to the base class, then attaches it to the bottom control bar.
 */
package com.norletor.mahak.module.content.ui.view.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.PlayerView
import coil3.load
import com.google.android.material.bottomsheet.BottomSheetBehavior
import media.player.PlayerWrapper
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import player.R as PlayerR
import theme.R as ThemeR

/**
 * Suppresses the lint error Media3 raises for APIs marked as unstable that require opt-in.
 */
@SuppressLint("UnsafeOptInUsageError")
class ItemGalleryAudioUI(_context: Context): ItemContentGalleryUI(_context) {

    /**
     * Assigned once at the end of init and returned by getView.
     */
    private val _rootView: View
    /**
     * Set inside init when the control bar is inflated; bindPlayer relies on it, which is safe
     * only because init always runs first.
     */
    private lateinit var controller: PlayerControlView

    override fun getView(): View = _rootView

    init {
        val root = _context.coordinatorLayout {

            // Background cover, cropped to fill the screen and drawn at 0.6 alpha beneath the
            // player and text.
            imageView {
                scaleType = ImageView.ScaleType.CENTER_CROP

                // Only the new value is used; Coil loads it into this image view on every change.
                picState.observe { old, new ->
                    load(new)
                }

                alpha = 0.6f
            }.lparams(matchParent, matchParent)


            // Controller starts visible and auto-hides after the inherited controllerTimeoutMs.
            include<PlayerView>(PlayerR.layout.audio_player_view) {
                controllerShowTimeoutMs = controllerTimeoutMs
                showController()

                // Shown controller expands the bottom sheet, hidden controller hides it, so the
                // text panel follows the player controls.
                setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->

                    if (visibility == View.VISIBLE)
                        bottomSheetBehavior.state =
                            BottomSheetBehavior.STATE_EXPANDED
                    else bottomSheetBehavior.state =
                        BottomSheetBehavior.STATE_HIDDEN
                })
            }.lparams(matchParent, matchParent).also {
                // Stored in the inherited playerView so the touch listener below and the base
                // class can reach it.
                playerView = it
            }

            // Constraint layout so the scroll view inside can be capped in height; this whole
            // block is the bottom sheet.
            ankoView({ _ConstraintLayout(it) }, 0) {
                scrollView {
                    setBackgroundColor(Color.BLACK)
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false

                    // Keep the player controller visible while the text is being touched or scrolled
                    setOnTouchListener { _, event ->
                        when (event.action) {
                            MotionEvent.ACTION_DOWN,
                            MotionEvent.ACTION_MOVE,
                            MotionEvent.ACTION_SCROLL -> {
                                // A timeout of zero or less keeps the Media3 controller from
                                // auto-hiding, so the sheet stays expanded while the finger is
                                // down.
                                playerView?.controllerShowTimeoutMs = 0
                            }
                            MotionEvent.ACTION_UP,
                            MotionEvent.ACTION_CANCEL -> {
                                // Restores the normal timeout and shows the controller again so
                                // the hide countdown restarts from release.
                                playerView?.controllerShowTimeoutMs = controllerTimeoutMs
                                playerView?.showController()
                            }
                        }
                        // Returning false leaves the event to the ScrollView itself, so scrolling
                        // still works.
                        false
                    }

                    verticalLayout {
                        topPadding = dip(57)
                        bottomPadding = dip(110)
                        horizontalPadding = dip(16)

                        ankoView({ AppCompatTextView(it) }, 0) {
                            textAppearance = ThemeR.style.bold
                            textSize = 18f
                            setTextColor(textColor())

                            titleState.observe { old, new ->
                                text = new
                            }
                        }.lparams(wrapContent, wrapContent)

                        ankoView({ AppCompatTextView(it) }, 0) {
                            setTextColor(Color.WHITE)

                            descState.observe { old, new ->
                                text = new
                            }
                        }.lparams(matchParent, wrapContent)

                    }.lparams(matchParent, wrapContent)
                }.lparams(matchParent, wrapContent) {
                    constrainedHeight = true
                    // Caps the text panel at screen height / 2.5, e.g. 800 px on a 2000 px tall
                    // screen; longer text scrolls.
                    matchConstraintMaxHeight = (_context.resources.displayMetrics.heightPixels / 2.5F).toInt()
                }
            }.lparams(matchParent, wrapContent) {
                // Makes this panel the sheet whose state the controller listener sets.
                behavior = bottomSheetBehavior
            }


            // Separate control bar, shown at once and kept at the bottom edge; it is the view
            // bindPlayer gives the player to.
            include<PlayerControlView>(PlayerR.layout.audio_player_controller) {
                backgroundColorResource = ThemeR.color.controller_background
                show()
            }.lparams(matchParent, wrapContent) {
                gravity = Gravity.BOTTOM
            }.also {
                controller = it
            }

        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }


        _rootView = root
    }

    /**
     * A null player skips playWhenReady and clears the control bar's player; playWhenReady is set
     * before the base class gets the player.
     */
    override fun bindPlayer(player: PlayerWrapper?) {
        player?.playWhenReady = true
        super.bindPlayer(player)
        controller.player = player
    }

}
