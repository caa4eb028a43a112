package recording

import media.player.VoicePlayer
import java.io.File

// Used by ActivityRecordImageBookVoice, which implements it.
/**
 * The screen side of the image-book recording: the steps it shows (intro, advice, pages) and the
 * page events under the names the screen handles them.
 */
interface RecordingListener : RecordingCallback {
    val voicePlayer: VoicePlayer
    fun showPageFragment()
    fun showAdvice()
    fun pauseAndShowPage(currentPage: Int)
    fun onRecordingOptions(position: Int, file: File)

    override fun getPlayer(): VoicePlayer = voicePlayer
    override fun onRecordClick(index: Int) = pauseAndShowPage(index)
    override fun onRecordingFileClick(index: Int, file: File) = onRecordingOptions(index, file)
}
