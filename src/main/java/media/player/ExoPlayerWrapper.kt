package media.player

import androidx.media3.exoplayer.ExoPlayer

// Used by the exam question screens: a plain player for a question's video, and the id the screens
// tell their players apart by (the media id, which they set to the url).
class ExoPlayerWrapper(builder: ExoPlayer.Builder) : PlayerWrapper(builder)

val PlayerWrapper.id: String get() = mediaId.orEmpty()
