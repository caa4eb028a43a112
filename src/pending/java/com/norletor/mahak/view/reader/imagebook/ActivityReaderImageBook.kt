/*
 * Hosts an image-book reader. It shows a spinner, builds an ImageBookViewModel from the intent
 * extras, and replaces the spinner with one of three layouts once the book loads. When a voice is
 * selected, it builds one audio item per page or attachment and hands the list to the player from
 * VideoPlayer.get. Silent placeholders fill any gaps so item indices line up with pages.
 * PlayerListener keeps the play state and current page of the UI in step with that player and
 * holds the view model's voice controller back while audio plays. The lifecycle overrides pause
 * and resume playback, record the seek position on destroy and save reading progress on stop.
 */
package com.norletor.mahak.view.reader.imagebook

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import app.base.BaseActivity
import base.ProgressBarStyler
import bookreader.ImageBookViewModel
import bookreader.ImageBookViewModelFactory
import bookreader.SaveContentSeen
import bookreader.ViewModelInitializer
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.ContentBase
import com.norletor.mahak.model.ContentSeen
import com.norletor.mahak.view.recording.ActivityRecordImageBookVoice
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import coroutine.LifecycleScopeHelper
import host.ImageBookReaderHost
import host.StartForResultContract
import java.io.File
import app.log.AppLogger
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import permissions.PermissionHelper
import permissions.VoiceResultCallback
import player.VideoPlayer
import storage.userVoiceDirectory
import viewmodel.createViewModel
import views.materialProgressBar

class ActivityReaderImageBook : BaseActivity(), ImageBookReaderHost {

    private lateinit var viewModel: ImageBookViewModel
    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity reaches the started state.
     */
    private val voiceLauncher = registerForActivityResult(
        StartForResultContract(),
        VoiceResultCallback(this, 10)
    )
    /**
     * Stays null until a book with a known viewType arrives, so every later use goes through a
     * null check.
     */
    private var ui: ActivityReaderImageBookUI? = null

    override fun openVoiceSelector() {
        // The selected server id falls back to 0 when no voice is selected yet.
        voiceLauncher.launch(
            Intent(
                this,
                SheetImageBookVoiceSelector::class.java
            ).putExtra("extra.CONTENT_ID", viewModel.contentId).putExtra(
                "extra.SELECTED_ID", viewModel.selectedVoice.value?.serverId ?: 0L
            )
        )
    }

    override fun openVoiceRecorder() {
        PermissionHelper.withPermission(this) {
            startActivity(
                Intent(
                    this,
                    ActivityRecordImageBookVoice::class.java
                ).putExtra("extra.RECORDING_CONTENT_ID", viewModel.contentId)
            )
        }
    }

    override fun getThemeResource(ageGroup: Int): Int {
        return if (AgeGroup.isChild(ageGroup)) {
            R.style.AppTheme_NoStatusBg
        } else {
            R.style.AppTheme_Adault_NoStatusBg
        }
    }


    /**
     * True only when the flag equals exactly 1; a null content also yields false.
     */
    override fun hasVoiceRecording() = viewModel.content?.hasVoiceRecording == 1

    override fun onStudyPageChanged(newPageIndex: Int) {
        AppLogger.e("on study page:$newPageIndex")
        // Only counts the change here; the index itself is only logged.
        viewModel.studyPageChanges++
    }

    /**
     * Both state callbacks apply one rule: while the player is playing, the voice controller is
     * paused; otherwise any pending voice item is flagged to autoplay, and nothing happens when
     * there is none.
     */
    private inner class PlayerListener : Player.Listener {
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            if (VideoPlayer.get(this@ActivityReaderImageBook).isPlaying()) {
                viewModel.voiceController.pause()
            } else {
                viewModel.voiceController.pending?.autoPlay = true
            }
        }

        override fun onPlaybackStateChanged(state: Int) {
            val playing = VideoPlayer.get(this@ActivityReaderImageBook).isPlaying()
            ui?.updatePlayState(playing)
            if (playing) {
                viewModel.voiceController.pause()
            } else {
                viewModel.voiceController.pending?.autoPlay = true
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // Media items are built in page order, so the item index doubles as the page index.
            ui?.setCurrentPage(newPosition.mediaItemIndex)
        }
    }

    private val playerListener = PlayerListener()

    /**
     * Set only when onPause itself stopped active playback, so onResume never starts audio the
     * user had paused.
     */
    private var pausedWhilePlaying = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setKeepScreenOn(true)
        val contentId = intent.getLongExtra("extra.CONTENT_ID", 0L)
        val contentType = intent.getIntExtra(
            "extra.CONTENT_TYPE", ContentBase.ContentType.CONTENT
        )
        // Without an id nothing is set up and viewModel stays uninitialized, which onDestroy
        // checks before touching it.
        if (contentId == 0L) {
            return
        }
        // Temporary loading view; it is replaced by the layout's root view once the book is
        // observed.
        setContentView(frameLayout {
            materialProgressBar(0, ProgressBarStyler(0f, true, 0f, false))
                .lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        })

        viewModel = createViewModel(
            this, ImageBookViewModel::class, ViewModelInitializer(
                ImageBookViewModelFactory(
                    contentType, contentId, this
                )
            )
        )

        viewModel.imageBookLiveData.observe(
            this
        ) { imageBook ->
            imageBook?.let {
                // Only viewType 0 is landscape. Any other value, including unknown ones, sets
                // portrait before the when below can return early, which leaves the spinner on
                // screen.
                requestedOrientation =
                    if (imageBook.viewType == 0) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ui = when (it.viewType) {
                    0 -> {
                        ActivityReaderImageBookLandscapeUI(this, this)
                    }
                    1 -> {
                        ActivityReaderImageBookPortraitUI(this, this)
                    }
                    2 -> {
                        ActivityReaderImageBookLearnUI(this, this)
                    }
                    else -> {
                        return@observe
                    }
                }
                setContentView(ui!!.rootView())
                ui!!.setImageBook(imageBook)
            }
        }

        viewModel.voicesLiveData.observe(this) { voices ->
            AppLogger.e("on load voices")
            ui?.setVoices(voices)
        }

        viewModel.selectedVoice.observe(this) { metadata ->
            AppLogger.e("on load selected voice for content id: ${metadata?.contentId} and user id: ${metadata?.userId}")
            with(VideoPlayer.get(this)) {
                // Called even when metadata is null, so the player is marked ready either way.
                setReady(true)
                if (metadata != null) {
                    val imageBook = viewModel.imageBookLiveData.value
                    if (imageBook != null) {
                        // Both are reset before seekTo below, so a newly selected voice always
                        // starts at item 0, position 0.
                        imageBook.lastSeenTime = 0
                        imageBook.lastSeenPage = 0
                        val player = this
                        val mediaList = ArrayList<MediaItem>()
                        // A server id of -1 marks voices delivered as attachments; otherwise the user's own per-page recordings are read from disk
                        if (metadata.serverId == -1L) {
                            AppLogger.e("creating server voice media list with size: ${metadata.attachments?.size}")
                            metadata.attachments.orEmpty().forEach {
                                // An empty uri or a missing file is replaced with the silent raw
                                // resource, which keeps exactly one item per attachment.
                                val audioUri =
                                    if (it.uri.isNullOrEmpty()) RawResourceDataSource.buildRawResourceUri(R.raw.empty) else File(it.uri!!)
                                        .takeIf { file -> file.exists() }
                                        ?.let(
                                            Uri::fromFile
                                        )
                                        ?: RawResourceDataSource.buildRawResourceUri(R.raw.empty)
                                mediaList.add(
                                    MediaItem.fromUri(
                                        audioUri
                                    )
                                )
                            }
                        } else {
                            AppLogger.e("creating user voice media list userId:${metadata?.userId} contentId:${metadata?.contentId}")
                            // listFiles returns null when the directory is absent; every page then
                            // falls through to the silent placeholder.
                            val userVoices =
                                userVoiceDirectory(
                                    metadata.userId!!,
                                    metadata.contentId
                                ).listFiles()
                            imageBook.pages.forEach { page ->
                                AppLogger.e("------------------------------------------------")
                                AppLogger.e("page: ${page.index}")
                                val voice = userVoices?.firstOrNull {
                                    AppLogger.e("file name: ${it.name} and page index:${page.index}")
                                    // The dot is required, so page 1 matches a file named 1.m4a
                                    // but not 13.m4a.
                                    it.name.startsWith("${page.index}.")
                                }
                                if (voice != null) {
                                    AppLogger.e("detected voice for page ${page.index}")
                                    mediaList.add(MediaItem.fromUri(Uri.fromFile(voice)))
                                } else {
                                    AppLogger.e("not detected voice for page ${page.index}")
                                    mediaList.add(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.empty)))
                                }
                            }
                        }
                        // Removed while the playlist is rebuilt and re-added afterwards. This
                        // keeps a single registration of this listener when the selected voice
                        // changes again, and it stops the setup calls from reaching it.
                        player.removeListener(playerListener)
                        player.setReady(true)
                        // Arguments are the time first and the item index second, both zero here.
                        player.seekTo(imageBook.lastSeenTime, imageBook.lastSeenPage)
                        player.setMediaItems(mediaList)
                        player.prepare()
                        player.setPlayWhenReady(true)
                        player.addListener(playerListener)
                    }

                }

            }
        }
    }

    override fun onDestroy() {
        // Guarded because onCreate returns before assigning viewModel when the content id is
        // missing.
        if (::viewModel.isInitialized) with(VideoPlayer.get(this)) {
            val position = currentPosition()
            // A position equal to the duration is stored as 0, so a finished track reopens from
            // the start; for example, 30000 of 30000 becomes 0.
            viewModel.seekPosition = if (position == duration) 0L else position
            removeListener(playerListener)
            stop()
        }
        super.onDestroy()
    }

    override fun onPause() {
        if (VideoPlayer.get(this).isPlaying()) {
            pausedWhilePlaying = true
            VideoPlayer.get(this).setPlayWhenReady(false)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (pausedWhilePlaying) {
            pausedWhilePlaying = false
            VideoPlayer.get(this).setPlayWhenReady(true)
        }
    }

    override fun onStop() {
        ui?.let { ui ->
            val currentPage = ui.pageIndicator.value.takeIf { it >= 0 } ?: 0
            val contentId = viewModel.contentId
            val contentType = viewModel.contentType
            val seekPosition = viewModel.seekPosition
            // Progress is the page index over the page count; page 3 of 12 gives 0.25. An empty
            // book gives 0 instead of dividing by zero.
            val progress = viewModel.imageBookLiveData.value?.takeIf { it.pages.isNotEmpty() }?.let { imageBook ->
                currentPage * 1f / imageBook.pages.size
            } ?: 0f
            // Saving only happens when a UI exists, so a book that never loaded records nothing.
            LifecycleScopeHelper.launch(
                viewModel,
                SaveContentSeen(
                    ContentSeen(
                        contentId,
                        contentType,
                        seekPosition,
                        currentPage,
                        progress
                    ),
                    null
                )
            )
        }
        super.onStop()
    }
}
