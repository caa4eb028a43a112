/*
 * Shows an image book one page at a time, with an audio track for each page, and reads the book
 * id, view type, shelf id and rel id from its Intent. It shows a spinner first, then takes the
 * book, the list of voices and the selected voice from ReaderViewModel observers. When the book
 * arrives, its view type sets the screen orientation and picks a UI class. When a voice's metadata
 * arrives, a media list with one item per page goes to the shared PlayerHolder player, and the
 * player's track changes move the UI to the matching page. Playback state starts and stops the
 * study timer, and the lifecycle callbacks pause, resume, save progress and stop the player.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.ui.dialog.alert
import app.content.model2.Content
import app.content.model2.ImageBook
import app.content.model2.Metadata
import com.norletor.mahak.module.content.ui.view.recording.ActivityRecordImageBookVoice
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import java.io.File
import kotlinx.coroutines.runBlocking
import app.log.AppLogger
import app.action.AppNavigator
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import app.parental.ui.ParentGuard
import media.player.PlayerHolder
import resources.R
import app.storage3.ContentDirectories
import app.content.viewmodel.ReaderViewModel

@SuppressLint("UnsafeOptInUsageError")
class ActivityReaderImageBook : BaseThemedActivity(), ImageBookPageCallback {

    companion object {
        // Keys for Intent extras
        private const val EXTRA_CONTENT_TYPE = "extra.CONTENT_TYPE"
        private const val EXTRA_CONTENT_ID = "extra.CONTENT_ID"
        private const val EXTRA_SHELF_ID = "extra.SHELF_ID"
        private const val EXTRA_REL_ID = "extra.REL_ID"

        /**
         * Stops the background music service before building the Intent, so the music stops even
         * if the caller never starts the activity. CLEAR_TOP closes any activities stacked above
         * an existing instance of this reader.
         */
        fun createIntent(
            context: Context, type: Int,
            id: Long, shelfId: Long,
            relId: Long
        ): Intent {
            ServiceBgMusic.stopBackground(context)
            val intent = Intent(context, ActivityReaderImageBook::class.java)
                .putExtra(EXTRA_CONTENT_TYPE, type)
                .putExtra(EXTRA_CONTENT_ID, id)
                .putExtra(EXTRA_SHELF_ID, shelfId)
                .putExtra(EXTRA_REL_ID, relId)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }

    private lateinit var viewModel: ReaderViewModel
    /**
     * Stays null until a book with view type 0, 1 or 2 has loaded. Every use goes through ?., so
     * player events and onStop do nothing to the UI before then.
     */
    private var ui: ActivityReaderImageBookUI? = null
    /**
     * Set only when onPause finds the player playing, and cleared in onResume, so onResume
     * restarts audio only if this activity paused it.
     */
    private var wasPlaying = false

    private val playerListener = object : Player.Listener {
        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // The track index is used as a page index because both voice-list builders make
            // exactly one item per page, in page order.
            ui?.setPosition(newPosition.mediaItemIndex)
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // The study timer runs only while audio is not playing.
            if (PlayerHolder.instance.isPlaying) viewModel.stopStudyTimer() else viewModel.startStudyTimer()
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            val isPlaying = PlayerHolder.instance.isPlaying
            ui?.setKeepOn(isPlaying)
            if (isPlaying) viewModel.stopStudyTimer() else viewModel.startStudyTimer()
        }
    }

    /**
     * Only ids of -1 or higher are passed to selectVoice; a lower result leaves the current voice
     * unchanged.
     */
    private val voiceSelectorLauncher =
        SheetImageBookVoiceSelector.registerLauncher(this) { selectedVoiceId ->
            if (selectedVoiceId >= -1) viewModel.selectVoice(selectedVoiceId)
        }

    /**
     * For page i it tries the page's own video path first, then the path in attachment i. An empty
     * or missing path, or a file that isn't on disk, gets the silent clip, so the list always has
     * one item per page. Example: with 3 pages, no video and 1 attachment, page 0 uses attachment
     * 0, and pages 1 and 2 get silence because getOrNull returns null.
     */
    private fun buildServerVoiceList(book: ImageBook, metadata: Metadata): List<MediaItem> {
        AppLogger.log("creating server voice media list with size: ${metadata.attachments?.size}")
        val voiceList = mutableListOf<MediaItem>()
        // Placeholder media for pages that have no voice file
        val fakeUri = Uri.Builder().scheme("android.resource")
            .path(R.raw.silence.toString()).build()
        for (i in book.pages.indices) {
            if (book.pages[i].video?.isNotEmpty() == true) {
                val file = File(book.pages[i].video.toString())
                if (file.exists()) {
                    voiceList.add(MediaItem.fromUri(Uri.fromFile(file)))
                } else {
                    voiceList.add(MediaItem.fromUri(fakeUri))
                }
            } else if (metadata.attachments?.getOrNull(i)?.uri?.isNotEmpty() == true) {
                // The attachment uri is used as a plain file path, not parsed as a Uri.
                val file = File(metadata.attachments?.getOrNull(i)?.uri.toString())
                if (file.exists()) {
                    voiceList.add(MediaItem.fromUri(Uri.fromFile(file)))
                } else {
                    voiceList.add(MediaItem.fromUri(fakeUri))
                }
            } else {
                voiceList.add(MediaItem.fromUri(fakeUri))
            }
        }
        return voiceList
    }

    /**
     * A page with a non-empty video path uses that file if it exists. If that file is missing, the
     * page gets silence without searching the sample folder. A page with no video path looks in
     * the user's voice sample folder for a file whose name starts with its index and a dot, so
     * page 4 matches "4.m4a" but not "14.m4a".
     */
    private fun buildUserVoiceList(book: ImageBook, metadata: Metadata): List<MediaItem> {
        AppLogger.log("creating user voice media list userId:${metadata.userId} contentId:${metadata.contentId}")
        val voiceList = mutableListOf<MediaItem>()
        for (page in book.pages) {
            AppLogger.log("------------------------------------------------")
            AppLogger.log("page: ${page.index}")
            if (page.video?.isNotEmpty() == true) {
                val file = File(page.video.toString())
                if (file.exists()) {
                    voiceList.add(MediaItem.fromUri(Uri.fromFile(file)))
                    continue
                }
            } else {
                // userId is force-unwrapped here, so user metadata without a userId throws.
                val dirVoice = ContentDirectories.instance.voiceSampleDir(metadata.userId!!, metadata.contentId)
                // listFiles returns null when the folder doesn't exist, which leads to the silent
                // clip.
                val voice = dirVoice.listFiles()?.find {
                    it.name.startsWith("${page.index}.")
                }
                if (voice?.exists() == true) {
                    voiceList.add(MediaItem.fromUri(Uri.fromFile(voice)))
                    continue
                }
            }
            val fakeUri = Uri.Builder().scheme("android.resource")
                .path(R.raw.silence.toString()).build()
            AppLogger.log("not detected voice for page ${page.index}")
            voiceList.add(MediaItem.fromUri(fakeUri))
        }
        return voiceList
    }

    /**
     * The listener is removed before the old list is stopped, and added back only after the new
     * list is prepared, so the steps of swapping lists don't move pages or switch the study timer.
     * The seek to the last seen page and time is made before the list is set.
     */
    private fun playVoices(voiceList: List<MediaItem>, book: ImageBook) {
        val player = PlayerHolder.instance
        player.removeListener(playerListener)
        player.stopAndRelease()
        player.seekTo(book.lastSeenPage, book.lastSeenTime)
        player.playMediaItems(voiceList)
        player.prepare()
        player.addListener(playerListener)
    }

    /**
     * The orientation is set before the type check. Any view type other than 0 becomes portrait,
     * and a type outside 0, 1 and 2 returns with the spinner still showing and ui still null.
     */
    private fun onLoadImgeBook(book: ImageBook?) {
        book?.let { imgBook ->
            requestedOrientation = if (imgBook.viewType.compareTo(0) == 0) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            val uiInstance: ActivityReaderImageBookUI = when (imgBook.viewType) {
                0 -> ActivityReaderImageBookLandscapeUI(this, this)
                2 -> ActivityReaderImageBookLearnUI(this, this)
                1 -> ActivityReaderImageBookPortraitUI(this, this)
                else -> return
            }
            this.ui = uiInstance
            setContentView(uiInstance.rootView)
            uiInstance.bindImageBook(imgBook)
        }
    }

    private fun loadSelectedVoice(metadata: Metadata?) {
        AppLogger.log("on load selected voice for content id: ${metadata?.contentId} and user id: ${metadata?.userId}")
        // The player is stopped before the null checks, so an emission without metadata still
        // silences the old voice.
        PlayerHolder.instance.stopAndRelease()
        if (metadata == null) return
        val boundBook = viewModel.currentBookContent
        // A voice that arrives before its book has loaded plays nothing.
        if (boundBook == null) return
        // Picking a voice always starts playback again from page 0 at time 0.
        boundBook.lastSeenPage = 0
        boundBook.lastSeenTime = 0L
        // A serverId of -1 builds the list from the book's own files and attachments. Any other
        // value builds it from the user's recorded samples.
        val voiceList = if (metadata.serverId == -1L) {
            buildServerVoiceList(boundBook, metadata)
        } else {
            buildUserVoiceList(boundBook, metadata)
        }
        playVoices(voiceList, boundBook)
    }

    private fun onLoadVoices(voices: List<Metadata>) {
        AppLogger.log("on load voices")
        ui?.bindVoices(voices)
    }

    override fun onPageSelected(index: Int) {
        AppLogger.log("on study page:$index")
        viewModel.incrementStudiedPages()
    }

    override fun isPageLocked(): Boolean {
        // True only when hasVoiceRecording is exactly 1; with no book loaded this returns false.
        return viewModel.currentBook?.hasVoiceRecording == 1
    }

    override fun finish() {
        // Every exit, including the back button, reports RESULT_OK to the caller.
        setResult(RESULT_OK)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen(true)
        
        val bookId = intent.getLongExtra(EXTRA_CONTENT_ID, 0L)
        val viewType = intent.getIntExtra(EXTRA_CONTENT_TYPE, Content.ItemTypes.contentType)
        // Returning here leaves viewModel uninitialised. onDestroy checks for that, and onStop
        // never reaches the view model because ui is null.
        if (bookId == 0L) {
            return
        }
        
        val shelfId = intent.getLongExtra(EXTRA_SHELF_ID, 0L)
        val relId = intent.getLongExtra(EXTRA_REL_ID, 0L)

        // This spinner stays until onLoadImgeBook replaces the content view with the book's UI.
        val frame = frameLayout {
            ankoView({ ctx ->
                MaterialProgressBar(ctx).apply {
                    setIndeterminateDrawable(IndeterminateProgressDrawable(ctx, 2.0f, true, 0.0f, false))
                    setUseIntrinsicPadding(false)
                }
            }, 0) {}.lparams {
                gravity = Gravity.CENTER
            }
        }
        frame.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)

        setContentView(frame)

        viewModel = ReaderViewModel.getInstance(
            this,
            viewType,
            bookId,
            shelfId = shelfId,
            relId = relId
        )

        viewModel.observeBook(this, ::onLoadImgeBook)
        viewModel.observeVoicesList(this, ::onLoadVoices)
        viewModel.observeVoices(this) { metadata ->
            loadSelectedVoice(metadata)
        }
    }

    override fun onDestroy() {
        val player = PlayerHolder.instance
        var pos = player.currentPosition
        // A track that has played to its end is saved as 0. For example, 30000 of 30000 ms is
        // stored as 0, so the next open starts from the beginning.
        if (pos == player.duration) {
            pos = 0L
        }
        if (::viewModel.isInitialized) viewModel.lastPosition = pos
        player.removeListener(playerListener)
        player.stop()
        super.onDestroy()
    }

    override fun onPause() {
        val player = PlayerHolder.instance
        if (player.isPlaying) {
            wasPlaying = true
            player.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (wasPlaying) {
            wasPlaying = false
            PlayerHolder.instance.playWhenReady = true
        }
    }

    override fun onStop() {
        // Saves the page currently shown; nothing is saved if no UI was ever built.
        ui?.let { viewModel.saveProgress(it.position) }
        super.onStop()
    }

    override fun onPageReset() {
        // Blocks the main thread until the account lookup returns. A null account or a guest gets
        // the login alert; only a non-guest account passes through the parent check before the
        // recorder opens.
        val account = runBlocking { UserRepository.countAccounts() } as Account?
        if (account?.isGuest == false) {
            ParentGuard.checkParentAccess(this) {
                ActivityRecordImageBookVoice.launch(this, viewModel.bookId)
            }
        } else {
            alert(this) {
                setTitle(R.string.label_record)
                setMessage(R.string.message_guest_record)
                positiveButton(R.string.label_login) {
                    AppNavigator.INSTANCE.openAuth(this@ActivityReaderImageBook)
                }
                negativeButton(R.string.label_cancel)
            }
        }
    }

    /**
     * The tapped index isn't used. The sheet receives the book id and the current voice id, and
     * its result comes back through voiceSelectorLauncher.
     */
    override fun onPageTapped(index: Int) {
        SheetImageBookVoiceSelector.launch(
            voiceSelectorLauncher,
            this,
            viewModel.bookId,
            viewModel.voiceId
        )
    }

}
