package recording

import media.player.VoicePlayer
import java.io.File

// Used by FragmentRecordingPageUI, ImageBookPlayingUI, ItemRecordingPageUI, ImageBookRecordingUI
// and ImagePagesAdapter.
/**
 * What the pages of the image-book recording screen ask of the screen: the shared player, the
 * microphone permission, and the events of one page's recording (by its position in the pager).
 */
interface RecordingCallback {
    fun getPlayer(): VoicePlayer
    /** The action button under a recorded page: on to the next page. */
    fun onRecordClick(index: Int)
    /** The file icon of a recorded page. */
    fun onRecordingFileClick(index: Int, file: File)
    fun withRecordPermission(action: () -> Unit)
    fun onRecordingStarted(position: Int, file: File)
    fun onPageRecorded(position: Int, file: File)
    /** The user whose voice files are read and written (voice/<user>/<content>/<page>.m4a). */
    fun getRecordingUserId(): Long
    /** Uploads the recorded pages (publish). */
    fun startRecording()
    /** Keeps the recording for the user alone. */
    fun startUpload()
}
