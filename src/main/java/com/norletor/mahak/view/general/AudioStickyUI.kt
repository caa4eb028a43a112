/*
 * Listens to the media player and mirrors the current item and playback state into this sticky
 * audio bar. When tracks change, it reads the current item's metadata from the shared
 * PlayerManager and pushes the title, artwork URI and playable flag into three state holders. When
 * the playback state changes, it shows the bar unless the player is idle and passes the new
 * visibility to the callback. Timeline changes are only logged. The lateinit fields must be
 * assigned before any of these callbacks fire.
 */
package com.norletor.mahak.view.general

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.isVisible
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import base.BaseItemView
import app.log.AppLogger
import media.player.PlayerManager
import state.BooleanState
import state.ObservableState
import state.ReportPostStateFlow

@SuppressLint("UnsafeOptInUsageError")
class AudioStickyUI protected constructor() : BaseItemView(null, 0, 0), Player.Listener {

    private lateinit var rootView: View
        private set
    override fun getRootView(): View = rootView

    private lateinit var visibilityCallback: (Boolean) -> Unit
    private lateinit var enabledSetter: BooleanState
    private lateinit var titleSetter: ObservableState<String?>
    private lateinit var subtitleSetter: ReportPostStateFlow<android.net.Uri?>
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        AppLogger.log("on timeline changed. window count: ${timeline.windowCount}")
    }

    override fun onTracksChanged(tracks: Tracks) {
        AppLogger.log("on tracks changed.")

        // With no current item or no metadata the block is skipped, so the previous title, artwork
        // and enabled values remain.
        PlayerManager.get().currentMediaItem?.mediaMetadata?.let {
            titleSetter.set(it.title?.toString())
            subtitleSetter.set(it.artworkUri)
            // A null isPlayable counts as playable, so enabled becomes true.
            enabledSetter.set(it.isPlayable ?: true)
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {

    }

    override fun onPlaybackStateChanged(state: Int) {
        // Buffering, ready and ended all keep the bar shown; for example, after playback reaches
        // STATE_ENDED it stays visible.
        rootView.isVisible = state != Player.STATE_IDLE
        visibilityCallback(rootView.isVisible)
    }

}
