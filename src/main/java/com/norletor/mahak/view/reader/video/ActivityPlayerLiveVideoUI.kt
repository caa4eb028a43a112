/*
 * Builds the black, full-screen container for live playback, with a PlayerView inflated from a
 * layout resource inside a FrameLayout that fills its parent. Controller show and hide events from
 * the PlayerView become a Boolean passed to the constructor's callback, which the activity uses to
 * switch the system bar flags.
 */
package com.norletor.mahak.view.reader.video

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norletor.mahak.R
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import base.MembersView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent

class ActivityPlayerLiveVideoUI(context: Context, onfullscreenChange: (isControllerVisible: Boolean) -> Unit) : MembersView(context) {
    override fun getRoot(): FrameLayout = root
    private val root: FrameLayout
    /**
     * Assigned inside the init block's frameLayout builder, so it is set by the time the
     * constructor returns.
     */
    lateinit var playerView: PlayerView

    init {
        root = context.frameLayout {
            backgroundColor = Color.BLACK
            playerView = include<PlayerView>(R.layout.player_video_view) {
                // Reports true only for VISIBLE; INVISIBLE and GONE both report false.
                this.setControllerVisibilityListener(PlayerControlView.VisibilityListener { visibility ->
                    onfullscreenChange(visibility == View.VISIBLE)
                })
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(
                    matchParent,
                    matchParent
            )
        }
    }
}
