package listener

import media.player.VoicePlayer

// Implemented by ActivityTextbook: a screen that owns the player its voice items use.

interface MediaPlayerManager {
    /** The player of this screen's voice items (voice comments). */
    fun getPresenter(): VoicePlayer
}
