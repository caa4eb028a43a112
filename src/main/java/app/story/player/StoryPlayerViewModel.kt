/*
 * Ties a shared media player to the stored story for the given userId and exposes request progress
 * as FetchState values. User records from UserRepository drive a per-user observation of
 * StoryRepository. Each emitted story loads, prepares and plays its media URL on the player, and a
 * null story stops the player. Sync requests through DataSyncRepository save returned data for the
 * cached current user. The player lives as long as this view model and is released in onCleared.
 */
package app.story.player

import androidx.lifecycle.ViewModel
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.config.AppConfig2.instance as AppConfig2
import app.extensions.launchIoInLifecycleScope
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.story.data.db.StoryRepository
import data.sync.DataSyncRepository.INSTANCE as DataSyncRepository
import app.story.model.Story as ContentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import media.player.ExoPlayerWrapper as AppExoPlayer
import androidx.media3.common.MediaItem

/**
 * The constructor userId is the one passed to observeStory and to every DataSyncRepository call;
 * user.userId comes from the stored user record.
 */
class StoryPlayerViewModel(val userId: Long) : ViewModel() {

    /**
     * Written only by fetchUser.
     */
    private val userState = MutableStateFlow<FetchState>(FetchState.Idle())
    private val userStateFlow = userState.asStateFlow()

    /**
     * Written by fetchStory and refreshStory, so a caller of loadStory sees both paths here.
     */
    private val storyState = MutableStateFlow<FetchState>(FetchState.Idle())
    val storyStateFlow = storyState.asStateFlow()

    /**
     * The player is built eagerly, and this class owns it until onCleared releases it.
     */
    val player: Player = AppExoPlayer(
        ExoPlayer.Builder(AppConfig2.context)
    )

    /**
     * Stays null until userDataState has emitted, so sync results that arrive before then are not
     * saved.
     */
    private var currentUser: UserData? = null

    // ------------------------------------------------------------
    // USER STREAM
    // ------------------------------------------------------------
    private val userDataState: Flow<UserData?> = flow {
        // The flow is cold, so currentUser is updated only while playbackFlow is being collected,
        // and always before the value is emitted downstream.
        UserRepository.getUserDataList().collect {
            currentUser = it
            emit(it)
        }
    }

    // ------------------------------------------------------------
    // MAIN STORY STREAM
    // ------------------------------------------------------------
    val playbackFlow: Flow<ContentRepository?> = createPlaybackFlow()

    /**
     * transformLatest cancels the previous user's observeStory collection when a new user arrives,
     * so only the latest user drives the player.
     */
    private fun createPlaybackFlow(): Flow<ContentRepository?> =
        userDataState.transformLatest { user ->

            if (user == null) {
                // A null user emits a null story without touching the player.
                emit(null)
                return@transformLatest
            }

            StoryRepository
                .observeStory(user.userId, userId)
                .collect { story ->

                    if (story != null) {

                        // Matching the media id against the URL keeps a re-emitted story with the
                        // same URL, for example after its isSeen changes, from resetting playback.
                        if (player.currentMediaItem?.mediaId != story.media.url) {

                            val mediaItem = MediaItem.Builder()
                                .setUri(story.media.url)
                                .setMediaId(story.media.url)
                                .build()

                            player.setMediaItem(mediaItem)
                        }

                        // Only the idle and ended states need a step before play; buffering and
                        // ready fall straight through.
                        when (player.playbackState) {

                            Player.STATE_IDLE -> {
                                if (player.isCommandAvailable(Player.COMMAND_PREPARE)) {
                                    player.prepare()
                                }
                            }

                            // From the ended state, seeking to the default position lets the play
                            // call below start the media again.
                            Player.STATE_ENDED -> {
                                if (player.isCommandAvailable(
                                        Player.COMMAND_SEEK_TO_DEFAULT_POSITION
                                    )
                                ) {
                                    player.seekToDefaultPosition()
                                }
                            }
                        }

                        if (player.isCommandAvailable(Player.COMMAND_PLAY_PAUSE) &&
                            !player.isPlaying
                        ) {
                            player.play()
                        }

                    } else {
                        // runCatching swallows any exception from stop or clearMediaItems, so a
                        // null story still reaches emit.
                        runCatching {
                            player.stop()
                            player.clearMediaItems()
                        }
                    }

                    // Collectors get each story only after the player has been updated for it.
                    emit(story)

                    // Each emission of an unseen story calls fetchUser again, so repeated unseen
                    // emissions start repeated requests.
                    if (story != null && !story.isSeen) {
                        fetchUser()
                    }
                }
        }

    // ------------------------------------------------------------
    // FETCH FROM SERVER
    // ------------------------------------------------------------
    private fun fetchStory() {
        // The network check runs before the launch, so an offline call sets NoConnection right
        // away and never passes through Loading.
        if (!AppConfig2.isNetworkAvailable) {
            storyState.value = FetchState.NoConnection()
            return
        }

        launchIoInLifecycleScope {
            storyState.value = FetchState.Loading()

            val respond = DataSyncRepository.syncItem(userId)

            // A success with null data, or with no cached user, saves nothing but is still
            // reported as Success below.
            if (respond.isSuccess) {
                currentUser?.let { user ->
                    respond.data?.let {
                        StoryRepository.saveStory(user.userId, it)
                    }
                }
            }

            // The final state is set only after saveStory has returned.
            storyState.value =
                if (respond.isSuccess) FetchState.Success()
                else FetchState.Error(respond.message, respond.errorsAsString)
        }
    }

    private fun refreshStory() {
        if (!AppConfig2.isNetworkAvailable) {
            storyState.value = FetchState.NoConnection()
            return
        }

        launchIoInLifecycleScope {
            storyState.value = FetchState.Loading()

            val respond = DataSyncRepository.deleteItem(userId)

            if (respond.isSuccess) {
                currentUser?.let { user ->
                    respond.data?.let {
                        StoryRepository.saveStory(user.userId, it)
                    }
                }
            }

            storyState.value =
                if (respond.isSuccess) FetchState.Success()
                else FetchState.Error(respond.message, respond.errorsAsString)
        }
    }

    private fun fetchUser() {
        if (!AppConfig2.isNetworkAvailable) {
            userState.value = FetchState.NoConnection()
            return
        }

        launchIoInLifecycleScope {
            userState.value = FetchState.Loading()

            val respond = DataSyncRepository.refreshItem(userId)

            if (respond.isSuccess) {
                currentUser?.let { user ->
                    respond.data?.let {
                        StoryRepository.saveStory(user.userId, it)
                    }
                }
            }

            userState.value =
                if (respond.isSuccess) FetchState.Success()
                else FetchState.Error(respond.message, respond.errorsAsString)
        }
    }

    /**
     * The player is stopped and released before the base class is cleared.
     */
    override fun onCleared() {
        player.stop()
        player.release()
        super.onCleared()
    }

    /**
     * true routes to refreshStory and false to fetchStory; both report through storyStateFlow.
     */
    fun loadStory(forceRefresh: Boolean) {
        if (forceRefresh) refreshStory()
        else fetchStory()
    }
}
