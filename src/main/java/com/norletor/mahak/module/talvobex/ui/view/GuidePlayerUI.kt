/*
 * Builds a circular guide-video preview: a padded frame holds a clickable background, and inside
 * it a round PlayerView 123 dp across shows the output of the shared GuidePlayer. The player is
 * attached after layout and released on detach, so the preview only holds it while attached.
 */
package com.norletor.mahak.module.talvobex.ui.view

import extensions.onClick
import base.BaseItemView
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.talvobex.ui.GuidePlayer
import talvobex.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.wrapContent
import widget.RoundedFrameLayout

/**
 * onClick fires when the framed background area is tapped, not the outer padding.
 */
class GuidePlayerUI(context : Context , onClick : () -> Unit) : BaseItemView(context) {
    private val rootView : View
    override fun getRootView(): View = rootView

    init {
        // With 28 dp padding on each side and an 8 dp top margin, the root measures 211 dp wide
        // and 219 dp tall (155 + 8 + 2 × 28); the 123 dp player sits inside the 155 dp frame.
        val viewSize = context.dip(155)
        val playerSize = context.dip(123)
        rootView = context.frameLayout {
            padding = dip(28)
            frameLayout {
                backgroundResource = R.drawable.guide_player_background
                this.onClick { onClick() }
                ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                    setCircle(true)
                    val playerView = include<PlayerView>(R.layout.guide_player_view) {
                        // No playback controls are shown, and RESIZE_MODE_FILL stretches the video
                        // to the square, ignoring its aspect ratio.
                        useController = false
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                        // attach the shared guide player once the view is laid out
                        post {
                            player = GuidePlayer.instance
                        }
                        // The shared player lets go of this preview when it is detached, so a
                        // closed popup's view and its context are not kept alive by it.
                        doOnAttach { doOnDetach { player = null } }
                    }
                    // Forces the included player to fill the round container whatever its layout
                    // resource declares.
                    playerView.layoutParams = android.widget.FrameLayout.LayoutParams(
                        matchParent,
                        matchParent
                    )
                }.lparams(playerSize, playerSize) {
                    gravity = Gravity.CENTER
                    rightMargin = dip(5)
                    bottomMargin = dip(1)
                }
            }.lparams(viewSize, viewSize) {
                topMargin = dip(8)
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(wrapContent, wrapContent)
        }
    }
}
