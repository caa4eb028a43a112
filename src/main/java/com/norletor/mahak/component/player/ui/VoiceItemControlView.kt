package com.norletor.mahak.component.player.ui

import android.content.Context
import android.util.AttributeSet
import androidx.media3.common.MediaItem
import androidx.media3.common.Player

/**
 * Voice controls of one clip in a list (a voice comment or message): the player is shared by the
 * list, so this view shows progress only while the player holds [mediaItem], and a press on play
 * loads the clip first.
 */
class VoiceItemControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : VoiceControlView(context, attrs) {

    var mediaItem: MediaItem? = null
        set(value) {
            field = value
            update()
        }

    override fun isCurrent(): Boolean = sameItem(player?.currentMediaItem, mediaItem)

    override fun prepareClip(player: Player) {
        val item = mediaItem ?: return
        if (!sameItem(player.currentMediaItem, item)) {
            player.setMediaItem(item)
            player.prepare()
        }
    }
}
