/*
 * Loads one cached media item for a book into a player-ready MediaItem, counts the seconds the
 * user spends on it, and saves playback progress. Each account emission from the user repository
 * runs loadMedia on the IO scope through switchMap. loadMedia reads the cached content and its
 * saved progress, picks a local, decrypted or remote URI, and posts the result to observeMedia
 * callers. The player setter moves playerListener from one player to the next, so playback changes
 * switch studyTimer. saveProgress and onCleared write progress and activity records, and onCleared
 * also deletes any decrypted copy.
 */
package app.content.viewmodel

import app.log.AppLogger
import android.app.Application
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.content.model2.Content
import app.content.model2.ContentSeen
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import app.helper.AesCipher
import app.helper.TimeCounter
import app.storage3.ContentDirectories
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import media.player.PlayerWrapper
import app.util.FileNames
import app.config.AppConfig2
import app.action.UserActivityTracker
import java.io.File
import kotlin.math.max

class MediaPlayerViewModel(
    application: Application,
    val index: Int,
    bookId: Long,
    private val pageSize: Int,
    relId: Long,
    shelfId: Long
) : ReadingProgressViewModel(application, bookId, relId, shelfId) {

    /**
     * Seeded in loadMedia from the saved progress time (0 when none) and written into ContentSeen
     * by saveProgress.
     */
    var playedPosition = 0L
    private var totalDuration = 0L
    /**
     * Progress fraction saved earlier for this item; calculateProgress never reports less than
     * this.
     */
    private var progress = 0f
    /**
     * Cache copy of a decrypted video, deleted in onCleared; stays null when the media plays from
     * its own file or URL.
     */
    private var decryptedFile: File? = null
    private var studyDuration = 0L
    var media: Content? = null
    var player: PlayerWrapper? = null
        set(player) {
            field?.removeListener(playerListener)
            player?.addListener(playerListener)
            field = player
        }
    var title = ""

    private val accountData = UserRepository.instance.getAccountsLiveData()

    /**
     * Ticks every 1000 ms while running, and each tick adds one second to studyDuration, which
     * onCleared only logs.
     */
    private val studyTimer = TimeCounter(1000L).apply {
        addListener(object : TimeCounter.TickListener {
            override fun onTick(seconds: Long) {
                studyDuration++
                AppLogger.d("on changed study duration:$studyDuration")
            }
        })
    }

    /**
     * Both callbacks ignore their arguments and re-check isPlaying on the player that is set now,
     * so the timer follows the player's live state.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            val player = player
            player?.let {
                if (player.isPlaying())
                    stopTimer()
                else
                    startTimer()
            }
        }
        override fun onPlaybackStateChanged(playbackState: Int) {
            val player = player
            player?.let {
                if (player.isPlaying())
                    stopTimer()
                else
                    startTimer()
            }
        }
    }

    /**
     * Must stay declared after accountData: property initializers run top to bottom, and
     * observeAccount reads accountData.
     */
    private val mediaData = observeAccount()


    fun setTotalDuration(duration: Long) {
        totalDuration = duration
    }

    /**
     * Posts the progress as a whole percentage, e.g. 0.376 becomes 37, then stores the raw
     * fraction with the position in the content cache on the IO scope.
     */
    fun saveProgress() {
        val progress = calculateProgress()
        postReadProgress((100 * progress).toInt())
        launchIoInLifecycleScope {
            ContentCacheDao.saveSeen(
                ContentSeen(
                    bookId,
                    index,
                    playedPosition,
                    0,
                    progress
                )
            )
        }
    }

    fun observeMedia(owner: LifecycleOwner, command: (MediaItem?) -> Unit) {
        mediaData.observe(owner, command)
    }

    /**
     * Returns the larger of the saved fraction and position/duration, and 0 until setTotalDuration
     * gives a non-zero length. Example: 50000 of 200000 ms is 0.25, but with a saved 0.4 the
     * result stays 0.4.
     */
    private fun calculateProgress(): Float {
        return if (totalDuration == 0L) {
            0f
        } else max(progress, (playedPosition.toFloat() / totalDuration))
    }


    private fun observeAccount(): LiveData<MediaItem?> {
        decryptedFile = null
        // Each account emission starts a fresh load, and switchMap drops the previous LiveData, so
        // only the newest load reaches observers.
        return accountData.switchMap { account -> loadMedia(account) }
    }

    private fun loadMedia(account: Account?): LiveData<MediaItem?> {
        val mediaItemData = MutableLiveData<MediaItem?>()
        launchIoInLifecycleScope {
            // The title is the current user's first name, or empty when there is no user data.
            val account = UserRepository.getUserData()?.firstName
            title = account ?: ""
            val m = ContentCacheDao.getContent(bookId)
            // A click is recorded only when the cached content is not equal to the one already
            // held, so repeated emissions for the same content don't record it again.
            if (media != m) {
                media = m
                media?.let { media ->
                    media.firstAttachment?.let {
                        if (it.url != null) {
                            UserActivityTracker.recordContentClick(
                                media.title!!,
                                media.id
                            )
                        }
                    }
                }
            }
            val fileName = m?.let {
                m.firstAttachment?.url
            }
            // When there is no cached content or no attachment URL, observers receive null.
            fileName?.let {
                val file = m!!.firstAttachment!!.url!!
                // Restores the position and saved fraction for this index; when no progress is
                // stored, both start at 0.
                val progress = ContentCacheDao.getContentProgress(index, bookId)
                playedPosition = progress?.time ?: 0
                this@MediaPlayerViewModel.progress = progress?.progress ?: 0f

                val mediaFile = ContentDirectories.instance.fileForType(FileNames.fromUrl(file), m.type)
                val mediaSource =
                    if (mediaFile.exists()) {
                        if (m.hasVideoAttachment()) {
                            // Video files are decrypted into a cache file named after bookId, so a
                            // later load for the same book reuses that path.
                            decryptedFile = File(
                                ContentDirectories.instance.cachePath(),
                                bookId.toString()
                            )

                            val smallPartOfFile = AesCipher.instance.decryptFile(
                                AppConfig2.instance.getSecretKey().toByteArray(),
                                mediaFile,
                                decryptedFile!!,
                                ::logDecryptProgress
                            )

                            // When decryptFile returns false, no builder is made and observers get
                            // null.
                            if (smallPartOfFile)
                                MediaItem.Builder().setUri(Uri.fromFile(decryptedFile!!))
                            else null

                        } else
                            MediaItem.Builder().setUri(Uri.fromFile(mediaFile))
                    } else
                        MediaItem.Builder().setUri(file)
                mediaSource?.let {
                    mediaItemData.postValue(it.build())
                } ?: run {
                    mediaItemData.postValue(null)
                }
            } ?: run {
                mediaItemData.postValue(null)
            }
        }
        return mediaItemData
    }

    private fun logDecryptProgress(progress: Float) {
        AppLogger.d("on decrypte video file progress: $progress")
    }

    fun startTimer() {
        studyTimer.pause()
    }

    fun stopTimer() {
        studyTimer.start()
    }

    /**
     * Records a content view only for content with an attachment URL. The decrypted copy is
     * deleted after the base cleanup.
     */
    override fun onCleared() {
        studyTimer.stop()
        AppLogger.d("studied media duration:$studyDuration")
        media?.let { media ->
            media.firstAttachment?.let {
                if (it.url != null) {
                    UserActivityTracker.recordContentView(
                        media.title!!,
                        media.id
                    )
                }
            }
        }
        super.onCleared()
        decryptedFile?.delete()
    }

    companion object {

        private fun createInstance(
            activity: FragmentActivity,
            index: Int,
            bookId: Long,
            pageSize: Int,
            relId: Long,
            shelfId: Long
        ): MediaPlayerViewModel {
            return MediaPlayerViewModel(
                activity.application,
                index,
                bookId,
                pageSize,
                relId,
                shelfId
            )
        }

        fun obtain(
            activity: FragmentActivity,
            index: Int,
            bookId: Long,
            pageSize: Int,
            relId: Long,
            shelfId: Long
        ): MediaPlayerViewModel {
            // Instances are built only through this factory lambda, which passes the captured
            // arguments to createInstance.
            val producer = ProducerViewModelFactory {
                createInstance(activity, index, bookId, pageSize, relId, shelfId)
            }
            return activity.viewModelFor(MediaPlayerViewModel::class, producer)
        }

    }
}
